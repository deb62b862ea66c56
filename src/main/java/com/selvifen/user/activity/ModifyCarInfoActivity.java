/*
 * Lets the user either edit an existing car record or apply for a second regular car, depending on
 * the isFrom value of the CarInfo passed in the launching intent, and submits the result to the
 * server. Fields are prefilled from that CarInfo in edit mode, and edits collect in carInfoUpload:
 * brand and color from the brand picker, the plate prefix from a dialog, and photo URLs from
 * upload events. The submit button validates carInfoUpload, shows a confirmation dialog, and then
 * calls the modify or add-second-car request. Photo results go through onActivityResult into
 * CropImageUtil, whose upload callback posts EventBus events that onEvent and onEventMainThread
 * turn back into stored URLs. The activity registers with EventBus in onCreate and unregisters in
 * onDestroy.
 */
package com.selvifen.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.comotech.vv.R;
import com.selvifen.activity.BaseActivity;
import com.selvifen.banner.UIUtils;
import com.selvifen.car.CarBrandSelectActivity;
import com.selvifen.exception.ResponseException;
import com.selvifen.exception.SessionInvalidException;
import com.selvifen.interfaces.OnRefreshCarInfoListener;
import com.selvifen.model.CarInfo;
import com.selvifen.model.CarInfoRefresh;
import com.selvifen.server.ServerCallBack;
import com.selvifen.server.ServerDataAccessUtil;
import com.selvifen.server.ServerDataParseUtil;
import com.selvifen.user.model.LoveCar;
import com.selvifen.user.model.PersonAvatar;
import com.selvifen.user.model.Profession;
import com.selvifen.user.model.VerifyOwner;
import com.selvifen.util.CommonUtil;
import com.selvifen.util.CropImageUtil;
import com.selvifen.util.Logger;
import com.selvifen.util.PreferencesService;
import com.selvifen.view.ApplyVerifyFragmentDialog;
import com.selvifen.view.AttributionFragmentDialog;

import de.greenrobot.event.EventBus;

import org.json.JSONException;

