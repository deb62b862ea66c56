/*
 * Shows a dialog with a share link taken from the hosting PassengerActivity's OrderDetail. The
 * user can copy that link to the clipboard or send a share through OnekeyShare to the Wechat or
 * WechatMoments platform. onCreate fetches the order. onCreateView inflates the layout and routes
 * every clickable image to onClick. When an order exists, onActivityCreated copies its title and
 * URL into fields and the URL label, which share and copyText read later. The ll_share panel
 * appears when the client check in onClick fails, and is hidden again by a later successful check
 * or by the close image.
 */
package com.selvifen.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.comotech.vv.R;
import com.selvifen.model.OrderDetail;
import com.selvifen.onekeyshare.OnekeyShare;
import com.selvifen.passenger.pinche.PassengerActivity;
import com.selvifen.util.CommonUtil;

public class HongBaoDialogFragment extends DialogFragment implements
		View.OnClickListener {
	private TextView tv_url;
	private LinearLayout ll_share;
	/**
	 * Read once in onCreate and may be null; share then falls back to single-space text and image,
	 * and the title and URL stay null.
	 */
	private OrderDetail orderDetail;
	private String share_title;
	private String share_url;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast means only a PassengerActivity can host this dialog; any other host throws
		// ClassCastException here.
		PassengerActivity activity = (PassengerActivity) getActivity();
		orderDetail = activity.getOrderDetail();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = initView();
		return view;
	}

	private View initView() {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.dialog_fragment_hongbao, null);
		view.findViewById(R.id.iv_pengyouquan).setOnClickListener(this);
		view.findViewById(R.id.iv_weixin).setOnClickListener(this);
		view.findViewById(R.id.iv_dismiss).setOnClickListener(this);
		tv_url = (TextView) view.findViewById(R.id.tv_url);
		view.findViewById(R.id.iv_copy).setOnClickListener(this);
		view.findViewById(R.id.iv_close).setOnClickListener(this);
		ll_share = (LinearLayout) view.findViewById(R.id.ll_share);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Without an order detail, share_title and share_url stay null and tv_url keeps the text
		// set in the layout.
		if (orderDetail != null) {
			share_title = orderDetail.getShare_title();
			share_url = orderDetail.getShare_url();
			tv_url.setText(share_url);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_pengyouquan:
			// The share is attempted only when the client check passes; otherwise the ll_share
			// panel is shown instead.
			if (CommonUtil.isWeixinClientExist(getActivity())) {
				ll_share.setVisibility(View.GONE);
				CommonUtil.showToastShort("分享朋友圈");
				share(WechatMoments.NAME);
			} else {
				ll_share.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.iv_weixin:
			if (CommonUtil.isWeixinClientExist(getActivity())) {
				ll_share.setVisibility(View.GONE);
				CommonUtil.showToastShort("分享微信");
				share(Wechat.NAME);
			} else {
				ll_share.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.iv_dismiss:
			dismiss();
			break;
		case R.id.iv_copy://复制链接
			CommonUtil.showToastShort("复制成功");
			copyText();
			break;
		case R.id.iv_close://关闭分享layout
			// INVISIBLE keeps the panel's space in the layout, unlike the GONE used after a
			// passing client check.
			ll_share.setVisibility(View.INVISIBLE);
			break;
		}
	}

	/**
	 * 复制链接
	 */
	private void copyText() {
		ClipboardManager cmb = (ClipboardManager)getActivity()  
		        .getSystemService(Context.CLIPBOARD_SERVICE); 
		// Copies the label's current text rather than share_url, so it still works when no order
		// detail was loaded.
		cmb.setText(tv_url.getText().toString());
	}

	private void share(String platform) {
		// The SDK is initialised on every share, before the OnekeyShare request is built.
		ShareSDK.initSDK(getActivity());
		OnekeyShare oks = new OnekeyShare();
		oks.setTitle(share_title);
		if (orderDetail != null) {
			oks.setText(orderDetail.getShare_content());
			oks.setImageUrl(orderDetail.getShare_image());
		} else {
			oks.setText(" ");
			oks.setImageUrl(" ");
		}
		oks.setUrl(share_url);
		// The platform name is Wechat.NAME or WechatMoments.NAME, as passed from onClick.
		oks.setPlatform(platform);
		oks.show(getActivity());
	}
}
