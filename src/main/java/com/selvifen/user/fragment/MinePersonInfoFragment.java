/*
 * Edits the signed-in user's profile. initData loads the user held by the application object into
 * the views, and edits from rows, wheel dialogs, activity results and EventBus events collect in
 * newUserStatistics. saveInfo then sends them through ServerDataAccessUtil.updateUserInfo. A
 * picked avatar arrives as a PersonAvatar event, is shown rotated upright and is uploaded at once.
 * Both kinds of upload share one callback, which reads isAutoUploadAvatar to pick its branch; on
 * success it writes values to PreferencesService and posts a MenuInfo event. Event delivery lasts
 * from registration in onCreate to unregistration in onDestroy.
 */
package com.selvifen.user.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.comotech.vv.R;
import com.selvifen.MyBeautifulPhotos.MyBeautifulPhotosActivity;
import com.selvifen.SelviFenApplication;
import com.selvifen.common.Constant;
import com.selvifen.exception.ResponseException;
import com.selvifen.exception.SessionInvalidException;
import com.selvifen.fragment.BaseFragment;
import com.selvifen.model.Mark;
import com.selvifen.model.User;
import com.selvifen.model.UserStatistics;
import com.selvifen.route.activity.InsuranceActivity;
import com.selvifen.server.ServerCallBack;
import com.selvifen.server.ServerDataAccessUtil;
import com.selvifen.server.ServerDataParseUtil;
import com.selvifen.user.activity.DreamsActivity;
import com.selvifen.user.activity.InterestActivity;
import com.selvifen.user.activity.OftenComeGoActivity;
import com.selvifen.user.activity.ProfessionSelectActivity;
import com.selvifen.user.model.MenuInfo;
import com.selvifen.user.model.PersonAvatar;
import com.selvifen.user.model.Profession;
import com.selvifen.util.BitmapUtil;
import com.selvifen.util.CommonUtil;
import com.selvifen.util.CropImageUtil;
import com.selvifen.util.Gender;
import com.selvifen.util.ImageLoaderUtil;
import com.selvifen.util.Logger;
import com.selvifen.util.PreferencesService;
import com.selvifen.util.ProfessionUtil;
import com.selvifen.util.VVDialogUtil;
import com.selvifen.view.AgeWheelFragmentDialog;
import com.selvifen.view.HomeTownWheelFragmentDialog;
import com.selvifen.view.SelviFenTipsDialog;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONException;

public class MinePersonInfoFragment extends BaseFragment implements View.OnClickListener{

    protected static final String TAG = "PersonInfoFragment";

    /**
     * Copied from the user's place list; only its size is used, to decide whether the
     * often-come-go row reads "已填写".
     */
    private ArrayList<String> place_list;

    private Context context;

    private ImageView iv_Face;

    private EditText et_guixing;
    /**
     * Avatar bitmap currently shown in iv_Face; modifyPhotograph replaces it and onDestroy
     * recycles the last one.
     */
    private Bitmap rotateBitmapByDegree;
    private RadioGroup rg_gender;
    private RadioButton rb_man;
    private RadioButton rb_woman;
    private TextView tvProfession;
    private ImageView ivProfession;
    private PopupWindow mpopupWindow;
    private TextView tv_HomeTown;

    private TextView tv_age_bracket;
    private TextView tv_Industry;
    private TextView tv_insurance_status;
    private PreferencesService preferencesService;
    private User user;
    private TextView tv_oftenComeGo;
    /**
     * The row's text as inflated from the layout, captured in initView so onActivityResult can
     * restore it when the place list becomes empty.
     */
    private CharSequence oftenComeGoEmptyText;

    /**
     * Pending profile values sent by savePersonInfo; initView defaults its gender to "1" before
     * initData overrides it from the stored user.
     */
    private UserStatistics newUserStatistics;

    private String professionId;
    private TextView tv_phone;
    /**
     * Trimmed nickname taken in saveInfo; the success callback reads it again to store under
     * "nickname".
     */
    private String guixing;
    /**
     * Age label text read in savePersonInfo; the success callback stores it under "u_age".
     */
    private String age;
    private RelativeLayout rl_insurance;

