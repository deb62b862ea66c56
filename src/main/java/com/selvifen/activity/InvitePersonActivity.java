/*
 * Lets the user enter the phone number of whoever invited them, shows their own phone as their
 * invite code, and offers the same share flow as the invite record screen. initViews keeps the
 * submit button unclickable until the typed text passes CommonUtil.isMobileNo. initData uses the
 * launch extras to choose between the entry form and a label naming the inviter. A successful
 * submit swaps the form for that label, and the achievement text opens InviteBonusActivity. The
 * right title button fetches share info asynchronously into shareInfo, which the dialog's platform
 * buttons read when tapped.
 */
package com.selvifen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.comotech.vv.R;
import com.selvifen.SelviFenApplication;
import com.selvifen.exception.ResponseException;
import com.selvifen.exception.SessionInvalidException;
import com.selvifen.model.InviteShareInfo;
import com.selvifen.model.Inviter;
import com.selvifen.model.User;
import com.selvifen.server.ServerCallBack;
import com.selvifen.server.ServerDataAccessUtil;
import com.selvifen.server.ServerDataParseUtil;
import com.selvifen.util.CommonUtil;
import com.selvifen.util.wechat.ShareUtil;

import org.json.JSONException;

/**
 * @ClassName: InvitePersonActivity
 * @Description: 邀请奖励页面
 */