public class ModifyCarInfoActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_carColor;//车颜色
    private TextView tv_carModel;//车品牌
    private TextView tv_carAttribution;//车所属城市+字母
    private TextView et_carNum;//车牌号
    /**
     * The first two characters of the stored plate and the rest, split in initData, so "京A12345"
     * gives "京A" and "12345".
     */
    private String carAttribution;
    private String carNum;
    private TextView tv_travelCard;//行驶证照片
    private String travelcard_pic;
    private TextView tv_driverCard;//驾驶证照片
    private TextView tv_loveCar;//爱车靓照
    private String car_pic;

    private RelativeLayout rl_travelCard;
    private RelativeLayout rl_loveCar;
    private RelativeLayout rl_yellow_notice;
    /**
     * Parts of the brand picker's "car_model" string split on "-": indexes 0 and 1 form the model
     * text and index 2 is the color.
     */
    private String[] carInfoSplit;
    /**
     * First and second characters of the plate prefix, passed to the attribution dialog so it
     * opens on the current choice.
     */
    private String city;
    private String zimu;
    private PreferencesService preferencesService;
    /**
     * The object that is actually submitted; it starts empty with only the id copied from carInfo,
     * and is filled by initData, upload events and the submit click.
     */
    private CarInfo carInfoUpload;
    private OnRefreshCarInfoListener onRefreshCarInfoListener;
    private CarInfo carInfo1;
    /**
     * The read-only record from the intent; its isFrom value (0 for a second car, 1 for editing)
     * picks the title, the prefill and the server call.
     */
    private CarInfo carInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_car_info);
        // Subscribes this activity so LoveCar and VerifyOwner events posted after uploads reach
        // the handlers below.
        EventBus.getDefault().register(this);
        // initBefore must run first, because initViews and the checks below read carInfo.
        initBefore();
        initViews();
        // Only edit mode (isFrom 1) prefills the fields from the existing record; second-car mode
        // starts with empty fields.
        if (carInfo.getIsFrom() == 0) {
            setCommonTitle("申请第二辆常用车");
        } else if (carInfo.getIsFrom() == 1) {//从车辆信息过来
            if (carInfo != null)
                initData();
        }
    }

    private void initBefore() {
        // A fresh upload object, so a second-car request carries no pictures or plate until the
        // user supplies them.
        carInfoUpload = new CarInfo();
        preferencesService = PreferencesService.getInstance(UIUtils.getContext());
        carInfo = (CarInfo) getIntent().getSerializableExtra("carInfo");
        // When the "carInfo" extra is absent, no id is copied into the upload object.
        if(null != carInfo) {
            carInfoUpload.setId(carInfo.getId());
        }
    }

    @Override
    public void initViews() {
        rl_yellow_notice = (RelativeLayout) findViewById(R.id.rl_yellow_notice);
        // The yellow notice is hidden in second-car mode; in edit mode it is hidden only when the
        // record's status is "9" and shown for any other status.
        if (carInfo.getIsFrom() == 0) {
            setCommonTitle("申请第二辆常用车");
            rl_yellow_notice.setVisibility(View.GONE);
        } else if (carInfo.getIsFrom() == 1) {//从车辆信息过来
            setCommonTitle("修改车辆信息");
            //修改车辆信息状态
            if ("9".equals(carInfo.getStatus())) {
                rl_yellow_notice.setVisibility(View.GONE);
            } else {
                rl_yellow_notice.setVisibility(View.VISIBLE);
            }
        }

        findViewById(R.id.ll_carType).setOnClickListener(this);
        tv_carColor = (TextView) findViewById(R.id.tv_carColor);
        tv_carModel = (TextView) findViewById(R.id.tv_carModel);
        findViewById(R.id.iv_carAttribution).setOnClickListener(this);
        tv_carAttribution = (TextView) findViewById(R.id.tv_carAttribution);
        tv_carAttribution.setOnClickListener(this);
        et_carNum = (TextView) findViewById(R.id.et_carNum);
        //车牌号小写转大写
        et_carNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (CommonUtil.isWordLowerCase(s.toString()))
                    et_carNum.setText(s.toString().toUpperCase());
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Replacing the text with setText moves the cursor, so it is put back at the end
                // of the text after each change.
                int position = s.length();
                Selection.setSelection(s, position);
            }
        });
        rl_travelCard = (RelativeLayout) findViewById(R.id.rl_travelCard);
        rl_travelCard.setOnClickListener(this);
        tv_travelCard = (TextView) findViewById(R.id.tv_travelCard);
        rl_loveCar = (RelativeLayout) findViewById(R.id.rl_loveCar);
        rl_loveCar.setOnClickListener(this);
        tv_loveCar = (TextView) findViewById(R.id.tv_loveCar);

        //按钮
        Button bt_applyVerifyDriver = (Button) findViewById(R.id.btn);
        // Both this button and the other clickable views share the onClick switch below, keyed by
        // view id.
        bt_applyVerifyDriver.setText("提交审核");
        bt_applyVerifyDriver.setOnClickListener(this);
    }

    /**
     * 初始化车辆信息
     */
    @Override
    public void initData() {
        // Copies the existing photo URLs into the upload object, so an edit passes the photo
        // checks in testNoEmptyData without new uploads.
        carInfoUpload.setTravelcard_pic(carInfo.getTravelcard_pic());
        carInfoUpload.setCar_pic(carInfo.getCar_pic());
        // An empty stored color clears both text and hint, so the color row shows nothing at all.
        if (TextUtils.isEmpty(carInfo.getCar_color())) {
            tv_carColor.setText("");
            tv_carColor.setHint("");
        } else
            tv_carColor.setText(carInfo.getCar_color());
        tv_carModel.setText(carInfo.getCar_model());
        String car_num = carInfo.getCar_num();
        // Only plates longer than two characters are split into prefix and number; a shorter or
        // empty plate sets the prefix to "京A" and leaves the number field untouched.
        if (!TextUtils.isEmpty(car_num) && car_num.length() > 2) {
            try {
                carAttribution = car_num.substring(0, 2);
                carNum = car_num.substring(2, car_num.length());
            } catch (Exception e) {
                carAttribution = "京A";
                carNum = "";
                e.printStackTrace();
            }
            tv_carAttribution.setText(carAttribution);
            et_carNum.setText(carNum.toUpperCase());
        } else {
            tv_carAttribution.setText("京A");
        }

        travelcard_pic = carInfo.getTravelcard_pic();
        // A stored travel-card URL marks the label with the blue image style; an empty one shows
        // the no-image state.
        if (
                !TextUtils.isEmpty(travelcard_pic)
                ) {
            Logger.i("isTravel========", travelcard_pic);
            CommonUtil.setTextImageBlue(null, tv_travelCard);
        } else {
            CommonUtil.setTextNoImage(tv_travelCard);
        }
        Logger.i("loveCar========", carInfo.getCar_pic());
        car_pic = carInfo.getCar_pic();
        if (TextUtils.isEmpty(car_pic)) {
            CommonUtil.setTextNoImage(tv_loveCar);
        } else {
            CommonUtil.setTextImageBlue(null, tv_loveCar);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_carType:
                // Request code 2001 is matched in onActivityResult, which reads the picked
                // "car_model" string from the result.
                startActivityForResult(new Intent(getActivity(), CarBrandSelectActivity.class), 2001);
                break;
            case R.id.tv_carAttribution:
            case R.id.iv_carAttribution:
                AttributionFragmentDialog attributionFragmentDialog = new AttributionFragmentDialog();
                Bundle arguments = new Bundle();

                // Splits the current prefix into its province character and its letter, so "京A"
                // gives "京" and "A"; this assumes at least two characters after trimming. An empty
                // label opens the dialog on "京" and "A".
                if (!TextUtils.isEmpty(tv_carAttribution.getText())) {
                    String tempAttr = tv_carAttribution.getText().toString().trim();
                    city = tempAttr.substring(0, 1);
                    zimu = tempAttr.substring(1, 2);
                    arguments.putString("city", city);
                    arguments.putString("zimu", zimu);
                } else {
                    arguments.putString("city", "京");
                    arguments.putString("zimu", "A");
                }
                attributionFragmentDialog.setArguments(arguments);
                // The chosen province and letter are joined back into the prefix label; the city
                // and zimu fields keep the values sent to the dialog.
                attributionFragmentDialog.setOnSelectAgeBrancketListener(new AttributionFragmentDialog.OnSelectAttributionListener() {
                    @Override
                    public void onSelectAttribution(String city, String ziMu) {
                        tv_carAttribution.setText(city + ziMu);
                    }
                });
                attributionFragmentDialog.show(getSupportFragmentManager(), "attributionFragmentDialog");
                break;
            case R.id.rl_travelCard:
                // Reads the URL from carInfoUpload rather than carInfo, so a photo uploaded on
                // this screen counts. With no URL the source-choice dialog opens; otherwise the
                // existing photo is shown.
                travelcard_pic = carInfoUpload.getTravelcard_pic();
                if (TextUtils.isEmpty(travelcard_pic)) {
                    CommonUtil.whichIDclicik(getSupportFragmentManager(), "travelCard", "travelCardFragmentDialog");
                } else {
                    CommonUtil.goLookIDPhotoActivity(this, null, "travelCardFragmentDialog", travelcard_pic, true);
                }
                break;
            case R.id.rl_loveCar:
                car_pic = carInfoUpload.getCar_pic();
                if (TextUtils.isEmpty(car_pic)) {
                    CommonUtil.whichIDclicik(getSupportFragmentManager(), "loveCar", "loveCarFragmentDialog");
                } else {
                    CommonUtil.goLookIDPhotoActivity(this, null, "loveCarFragmentDialog", car_pic, true);
                }
                break;
            case R.id.btn:
                // Collects the visible values into the upload object; the plate is the prefix plus
                // the number, so "京A" and "12345" become "京A12345".
                carInfoUpload.setCar_model(tv_carModel.getText().toString());
                carInfoUpload.setCar_color(tv_carColor.getText().toString());
                carInfoUpload.setCar_num(tv_carAttribution.getText().toString() + et_carNum.getText().toString());
                carInfoUpload.setCar_pic(carInfoUpload.getCar_pic());
                carInfoUpload.setTravelcard_pic(carInfoUpload.getTravelcard_pic());
                // The confirmation dialog opens only after validation passes, and its callback
                // sends the second-car request for isFrom 0 or the modify request for isFrom 1.
                if (testNoEmptyData()) {
                    ApplyVerifyFragmentDialog applyVerifyFragmentDialog = ApplyVerifyFragmentDialog.newInstance(carInfoUpload);
                    applyVerifyFragmentDialog.setOnApplyVerifyDriverListener(new ApplyVerifyFragmentDialog.OnApplyVerifyDriverListener() {
                        @Override
                        public void onApplyVerifyDriver() {
                            if (carInfo.getIsFrom() == 0) {
                                applyTwoCar();
                            } else if (carInfo.getIsFrom() == 1) {
                                applyVerifyDriver();
                            }
                        }
                    });
                    applyVerifyFragmentDialog.show(getSupportFragmentManager(), "driverVerifyAgain");
                }
                break;
        }
    }

    /**
     * Checks run in a fixed order and the first failure shows its toast and returns false: model
     * text, plate format via isRealCarNumber on the trimmed prefix plus number, travel-card URL,
     * then car photo URL. True only when all four pass.
     */
    public boolean testNoEmptyData() {
        boolean b = false;

        if (TextUtils.isEmpty(tv_carModel.getText().toString().trim())) {
            CommonUtil.showToastShort("大侠，小V请您上次您爱车的品牌型号");
        } else if (!CommonUtil.isRealCarNumber(tv_carAttribution.getText().toString().trim() + et_carNum.getText().toString().trim())) {
            CommonUtil.showToastShort("大侠，小V请您赏赐您的车牌号");
        } else if (TextUtils.isEmpty(carInfoUpload.getTravelcard_pic())) {//行驶证照
            CommonUtil.showToastShort("大侠，小V请您上传您的行驶证");
        } else if (TextUtils.isEmpty(carInfoUpload.getCar_pic())) {//爱车靓照
            CommonUtil.showToastShort("大侠，小V请您上传您的爱车靓照");
        } else {
            b = true;
        }
        return b;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.i("==", "====Activity");
        // The saved token is handed to CropImageUtil along with the result, for use in the image
        // upload.
        String token = preferencesService.getString("token");
        // This listener is installed before onActivityResultCopy below is called with the same
        // result data.
        CropImageUtil.getInstance().setActivityResultListener(new CropImageUtil.OtherActivityResultListener() {

            @Override
            public void onOtherActivityResult(int requestCode, int resultCode, Intent data) {

                if (null != data) {
                    // Request 60 returns a profession, which is posted as a Profession event
                    // rather than handled here.
                    if (requestCode == 60) {//选择职业名称返回
                        Bundle bundle = data.getExtras();
                        if (bundle != null) {
                            String professionStr = bundle.getString("profession");
                            EventBus.getDefault().post(new Profession(professionStr));
                        }
                    }
                    if (requestCode == 2001) {//选择车辆名称返回
                        String carModelName = data.getExtras().getString("car_model");
                        // The "其它" choice is taken as the model text with an empty color. Any
                        // other name is split on "-", so "X-Y-Z" gives model "XY" and color "Z". A
                        // null name throws in split and falls back to three empty parts.
                        if (TextUtils.equals("其它", carModelName)) {
                            tv_carModel.setText(carModelName);
                            tv_carColor.setText("");
                        } else {
                            try {
                                carInfoSplit = carModelName.split("-");
                            } catch (Exception e) {
                                carInfoSplit = new String[]{"", "", ""};
                                e.printStackTrace();
                            }
                            setOnCarSelect(carInfoSplit);
                        }
                    }

                }
                // Request 202 with RESULT_OK reloads both photo URLs from preferences, whether or
                // not the result carried data.
                if (requestCode == 202 && resultCode == RESULT_OK) {
                    refreshImageUrl();
                }
            }
        });
        CropImageUtil.getInstance().onActivityResultCopy(requestCode, resultCode, data, this, true, null, token);
        // Upload results are sorted by request code: 2 and 3 post VerifyOwner with the first or
        // the second flag set, 4 posts PersonAvatar and 5 posts LoveCar. Other codes are ignored,
        // and fail does nothing.
        CropImageUtil.getInstance().setUploadQiNiuStatus(new CropImageUtil.UploadQiNiuStatus() {
            @Override
            public void success(String imageUploadPath, int requestcode, String path) {
                Logger.i("==", "个人信息requestcode" + requestcode);
                switch (requestcode) {
                    case 2:
                        EventBus.getDefault().post(new VerifyOwner(true, false, imageUploadPath, path));
                        break;
                    case 3:
                        EventBus.getDefault().post(new VerifyOwner(false, true, imageUploadPath, path));
                        break;
                    case 4:
                        EventBus.getDefault().post(new PersonAvatar(path, imageUploadPath));
                        break;
                    case 5:
                        EventBus.getDefault().post(new LoveCar(path, imageUploadPath));
                        break;
                }
            }

            @Override
            public void fail() {

            }
        });
    }


    /**
     * Fills color from part 2 and model from parts 0 and 1. Missing parts throw and leave that
     * text empty, so ["X","Y"] gives color "" and model "XY". The views are looked up again if
     * they are still null.
     */
    public void setOnCarSelect(String[] carInfoSplit) {
        if (tv_carColor == null)
            tv_carColor = (TextView) findViewById(R.id.tv_carColor);
        try {
            tv_carColor.setText(carInfoSplit[2]);
        } catch (Exception e) {
            tv_carColor.setText("");
            e.printStackTrace();
        }
        if (tv_carModel == null)
            tv_carModel = (TextView) findViewById(R.id.tv_carModel);
        try {
            tv_carModel.setText(carInfoSplit[0] + carInfoSplit[1]);
        } catch (Exception e) {
            tv_carModel.setText("");
            e.printStackTrace();
        }
    }

    /**
     * Sends the upload object to the modify endpoint; exceptions thrown while starting the request
     * are only printed, and the response is handled by modifyCarInfoServerCallBack.
     */
    public void applyVerifyDriver() {
        try {
            ServerDataAccessUtil.modifyCarInfo(carInfoUpload, modifyCarInfoServerCallBack);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Overwrites both photo URLs in the upload object with the "car_pic" and "travelcard_pic"
     * values from preferences, the same keys the success callbacks write.
     */
    public void refreshImageUrl() {
        car_pic = preferencesService.getString("car_pic");//爱车照
        carInfoUpload.setCar_pic(car_pic);

        travelcard_pic = preferencesService.getString("travelcard_pic");//行驶证
        carInfoUpload.setTravelcard_pic(travelcard_pic);
    }

    /**
     * onStart shows a progress dialog; onFailure only closes it and shows no message.
     */
    ServerCallBack modifyCarInfoServerCallBack = new ServerCallBack() {
        @Override
        public void onStart() {
            ModifyCarInfoActivity.this.showPoressDialog("修改车辆信息中...");
        }

        // On success the submitted values are cached in preferences, CarInfoRefresh is posted so
        // other screens reload, and the screen closes. Session and JSON errors show a failure
        // message and the screen stays open. A ResponseException shows the server's message.
        @Override
        public void onSuccess(String content) {
            dismissProgressDialog();
            Logger.i("===", content);
            try {
                ServerDataParseUtil.modifyCarInfo(content);
                preferencesService.putString("car_model", carInfoUpload.getCar_model());
                preferencesService.putString("car_color", carInfoUpload.getCar_color());
                preferencesService.putString("car_num", carInfoUpload.getCar_num());
                preferencesService.putString("travelcard_pic", carInfoUpload.getTravelcard_pic());
                preferencesService.putString("car_pic", carInfoUpload.getCar_pic());
                showToast("修改车辆信息成功");
                EventBus.getDefault().post(new CarInfoRefresh());
                finish();
            } catch (SessionInvalidException e) {
                showToast("修改车辆信息失败");
                e.printStackTrace();
            } catch (JSONException e) {
                showToast("修改车辆信息失败");
                e.printStackTrace();
            } catch (ResponseException e) {
                showToast(e.getErrorMessage());
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(Throwable error, String content) {
            dismissProgressDialog();
        }
    };

    /**
     * Unlike applyVerifyDriver, exceptions thrown while starting this request are not caught here.
     */
    private void applyTwoCar() {
        ServerDataAccessUtil.addTwoCarInfo(carInfoUpload, addTwoCarInfoServerCallBack);
    }

    /**
     * Handles the response the same way as the modify callback, using the same
     * ServerDataParseUtil.modifyCarInfo parser, but with the second-car messages.
     */
    ServerCallBack addTwoCarInfoServerCallBack = new ServerCallBack() {

        @Override
        public void onStart() {
            ModifyCarInfoActivity.this.showPoressDialog( "申请第二辆车中..." );
        }

        @Override
        public void onSuccess(String content) {
            dismissProgressDialog();
            Logger.i("===", content);
            try {
                ServerDataParseUtil.modifyCarInfo(content);
                preferencesService.putString("car_model", carInfoUpload.getCar_model());
                preferencesService.putString("car_color", carInfoUpload.getCar_color());
                preferencesService.putString("car_num", carInfoUpload.getCar_num());
                preferencesService.putString("travelcard_pic", carInfoUpload.getTravelcard_pic());
                preferencesService.putString("car_pic", carInfoUpload.getCar_pic());
                showToast("申请第二辆车成功");
                EventBus.getDefault().post(new CarInfoRefresh());
                finish();
            } catch (SessionInvalidException e) {
                showToast("申请第二辆车失败");
                e.printStackTrace();
            } catch (JSONException e) {
                showToast("申请第二辆车失败");
                e.printStackTrace();
            } catch (ResponseException e) {
                showToast(e.getErrorMessage());
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(Throwable error, String content) {
            dismissProgressDialog();
        }
    };

    /**
     * 爱车靓照上传后更新显示
     *
     * @param loveCar
     */
    public void onEvent(LoveCar loveCar) {
        // Under greenrobot EventBus naming this handler runs on the posting thread. An empty path
        // resets the label to the no-image state and leaves car_pic in the upload object
        // unchanged.
        Logger.i("loveCar========", loveCar.toString());
        String loveCarUploadUrl = loveCar.getLoveCarUploadPath();
        if (TextUtils.isEmpty(loveCarUploadUrl)) {
            CommonUtil.setTextNoImage(tv_loveCar);
        } else {
            carInfoUpload.setCar_pic(loveCarUploadUrl);
            CommonUtil.setTextImageBlue(null, tv_loveCar);
        }
    }

    /**
     * Runs on the main thread. The isDrive flag is checked first, so an event with both flags set
     * only updates the driver card; an event with neither flag changes nothing. An empty path
     * shows the no-image state and keeps the previous URL.
     */
    public void onEventMainThread(VerifyOwner verifyOwner) {
        if (verifyOwner.isDrive) {
            Logger.i("isDrive========", verifyOwner.toString());
            String driverCardUploadUrl = verifyOwner.getImageUploadPath();
            if (TextUtils.isEmpty(driverCardUploadUrl)) {
                CommonUtil.setTextNoImage(tv_driverCard);
            } else {
                carInfoUpload.setDrivercard_pic(driverCardUploadUrl);
                CommonUtil.setTextImageBlue(null, tv_driverCard);
            }
        } else if (verifyOwner.isTravel) {
            Logger.i("isTravel========", verifyOwner.toString());
            String travelCardUploadUrl = verifyOwner.getImageUploadPath();
            if (TextUtils.isEmpty(travelCardUploadUrl)) {
                CommonUtil.setTextNoImage(tv_travelCard);
            } else {
                carInfoUpload.setTravelcard_pic(travelCardUploadUrl);
                CommonUtil.setTextImageBlue(null, tv_travelCard);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so events posted after the screen is destroyed no
        // longer reach it.
        EventBus.getDefault().unregister(this);
    }

    public void setOnRefreshCarInfoListener(OnRefreshCarInfoListener onRefreshCarInfoListener) {
        this.onRefreshCarInfoListener = onRefreshCarInfoListener;
    }
}