    private TextView tv_insurance_title;
    private ImageView iv_insurance;
    /**
     * Selects the branch taken by the shared upload callback: autoUploadAvatar sets it true and
     * savePersonInfo sets it false, so it reflects whichever request started last.
     */
    private boolean isAutoUploadAvatar = false;
    /**
     * Avatar path remembered so the avatar-upload success branch can store it in newUserStatistics
     * and preferences.
     */
    private String avatarUploadPathL;
    private View mGoBeautifulPhotos;
    private TextView mInterestTv;

    /**
     * Request codes for the interest and dream screens; a result for either one refreshes both
     * labels through updateSelectionStatus.
     */
    private static final int REQUSET_INTEREST_CODE = 100;
    private static final int REQUSET_HOBBY_CODE = 101;
    private TextView mDreamTv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        // Registration here lets the onEvent methods receive PersonAvatar and Profession events;
        // it is undone in onDestroy.
        EventBus.getDefault().register(MinePersonInfoFragment.this);
        // Created before onCreateView so that initView can write the default gender into it.
        newUserStatistics = new UserStatistics();
        preferencesService = PreferencesService.getInstance(context);

        // Runs before any view exists and only chooses whether the input method is shown, based on
        // whether the stored user has a nickname.
        verifyInputNameMethod();

    }

    /**
     * Shows the input method when the user has an empty nickname and hides it otherwise; with no
     * user, neither is called.
     */
    public void verifyInputNameMethod(){
        User user = SelviFenApplication.getInstance().getUser_2();
        if(user != null){
            if(TextUtils.isEmpty(user.getU_nickname())){
                showInputMethod();
            }else{
                hideInputMethod();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with the context captured in onCreate and with no parent, so the root's layout
        // params come from whatever container later attaches it.
        View view = LayoutInflater.from(context).inflate(
                R.layout.fragment_personinfo, null);

        initView(view);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Called after onCreateView, so every view field set in initView is already non-null.
        initData();
    }

    private void initView(View view) {
        mGoBeautifulPhotos = view.findViewById(R.id.rl_go_photo);
        iv_Face = (ImageView) view.findViewById(R.id.iv_Face);
        iv_Face.setOnClickListener(this);
        mGoBeautifulPhotos.setOnClickListener(this);
        et_guixing = (EditText) view.findViewById(R.id.et_guixing);
        et_guixing.requestFocus(); // 获得焦点
        // The hint is sized to 14 dp for the whole string (AbsoluteSizeSpan with dip set to true),
        // independent of the field's text size.
        SpannableString ss = new SpannableString("2个汉字（或者4个字符），支持中英文");
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(14, true);
        ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        et_guixing.setHint(new SpannableString(ss));//设置HINT
        et_guixing.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            // Enforces a weight of at most 4: each character in U+4E00–U+9FA5 counts 2 and each
            // ASCII letter counts 1. Once the total passes 4, or a character is neither, the text
            // is cut to the trimmed length minus one. For "abcde", the count reaches 5 at 'e' and
            // the text becomes "abcd". For "ab1", '1' matches neither and the text becomes "ab".
            // Each setText re-enters this method with the shorter text, which is counted again.
            public void afterTextChanged(Editable s) {

                // Whitespace-only or empty text skips the check entirely.
                if(!TextUtils.isEmpty(s.toString().trim())&& s.length()>0){
                    String regEx1 = "[\\u4e00-\\u9fa5]";//只能输入中文汉字
                    String regEx2 = "[a-zA-Z]+";//只能输入英文
                    Pattern p1 = Pattern.compile(regEx1);
                    Pattern p2 = Pattern.compile(regEx2);
                    int num=0;//初始化num
                    for(int i = 0; i < s.toString().trim().length(); i++) {
                        if(Pattern.matches(regEx1, s.toString().trim().substring(i, i+1))){//汉字
                            num+=2;
                            if(num>4){
                                et_guixing.setText(s.toString().substring(0, s.toString().trim().length()-1));
                            }

                        }else if(Pattern.matches(regEx2, s.toString().trim().substring(i, i+1))){//英文
                            num++;
                            if(num>4){
                                et_guixing.setText(s.toString().substring(0, s.toString().trim().length()-1));
                            }
                        } else {
                            et_guixing.setText(s.toString().substring(0, s.toString().trim().length()-1));
                        }
                    }
                    Selection.setSelection(s, s.toString().trim().length()); //光标定位在文本末尾
                }
            }
        });

        tv_phone = (TextView) view.findViewById(R.id.tv_phone);
        rg_gender = (RadioGroup) view.findViewById(R.id.rg_gender);
        rb_man = (RadioButton) view.findViewById(R.id.rb_man);
        rb_woman = (RadioButton) view.findViewById(R.id.rb_woman);
        tvProfession = (TextView) view.findViewById(R.id.tv_profession);
        ivProfession = (ImageView) view.findViewById(R.id.iv_profession);
        // Default sent for users whose stored sex matches neither Man nor Woman; in that case no
        // radio button is checked.
        newUserStatistics.setU_sex("1");
        mInterestTv = (TextView) view.findViewById(R.id.tv_interest);
        mDreamTv = (TextView) view.findViewById(R.id.tv_dream);
        // 行业
        view.findViewById(R.id.rl_industry).setOnClickListener(this);

        tv_insurance_title = (TextView) view.findViewById(R.id.tv_insurance_title);
        iv_insurance= (ImageView) view.findViewById(R.id.iv_insurance);
        rl_insurance= (RelativeLayout) view.findViewById(R.id.rl_insurance);
        rl_insurance.setOnClickListener(this);

        view.findViewById(R.id.rl_age_bracket).setOnClickListener(this);
        view.findViewById(R.id.rl_Industry).setOnClickListener(this);
        view.findViewById(R.id.rl_insurance_status).setOnClickListener(this);

        tv_age_bracket = (TextView) view.findViewById(R.id.tv_age_bracket);
        tv_Industry = (TextView) view.findViewById(R.id.tv_Industry);
        tv_insurance_status = (TextView) view.findViewById(R.id.tv_insurance_status);

        view.findViewById(R.id.rl_HomeTown).setOnClickListener(this);
        tv_HomeTown = (TextView) view.findViewById(R.id.tv_HomeTown);

        view.findViewById(R.id.rl_interest).setOnClickListener(this);
        view.findViewById(R.id.rl_oftenComeGo).setOnClickListener(this);
        view.findViewById(R.id.rl_dream).setOnClickListener(this);
        tv_oftenComeGo = (TextView) view.findViewById(R.id.tv_oftenComeGo);
        oftenComeGoEmptyText = tv_oftenComeGo.getText();

    }

    /**
     * 设置梦想、兴趣选中状态
     */
    public void updateSelectionStatus(){
        // A null or empty list of selected marks shows "请选择"; any selected mark shows "已填写".
        List<Mark> selectedDreamMarks = SelviFenApplication.getInstance().getSelectedDreamMarks();
        List<Mark> selectedHobbyMarks = SelviFenApplication.getInstance().getSelectedHobbyMarks();
        if(selectedDreamMarks!=null&&selectedDreamMarks.size()>0){
            mDreamTv.setText("已填写");
        }else{
            mDreamTv.setText("请选择");
        }
        if(selectedHobbyMarks!=null&&selectedHobbyMarks.size()>0){
            mInterestTv.setText("已填写");
        }else{
            mInterestTv.setText("请选择");
        }
    }

    @Override
    public void initData() {

        // With no stored user, only the dream and interest labels are updated, and the gender
        // listener is never installed.
        user = SelviFenApplication.getInstance().getUser_2();
        updateSelectionStatus();
        if (user != null) {

            et_guixing.setText(user.getU_nickname());
            CommonUtil.setEditTextLast(et_guixing);

            // Buttons are checked before the listener below is attached, so restoring the stored
            // gender does not trigger the avatar swap.
            if(TextUtils.equals(Gender.Man.gengerStatus(), user.getU_sex())){
                rb_man.setChecked(true);
                newUserStatistics.setU_sex("1");
            }else if(TextUtils.equals(Gender.Woman.gengerStatus(), user.getU_sex())){
                rb_woman.setChecked(true);
                newUserStatistics.setU_sex("2");
            }

            // Changing gender replaces the avatar with the matching default picture only while the
            // user has no uploaded avatar; a real avatar is left alone.
            rg_gender.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    if (rb_man.getId()==checkedId) {
                        newUserStatistics.setU_sex(Gender.Man.gengerStatus());
                        if(TextUtils.isEmpty(user.getU_avatar())){
                            iv_Face.setImageResource(R.drawable.vv_face_man);
                        }
                    } else if(rb_woman.getId()==checkedId){
                        newUserStatistics.setU_sex(Gender.Woman.gengerStatus());
                        if(TextUtils.isEmpty(user.getU_avatar())){
                            iv_Face.setImageResource(R.drawable.vv_face_woman);
                        }
                    }
                }
            });


            // Shows the first 3 and the last 4 of 11 characters with the middle masked; for
            // example, "12345678901" becomes "123****8901". Any exception, such as a number
            // shorter than 11 characters, falls back to showing the raw value.
            String userPhone = user.getPhone();
            try {
                tv_phone.setText(userPhone.substring(0,3)+"****"+userPhone.substring(7,11));
            }catch (Exception e){
                e.printStackTrace();
                tv_phone.setText(userPhone);

            }

            String proId = user.getU_profession();
            // Null, empty and "0" all mean no profession; the label and the pending value then
            // stay as they were.
            if (proId != null && !proId.equals("") && !proId.equals("0")) {
                tv_Industry.setText(ProfessionUtil.getInstance().getProfession(proId));
                newUserStatistics.setU_profession(proId);
            }

            ImageLoaderUtil.setAvatarImage(user, iv_Face);
            // Keeps the current avatar in the pending values so that a full save writes it back
            // under "avatar_url" even though the save request does not carry it.
            newUserStatistics.setU_avatar(user.getU_avatar());

            String age = user.getU_age();
            if (!TextUtils.isEmpty(age)) {
                tv_age_bracket.setText(age);
            }

            // 省市以空格分隔，省市相同时只显示一个
            String hometown = user.getU_hometown();
            // For example, "A A" is shown as "A", while "A B" or a value with more or fewer parts
            // is shown unchanged; the pending value always keeps the full stored string.
            if(!TextUtils.isEmpty(hometown)){
                try{
                    String[] hometowns = hometown.split(" ");
                    if(hometowns.length == 2){
                        if (hometowns[0].equals(hometowns[1])){
                            tv_HomeTown.setText(hometowns[0]);
                        }else{
                            tv_HomeTown.setText(hometown);
                        }
                    }else{
                        tv_HomeTown.setText(hometown);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    tv_HomeTown.setText(hometown);
                }
                newUserStatistics.setU_hometown(hometown);
            }

            place_list = user.getPlace_list();
            // A non-empty list marks the row as filled; an empty list leaves the layout's original
            // text.
            if (place_list.size() > 0){
                tv_oftenComeGo.setText("已填写");
            }
        }
    }

    /**
     * 判断投保资料
     * @param user
     */
    private void refreshInsurance(User user){
        // A missing or non-numeric count is treated as 0, which shows "未填写". Any positive count
        // shows "已填写", and a negative count leaves the status unchanged.
        String u_ins_update_sum =user.getU_ins_update_sum();
        int ins_update_sum = 0;
        try{
            ins_update_sum = Integer.parseInt(u_ins_update_sum);
        }catch (NumberFormatException e){
            ins_update_sum=0;
            e.printStackTrace();
        }
        if(ins_update_sum == 0){
            showInsuranceRed();
        }else if(ins_update_sum > 0){
            showInsuranceGray();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-read on every resume, so the insurance status updates when the user returns from
        // InsuranceActivity.
        user = SelviFenApplication.getInstance().getUser_2();
        if(user!=null){
            refreshInsurance(user);
        }
    }

    @Override
    public void onClick(View v) {
        // Handles both the profile rows and the two popup entries (tv_photograph and tv_gallery),
        // whose listeners are attached in showPopMenu.
        switch (v.getId()) {
            case R.id.iv_Face:
                showPopMenu();
                break;
            case R.id.rl_go_photo:
                Intent it=new Intent(getActivity(),MyBeautifulPhotosActivity.class);
                startActivity(it);
                break;
            case R.id.rl_insurance_status:
            case R.id.rl_insurance:
                Intent intent=new Intent(getActivity(),InsuranceActivity.class);
                intent.putExtra("noSkip", true);
                startActivity(intent);
                break;
            case R.id.tv_photograph:
                // Both picture sources store the marker 4 under "currentWhosUpload" before
                // starting, then close the popup; the chosen picture comes back as a PersonAvatar
                // event.
                preferencesService.putInt("currentWhosUpload",4);
                CropImageUtil.getInstance().toPhotograph(getActivity());
                dismissMenu();
                break;
            case R.id.tv_gallery:
                preferencesService.putInt("currentWhosUpload",4);
                CropImageUtil.getInstance().toGallery(getActivity());
                dismissMenu();
                break;
            case R.id.rl_Industry:
            case R.id.rl_industry:
                Intent intent2 = new Intent(getActivity(), ProfessionSelectActivity.class);
                // Request code 60 matches the profession case in onActivityResult, which reads the
                // "profession" extra.
                startActivityForResult(intent2, 60);
                break;
            case R.id.rl_age_bracket:
                AgeWheelFragmentDialog ageFragmentDialog = new AgeWheelFragmentDialog();
                ageFragmentDialog.setOnSelectAgeBrancketListener(new AgeWheelFragmentDialog.OnSelectAgeBrancketListener() {
                    @Override
                    public void onSelectAgeBrancket(int value) {
                        // The picked index selects a label from Constant.agesBracket; only the
                        // label changes here, and savePersonInfo later reads the age back from
                        // this text.
                        tv_age_bracket.setText(Constant.agesBracket[value]);
                    }
                });
                ageFragmentDialog.show(getFragmentManager(), "ageFragmentDialog");
                break;

            case R.id.rl_HomeTown:
                HomeTownWheelFragmentDialog homeTownWheelFragmentDialog = new HomeTownWheelFragmentDialog();

                Bundle bundle = new Bundle();
                // Passes the pending hometown, which can differ from the stored one after an
                // earlier pick, to the dialog.
                bundle.putString("hometown", newUserStatistics.getU_hometown());
                homeTownWheelFragmentDialog.setArguments(bundle);
                homeTownWheelFragmentDialog.setSelectHometownListener(new HomeTownWheelFragmentDialog.SelectHometownListener() {
                    @Override
                    public void onSelectedHometown(String province,String city) {
                        // A province equal to its city is shown once but stored as "X X", which
                        // initData collapses the same way when it displays it.
                        if(province.equals(city)){
                            tv_HomeTown.setText(province);
                        }else{
                            tv_HomeTown.setText(province+" "+city);
                        }
                        newUserStatistics.setU_hometown(province+ " "+ city);
                    }
                });
                homeTownWheelFragmentDialog.show(getFragmentManager(), "HomeTownFragmentDialog");
                break;
            case R.id.rl_interest:
                Intent interestIntent = new Intent(mActivity, InterestActivity.class);
                startActivityForResult(interestIntent,REQUSET_INTEREST_CODE);
                break;
            case R.id.rl_oftenComeGo:
                Intent oftenComeGo = new Intent(mActivity, OftenComeGoActivity.class);
                // Request code 0; the refresh for this screen is keyed on result code 110 in
                // onActivityResult, not on this request code.
                startActivityForResult(oftenComeGo,0);
                break;
            case R.id.rl_dream:
                Intent dreamsIntent = new Intent(mActivity, DreamsActivity.class);
                startActivityForResult(dreamsIntent, REQUSET_HOBBY_CODE);
                break;
            default:
                break;
        }
    }

    /**
     * 保存个人信息
     */
    public void saveInfo() {
        // The nickname is required. When it is empty and the fragment is attached, a tip dialog is
        // shown and nothing is sent.
        guixing = et_guixing.getText().toString().trim();

        if (TextUtils.isEmpty(guixing)&&getActivity()!=null) {
            VVDialogUtil.showTipsExample(getActivity(), "您姓啥",null,"嘿嘿，马上填", new SelviFenTipsDialog.DialogListener() {
                @Override
                public void onSure() {

                }
            });
            return;
        }
        savePersonInfo();
    }

    /**
     * 上传个人信息或头像的回调
     */
    private ServerCallBack updateUserInfoServerCallBack = new ServerCallBack() {
        @Override
        public void onSuccess(String content) {
            dismissProgressDialog();
            try {
                ServerDataParseUtil.getResponseData(content);
            } catch (JSONException e) {
                // Routes malformed responses through onFailure so they get the same dialog
                // dismissal and failure toast as network errors.
                onFailure(e, content);
                return;
            } catch (ResponseException e) {
                showToast(e.getErrorMessage());
                return;
            } catch (SessionInvalidException e) {
                showToast(e.getErrorMessage());
                return;
            }
            PreferencesService service = PreferencesService.getInstance(getActivity());
            if(isAutoUploadAvatar){
                CommonUtil.showToastShort("上传头像成功");
                newUserStatistics.setU_avatar(avatarUploadPathL);
                service.putString("avatar_url",avatarUploadPathL);
            }else{
                CommonUtil.showToastShort("上传个人信息成功");
                service.putString("gender",newUserStatistics.getU_sex());

                service.putString("avatar_url",newUserStatistics.getU_avatar());

                service.putString("nickname",guixing);

                service.putString("profession",newUserStatistics.getU_profession());
                service.putBoolean("isOnce",false);

                service.putString("u_age",age);

                service.putString("hometown",newUserStatistics.getU_hometown());
            }
            // Posted after either kind of successful upload, so subscribers can refresh from the
            // newly stored values.
            EventBus.getDefault().post(new MenuInfo());
        }

        @Override
        public void onStart() {

        }

        @Override
        public void onFailure(Throwable throwable, String errorMsg) {
            dismissProgressDialog();
            if(isAutoUploadAvatar){
                CommonUtil.showToastShort("上传头像失败");
            }else{
                CommonUtil.showToastShort("上传个人信息失败");
            }
        }
    };


    /**
     * 上传个人信息到服务器
     */
    private void savePersonInfo() {

        // Cleared before the request so the shared callback takes the full-save branch.
        isAutoUploadAvatar = false;
        showPoressDialog("正在上传个人信息,请稍后");

        age = tv_age_bracket.getText().toString().trim();

        // Fields not edited here are sent as blank strings. The second argument, which
        // autoUploadAvatar fills with the avatar path, is blank in this call.
        ServerDataAccessUtil.updateUserInfo(newUserStatistics.getU_sex() + "", "",
                guixing, newUserStatistics.getU_profession(), "", "", "", "", age, "", "", newUserStatistics.getU_hometown(),
                updateUserInfoServerCallBack);

    }

    /**
     * 初始弹出菜单控件点击事件
     */
    private void showPopMenu() {
        // A new content view is inflated on each opening, while the PopupWindow object is created
        // once and reused.
        View view = View.inflate(getActivity(), R.layout.popup_share_menu, null);
        view.findViewById(R.id.tv_gallery).setOnClickListener(this);
        view.findViewById(R.id.tv_photograph).setOnClickListener(this);
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping anywhere on the full-screen background closes the menu; mpopupWindow is
                // assigned below before the popup can be shown.
                mpopupWindow.dismiss();
            }
        });

        if (mpopupWindow == null) {
            mpopupWindow = new PopupWindow(getActivity());
            mpopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            mpopupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            // A background drawable is set because PopupWindow needs one on older platform
            // versions for outside touches and Back to dismiss it.
            mpopupWindow.setBackgroundDrawable(new BitmapDrawable());
            mpopupWindow.setFocusable(true);
            mpopupWindow.setOutsideTouchable(true);
        }

        mpopupWindow.setContentView(view);
        mpopupWindow.showAtLocation(iv_Face, Gravity.BOTTOM, 0, 0);
        mpopupWindow.update();
    }

    private void dismissMenu(){
        // Null check covers a picture pick made before any popup was created.
        if(mpopupWindow!=null){
            mpopupWindow.dismiss();
        }
    }

    @Override
    public void initViews() {
    }

    /**
     * EventBus delivers PersonAvatar events to this onEvent method on the posting thread while the
     * fragment is registered.
     */
    public void onEvent(PersonAvatar personAvatar) {
        refreshData(personAvatar.getAvatarPath(), personAvatar.getAvatarUploadPath());
    }

    /**
     * 刷新个人信息数据
     */
    private void refreshData(String path, String avatarUploadPath) {
        Logger.i("头像上传路径avatarUploadPath:", avatarUploadPath);
        Logger.i("头像路径Path:", path);

        // The picture is decoded and rotated upright for display, recorded as the pending avatar,
        // and uploaded at once, separately from saveInfo.
        modifyPhotograph(path); // 纠正照片角度
        iv_Face.setImageBitmap(rotateBitmapByDegree);

        newUserStatistics.setU_avatar(avatarUploadPath);
        autoUploadAvatar(avatarUploadPath);

    }

    /**
     * 纠正图片角度
     *
     * @param path
     */
    private void modifyPhotograph(String path) {
        // A non-zero rotation decodes the picture, rotates it into a new bitmap and recycles the
        // decoded original; a zero rotation shows the decoded picture as-is.
        int bitmapDegree = CropImageUtil.getBitmapDegree(path);
        if (bitmapDegree != 0) {
            Bitmap bm = BitmapUtil.getimage(path);
            rotateBitmapByDegree = CropImageUtil.rotateBitmapByDegree(bm,
                    bitmapDegree);
            bm.recycle();
        } else {
            rotateBitmapByDegree = BitmapUtil.getimage(path);
        }
    }

    /**
     * 更新行业资料
     *
     * @param profession
     */
    public void onEvent(Profession profession) {
        refreshProfession(profession);
    }

    /**
     * 显示所选行业
     *
     * @param profession
     */
    private void refreshProfession(Profession profession) {
        professionId = ProfessionUtil.getInstance().getProfessionId(
                profession.getProfession());
        // A profession name with no matching id changes nothing.
        if (professionId != null && !professionId.equals("")) {
            newUserStatistics.setU_profession(professionId);
            tvProfession.setVisibility(View.GONE);
            ivProfession.setVisibility(View.VISIBLE);
            ProfessionUtil.getInstance().setProfessionImg(professionId,
                    ivProfession);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Recycles the last avatar bitmap, then stops event delivery so no onEvent method touches
        // the destroyed views.
        if (rotateBitmapByDegree != null && !rotateBitmapByDegree.isRecycled()) {
            rotateBitmapByDegree.recycle();
        }
        EventBus.getDefault().unregister(MinePersonInfoFragment.this);

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clears the support Fragment's private child fragment manager so a reattached fragment
        // gets a new one instead of one tied to the old activity. If the field is missing or
        // inaccessible, detaching throws a RuntimeException.
        try {
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 显示未填写状态
     */
    public void showInsuranceRed() {
        // Chosen by refreshInsurance when the update count is 0.
        tv_insurance_status.setText("未填写");
        tv_insurance_status.setTextColor(getResources().getColor(R.color.grayColorMine));
    }

    /**
     * 显示审核中状态
     */
    public void showInsuranceBlue(){
        tv_insurance_status.setText("审核中");
        tv_insurance_status.setTextColor(getResources().getColor(R.color.black));
    }

    /**
     * 显示已填写状态
     */
    public void showInsuranceGray() {
        // Chosen by refreshInsurance when the update count is greater than 0.
        tv_insurance_status.setText("已填写");
        tv_insurance_status.setTextColor(getResources().getColor(R.color.blueColorMine));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.i("==","====Fragment");

        // The three checks below run independently, so one result can trigger more than one of
        // them.
        if(data != null){
            switch (requestCode) {
                case 60://行业
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        String professionStr = bundle.getString("profession");
                        // An empty or missing "profession" extra leaves both the label and the
                        // pending id unchanged.
                        if (TextUtils.isEmpty(professionStr)) {
                            break;
                        }
                        tv_Industry.setText(professionStr);
                        newUserStatistics.setU_profession(ProfessionUtil.getInstance().getProfessionId(professionStr));
                    }
                    break;
                default:
                    break;
            }

        }

        // Result code 110 from any screen re-reads the place list, showing "已填写" when it is
        // non-empty or restoring the original text when it is empty.
        if (resultCode == 110) {
            user = SelviFenApplication.getInstance().getUser_2();
            place_list = user.getPlace_list();
            if (place_list.size() > 0){
                tv_oftenComeGo.setText("已填写");
            } else {
                tv_oftenComeGo.setText(oftenComeGoEmptyText);
            }
        }

        // Refreshes the dream and interest labels for any result from those screens, cancelled
        // ones included, since the selections are read from the application object.
        if(requestCode ==REQUSET_INTEREST_CODE||requestCode ==REQUSET_HOBBY_CODE){
            updateSelectionStatus();
        }
    }

    /**
     * 自动上传头像
     * @param avatarUploadPath
     */
    private void autoUploadAvatar(String avatarUploadPath){
        // The path and flag are set before the request so the shared callback reports an avatar
        // upload and stores this path; only the avatar argument is filled.
        avatarUploadPathL = avatarUploadPath;
        isAutoUploadAvatar = true;
        showPoressDialog("正在上传头像,请稍后");

        ServerDataAccessUtil.updateUserInfo("", avatarUploadPath, "", "","",
                "","", "", "", "", "", "",
                 updateUserInfoServerCallBack);

    }
}
