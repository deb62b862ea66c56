/*
 * Shows the driver one evaluation of an order, using the OrderDetail and ids passed in the
 * launching intent's extras. The evaluate_result extra picks the view. The value 1 shows the
 * passenger's evaluation of the driver, and a right title button then opens all evaluations. Any
 * other value shows the driver's own evaluation. The text, the score and the star count all come
 * from OrderDetail getters.
 */
package com.selvifen.driver.pinche;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.comotech.vv.R;
import com.selvifen.activity.BaseActivity;
import com.selvifen.model.OrderDetail;
import com.selvifen.view.CommonRatingBar;

/**
 * 底层界面展示的评论结果（司机端）
 */
public class EvaluateResultInDriverActivity extends BaseActivity{

	private OrderDetail orderDetail;
	
	//o_id
	private String o_id;
	//r_id
	private String r_id;
	//为1时显示乘客的评价，否则显示司机自己的评价
	private int evaluateResult;
	//评价内容
	private TextView evaluateTv;
	//评论等级
	private CommonRatingBar rb;
	//评论等级数
	private TextView scoreTv;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_evaluate_result_in_passenger);
		initViews();
	}

	@Override
	public void initViews() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// The extras must hold an OrderDetail under "order_detail", because the getters below are
		// called on it directly.
		orderDetail = (OrderDetail)bundle.get("order_detail");
		o_id = bundle.getString("o_id");
		r_id = bundle.getString("r_id");
		// getInt returns 0 when the key is absent, which selects the driver's-own branch below.
		evaluateResult = bundle.getInt("evaluate_result");
		
		evaluateTv = (TextView)findViewById(R.id.tv_evaluate);
		rb = (CommonRatingBar)findViewById(R.id.rb_my_rating_bar);
		scoreTv = (TextView)findViewById(R.id.tv_score);
		
		String evaluateContent = "";
		String score = "";
		// Only here is a right title action set, so initRightClick can only be reached when the
		// passenger's evaluation (the o_p_ getters) is shown.
		if(evaluateResult == 1){
			setCommonTitle(new OnLeftClickListener() {

				@Override
				public void onLeftClick() {
					finish();
				}
			}, "乘客评价您", "所有评价", new OnRightClickListener() {

				@Override
				public void onRightClick() {
					initRightClick();
				}
			});
			evaluateContent = orderDetail.getO_p_evaluate();
			score = orderDetail.getO_p_evaluate_score();
		}else{
			setCommonTitle(new OnLeftClickListener() {
				
				@Override
				public void onLeftClick() {
					finish();
				}
			}, "您的评价", null, null);
			evaluateContent = orderDetail.getO_d_evaluate();
			score = orderDetail.getO_d_evaluate_score();
		}
		evaluateTv.setText(evaluateContent);
		scoreTv.setText(score);
		// When the score parses to 0, the integer resource default is used instead. For example,
		// "4" selects 4 stars and "0" selects the default. An empty or null score leaves the
		// rating bar as it is.
		int defaultStars = getResources().getInteger(R.integer.default_evaluate_stars);
		if (!TextUtils.isEmpty(score)) {
			rb.setNumSelected(Integer.parseInt(score) != 0 ? Integer.parseInt(score) : defaultStars);
		}
	}

	@Override
	public void initData() {

	}
	

	/**
	 * Opens AllEvaluateActivity for the same o_id and r_id read in initViews, and tags the request
	 * with PERSON_TYPE "2".
	 */
	private void initRightClick() {
		Bundle bundle = new Bundle();
		bundle.putString("o_id", this.o_id);
		bundle.putString("r_id", this.r_id);
		bundle.putString("PERSON_TYPE", "2");
		Intent intent = new Intent(EvaluateResultInDriverActivity.this, AllEvaluateActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
	}
}
