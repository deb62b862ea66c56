/*
 * Shows the page after a successful shared ride: evaluation buttons, a hongbao area, and sharing
 * of a link to WeChat or WeChat Moments. initData takes the ids and OrderDetail from the
 * arguments, marks each evaluation button as done from the order's scores, and uses the order's
 * red-envelope flags to choose which hongbao and share views appear. The share title, URL, text
 * and image come from the OrderDetail and are used by share and copyText. One onClick serves the
 * evaluation buttons and the copy and close icons. The evaluated state travels from
 * setDriverEvaluateStatus to onClick as a view tag keyed by R.drawable.alipay_icon.
 */
package com.selvifen.passenger.pinche.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.comotech.vv.R;
import com.selvifen.driver.pinche.EvaluateDriverOrPassengerActivity;
import com.selvifen.fragment.BaseFragment;
import com.selvifen.fragment.HongBaoDialogFragment;
import com.selvifen.model.OrderDetail;
import com.selvifen.onekeyshare.OnekeyShare;
import com.selvifen.passenger.pinche.EvaluateResultInPassengerActivity;
import com.selvifen.util.CommonUtil;

/**
 * 拼车成功提交界面
 * 
 */
public class PincheSuccessPromtsFragment extends BaseFragment implements View.OnClickListener {
	private final String TAG = getClass().getSimpleName();
	private Bundle arguments;
	private View contentLayout;
	private Activity activity;
	private TextView passengerEvaluateDriverTv;
	private TextView driverEvaluatePassengerTv;
	private OrderDetail orderDetail;
	private String o_id;
	private String r_id;
	private LinearLayout ll_share;
	private LinearLayout layoutWeChat;
	private LinearLayout layoutWeChatMoment;
	/**
	 * share_title and share_url are filled by initData and read when sharing; they stay null if no
	 * order was passed.
	 */
	private String share_title;
	private String share_url;
	private TextView tv_url;
	private ImageView iv_hongbao;
	private HongBaoDialogFragment hongBaoDialogFragment;
	private ImageView iv_hongbao_no;
	TextView tv_hongbaoNo;
	TextView tv_hongbaoNo2;
	private TextView tv_desp;
	private int evaluateStatus = 0;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		contentLayout = inflater.inflate(R.layout.fragment_pinche_success_prompts, null);
		initViews();
		initData();
		return contentLayout;
	}

	@Override
	public void initViews() {
		tv_url = (TextView) contentLayout.findViewById(R.id.tv_url);
		contentLayout.findViewById(R.id.iv_copy).setOnClickListener(this);
		contentLayout.findViewById(R.id.iv_close).setOnClickListener(this);
		ll_share = (LinearLayout) contentLayout.findViewById(R.id.ll_share);
		passengerEvaluateDriverTv = (TextView) contentLayout.findViewById(R.id.tv_passenger_evaluate_driver);
		driverEvaluatePassengerTv = (TextView) contentLayout.findViewById(R.id.tv_driver_evaluate_passenger);
		
		passengerEvaluateDriverTv.setOnClickListener(this);
		driverEvaluatePassengerTv.setOnClickListener(this);
		layoutWeChat = (LinearLayout) contentLayout.findViewById(R.id.layout_wechat);
		// With a WeChat client installed, ll_share is hidden and a share to WeChat friends starts;
		// without one, ll_share is shown instead.
		layoutWeChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
            	if (CommonUtil.isWeixinClientExist(getActivity())) {
            		ll_share.setVisibility(View.GONE);
            		CommonUtil.showToastShort("分享微信");
            		share(Wechat.NAME);//微信
				}else {
					ll_share.setVisibility(View.VISIBLE);
				}
             }
		 });
		layoutWeChatMoment =(LinearLayout) contentLayout.findViewById(R.id.layout_wechatmoment);
		// Same client check as the WeChat button, but the share goes to WeChat Moments.
		layoutWeChatMoment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                if (CommonUtil.isWeixinClientExist(getActivity())) {
                	ll_share.setVisibility(View.GONE);
                	CommonUtil.showToastShort("分享朋友圈");
                	share(WechatMoments.NAME);//朋友圈
                }else {
                	ll_share.setVisibility(View.VISIBLE);
				}
            }
		
		});
		
		iv_hongbao = (ImageView) contentLayout.findViewById(R.id.iv_hongbao);
		iv_hongbao_no= (ImageView) contentLayout.findViewById(R.id.iv_hongbao_no);
		tv_desp = (TextView) contentLayout.findViewById(R.id.tv_desp);
		tv_hongbaoNo= (TextView) contentLayout.findViewById(R.id.tv_hongbaoNo);
		tv_hongbaoNo2= (TextView) contentLayout.findViewById(R.id.tv_hongbaoNo2);
		
	}

	@Override
	public void initData() {
		activity = getActivity();
		arguments = getArguments();
		o_id = arguments.getString("o_id");
		r_id = arguments.getString("r_id");
		orderDetail = (OrderDetail) arguments.getSerializable("order_detail");
		// Called before the null check below; it handles a null order itself.
		setDriverEvaluateStatus(orderDetail);
		if (orderDetail!=null) {
			// Only an is_show_redenv of "1" changes the hongbao and share views; any other value
			// leaves the layout's defaults.
			if ("1".equals(orderDetail.getIs_show_redenv())) {
				if (TextUtils.isEmpty(orderDetail.getShare_remark())) {
					tv_desp.setText("拼车成功");
				}else {
					tv_desp.setText(orderDetail.getShare_remark());
				}
				// is_redenv_over "1" shows the enabled hongbao image with both share buttons and
				// the description; "0" swaps in the empty-hongbao image and texts and hides the
				// share buttons and the description; any other value changes none of these views.
				if ("1".equals(orderDetail.getIs_redenv_over())) {
					iv_hongbao.setEnabled(true);
					iv_hongbao.setVisibility(View.VISIBLE);
					iv_hongbao_no.setVisibility(View.GONE);
					tv_hongbaoNo.setVisibility(View.GONE);
					tv_hongbaoNo2.setVisibility(View.GONE);
					layoutWeChat.setVisibility(View.VISIBLE);
					layoutWeChatMoment.setVisibility(View.VISIBLE);
					tv_desp.setVisibility(View.VISIBLE);
				}else if("0".equals(orderDetail.getIs_redenv_over())){//不存在
					iv_hongbao.setVisibility(View.GONE);
					iv_hongbao_no.setVisibility(View.VISIBLE);
					tv_hongbaoNo.setVisibility(View.VISIBLE);
					tv_hongbaoNo2.setVisibility(View.VISIBLE);
					layoutWeChat.setVisibility(View.GONE);
					layoutWeChatMoment.setVisibility(View.GONE);
					tv_desp.setVisibility(View.GONE);
				}else if ("0".equals(orderDetail.getIs_show_redenv())) {
					iv_hongbao.setVisibility(View.INVISIBLE);
				}
			}
			// The share title and URL are taken whatever the red-envelope flags say, and the URL
			// is shown so it can be copied.
			if (orderDetail!=null) {
				share_title = orderDetail.getShare_title();
				share_url = orderDetail.getShare_url();
				tv_url.setText(share_url);
			}
		}


	}

	/*********************************************
	 * Function：根据评价分数设置评价按钮的显示状态
	 **********************************************/
	public void setDriverEvaluateStatus(OrderDetail orderDetail) {
		// A score counts as given when it is non-empty and not "0". For example "5" relabels the
		// button, restyles it and sets the tag, while "" or "0" leaves the button as inflated.
		if (orderDetail != null) {
			String o_p_evaluate_score = orderDetail.getO_p_evaluate_score();
			String o_d_evaluate_score = orderDetail.getO_d_evaluate_score();
			if (!TextUtils.isEmpty(o_p_evaluate_score) && !o_p_evaluate_score.equals("0")) {//乘客已评
				passengerEvaluateDriverTv.setText("您已评价");
				Drawable getDrawable = getResources().getDrawable(R.drawable.text_btn_circle);
				passengerEvaluateDriverTv.setBackgroundDrawable(getDrawable);
				passengerEvaluateDriverTv.setTextColor(getResources().getColor(R.color.ItemDescTextBlue));
				// onClick checks this true tag to open the result screen rather than the
				// evaluation form.
				passengerEvaluateDriverTv.setTag(R.drawable.alipay_icon, true);
			}
			if (!TextUtils.isEmpty(o_d_evaluate_score) && !o_d_evaluate_score.equals("0")) {//车主已评
				driverEvaluatePassengerTv.setText("车主已评");
				Drawable getDrawable = getResources().getDrawable(R.drawable.text_btn_circle);
				driverEvaluatePassengerTv.setBackgroundDrawable(getDrawable);
				driverEvaluatePassengerTv.setTextColor(getResources().getColor(R.color.ItemDescTextBlue));
				driverEvaluatePassengerTv.setTag(R.drawable.alipay_icon, true);
			}
		}
	}

	private void share(String platName) {
		// The SDK is initialised before each share, using the host activity.
		ShareSDK.initSDK(getActivity());
		OnekeyShare oks = new OnekeyShare();
		// title标题，微信、QQ和QQ空间等平台使用
		oks.setTitle(share_title);
		// Without an order, the text and the image URL are set to a single space.
		if (orderDetail!=null) {
			oks.setText(orderDetail.getShare_content());
			oks.setImageUrl(orderDetail.getShare_image());
		}else{
			oks.setText(" ");
			oks.setImageUrl(" ");
		}
		oks.setUrl(share_url);

		// 启动分享GUI
		oks.setPlatform(platName);
		oks.show(getActivity());

	}

	@Override
	public void onClick(View v) {
		// Every click, including copy and close, is ignored when no order was passed in.
		if(orderDetail!=null){
			Intent intent = null;
			// The bundle is built for every click but is only attached when an evaluation case
			// sets an intent.
			Bundle bundle = new Bundle();
			bundle.putString("o_id", o_id);
			bundle.putString("r_id", r_id);
			bundle.putSerializable("order_detail", orderDetail);
			bundle.putString("from", "PassengerPincheSuccessActivity");
			switch (v.getId()) {
			case R.id.tv_passenger_evaluate_driver://评价车主
				//是否已评
				Object passengerEvaluateFlag = passengerEvaluateDriverTv.getTag(R.drawable.alipay_icon);
				// If already evaluated, the result screen opens with evaluate_result 1; otherwise
				// the evaluation form opens with evaluate_target 2.
				if (passengerEvaluateFlag !=null) {
					bundle.putInt("evaluate_result", 1);
					intent = new Intent(activity, EvaluateResultInPassengerActivity.class);
				}else {
					bundle.putInt("evaluate_target", 2);
					intent = new Intent(activity, EvaluateDriverOrPassengerActivity.class);
				}
				break;
			case R.id.tv_driver_evaluate_passenger://车主评价乘客
				Object driverEvaluateFlag = driverEvaluatePassengerTv.getTag(R.drawable.alipay_icon);
				
				// The passenger can view the driver's evaluation only once it exists
				// (evaluate_result 2); before that a toast is shown and no screen opens.
				if (driverEvaluateFlag !=null) {
					intent = new Intent(activity, EvaluateResultInPassengerActivity.class);
					bundle.putInt("evaluate_result", 2);
				}else {
					showToast("车主还未评价");
				}
				
				
				break;
			case R.id.iv_copy:
				CommonUtil.showToastShort("复制成功");
				 copyText();
				break;
			case R.id.iv_close:
				// INVISIBLE hides the panel but keeps its space, unlike the GONE set by the share
				// buttons.
				ll_share.setVisibility(View.INVISIBLE);
				
				break;
			default:
				break;
			}
			if (intent != null) {
				intent.putExtras(bundle);
				startActivity(intent);
			}
		}
	}

	/**
	 * Shows HongBaoDialogFragment full screen with a light, no-title theme through the host
	 * activity's support fragment manager.
	 */
	private void showHongBao() {
		hongBaoDialogFragment = new HongBaoDialogFragment();
		hongBaoDialogFragment.setStyle(0, android.R.style.Theme_Light_NoTitleBar);
		hongBaoDialogFragment.show(getActivity().getSupportFragmentManager(), "dialog");	
	};
	
	/*********************************************
	 * Function：复制链接
	 **********************************************/
	private void copyText() {
		// 得到剪贴板管理器
		ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
		// Copies the text tv_url currently shows, which initData set to share_url, as plain text
		// through the text-only clipboard API.
		cmb.setText(tv_url.getText().toString());
	}
}
