/*
 * Collects a short name, a gender and an optional avatar, then submits them to the server through
 * updateUserInfo. addAndUpdateInfo is the shared record: the gender listener, the avatar upload
 * callback and addBaseInfo each fill part of it. Tapping the head area opens a popup that offers
 * gallery or camera. CropImageUtil does the picking, and in onActivityResult a listener is
 * registered that stores the uploaded avatar path and shows an orientation-corrected bitmap. On a
 * successful submit the values are cached in preferences, and the "from_which" extra decides which
 * route-release screen opens next. Back and the left title button both go to MainActivity.
 */
package com.selvifen.user.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.comotech.vv.R;
import com.selvifen.SelviFenApplication;
import com.selvifen.activity.BaseActivity;
import com.selvifen.activity.MainActivity;
import com.selvifen.exception.ResponseException;
import com.selvifen.exception.SessionInvalidException;
import com.selvifen.route.activity.DriverReleaseRouteActivity;
import com.selvifen.route.activity.PassengerReleaseRouteActivity;
import com.selvifen.server.ServerCallBack;
import com.selvifen.server.ServerDataAccessUtil;
import com.selvifen.server.ServerDataParseUtil;
import com.selvifen.user.model.AddAndUpdateInfo;
import com.selvifen.util.BitmapUtil;
import com.selvifen.util.CommonUtil;
import com.selvifen.util.CropImageUtil;
import com.selvifen.util.Gender;
import com.selvifen.util.Logger;
import com.selvifen.util.PreferencesService;
import com.selvifen.util.VVDialogUtil;
import com.selvifen.view.CircleImageView;
import com.selvifen.view.SelviFenTipsDialog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;

public class AddBaseInfoActivity extends BaseActivity implements View.OnClickListener {
	
	protected static final String TAG = AddBaseInfoActivity.class.getSimpleName();
	
	/**
	 * Created lazily on the first showPopMenu call and reused afterwards; only its content view is
	 * replaced each time.
	 */
	private PopupWindow mpopupWindow;
	/**
	 * Bitmap currently shown in iv_Face; modifyPhotograph builds it and onDestroy recycles it.
	 */
	private Bitmap rotateBitmapByDegree;
	
	private EditText et_guixing;
	private RadioGroup rg_gender;
	private RadioButton rb_man, rb_woman;
	private AddAndUpdateInfo addAndUpdateInfo;
	private String from;
	private CircleImageView iv_Face;
	private RelativeLayout rlHeadLayout;
	
	private TextView tvPhone;
	
