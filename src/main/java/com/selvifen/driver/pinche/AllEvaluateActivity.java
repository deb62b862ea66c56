/*
 * Shows a list of evaluations with an average star rating, for the user and person type passed in
 * the launching intent. initViews reads those extras, binds the views and calls loadAllEvaluate.
 * loadAllEvaluate picks one of two requests, and both report to the shared allEvaluateCallBack. On
 * a parsed reply, the callback stores the entries in the list field, attaches a new
 * AllEvaluateAdapter that reads that field, and hands the score summary to setRatingLevel. The
 * adapter is created only after list is assigned, because every adapter method reads the field
 * directly.
 */
package com.selvifen.driver.pinche;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.comotech.vv.R;
import com.selvifen.activity.BaseActivity;
import com.selvifen.exception.ResponseException;
import com.selvifen.exception.SessionInvalidException;
import com.selvifen.model.AllEvaluate;
import com.selvifen.model.EvaluateScore;
import com.selvifen.model.PerEvaluate;
import com.selvifen.server.ServerCallBack;
import com.selvifen.server.ServerDataAccessUtil;
import com.selvifen.server.ServerDataParseUtil;
import com.selvifen.view.CommonRatingBar;

import java.math.BigDecimal;
import java.util.List;

import org.json.JSONException;

public class AllEvaluateActivity extends BaseActivity {
	private ListView evaluateListView;
	private String u_id;
	private String person_type; //从划过来的人的身份并通过此字段去获取允许查看的的评价
	private CommonRatingBar rb;
	private TextView scoreTv;
	/**
	 * Assigned only by the success callback, so it stays null until a reply parses.
	 */
	private List<PerEvaluate> list;
	/**
	 * onCreate
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_all_evaluate);

		setCommonTitle(new OnLeftClickListener() {

			@Override
			public void onLeftClick() {
				finish();
			}
		}, "所有评价", null, null);
		initViews();
	}

	/**
	 * 初始化界面元素
	 */
	@Override
	public void initViews() {
		Bundle extras = getIntent().getExtras();
		// Requires the launching intent to carry extras; u_id may be missing or empty, which makes
		// loadAllEvaluate use the other request.
		u_id = extras.getString("u_id");
		person_type = extras.getString("PERSON_TYPE");
		evaluateListView = (ListView) findViewById(R.id.lv_Evaluate);
		rb=(CommonRatingBar)findViewById(R.id.rb_my_rating_bar);
		scoreTv=(TextView)findViewById(R.id.tv_score);
		loadAllEvaluate(u_id,person_type);
	}

	/**
	 * 初始化数据
	 */
	@Override
	public void initData() {

	}

	/**
	 * AllEvaluateCallBack
	 */
	private ServerCallBack allEvaluateCallBack = new ServerCallBack() {

		@Override
		public void onStart() {
			
		}

		@Override
		public void onSuccess(String content) {
			// Dismissed before parsing so the dialog closes whatever the outcome, including a
			// parse exception.
			dismissProgressDialog();
			AllEvaluate allMineEvaluate;
			try {
				allMineEvaluate = ServerDataParseUtil.getAllMineEvaluate(content);
				// A null parse result leaves the list, the adapter and the rating as they were.
				if (allMineEvaluate != null) {
					list = allMineEvaluate.getEvaluate_list();
					AllEvaluateAdapter adapter = new AllEvaluateAdapter();
					evaluateListView.setAdapter(adapter);
					EvaluateScore evaluate_score = allMineEvaluate.getEvaluate_score();
					setRatingLevel(evaluate_score);
				}
			} catch (JSONException e) {
				// A JSON error is only logged; the user sees an empty list and no message.
				e.printStackTrace();
			} catch (ResponseException e) {
				e.printStackTrace();
				showToast(e.getErrorMessage());
			} catch (SessionInvalidException e) {
				showToast(e.getErrorMessage());
			}
			
			
			
		}

		@Override
		public void onFailure(Throwable error, String content) {
			// A network failure only closes the dialog, with no message shown.
			dismissProgressDialog();
		}
	};

	/**
	 * 获取数据
	 * 
	 * @param person_type
	 */
	public void loadAllEvaluate(String u_id,String person_type) {
		try {
			// The callback's onStart is empty, so this is the only place the dialog opens; an
			// exception thrown below is caught and only logged, which can leave the dialog open.
			showPoressDialog("加载中...");
			// A non-empty u_id sends u_id and person_type; otherwise only person_type is sent.
			if(!TextUtils.isEmpty(u_id)){
				ServerDataAccessUtil.allOthersEvaluate(u_id,person_type, allEvaluateCallBack);
			}else{
				ServerDataAccessUtil.allMineEvaluate(person_type, allEvaluateCallBack);	
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The average is the score total divided by the count, rounded half up. For example, "14" and
	 * "3" give 4.67 and so 5 stars, and "7" and "2" give 3.5 and so 4. Empty strings count as 0,
	 * and a count of 0 leaves the average at 0.
	 */
	public void setRatingLevel(EvaluateScore evaluate_score){
		String scores = evaluate_score.getEvaluate_score();
		String sum = evaluate_score.getEvaluate_sum();
		double scoreValue = 0;
		double sumValue = 0;
		double avarage = 0;
		if(!TextUtils.isEmpty(scores)){
			scoreValue = Double.parseDouble(scores);
		}
		if(!TextUtils.isEmpty(sum)){
			sumValue = Double.parseDouble(sum);
		}
		if(0 != sumValue){
			avarage = scoreValue / sumValue;
		}
		int avarageInt = 0;
		try{
			// String.valueOf turns 3.5 into "3.5", which BigDecimal rounds half up to "4" before
			// it is parsed back to an int; if parsing fails, the value stays 0.
			avarageInt = Integer.parseInt(new BigDecimal(String.valueOf(avarage)).setScale(0,BigDecimal.ROUND_HALF_UP).toString());						
		}catch(Exception e){
			e.printStackTrace();
		}
		int default_evaluate_stars = getResources().getInteger(R.integer.default_evaluate_stars);
		
		// A 0 from any cause, such as no evaluations or an average below 0.5, is replaced by the
		// default star count from resources.
		if(avarageInt == 0){
			avarageInt = default_evaluate_stars;
		}
		
		rb.setNumSelected(avarageInt);
		scoreTv.setText(String.valueOf(avarageInt));
	}

	/**
	 * 适配器
	 */
	class AllEvaluateAdapter extends BaseAdapter  {

		

		@Override
		public int getCount() {
			// Reads the activity's list field each time it is called, so it reflects whatever the
			// last successful reply stored.
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;

			// Inflates and caches the four text views once per row view; recycled rows reuse the
			// holder kept in the view's tag.
			if (convertView == null) {
				convertView = View.inflate(AllEvaluateActivity.this, R.layout.all_evaluate_item, null);
				holder = new ViewHolder();
				holder.nickNameTv = (TextView) convertView.findViewById(R.id.tv_nick_name);
				holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
				holder.evaluateDescTv = (TextView) convertView.findViewById(R.id.tv_per_evaluate_info);
				holder.scoreTv=(TextView)convertView.findViewById(R.id.tv_per_score);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			PerEvaluate perEvaluate = list.get(position);
			holder.nickNameTv.setText(perEvaluate.getU_nickname());
			holder.timeText.setText(perEvaluate.getEvaluate_time());
			holder.evaluateDescTv.setText(perEvaluate.getEvaluate());
			holder.scoreTv.setText(perEvaluate.getScore());
			return convertView;
		}

		class ViewHolder {
			TextView nickNameTv,timeText,evaluateDescTv,scoreTv;
		}


	}
	
	

}
