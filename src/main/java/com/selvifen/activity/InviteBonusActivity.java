/*
 * Shows the current user's invitation record and lets them share an invitation. onCreate inflates
 * the layout and initViews wires the title bar and finds the views. initData then requests the
 * invite list for the user's phone; the reply fills the count and score labels and, when it has
 * entries, a list adapter that replaces the empty-data label. The title's right button requests
 * share details from the server, and only a parsed reply opens showShareDialog. Each of its four
 * platform buttons builds share parameters from the shareInfo field at the moment it is tapped.
 */
package com.selvifen.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.comotech.vv.R;
import com.selvifen.SelviFenApplication;
import com.selvifen.adapter.CommonAdapter;
import com.selvifen.adapter.ViewHolder;
import com.selvifen.exception.ResponseException;
import com.selvifen.exception.SessionInvalidException;
import com.selvifen.model.InviteShareInfo;
import com.selvifen.model.InvitedUser;
import com.selvifen.model.InvitedUsersInfo;
import com.selvifen.model.User;
import com.selvifen.server.ServerCallBack;
import com.selvifen.server.ServerDataAccessUtil;
import com.selvifen.server.ServerDataParseUtil;
import com.selvifen.util.DateUtil;
import com.selvifen.util.wechat.ShareUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;

/**
 * @ClassName: InviteBonusActivity
 * @Description: 邀请页面
 */
public class InviteBonusActivity extends BaseActivity {

	/**
	 * The list gets an adapter only after an invite list reply with at least one entry; until then
	 * it keeps the visibility the layout gives it.
	 */
	private ListView lv_inviteNum;
	private TextView numTv;
	private TextView totalTv;
	private InvitedUsersInfo invitedUsersInfo;
	private TextView emptyTv;
	/**
	 * Set by each share info reply and read by the share buttons when tapped, so a newer reply
	 * changes what an already open dialog shares.
	 */
	private InviteShareInfo shareInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invite_bonus);
		initViews();
		initData();
	}

	@Override
	public void initViews() {
		// The left button closes this screen; the right one starts the share info request.
		setCommonTitle(new OnLeftClickListener() {
			public void onLeftClick() {
				finish();
			}
		}, "我的成就", "去邀请", new OnRightClickListener() {

			@Override
			public void onRightClick() {
				// The share info request is asynchronous; the dialog opens once its reply arrives.
				getInviteShareInfo();
			}
		});
		lv_inviteNum = (ListView) findViewById(R.id.lv_inviteNum);
		numTv = (TextView) findViewById(R.id.tv_num);
		totalTv = (TextView) findViewById(R.id.tv_total);
		emptyTv = (TextView)findViewById(R.id.tv_empty_data);

	}

	@Override
	public void initData() {
		loadInvitedFriends();
	}

	public void loadInvitedFriends() {
		// The phone of the user held by the application object selects whose invitations are
		// fetched.
		User user  = SelviFenApplication.getInstance().getUser_2();
		String phone = user .getPhone();
		try {
			ServerDataAccessUtil.invitList(phone, new ServerCallBack() {
				@Override
				public void onStart() {
					
				}
				@Override
				public void onSuccess(String content) {
					try {
						// A parse that throws skips every UI update below and is only logged; a
						// failed request reaches the empty onFailure, so the screen keeps its
						// initial labels.
						invitedUsersInfo  = ServerDataParseUtil.inviterList(content);
						if (invitedUsersInfo!=null) {
							setInviteinfo(invitedUsersInfo);
							final List<InvitedUser>  invitedUsers  = invitedUsersInfo.getInviteList();
							// An empty or missing list leaves the adapter unset and the list and
							// empty label untouched.
							if ((invitedUsers!=null)&&(invitedUsers.size()>0)) {
								CommonAdapter<InvitedUser> inviteAdapter = new CommonAdapter<InvitedUser>(InviteBonusActivity.this, invitedUsers, R.layout.adapter_item_invite_bonus) {
									public void convert(ViewHolder helper,InvitedUser item) {
										helper.setText(R.id.tv_name, item.getU_nickname());
										helper.setText(R.id.tv_phone, item.getU_phone());
										SimpleDateFormat  format = new SimpleDateFormat("yyyy.MM.dd");
										// If the process time cannot be parsed, this empty default
										// is shown instead of a date.
										String   time="";
										try {
											Date date = DateUtil.getDate(item.getProcess_time());
											time = format.format(date);
										} catch (ParseException e) {
											e.printStackTrace();
										}
										helper.setText(R.id.tv_time, time);
									}

								};
								lv_inviteNum.setAdapter(inviteAdapter);
								emptyTv.setVisibility(View.GONE);
								lv_inviteNum.setVisibility(View.VISIBLE);
							}
						}
					} catch (SessionInvalidException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (ResponseException e) {
						e.printStackTrace();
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
	 * Writes the invite count and earned score from the reply; a null argument leaves both labels
	 * as they are.
	 */
	public void setInviteinfo(InvitedUsersInfo  invitedUsersInfo){
		if (invitedUsersInfo!=null) {
			numTv.setText(invitedUsersInfo.getInviteNum());
			totalTv.setText(invitedUsersInfo.getInviteScore());
		}
	}
	

	public void showShareDialog() {
		// One listener per platform, passed in this order: WeChat friends, WeChat Moments, QQ and
		// Sina Weibo.
		ShareUtil.showShareDialog(this, null, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ShareUtil.share(InviteBonusActivity.this,
						getShareParams(shareInfo), Wechat.NAME);
			}
		}, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ShareUtil.share(InviteBonusActivity.this,
						getShareParams(shareInfo), WechatMoments.NAME);
			}
		}, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ShareUtil.share(InviteBonusActivity.this,
						getShareParams(shareInfo), QQ.NAME);
			}
		}, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ShareUtil.share(InviteBonusActivity.this,
						getShareParams(shareInfo), SinaWeibo.NAME);
			}
		});
	}
	
	/**
	 * Returns null when no share info is present. Otherwise title, text, image and link come from
	 * the reply, while the title link comes from the app's share_url string resource.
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
		shareParams.setImageUrl(inviteShareInfo.getShare_image());
		shareParams.setUrl(inviteShareInfo.getShare_url());

		return shareParams;
	}
	
	public void getInviteShareInfo(){
		try {
			ServerDataAccessUtil.inviteShareInfo(new ServerCallBack() {
				@Override
				public void onStart() {
					
				}
				@Override
				public void onSuccess(String content) {
					// Parse and session errors are only logged here, so the user sees neither a
					// dialog nor a message.
					try {
						shareInfo = ServerDataParseUtil.inviteShareInfo(content);
						// The reply may arrive after the user has left, and the isFinishing check
						// keeps the dialog from opening on a closing activity.
						if (shareInfo != null && !isFinishing()) {
							showShareDialog();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (ResponseException e) {
						e.printStackTrace();
					} catch (SessionInvalidException e) {
						e.printStackTrace();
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

}
