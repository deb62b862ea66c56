/*
 * Shows a list of passenger reviews, each row pairing the reviewer's avatar, name, ride count and
 * comment with the driver's avatar, name, car model, ride count, star score and time. getView
 * reuses row holders and then either fills the row through setItemInfo or, once after
 * isAutoRefresh is set, blanks it through setHideItemInfo. Tapping either avatar hands that
 * avatar's URL to the listener set by setLookBigPicListener. The one-argument constructor leaves
 * the list null, so setListData must be called before the list asks for a count.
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

/**
 * 乘客 说 的适配器
 */
public class PassengerSayAdapter extends BaseAdapter {
    /**
     * May stay null; click handlers check it when tapped, so it can be registered after rows are
     * bound.
     */
    private ILookBigPicListener iLookBigPicListener;
    private List<DriverAndPassengerSayInfo> driverAndPassengerSayInfoList;
    private final Activity activity;
    /**
     * Overwritten on every getView; setItemInfo and the click handlers use their own parameter, so
     * each row keeps its own entry.
     */
    private  DriverAndPassengerSayInfo driverAndPassengerSayInfo;
    /**
     * One-shot flag: setHideItemInfo clears it, so only the next row bound is blanked.
     */
    private boolean isAutoRefresh;

    public PassengerSayAdapter(Activity activity) {
        this.activity = activity;
    }

    public PassengerSayAdapter(Activity activity, List<DriverAndPassengerSayInfo> driverAndPassengerSayInfoList) {
        this.activity = activity;
        this.driverAndPassengerSayInfoList = driverAndPassengerSayInfoList;
    }

    public PassengerSayAdapter(Activity activity, List<DriverAndPassengerSayInfo> driverAndPassengerSayInfoList,boolean isAutoRefresh) {
        this.activity = activity;
        this.driverAndPassengerSayInfoList = driverAndPassengerSayInfoList;
        this.isAutoRefresh = isAutoRefresh;
    }


    /**
     * Only swaps the reference; the list redraws after notifyDataSetChanged.
     */
    public void setListData(List<DriverAndPassengerSayInfo> driverAndPassengerSayInfoList) {
        this.driverAndPassengerSayInfoList = driverAndPassengerSayInfoList;
    }

