/*
 * Lets the driver pick a night do-not-disturb start and end time and save them. The current times
 * arrive as intent extras. Tapping either label opens a time picker seeded by getDefaultTime, and
 * the picked value, cut to HH:mm, replaces both that label and the matching field. The title's
 * right button checks the pair and sends it to the server. On success it hands both times back to
 * the caller as result extras, under the same keys it was started with.
 */
package com.selvifen.driver.pinche.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.comotech.vv.R;
import com.selvifen.activity.BaseActivity;
import com.selvifen.common.Constant;
import com.selvifen.server.ServerCallBack;
import com.selvifen.server.ServerDataAccessUtil;
import com.selvifen.util.CommonUtil;
import com.selvifen.util.DateUtil;
import com.selvifen.util.Logger;
import com.selvifen.util.VVDialogUtil;
import com.selvifen.view.TimeNoDateSelectDialog;

/***
 * 夜间免打扰
 *
 */
public class NoDisturbingActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = NoDisturbingActivity.class.getName();
    private TextView tv_start_time, tv_end_time;
    private String startTime,endTime;
    private TimeNoDateSelectDialog mDialog;
    /**
     * Current HH:mm values; these, not the label text, are what the save button checks and sends.
     */
    private String no_disturbing_time_start, no_disturbing_time_end;


    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_no_disturbing);
        // Either extra may be absent, which leaves the field null until the driver picks a time.
        no_disturbing_time_start = getIntent().getStringExtra("no_disturbing_time_start");
        no_disturbing_time_end = getIntent().getStringExtra("no_disturbing_time_end");
        initViews();
    }


    @Override
    public void initViews() {
        initTittle();

        tv_start_time = (TextView) findViewById(R.id.tv_start_time);
        tv_end_time = (TextView) findViewById(R.id.tv_end_time);

        tv_start_time.setText(no_disturbing_time_start);
        tv_end_time.setText(no_disturbing_time_end);

        tv_start_time.setOnClickListener(this);
        tv_end_time.setOnClickListener(this);

    }


    @Override
    public void initData() {
    }

    private void initTittle() {

        setCommonTitle(new OnLeftClickListener() {

            @Override
            public void onLeftClick() {
                finish();
            }
        }, "夜间免打扰", "保存", new OnRightClickListener() {

            @Override
            public void onRightClick() {
                // Rejects two equal times unless either one is "0:00": start "22:00" with end
                // "22:00" shows the tip and sends nothing, while "0:00" with "0:00" goes on to the
                // server.
                if (!"0:00".equals(no_disturbing_time_start) && !"0:00".equals(no_disturbing_time_end)
                        && TextUtils.equals(no_disturbing_time_start, no_disturbing_time_end)) {
                    VVDialogUtil.showTipsExample(NoDisturbingActivity.this, "亲，两个时间不能一样哦...", "马上修改", null);
                    return;
                }
                // The screen stays open during the request and closes only in onSuccess, so after
                // a failure the driver can retry with the same values.
                ServerDataAccessUtil.routeSettingTime(no_disturbing_time_start, no_disturbing_time_end, new ServerCallBack() {

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(String content) {
                        CommonUtil.showToast(NoDisturbingActivity.this, "保存成功");
                        Intent intent = new Intent();
                        Bundle bundleIntent = new Bundle();
                        // These keys must match what the caller reads in its result handler to
                        // refresh its own copy of the times.
                        bundleIntent.putString("no_disturbing_time_start", no_disturbing_time_start);
                        bundleIntent.putString("no_disturbing_time_end", no_disturbing_time_end);
                        intent.putExtras(bundleIntent);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        Logger.e(TAG, content);
                        CommonUtil.showToast(NoDisturbingActivity.this, "保存失败，请稍后重试");

                    }
                });
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_start_time:
                // The picker is seeded from the value now held in the field, so reopening it
                // starts at the last pick.
                startTime =getDefaultTime(no_disturbing_time_start);
                mDialog = new TimeNoDateSelectDialog(this, startTime);
                mDialog.setOnTimeSeletedListener(new TimeNoDateSelectDialog.OnTimeSeletedListener() {

                    public void getTimeNoDate(String time) {
                        startTime =time;
                        tv_start_time.setText(DateUtil.interceptTimeStr(time, "HH:mm"));
                        // Storing the trimmed string keeps the field in the same HH:mm form that
                        // the save request and the result extras carry.
                        no_disturbing_time_start = DateUtil.interceptTimeStr(time,"HH:mm");
                    }
                });
                break;
            case R.id.tv_end_time:
                endTime = getDefaultTime(no_disturbing_time_end);
                mDialog = new TimeNoDateSelectDialog(this, endTime);
                mDialog.setOnTimeSeletedListener(new TimeNoDateSelectDialog.OnTimeSeletedListener() {

                    public void getTimeNoDate(String time) {
                        endTime =time;
                        tv_end_time.setText(DateUtil.interceptTimeStr(time, "HH:mm"));
                        no_disturbing_time_end = DateUtil.interceptTimeStr(time,"HH:mm");
                    }
                });
                break;

        }

    }

    /**
     * Builds the full date-time string the picker takes from an HH:mm value by putting
     * Constant.DEFAULT_DATE and a space in front and ":00" seconds after, so "22:30" becomes
     * DEFAULT_DATE + " 22:30:00". An empty or null value and "24:00" are both mapped to midnight,
     * " 00:00:00".
     */
    private String getDefaultTime(String time){
        String dateTimeStr;
        if (TextUtils.isEmpty(time) || "24:00".equals(time)) {
            dateTimeStr = new StringBuffer().append(Constant.DEFAULT_DATE).append(" ")
                    .append("00:00:00")
                    .toString();
        } else {
            dateTimeStr = new StringBuffer().append(Constant.DEFAULT_DATE).append(" ")
                    .append(time)
                    .append(":00")
                    .toString();
        }
        return dateTimeStr;
    }

}