public class InvitePersonActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView mAchieveTv;
	private TextView mWhoInviteTv;
	private Button mCommitBtn;
	private EditText mPhoneEt;
	private TextView mInviteCodeTv;
	private View mCommitLayout;
	/**
	 * The current user's phone, shown as their invite code; it is set only when initData finds a
	 * user.
	 */
	private String phone;
	/**
	 * Overwritten by each share info reply and read by the share buttons at tap time.
	 */
	private InviteShareInfo shareInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invite_person);
		initViews();
		initData();
	}

	@Override
	public void initViews() {
		setTitle();
		mAchieveTv = (TextView) findViewById(R.id.tv_my_achievement);
		mCommitBtn = (Button) findViewById(R.id.btn_commit);
		mPhoneEt = (EditText) findViewById(R.id.et_phone);
		mWhoInviteTv = (TextView) findViewById(R.id.tv_who_invite);
		mCommitLayout = findViewById(R.id.rl_commit_layout);
		mInviteCodeTv = (TextView) findViewById(R.id.tv_my_invite_code);
		mAchieveTv.setOnClickListener(this);
		mCommitBtn.setOnClickListener(this);
		// Starts unclickable so that an empty field cannot be submitted; the watcher below is the
		// only place that enables it.
		mCommitBtn.setClickable(false);
		mPhoneEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String phoneStr = s.toString();
				// Runs on every change, so deleting a single digit from a valid number disables
				// the button again at once.
				if (CommonUtil.isMobileNo(phoneStr)) {
					// The background swaps together with clickability, so the button's look tracks
					// whether a submit is possible.
					mCommitBtn
							.setBackgroundResource(R.drawable.invite_btn_selector);
					mCommitBtn.setClickable(true);
				} else {
					mCommitBtn
							.setBackgroundResource(R.drawable.invite_btn_pressed);
					mCommitBtn.setClickable(false);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	@Override
	public void initData() {
		User user = SelviFenApplication.getInstance().getUser_2();
		// With no user in the application object nothing is filled, which leaves the invite code
		// blank and both the form and the inviter label in their layout states.
		if (user != null) {
			phone = user.getPhone();
			mInviteCodeTv.setText(phone);
			Bundle bundle = getIntent().getExtras();
			String invite_name = "";
			String invite_phone = "";
			if (bundle != null) {
				invite_name = bundle.getString("invite_name");// 取出绑定时能获取到的人
				invite_phone = bundle.getString("invite_phone");
			}
			// The entry form is shown only when both extras are empty. If either has text, the
			// form is hidden and the label shows name and phone joined by four spaces.
			if (TextUtils.isEmpty(invite_name)
					&& TextUtils.isEmpty(invite_phone)) {
				mCommitLayout.setVisibility(View.VISIBLE);
				mWhoInviteTv.setVisibility(View.GONE);
			} else {
				mCommitLayout.setVisibility(View.GONE);
				mWhoInviteTv.setText(invite_name + "    " + invite_phone);
				mWhoInviteTv.setVisibility(View.VISIBLE);
			}

		}
	}

	@Override
	protected void onStop() {
		super.onStop();

	}

	public void setTitle() {
		setCommonTitle(new OnLeftClickListener() {

			@Override
			public void onLeftClick() {
				finish();
			}
		}, "邀请有奖", "去邀请", new OnRightClickListener() {

			@Override
			public void onRightClick() {
				getInviteShareInfo();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_my_achievement:
			Intent intentInvite = new Intent(getActivity(),
					InviteBonusActivity.class);
			startActivity(intentInvite);
			break;
		case R.id.btn_commit:
			// The text is trimmed before the empty check, so input made only of spaces sends
			// nothing.
			String invitedPhone = mPhoneEt.getText().toString().trim();
			if (!TextUtils.isEmpty(invitedPhone)) {
				commitInviter(invitedPhone);
			}
			break;
		}
	}

	/**
	 * The code sent to the server is the inviter's phone number as typed in mPhoneEt.
	 */
	public void commitInviter(String invitCode) {
		try {
			ServerDataAccessUtil.addInviter(invitCode, new ServerCallBack() {
				@Override
				public void onStart() {
					
				}
				@Override
				public void onSuccess(String content) {
					try {
						Inviter inviter = ServerDataParseUtil
								.addInvitor(content);
						// On success the form is hidden for the rest of this screen's life and the
						// inviter is shown as nickname, colon and phone.
						if (inviter != null) {
							mCommitLayout.setVisibility(View.GONE);
							mWhoInviteTv.setVisibility(View.VISIBLE);
							mWhoInviteTv.setText(inviter.getU_nickname()
									+ ":  " + inviter.getU_phone());
							showToast("提交成功");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (ResponseException e) {
						e.printStackTrace();
						showToast(e.getErrorMessage());
					} catch (SessionInvalidException e) {
						e.printStackTrace();
						showToast(e.getErrorMessage());
					}

				}
				@Override
				public void onFailure(Throwable error, String content) {
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The reply arrives asynchronously, overwrites shareInfo and then opens the share dialog. A
	 * failed request leaves the previous value, which is null on first use, and opens nothing.
	 */
	public void getInviteShareInfo() {
		try {
			ServerDataAccessUtil.inviteShareInfo(new ServerCallBack() {
				@Override
				public void onStart() {
					
				}
				@Override
				public void onSuccess(String content) {
					try {
						shareInfo = ServerDataParseUtil
								.inviteShareInfo(content);
						// The isFinishing check stops a late reply from opening the dialog on a
						// screen that is closing.
						if (shareInfo != null && !isFinishing()) {
							showShareDialog();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (ResponseException e) {
						e.printStackTrace();
						showToast(e.getErrorMessage());
					} catch (SessionInvalidException e) {
						e.printStackTrace();
						showToast(e.getErrorMessage());
					}
				}

				@Override
				public void onFailure(Throwable error, String content) {
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void showShareDialog() {
		// The four listeners target WeChat friends, WeChat Moments, QQ and Sina Weibo, and each
		// builds its parameters from shareInfo only when tapped.
		ShareUtil.showShareDialog(this, null, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ShareUtil.share(InvitePersonActivity.this,
						getShareParams(shareInfo), Wechat.NAME);
			}
		}, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ShareUtil.share(InvitePersonActivity.this,
						getShareParams(shareInfo), WechatMoments.NAME);
			}
		}, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ShareUtil.share(InvitePersonActivity.this,
						getShareParams(shareInfo), QQ.NAME);
			}
		}, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ShareUtil.share(InvitePersonActivity.this,
						getShareParams(shareInfo), SinaWeibo.NAME);
			}
		});
	}

	/**
	 * Returns null when no share info has arrived; the title link comes from the share_url string
	 * resource and the remaining fields from the reply.
	 */
	private Platform.ShareParams getShareParams(InviteShareInfo inviteShareInfo) {
		Platform.ShareParams shareParams = null;
		if (inviteShareInfo == null) {
			return shareParams;
		}
		shareParams = new Platform.ShareParams();
		shareParams.setTitle(inviteShareInfo.getShare_title());
		shareParams.setTitleUrl(getResources().getString(R.string.share_url));
		shareParams.setText(inviteShareInfo.getShare_content());
		// 图片使用网络图片
		shareParams.setImageUrl(inviteShareInfo.getShare_image());
		shareParams.setUrl(inviteShareInfo.getShare_url());

		return shareParams;
	}
}
