/*
 * Collects a star rating, three yes/no answers and free text, then submits them as an evaluation
 * of the other party. The evaluate_target extra picks the title, hint and question labels, and
 * also picks which request runs: orderEvaluateD for target 1, orderEvaluateP for anything else.
 * Each radio group writes into two flag fields, one per target, so the request that runs always
 * sends the latest answers. Submitting needs at least one star. A successful reply may show a
 * coupon dialog first, then opens ImpressionLabelActivity with u_id and closes this screen.
 */
package com.selvifen.driver.pinche;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.comotech.vv.R;
import com.selvifen.activity.BaseActivity;
import com.selvifen.exception.ResponseException;
import com.selvifen.exception.SessionInvalidException;
import com.selvifen.model.OrderDetail;
import com.selvifen.server.ServerCallBack;
import com.selvifen.server.ServerDataAccessUtil;
import com.selvifen.server.ServerDataParseUtil;
import com.selvifen.util.CommonUtil;
import com.selvifen.util.VVDialogUtil;
import com.selvifen.view.CommonRatingBar;
import com.selvifen.view.SelviFenDialog;
import com.selvifen.view.SelviFenInfoDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class EvaluateDriverOrPassengerActivity extends BaseActivity {

	private CommonRatingBar rb;

	private TextView tv_size, tv_change, scoreTv;

	private int editStart;
	private int editEnd;
	private CharSequence temp;// 监听前的文本
	private EditText evaluateEt;

	private RadioGroup rg_select1, rg_select2, rg_select3;
	private RadioButton rb_select1_y, rb_select1_n, rb_select2_y, rb_select2_n, rb_select3_y, rb_select3_n;
	/**
	 * Every flag starts at "1", so an untouched question is sent as yes. The _p fields go to
	 * orderEvaluateD (target 1) and the _d fields go to orderEvaluateP.
	 */
	private String isShouShi_p = "1";
	private String isShouShi_d = "1";
	private String isZaiYue_p = "1";
	private String isZaiYue_d = "1";
	private String isLiMao_p = "1";
	private String isDingDianJieSong_d = "1";
	private TextView tv_select1, tv_select2, tv_select3;

	private Bundle extras;
	private String o_id, r_id, u_id;
	/**
	 * Defaults to -1 when the extra is missing; any value other than 1 takes the second branch
	 * everywhere.
	 */
	private int evaluateTargent;
	/**
	 * Lets the wording alert appear at most once per screen instance.
	 */
	private boolean isEvaluateAlertShown = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_evaluate_driver_or_passenger);
		initViews();
	}

	@Override
	public void initViews() {
		extras = getIntent().getExtras();
		o_id = extras.getString("o_id");
		r_id = extras.getString("r_id");
		// u_id stays null when no detail was passed, and it is forwarded unchanged to
		// ImpressionLabelActivity.
		OrderDetail orderDetail = (OrderDetail) extras.getSerializable("order_detail");
		if(orderDetail!=null){
			u_id = orderDetail.getU_id();
		}
		evaluateTargent = extras.getInt("evaluate_target", -1);

		rb = (CommonRatingBar) findViewById(R.id.rb_my_rating_bar);
		tv_size = (TextView) findViewById(R.id.tv_size);
		evaluateEt = (EditText) findViewById(R.id.et_evaluate);
		evaluateEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void afterTextChanged(Editable s) {
				String str = evaluateEt.getText().toString();
				// The counter shows the current character count, for example "好吗" shows "2".
				tv_size.setText(str.length()+"");
			}
		});
		tv_select1 = (TextView) findViewById(R.id.tv_select1);
		tv_select2 = (TextView) findViewById(R.id.tv_select2);
		tv_select3 = (TextView) findViewById(R.id.tv_select3);
		
		// The label order must match the radio listeners below: for target 1, group 2 feeds
		// isLiMao_p and group 3 feeds isZaiYue_p; otherwise group 2 feeds isZaiYue_d and group 3
		// feeds isDingDianJieSong_d.
		if (evaluateTargent == 1) {
			setCommonTitle(new OnLeftClickListener() {

				@Override
				public void onLeftClick() {
					finish();
				}
			}, "您评价乘客", "确定", new OnRightClickListener() {
				@Override
				public void onRightClick() {
					String evaluate = evaluateEt.getText().toString().trim();
					int rating = rb.getSelectedNum();
					// The star count is sent as a string; submitEvaluate reads the text field
					// again itself rather than using the evaluate argument.
					submitEvaluate(o_id + "", evaluate, rating + "");
				}
			});
			evaluateEt.setHint("中国好乘客，要晒出来哦~");
			tv_select1.setText("是否守时");
			tv_select2.setText("是否礼貌");
			tv_select3.setText("是否想再约");
		} else {
			setCommonTitle(new OnLeftClickListener() {

				@Override
				public void onLeftClick() {
					finish();
				}
			}, "您评价车主", "确定", new OnRightClickListener() {
				@Override
				public void onRightClick() {
					String evaluate = evaluateEt.getText().toString().trim();
					int rating = rb.getSelectedNum();
					submitEvaluate(o_id + "", evaluate, rating + "");
				}
			});
			evaluateEt.setHint("您的高质量评价，是对车主最好的鼓励哦！说说您的拼车感受吧~");
			tv_select1.setText("是否守时");
			tv_select2.setText("是否想再约");
			tv_select3.setText("指定地点接送");
		}
		tv_change = (TextView) findViewById(R.id.tv_change);
		scoreTv = (TextView) findViewById(R.id.tv_score);
		rb.setOnRatingBarListener(new CommonRatingBar.OnRatingBarListener() {

			@Override
			public void onRatingBar(int num) {
				showChangeText(num);
			}
		});

		// select1
		rg_select1 = (RadioGroup) findViewById(R.id.rg_select1);
		rb_select1_y = (RadioButton) findViewById(R.id.rb_select1_y);
		rb_select1_n = (RadioButton) findViewById(R.id.rb_select1_n);
		rg_select1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				// Writes both targets' fields for the first question, since the same first group
				// is used in either mode.
				if (rb_select1_y.getId() == checkedId) {
					isShouShi_d = "1";
					isShouShi_p = "1";
				} else if (rb_select1_n.getId() == checkedId) {
					isShouShi_d = "0";
					isShouShi_p = "0";
				}
			}
		});

		// select2
		rg_select2 = (RadioGroup) findViewById(R.id.rg_select2);
		rb_select2_y = (RadioButton) findViewById(R.id.rb_select2_y);
		rb_select2_n = (RadioButton) findViewById(R.id.rb_select2_n);

		rg_select2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				if (rb_select2_y.getId() == checkedId) {
					isLiMao_p = "1";
					isZaiYue_d = "1";
				} else if (rb_select2_n.getId() == checkedId) {
					isLiMao_p = "0";
					isZaiYue_d = "0";
				}

			}
		});

		// select3
		rg_select3 = (RadioGroup) findViewById(R.id.rg_select3);
		rb_select3_y = (RadioButton) findViewById(R.id.rb_select3_y);
		rb_select3_n = (RadioButton) findViewById(R.id.rb_select3_n);

		rg_select3.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				if (rb_select3_y.getId() == checkedId) {
					isDingDianJieSong_d = "1";
					isZaiYue_p = "1";
				} else if (rb_select3_n.getId() == checkedId) {
					isDingDianJieSong_d = "0";
					isZaiYue_p = "0";
				}
			}
		});

		findViewById(R.id.rl_all).setOnTouchListener(new View.OnTouchListener() {

			@SuppressWarnings("deprecation")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A touch inside the text field shows the keyboard and a touch anywhere else hides
				// it; returning false lets the touch still reach the child views.
				if (CommonUtil.isTouchInView(event, evaluateEt)) {
					showInputMethod();
				} else {
					hideInputMethod();
				}
				return false;
			}
		});
	}

	private void showChangeText(int num) {
		// Only star counts 1 to 5 have captions; any other value leaves the previous caption in
		// place.
		switch (num) {
		case 1:
			tv_change.setText("艾玛～太残忍了吧？施主手下留情啊…");
			break;
		case 2:
			tv_change.setText("您大人大量，多给点星星吧？…");
			break;
		case 3:
			tv_change.setText("刚够及格，谢主不杀之恩……");
			break;
		case 4:
			tv_change.setText("人无完人嘛，要是能再多一颗星就更好了～");
			break;
		case 5:
			tv_change.setText("太棒了～满分呢！红星闪闪照我心～");
			break;

		default:
			break;
		}
	}

	@Override
	public void initData() {

	}

	public void submitEvaluate(String o_id, String evaluate, String evaluate_score) {
		// A score of zero or less sends nothing and instead offers the five-star prompt and a
		// toast.
		if (Integer.parseInt(evaluate_score) <= 0) {
			show5Start();
			showToast("亲，您还没有评分呢");
		} else {
			try {
				String s = evaluateEt.getText().toString().trim();
				if (evaluateTargent == 1) {
					ServerDataAccessUtil.orderEvaluateD(o_id, s, evaluate_score, isShouShi_p, isLiMao_p, isZaiYue_p,
							evaluateCallback);
				} else {
					// In the non-1 mode, the first submit whose text contains either word shows
					// the replacement alert instead of sending, for example "司机很准时" would become
					// "车主很准时". Because the flag is then set, the next tap sends whatever the text
					// holds, whether or not the change was accepted.
					if(!isEvaluateAlertShown && !TextUtils.isEmpty(s) && (s.contains("司机") || s.contains("师傅"))){
						String newEvaluate = s.replaceAll("司机", "车主").replaceAll("师傅", "车主");
						showEvaluateAlert(newEvaluate);
					}else{
						ServerDataAccessUtil.orderEvaluateP(o_id, s, evaluate_score, isShouShi_d, isZaiYue_d,
								isDingDianJieSong_d, evaluateCallback);
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	private void show5Start() {
		VVDialogUtil.showDialogExample(this, "提示", "亲，蓝星闪闪照我心，快去填满五颗星星吧……", "打五星", "再想想",
				new SelviFenDialog.DialogListener() {

					@Override
					public void onSure() {
						// Fills in five stars and their caption; the user still has to tap submit
						// again.
						rb.setNumSelected(5);
						showChangeText(5);
					}

					@Override
					public void onCancel() {
					}
				});
	}

	private void showEvaluateAlert(final String newEvaluate) {
		VVDialogUtil.showDialogExample(this, "温馨提示", "为了让您更好地体验拼车的乐趣，微微帮您把称呼改为“车主”，可好？", "好的", "取消",
				new SelviFenDialog.DialogListener() {

					@Override
					public void onSure() {
						// Only rewrites the text field; it does not submit.
						evaluateEt.setText(newEvaluate);
					}

					@Override
					public void onCancel() {
					}
				});
		// Set as soon as the dialog is shown, not when it is answered.
		isEvaluateAlertShown = true;
	}

	private ServerCallBack evaluateCallback = new ServerCallBack() {

		@Override
		public void onStart() {
			// The progress dialog is dismissed in both onSuccess and onFailure.
			showPoressDialog("加载中...");
		}

		@Override
		public void onSuccess(String content) {
			dismissProgressDialog();

			try {
				// On true, show the coupon dialog; otherwise show a plain success toast. Either
				// way, go on to the impression labels and close this screen, after the coupon
				// dialog is confirmed when one is shown.
				boolean result = ServerDataParseUtil.orderEvaludateP(content);
				if (result) {
					showObtainQuanDialog();
				} else {
					showToast("评价成功");
					goToImpressionLabel();
				}

			} catch (JSONException e) {
				e.printStackTrace();
			} catch (ResponseException e) {
				e.printStackTrace();
				// A server-reported error or an invalid session shows its message and keeps the
				// form open for another try; a JSON parse error is only logged.
				showToast(e.getErrorMessage());
			} catch (SessionInvalidException e) {
				showToast(e.getErrorMessage());
			}
		}

		@Override
        public void onFailure(Throwable error, String content) {
            // Failure only clears the progress dialog, so the form stays as it was and can be
            // resubmitted.
            dismissProgressDialog();
        }
	};
	
	private void showObtainQuanDialog(){
		List<String> strs = new ArrayList<String>();
		// The coupon dialog has only a confirm action, and the flow continues only from there.
		strs.add("恭喜获得5元优惠券");
		VVDialogUtil.showInfoDialogExample(this, null, "好的", strs, new SelviFenInfoDialog.DialogListener() {
			
			@Override
			public void onSure() {
				// Result code 110 is set only on the coupon path, before the label screen opens.
				setResult(110);
				goToImpressionLabel();
			}
			
		});
	}

	private void goToImpressionLabel() {
		Intent intent = new Intent(EvaluateDriverOrPassengerActivity.this, ImpressionLabelActivity.class);
		intent.putExtra("u_id", u_id);
		startActivity(intent);
		// Finishing right after the start means going back from the label screen does not return
		// to this form.
		finish();
	}
}
