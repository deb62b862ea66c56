/*
 * Shows review rows, each pairing a driver's avatar, name, car model, trip count and comment with
 * the passenger's avatar, name, trip count, star score and time. getView recycles rows through a
 * ViewHolder kept in the view tag, then fills them with setItemInfo. When the auto-refresh flag is
 * set, it instead hides that one row's content with setHideItemInfo, which clears the flag. Avatar
 * taps pass the avatar value to an optional listener set with setLookBigPicListener. The list must
 * be supplied, through a constructor or setListData, before rows are counted or bound.
 */
package com.selvifen.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.comotech.vv.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvifen.interfaces.ILookBigPicListener;
import com.selvifen.model.DriverAndPassengerSayInfo;
import com.selvifen.util.ImageLoaderUtil;
import com.selvifen.util.TimeUtil;
import com.selvifen.view.CircleImageView;
import com.selvifen.view.CommonRatingBar;

import java.util.List;

public class DriverSayAdapter extends BaseAdapter {
	private final Activity activity;
	private List<DriverAndPassengerSayInfo> driverAndPassengerSayInfoList;
	/**
	 * Holds the row last bound by getView. The click listeners use setItemInfo's final parameter
	 * instead, so each avatar opens its own row's picture.
	 */
	private DriverAndPassengerSayInfo driverAndPassengerSayInfo;
	private ILookBigPicListener iLookBigPicListener;
	/**
	 * Set only by a constructor and cleared on first use, so at most the first row bound
	 * afterwards is hidden.
	 */
	private boolean isAutoRefresh;

	public DriverSayAdapter(Activity activity) {
		this.activity = activity;
	}

	public DriverSayAdapter(Activity activity, List<DriverAndPassengerSayInfo> driverAndPassengerSayInfoList) {
		this.activity = activity;
		this.driverAndPassengerSayInfoList = driverAndPassengerSayInfoList;
	}

	public DriverSayAdapter(Activity activity, List<DriverAndPassengerSayInfo> driverAndPassengerSayInfoList, boolean isAutoRefresh) {
		this.activity = activity;
		this.driverAndPassengerSayInfoList = driverAndPassengerSayInfoList;
		this.isAutoRefresh = isAutoRefresh;
	}

	/**
	 * Replaces the list reference only; nothing here notifies the view, so the rows change when
	 * the list next redraws.
	 */
	public void setListData(List<DriverAndPassengerSayInfo> driverAndPassengerSayInfoList) {
		this.driverAndPassengerSayInfoList = driverAndPassengerSayInfoList;
	}

