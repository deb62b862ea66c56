/*
 * Binds Evaluate records to rows of layout_evaluate_mine_item in the same way as the general
 * evaluation list, but without an avatar image. Rows are recycled through a ViewHolder stored as
 * the view's tag, and fillEvaluate writes the shortened name, relative time, text and star count.
 * The list is kept by reference, so swapping it through setEvaluateList shows up only after
 * notifyDataSetChanged.
 */
package com.selvifen.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.comotech.vv.R;
import com.selvifen.model.Evaluate;
import com.selvifen.util.DateUtil;
import com.selvifen.util.Logger;
import com.selvifen.view.CommonRatingBar;

import java.util.ArrayList;
import java.util.List;

public class EvaluateMineAdapter extends BaseAdapter {
	private final Context mContext;
	/**
	 * Empty by default, so the one-argument constructor yields zero rows until setEvaluateList
	 * supplies a list.
	 */
	private List<Evaluate> mEvaluates = new ArrayList<Evaluate>();
	
	public EvaluateMineAdapter(Context context) {
		mContext = context;
	}
	
	public EvaluateMineAdapter(Context context, List<Evaluate> evaluates) {
		mContext = context;
		mEvaluates = evaluates;
	}
	
	public void setEvaluateList(List<Evaluate> evaluates){
		mEvaluates = evaluates;
	}
	
	public List<Evaluate> getEvaluateList(){
		return mEvaluates;
	}
	
	@Override
	public int getCount() {
		return mEvaluates.size();
	}

	@Override
	public Object getItem(int position) {
		return mEvaluates.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Child lookups happen only for a newly inflated row. A reused row gets its holder back
		// from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.layout_evaluate_mine_item, null);
			holder = new ViewHolder();
			holder.tvName = (TextView) convertView.findViewById(R.id.evaluate_name);
			holder.tvTime = (TextView) convertView.findViewById(R.id.evaluate_time);
			holder.tvContent = (TextView) convertView.findViewById(R.id.evaluate_content);
			holder.crbStars = (CommonRatingBar) convertView.findViewById(R.id.evaluate_rating_bar);
			holder.line = convertView.findViewById(R.id.evaluate_line);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Evaluate evaluate = mEvaluates.get(position);
		if (evaluate != null) {
			fillEvaluate(holder, evaluate);
			Logger.d("", "*******" + evaluate.getEvaluate_time() + "_____" + evaluate.getU_nickname() + "____" + evaluate.getEvaluate());
		}

		return convertView;
	}
	
	private void fillEvaluate(ViewHolder holder, Evaluate evaluate) {
		if (holder != null) {
			// The name is reset before each bind, so an empty nickname or an unknown sex code
			// leaves it blank. For example, "Abc" with code "2" becomes "A女士".
			holder.tvName.setText("");
			if (!TextUtils.isEmpty(evaluate.getU_nickname())) {
				if ("1".equals(evaluate.getU_sex())) {
					holder.tvName.setText(evaluate.getU_nickname().trim()
							.charAt(0) + "先生");
				} else if ("2".equals(evaluate.getU_sex())) {
					holder.tvName.setText(evaluate.getU_nickname().trim()
							.charAt(0) + "女士");
				}
			}
			evaluate.getU_avatar();
			holder.tvTime.setText(DateUtil.getDateDescription(evaluate.getEvaluate_time()));
			holder.tvContent.setText(evaluate.getEvaluate());
			int defaultEvaluateStars = mContext.getResources().getInteger(
					R.integer.default_evaluate_stars);
			// Uses the default_evaluate_stars resource when the score is empty or null. Otherwise
			// the parsed number, such as "3" giving three stars, sets the bar.
			int evaluateStars = TextUtils.isEmpty(evaluate.getScore()) ? defaultEvaluateStars 
					: Integer.parseInt(evaluate.getScore());
			holder.crbStars.setNumSelected(evaluateStars);
		}
	}

	
	class ViewHolder {
		TextView tvName;
		TextView tvTime;
		TextView tvContent;
		CommonRatingBar crbStars;
		View line;
	}
}
