/*
 * Binds carpool friends to rows with an avatar and a name plus a title chosen by sex. When
 * clickable is set, tapping a row opens UserInfoActivity for that friend. The person type passed
 * on is flipped from the adapter's own, because the friend plays the other role in the carpool.
 */
package com.selvifen.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.comotech.vv.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvifen.model.Friend;
import com.selvifen.user.activity.UserInfoActivity;
import com.selvifen.util.ImageLoaderUtil;

import java.util.List;

/**
 * Rows of the carpool friends of one personType ("1": the user as passenger, so the friends are
 * car owners); with clickable, a row opens the friend's profile.
 */
public class CarpoolFriendAdapter extends BaseAdapter {
	private final Context mContext;
	private List<Friend> mList;
	private final boolean clickable;
	private final String personType;

	public CarpoolFriendAdapter(Context context, List<Friend> list, boolean clickable, String personType) {
		mContext = context;
		mList = list;
		this.clickable = clickable;
		this.personType = personType;
	}

	public void setList(List<Friend> list) {
		mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.vv_item_carpool_friend, null);
		}
		final Friend friend = mList.get(position);
		ImageView avatar = (ImageView) convertView.findViewById(R.id.civ_friend_avatar);
		// Only "2" counts as a woman. Any other value, null included, gets the man's face and
		// title.
		boolean woman = TextUtils.equals(friend.getU_sex(), "2");
		if (TextUtils.isEmpty(friend.getU_avatar())) {
			// Cancelling the load stops a recycled row's earlier avatar request from replacing the
			// default face once it finishes.
			ImageLoader.getInstance().cancelDisplayTask(avatar);
			avatar.setImageResource(woman ? R.drawable.vv_face_woman : R.drawable.vv_face_man);
		} else {
			ImageLoader.getInstance().displayImage(friend.getU_avatar(), avatar,
					woman ? ImageLoaderUtil.optionsFaceWoman : ImageLoaderUtil.optionsFaceMan);
		}
		String name = friend.getU_nickname();
		((TextView) convertView.findViewById(R.id.tv_friend_name))
				.setText(TextUtils.isEmpty(name) ? "" : name + (woman ? "女士" : "先生"));
		// clickable is fixed for the adapter, so either every row opens a profile or none of them
		// does.
		if (clickable) {
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, UserInfoActivity.class);
					intent.putExtra("u_id", friend.getU_id());
					// "1" becomes "2", and any other value, null included, becomes "1".
					intent.putExtra("person_type", "1".equals(personType) ? "2" : "1");
					mContext.startActivity(intent);
				}
			});
		}
		return convertView;
	}
}