    @Override
    public int getCount() {
        // Throws NullPointerException while the list is still null.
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
        // Reads the entry before the row is built, so an out-of-range position throws before any
        // inflation.
        driverAndPassengerSayInfo = driverAndPassengerSayInfoList.get(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflating with a null parent ignores the root layout params from XML.
            convertView = View.inflate(activity, R.layout.adapter_item_passenger_say, null);
            viewHolder = new ViewHolder();
            viewHolder.ll_content = (LinearLayout) convertView.findViewById(R.id.ll_content);
            viewHolder.civ_big_avatar = (CircleImageView) convertView.findViewById(R.id.civ_big_avatar);
            viewHolder.tv_BigName = (TextView) convertView.findViewById(R.id.tv_BigName);
            viewHolder.tv_BigShareCount = (TextView) convertView.findViewById(R.id.tv_BigShareCount);
            viewHolder.tv_BigComment = (TextView) convertView.findViewById(R.id.tv_BigComment);

            viewHolder.civ_small_avatar = (CircleImageView) convertView.findViewById(R.id.civ_small_avatar);
            viewHolder.tv_SmallCarType = (TextView) convertView.findViewById(R.id.tv_SmallCarType);
            viewHolder.tv_smallName = (TextView) convertView.findViewById(R.id.tv_smallName);
            viewHolder.tv_SmallShareCount = (TextView) convertView.findViewById(R.id.tv_SmallShareCount);
            viewHolder.rb_SmallScore = (CommonRatingBar) convertView.findViewById(R.id.rb_SmallScore);
            viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if(isAutoRefresh){
            setHideItemInfo(viewHolder,driverAndPassengerSayInfo);
        }else{
            setItemInfo(viewHolder,driverAndPassengerSayInfo);
        }
        return convertView;
    }

    public   void setItemInfo(ViewHolder viewHolder,final DriverAndPassengerSayInfo driverAndPassengerSayInfo){
        // Restores visibility since a row hidden by setHideItemInfo may be recycled here.
        viewHolder.ll_content.setVisibility(View.VISIBLE);
        // 设置发表评论的用户信息
        String u_psex = driverAndPassengerSayInfo.getU_p_sex();
        // "1".equals is null-safe; any value other than "1" or "2", null included, gets the male
        // placeholder and title like "1".
        if ("1".equals(u_psex)) {
            // 男
            ImageLoader.getInstance().displayImage(driverAndPassengerSayInfo.getU_p_avatar(), viewHolder.civ_big_avatar, ImageLoaderUtil.optionsFaceMan);
            viewHolder.tv_BigName.setText(driverAndPassengerSayInfo.getU_p_nickname() + "先生");
        } else if ("2".equals(u_psex)) {
            // 女
            ImageLoader.getInstance().displayImage(driverAndPassengerSayInfo.getU_p_avatar(), viewHolder.civ_big_avatar, ImageLoaderUtil.optionsFaceWoman);
            viewHolder.tv_BigName.setText(driverAndPassengerSayInfo.getU_p_nickname() + "女士");
        } else {
            // 未知
            ImageLoader.getInstance().displayImage(driverAndPassengerSayInfo.getU_p_avatar(), viewHolder.civ_big_avatar, ImageLoaderUtil.optionsFaceMan);
            viewHolder.tv_BigName.setText(driverAndPassengerSayInfo.getU_p_nickname() + "先生");
        }
        // The count is concatenated as is, so a null value shows as the text null.
        viewHolder.tv_BigShareCount.setText("拼车" + driverAndPassengerSayInfo.getU_p_startoff_sum() + "次");
        viewHolder.tv_BigComment.setText(driverAndPassengerSayInfo.getE_content());
        // 设置车主的信息
        String u_dsex = driverAndPassengerSayInfo.getU_d_sex();
        if ("1".equals(u_dsex)) {
            // 男
            ImageLoader.getInstance().displayImage(driverAndPassengerSayInfo.getU_d_avatar(), viewHolder.civ_small_avatar, ImageLoaderUtil.optionsFaceMan);
            viewHolder.tv_smallName.setText(driverAndPassengerSayInfo.getU_d_nickname() + "先生");
        } else if ("2".equals(u_dsex)) {
            // 女
            ImageLoader.getInstance().displayImage(driverAndPassengerSayInfo.getU_d_avatar(), viewHolder.civ_small_avatar, ImageLoaderUtil.optionsFaceWoman);
            viewHolder.tv_smallName.setText(driverAndPassengerSayInfo.getU_d_nickname() + "女士");
        } else {
            // 未知
            ImageLoader.getInstance().displayImage(driverAndPassengerSayInfo.getU_d_avatar(), viewHolder.civ_small_avatar, ImageLoaderUtil.optionsFaceMan);
            viewHolder.tv_smallName.setText(driverAndPassengerSayInfo.getU_d_nickname() + "先生");
        }
        viewHolder.tv_SmallCarType.setText(driverAndPassengerSayInfo.getU_car_model());
        viewHolder.tv_SmallShareCount.setText("拼车" + driverAndPassengerSayInfo.getU_d_startoff_sum() + "次");
        // Falls back to 5 stars when the score is null or not numeric: "3" gives 3, "abc" gives 5.
        int score = 5;
        try {
            score = Integer.parseInt(driverAndPassengerSayInfo.getE_score());
        } catch (Exception e) {
            e.printStackTrace();
        }
        viewHolder.rb_SmallScore.setNumSelected(score);
        // Any exception while formatting the time leaves the field empty rather than showing stale
        // text from a recycled row.
        try {
            viewHolder.tv_time.setText(TimeUtil.getDriverAndPassengerSayTime(driverAndPassengerSayInfo.getE_create_time()));
        } catch (Exception e) {
            viewHolder.tv_time.setText("");
            e.printStackTrace();
        }
        // Listeners are set on every bind so a recycled row does not open the previous entry's
        // avatar.
        viewHolder.civ_big_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iLookBigPicListener != null) {
                    iLookBigPicListener.onLookBigPic(driverAndPassengerSayInfo.getU_p_avatar());
                }
            }
        });
        viewHolder.civ_small_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iLookBigPicListener != null) {
                    iLookBigPicListener.onLookBigPic(driverAndPassengerSayInfo.getU_d_avatar());
                }
            }
        });
    }

    /**
     * Blanks the row content and clears the flag; the entry argument is not used.
     */
    public   void setHideItemInfo(ViewHolder viewHolder,final DriverAndPassengerSayInfo driverAndPassengerSayInfo){
        viewHolder.ll_content.setVisibility(View.GONE);
        isAutoRefresh = false;
    }

    public void setLookBigPicListener(ILookBigPicListener iLookBigPicListener) {
        this.iLookBigPicListener = iLookBigPicListener;
    }

    /**
     * Static so holders keep no reference to the adapter; stored in the row tag by getView.
     */
    static class ViewHolder {
        CircleImageView civ_big_avatar, civ_small_avatar;// 大头像，小头像
        CommonRatingBar rb_SmallScore;// 司机星级
        TextView tv_BigName, tv_BigShareCount, tv_SmallCarType, tv_smallName, tv_SmallShareCount, tv_BigComment, tv_time;// 大头像下的昵称
        // 大头像下的拼车次数 小头像下的车型 小头像下的昵称 ，小头像下的拼车次数 说的内容 ，时间
        LinearLayout ll_content;
    }

}
