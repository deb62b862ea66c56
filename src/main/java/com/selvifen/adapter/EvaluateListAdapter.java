/*
 * Binds a list of Evaluate records to rows of layout_evaluate_list_item, recycling rows through a
 * ViewHolder kept as the view's tag. getView inflates or reuses a row, then fillEvaluate writes
 * the reviewer's shortened name, avatar, relative time, text and star count into it. The list is
 * held by reference, so replacing it with setEvaluateList reaches the screen only once
 * notifyDataSetChanged is called.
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
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvifen.model.Evaluate;
import com.selvifen.util.DateUtil;
import com.selvifen.util.Logger;
import com.selvifen.view.CircleImageView;
import com.selvifen.view.CommonRatingBar;

import java.util.ArrayList;
import java.util.List;

public class EvaluateListAdapter extends BaseAdapter {
	private final Context mContext;
	/**
	 * Starts empty, so getCount returns 0 when the one-argument constructor is used. The other
	 * constructor and setEvaluateList replace it by reference.
	 */
	private List<Evaluate> mEvaluates = new ArrayList<Evaluate>();
	
	public EvaluateListAdapter(Context context) {
		mContext = context;
	}
	
	public EvaluateListAdapter(Context context, List<Evaluate> evaluates) {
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
		// Only freshly inflated rows look up their child views. Recycled rows reuse the holder
		// saved with setTag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.layout_evaluate_list_item, null);
			holder = new ViewHolder();
			holder.tvName = (TextView) convertView.findViewById(R.id.evaluate_name);
			holder.tvTime = (TextView) convertView.findViewById(R.id.evaluate_time);
			holder.tvContent = (TextView) convertView.findViewById(R.id.evaluate_content);
			holder.civAvatar = (CircleImageView) convertView.findViewById(R.id.evaluate_head);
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
			// Cleared first so that a recycled row does not keep the last name when the nickname
			// is empty or the sex code is neither "1" nor "2". Otherwise the row shows the first
			// character of the trimmed nickname plus an honorific: " Abc " with "1" gives "A先生",
			// and with "2" it gives "A女士".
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
			String url = evaluate.getU_avatar();
			if (!TextUtils.isEmpty(url)) {
				ImageLoader.getInstance().displayImage(url,
						holder.civAvatar);
			} else {
				// Cancelling the pending load on this reused view stops an image requested for an
				// earlier row from replacing the default face when it arrives.
				ImageLoader.getInstance().cancelDisplayTask(holder.civAvatar);
				holder.civAvatar.setImageResource(R.drawable.vv_face_man);
			}
				
			holder.tvTime.setText(DateUtil.getDateDescription(evaluate.getEvaluate_time()));
			holder.tvContent.setText(evaluate.getEvaluate());
			int defaultEvaluateStars = mContext.getResources().getInteger(
					R.integer.default_evaluate_stars);
			// An empty or null score falls back to the integer resource default_evaluate_stars.
			// Otherwise the string is parsed, so "4" selects four stars.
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
		CircleImageView civAvatar;
		View line;
	}
}