	private PreferencesService preferencesService;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_info);
		// Must exist before initViews, which writes the default gender into it.
		addAndUpdateInfo = new AddAndUpdateInfo();
		preferencesService = PreferencesService.getInstance(this);
		
		from = getIntent().getStringExtra("from");
		initViews();
		// initData asks CropImageUtil for its network token up front, before any image is picked.
		initData();
	}
	
	@Override
	public void onBackPressed() {
		// super.onBackPressed already finishes this screen; MainActivity is started afterwards, so
		// leaving by back always lands there.
		super.onBackPressed();
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public void initViews() {
		
		setCommonTitle(new OnLeftClickListener() {
			@Override
			public void onLeftClick() {
				startActivity(new Intent(AddBaseInfoActivity.this,
						MainActivity.class));
				finish();
			}
			
		}, "完善您的资料", "下一步", new OnRightClickListener() {
			@Override
			public void onRightClick() {
				addBaseInfo();
			}
		});
		
		et_guixing       = (EditText) findViewById(R.id.et_guixing);
		iv_Face          = (CircleImageView) findViewById(R.id.iv_Face);
		rg_gender        = (RadioGroup) findViewById(R.id.rg_gender);
		rb_man           = (RadioButton) findViewById(R.id.rb_man);
		rb_woman         = (RadioButton) findViewById(R.id.rb_woman);
		tvPhone          = (TextView) findViewById(R.id.tv_phone);
        rlHeadLayout     = (RelativeLayout) findViewById(R.id.rl_head_layout);
        rlHeadLayout.setOnClickListener(this);
        
        // The 12-dip span covers only the hint string, so the hint is shrunk while typed text
        // keeps the field's normal size.
        SpannableString ss = new SpannableString("2个汉字（或者4个字符），支持中英文");
        AbsoluteSizeSpan ass=new AbsoluteSizeSpan(12,true);//第二个参数boolean dip
        ss.setSpan(ass,0,ss.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        et_guixing.setHint(new SpannableString(ss));
		
		// Masks the middle of the number: "12345678901" keeps the first three characters and
		// everything from index 7, giving "123****8901".
		String phone = SelviFenApplication.getInstance().getUser_2().getPhone();
		if (!TextUtils.isEmpty(phone)) {
			tvPhone.setText(phone.substring(0, 3) + "****" 
		                     + phone.substring(7));
		}
		
		// Man is checked before the listener below is attached, so the listener does not fire for
		// it; the sex is therefore set on addAndUpdateInfo explicitly.
		rb_man.setChecked(true);
		addAndUpdateInfo.setSex(Gender.Man.gengerStatus());
		rg_gender
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Each gender choice sets the sex and shows that gender's placeholder
						// face; the avatar URL already stored in addAndUpdateInfo is left
						// unchanged.
						if (checkedId == rb_man.getId()) {
							addAndUpdateInfo.setSex(Gender.Man.gengerStatus());
							iv_Face.setImageResource(R.drawable.vv_face_man);
						}
						if (checkedId == rb_woman.getId()) {
							addAndUpdateInfo.setSex(Gender.Woman.gengerStatus());
							iv_Face.setImageResource(R.drawable.vv_face_woman);
						}
					}
				});
        
		et_guixing.addTextChangedListener(new TextWatcher() {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
                
            }
            
            @Override
            public void afterTextChanged(Editable s) {
                // Blank input is left alone; the checks below look only at non-blank text.
                if(TextUtils.isEmpty(s.toString().trim())||s.length()<=0){
                    return;
                }
                // regEx1 matches one character in the U+4E00–U+9FA5 ideograph range, and regEx2
                // matches ASCII letters.
                String regEx1 = "[\\u4e00-\\u9fa5]";
                String regEx2 = "[a-zA-Z]+";
                Pattern patern1 = Pattern.compile(regEx1);
                Pattern patern2 = Pattern.compile(regEx2);
                int num = 0;
                // Chinese characters count as 2, letters as 1, up to 4 in total; anything else is cut off
                for(int i =0;i< s.toString().trim().length();i++){
                    if(Pattern.matches(regEx1, s.toString().trim().substring(i, i+1))){
                        num+=1;
                        num+=1;
                        if(num>4){
                            et_guixing.setText(s.toString().substring(0, s.toString().trim().length()-1));
                        }
                    }else if(Pattern.matches(regEx2, s.toString().trim().substring(i, i+1))){
                        num+=1;
                        if(num>4){
                            et_guixing.setText(s.toString().substring(0, s.toString().trim().length()-1));
                        }
                    }else{
                        et_guixing.setText(s.toString().substring(0, s.toString().trim().length()-1));
                    }
                }
                // Puts the cursor at the end of the trimmed text, so typing continues after the
                // last kept character.
                Selection.setSelection(s, s.toString().trim().length());
            }
        });
	}
	
	@SuppressLint("InflateParams")
	private void showPopMenu(){
        View view = View.inflate(this, R.layout.popup_share_menu, null);
        view.findViewById(R.id.tv_gallery).setOnClickListener(this);
        view.findViewById(R.id.tv_photograph).setOnClickListener(this);
        
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mpopupWindow.dismiss();
            }
        });
        if (mpopupWindow == null) {
            mpopupWindow = new PopupWindow(CommonUtil.getContext());
            mpopupWindow.setWidth(LayoutParams.MATCH_PARENT);
            mpopupWindow.setHeight(LayoutParams.MATCH_PARENT);
            mpopupWindow.setBackgroundDrawable(new BitmapDrawable());
            mpopupWindow.setFocusable(true);
            mpopupWindow.setOutsideTouchable(true);
        }
        mpopupWindow.setContentView(view);
        mpopupWindow.showAtLocation(iv_Face, Gravity.BOTTOM, 0, 0);
        mpopupWindow.update();
    }
	
	private void dismissMenu() {
		if (mpopupWindow != null) {
			mpopupWindow.dismiss();
		}
	}
	
	@Override
	public void onClick(View view) {
		// Every click, including the head tap, sets the shared upload-source field to 4; the two
		// picker branches also store the same value in preferences under the same key before
		// leaving this screen.
		SelviFenApplication.currentWhosUpload = 4;
		switch (view.getId()) {
		case R.id.rl_head_layout:
			// Closes the soft keyboard from the name field before the menu opens.
			hideInputMethod();
            showPopMenu();
			break;

		case R.id.tv_gallery:
			preferencesService.putInt("currentWhosUpload", 4);
			CropImageUtil.getInstance().toGallery(AddBaseInfoActivity.this);
			dismissMenu();
			break;

		case R.id.tv_photograph:
			preferencesService.putInt("currentWhosUpload", 4);
			CropImageUtil.getInstance().toPhotograph(AddBaseInfoActivity.this);
			dismissMenu();
			break;

		default:
			break;
		}
	}
	
	/**
	 * Only shows the hint toast and returns nothing. ASCII letters (codes 65–90 and 97–122) count
	 * 1 and every other matched character counts 2. For example, "Li" gives 2 and passes, two
	 * ideographs give 4 and pass, and "Smith" gives 5 and triggers the toast; any character
	 * outside letters and ideographs triggers it at once.
	 */
	private static void checkGuixing(String guixing){
        String regex="^[a-zA-Z\\u4E00-\\u9FA5]+$";
        Pattern pattern=Pattern.compile(regex);
        Matcher match=pattern.matcher(guixing);
        boolean b=match.matches();
        if (b) {
            int count=0;
            for(int i =0;i<guixing.length();i++){
                int k=guixing.charAt(i);
                if((k>=65&&k<=90)||(k>=97&&k<=122)){
                    count += 1;
                }else{
                    count += 2;
                }
            }
            if(count>4){
                CommonUtil.showToastShort("2个汉字（或者4个字符），支持中英文");
            }
        }else {
            CommonUtil.showToastShort("2个汉字（或者4个字符），支持中英文");
        }
    }
	
	/**
	 * Applies the same rule as checkGuixing but returns the verdict, so addBaseInfo can stop after
	 * the toast has been shown.
	 */
	private static boolean isGuixingValid(String guixing){
        if (!Pattern.matches("^[a-zA-Z\\u4E00-\\u9FA5]+$", guixing)) {
            return false;
        }
        int count=0;
        for(int i =0;i<guixing.length();i++){
            int k=guixing.charAt(i);
            count += ((k>=65&&k<=90)||(k>=97&&k<=122)) ? 1 : 2;
        }
        return count<=4;
    }
	
	/**
	 * Checks run in order: an empty name opens a tips dialog whose confirm button does nothing, an
	 * invalid name stops here, and a missing sex gives a toast. Only then is the nickname stored
	 * and the record sent. The sex is sent as a string, the avatar is whatever the upload callback
	 * stored, and the remaining fields are empty strings.
	 */
	private void addBaseInfo() {
		
		String guixing = et_guixing.getText().toString().trim();
		if (TextUtils.isEmpty(guixing)) {
			VVDialogUtil.showTipsExample(getActivity(), "亲，您姓啥", null, "嘿嘿，马上填", new SelviFenTipsDialog.DialogListener() {

				@Override
				public void onSure() {
					
				}
			});
		} else {
		    checkGuixing(et_guixing.getText().toString().trim());
		    if (!isGuixingValid(guixing)) {
		        return;
		    }
			if (TextUtils.isEmpty(addAndUpdateInfo.getSex())) {
				CommonUtil.showToastShort("性别不能为空");
			} else {
				addAndUpdateInfo.setNickname(guixing);
				// The progress dialog is dismissed on both success and failure in
				// addBaseInfoServerCallBack.
				showPoressDialog("正在上传个人信息,请稍后");
				ServerDataAccessUtil.updateUserInfo("" + addAndUpdateInfo.getSex(),
						addAndUpdateInfo.getAvatar(), addAndUpdateInfo.getNickname(),
						addAndUpdateInfo.getProfession(), "", "", "", "", "", "", "",
						"", addBaseInfoServerCallBack);
			}
		}
	}

	ServerCallBack addBaseInfoServerCallBack = new ServerCallBack() {

		@Override
		public void onStart() {

		}

		@Override
		public void onSuccess(String content) {
			// Dismissed first, so every exit path below leaves no progress dialog on screen.
			dismissProgressDialog();
			try {
				// Called only for its exceptions; its return value is ignored. A JSON error goes
				// to onFailure for the generic failure toast, while server and session errors show
				// their own message; in all three cases the screen stays open.
				ServerDataParseUtil.getResponseData(content);
			} catch (JSONException e) {
				onFailure(e, content);
				return;
			} catch (ResponseException e) {
				showToast(e.getErrorMessage());
				return;
			} catch (SessionInvalidException e) {
				showToast(e.getErrorMessage());
				return;
			}
			PreferencesService preferencesService = PreferencesService.getInstance(getApplicationContext());
			CommonUtil.showToastShort("更新信息成功");
			// Caches the submitted values locally; the sex is turned into a string by appending it
			// to "".
			preferencesService.putString("gender",addAndUpdateInfo.getSex()+ "");
			preferencesService.putString("avatar_url", addAndUpdateInfo.getAvatar());
			preferencesService.putString("nickname", addAndUpdateInfo.getNickname());
			preferencesService.putString("profession",addAndUpdateInfo.getProfession());

			// "OwnerHome" and "carInfoFragment" both open DriverReleaseRouteActivity tagged
			// "AddBaseInfo", and "PassengerHome" opens the passenger screen. Any other value, or
			// no value, opens nothing further.
			String fromWhich = getIntent().getStringExtra("from_which");
			if (!TextUtils.isEmpty(fromWhich)) {
				if (fromWhich.equals("OwnerHome")) {
					Intent intent = new Intent(AddBaseInfoActivity.this, DriverReleaseRouteActivity.class);
					intent.putExtra("from_which", "AddBaseInfo");
					startActivity(intent);
				} else if (fromWhich.equals("PassengerHome")) {
					Intent intent = new Intent(AddBaseInfoActivity.this, PassengerReleaseRouteActivity.class);
					startActivity(intent);
				} else if (fromWhich.equals("carInfoFragment")) {
					Intent intent = new Intent(AddBaseInfoActivity.this, DriverReleaseRouteActivity.class);
					intent.putExtra("from_which", "AddBaseInfo");
					startActivity(intent);
				}
			}
			// Finishes after every successful update, whether or not a next screen was started.
			finish();
		}

		@Override
		public void onFailure(Throwable error, String content) {
			dismissProgressDialog();
			CommonUtil.showToastShort("更新信息失败，请重新更新");
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		String token = PreferencesService.getInstance(this).getString(
				"token");
		// Passes the picker result and the stored token to CropImageUtil, which updates iv_Face
		// and handles the upload; the listener registered next receives the upload outcome.
		CropImageUtil.getInstance().onActivityResultCopy(requestCode, resultCode, data,
				this, true, iv_Face, token);
		CropImageUtil.getInstance().setUploadQiNiuStatus(new CropImageUtil.UploadQiNiuStatus() {
					@Override
					public void success(String avatarPath, int requestcode,
							String path) {
						// On success, shows the local file with its rotation corrected and keeps
						// the returned avatarPath for the next submit.
						refershData(path);
						addAndUpdateInfo.setAvatar(avatarPath);
					}

					@Override
					public void fail() {

					}
				});
	}
	
	@Override
	public void initData() {
		CropImageUtil.getInstance().getNetQiNiuToken();
	}
	
	@Override
	protected void onDestroy() {
		// Clears the listener on the shared CropImageUtil instance so it stops calling into this
		// activity once it is destroyed.
		CropImageUtil.getInstance().setUploadQiNiuStatus(null);
		super.onDestroy();
		if ((rotateBitmapByDegree != null)&&!rotateBitmapByDegree.isRecycled()) {
			rotateBitmapByDegree.recycle();
		}
	}
	
	private void refershData(String path){
		Logger.i("头像路径Path:",path);
		modifyPhotograph(path);
		iv_Face.setImageBitmap(rotateBitmapByDegree);
	}
	
	/**
	 * Reads the rotation stored for the file. When the rotation is non-zero, it decodes the file,
	 * rotates it into a new bitmap and recycles the decoded original; otherwise the decoded bitmap
	 * is used as it is.
	 */
	private void modifyPhotograph(String path) {
		int degree = CropImageUtil.getBitmapDegree(path);
		Bitmap bm;
		if (degree != 0) {
			bm = BitmapUtil.getimage(path);
			rotateBitmapByDegree = CropImageUtil.rotateBitmapByDegree(bm, degree);
			bm.recycle();
		} else {
			rotateBitmapByDegree = BitmapUtil.getimage(path);
		}
	}
	
}