	@Override
	public int getCount() {
		return driverAndPassengerSayInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		return driverAndPassengerSayInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		driverAndPassengerSayInfo = driverAndPassengerSayInfoList.get(position);
		ViewHolder viewHolder;
		// Only a new row is inflated and has its children looked up; a recycled row reuses the
		// holder saved in its tag.
		if (convertView == null) {
			convertView = View.inflate(activity, R.layout.adapter_item_driver_say, null);
			viewHolder = new ViewHolder();
			viewHolder.ll_content = (LinearLayout) convertView.findViewById(R.id.ll_content);
			viewHolder.civ_big_avatar = (CircleImageView) convertView.findViewById(R.id.civ_big_avatar);
			viewHolder.tv_BigName = (TextView) convertView.findViewById(R.id.tv_BigName);
			viewHolder.tv_BigCarType = (TextView) convertView.findViewById(R.id.tv_BigCarType);
			viewHolder.tv_BigShareCount = (TextView) convertView.findViewById(R.id.tv_BigShareCount);
			viewHolder.tv_BigComment = (TextView) convertView.findViewById(R.id.tv_BigComment);
			viewHolder.civ_small_avatar = (CircleImageView) convertView.findViewById(R.id.civ_small_avatar);
			viewHolder.tv_smallName = (TextView) convertView.findViewById(R.id.tv_smallName);
			viewHolder.tv_SmallShareCount = (TextView) convertView.findViewById(R.id.tv_SmallShareCount);
			viewHolder.rb_SmallScore = (CommonRatingBar) convertView.findViewById(R.id.rb_SmallScore);
			viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		if (isAutoRefresh) {
			setHideItemInfo(viewHolder, driverAndPassengerSayInfo);
		} else {
			setItemInfo(viewHolder, driverAndPassengerSayInfo);
		}

		return convertView;
	}

	public void setItemInfo(ViewHolder viewHolder, final DriverAndPassengerSayInfo driverAndPassengerSayInfo) {
		// A recycled row may have been hidden by setHideItemInfo, so visibility is restored before
		// filling it.
		viewHolder.ll_content.setVisibility(View.VISIBLE);
		String u_d_sex = driverAndPassengerSayInfo.getU_d_sex();
		// Sex codes "1" and "2" pick optionsFaceMan with 先生 or optionsFaceWoman with 女士; any other
		// value, including null, falls back to the "1" case.
		if ("1".equals(u_d_sex)) {
			ImageLoader.getInstance().displayImage(driverAndPassengerSayInfo.getU_d_avatar(), viewHolder.civ_big_avatar, ImageLoaderUtil.optionsFaceMan);
			viewHolder.tv_BigName.setText(driverAndPassengerSayInfo.getU_d_nickname() + "先生");
		} else if ("2".equals(u_d_sex)) {
			ImageLoader.getInstance().displayImage(driverAndPassengerSayInfo.getU_d_avatar(), viewHolder.civ_big_avatar, ImageLoaderUtil.optionsFaceWoman);
			viewHolder.tv_BigName.setText(driverAndPassengerSayInfo.getU_d_nickname() + "女士");
		} else {
			ImageLoader.getInstance().displayImage(driverAndPassengerSayInfo.getU_d_avatar(), viewHolder.civ_big_avatar, ImageLoaderUtil.optionsFaceMan);
			viewHolder.tv_BigName.setText(driverAndPassengerSayInfo.getU_d_nickname() + "先生");
		}

		viewHolder.tv_BigCarType.setText(driverAndPassengerSayInfo.getU_car_model());
		viewHolder.tv_BigShareCount.setText("拼车" + driverAndPassengerSayInfo.getU_d_startoff_sum() + "次");
		viewHolder.tv_BigComment.setText(driverAndPassengerSayInfo.getE_content());

		String u_p_sex = driverAndPassengerSayInfo.getU_p_sex();
		// The passenger follows the same rule: "2" gets optionsFaceWoman and 女士, everything else
		// optionsFaceMan and 先生.
		if ("1".equals(u_p_sex)) {
			ImageLoader.getInstance().displayImage(driverAndPassengerSayInfo.getU_p_avatar(), viewHolder.civ_small_avatar, ImageLoaderUtil.optionsFaceMan);
			viewHolder.tv_smallName.setText(driverAndPassengerSayInfo.getU_p_nickname() + "先生");
		} else if ("2".equals(u_p_sex)) {
			ImageLoader.getInstance().displayImage(driverAndPassengerSayInfo.getU_p_avatar(), viewHolder.civ_small_avatar, ImageLoaderUtil.optionsFaceWoman);
			viewHolder.tv_smallName.setText(driverAndPassengerSayInfo.getU_p_nickname() + "女士");
		} else {
			ImageLoader.getInstance().displayImage(driverAndPassengerSayInfo.getU_p_avatar(), viewHolder.civ_small_avatar, ImageLoaderUtil.optionsFaceMan);
			viewHolder.tv_smallName.setText(driverAndPassengerSayInfo.getU_p_nickname() + "先生");
		}

		viewHolder.tv_SmallShareCount.setText("拼车" + driverAndPassengerSayInfo.getU_p_startoff_sum() + "次");

		// A score that is null or not a whole number, e.g. "4.5", makes parseInt throw, and the
		// bar then shows 5.
		int score;
		try {
			score = Integer.parseInt(driverAndPassengerSayInfo.getE_score());
		} catch (Exception e) {
			score = 5;
			e.printStackTrace();
		}
		viewHolder.rb_SmallScore.setNumSelected(score);

		// If the conversion throws, the text is cleared, so a recycled row does not keep the
		// previous row's time.
		try {
			viewHolder.tv_time.setText((TimeUtil.getDriverAndPassengerSayTime(driverAndPassengerSayInfo.getE_create_time())));
		} catch (Exception e) {
			viewHolder.tv_time.setText("");
			e.printStackTrace();
		}

		// Listeners are set again on every bind, so a recycled avatar opens the current row's
		// picture. The listener field is read at click time, so one set later still takes effect.
		viewHolder.civ_big_avatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (iLookBigPicListener != null) {
					iLookBigPicListener.onLookBigPic(driverAndPassengerSayInfo.getU_d_avatar());
				}
			}
		});

		viewHolder.civ_small_avatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (iLookBigPicListener != null) {
					iLookBigPicListener.onLookBigPic(driverAndPassengerSayInfo.getU_p_avatar());
				}
			}
		});
	}

	// 隐藏一次条目内容，并关闭自动刷新标记
	public void setHideItemInfo(ViewHolder viewHolder, final DriverAndPassengerSayInfo driverAndPassengerSayInfo) {
		// Only ll_content is hidden; the row stays in the list, and the next setItemInfo on this
		// view shows it again.
		viewHolder.ll_content.setVisibility(View.GONE);
		isAutoRefresh = false;
	}

	public void setLookBigPicListener(ILookBigPicListener iLookBigPicListener) {
		this.iLookBigPicListener = iLookBigPicListener;
	}

	/**
	 * Caches the child views of one inflated row and is stored as that row's tag.
	 */
	static class ViewHolder {
		LinearLayout ll_content;
		CircleImageView civ_big_avatar;
		CircleImageView civ_small_avatar;
		TextView tv_BigName;
		TextView tv_BigCarType;
		TextView tv_BigShareCount;
		TextView tv_BigComment;
		TextView tv_smallName;
		TextView tv_SmallShareCount;
		CommonRatingBar rb_SmallScore;
		TextView tv_time;
	}
}
