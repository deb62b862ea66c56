/*
 * Shows and edits one car's details (model, color, a two-character plate prefix plus the rest of
 * the plate, and travel card, car and driver card photos) and submits them for owner verification.
 * onCreate reads an optional CarInfo from the arguments and registers for EventBus, onCreateView
 * inflates and wires the views, and onActivityCreated fills them through initData. Edits gather in
 * carInfoUpload from the brand picker result, the attribution dialog and photo-upload events. The
 * apply button validates with testNoEmptyData and shows a confirm dialog, and applyVerifyDriver
 * then sends the data through updateUserInfoServerCallBack, which caches it in preferences on
 * success.
 */
package com.selvifen.user.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.comotech.vv.R;
import com.selvifen.SelviFenApplication;
import com.selvifen.car.CarBrandSelectActivity;
import com.selvifen.exception.ResponseException;
import com.selvifen.exception.SessionInvalidException;
import com.selvifen.fragment.BaseFragment;
import com.selvifen.interfaces.OnRefreshCarInfoListener;
import com.selvifen.model.CarInfo;
import com.selvifen.model.User;
import com.selvifen.server.ServerCallBack;
import com.selvifen.server.ServerDataAccessUtil;
import com.selvifen.server.ServerDataParseUtil;
import com.selvifen.user.activity.ModifyCarInfoActivity;
import com.selvifen.user.activity.PersonInfoActivity;
import com.selvifen.user.model.LoveCar;
import com.selvifen.user.model.VerifyOwner;
import com.selvifen.util.CommonUtil;
import com.selvifen.util.Logger;
import com.selvifen.util.PreferencesService;
import com.selvifen.view.ApplyVerifyFragmentDialog;
import com.selvifen.view.AttributionFragmentDialog;

import de.greenrobot.event.EventBus;

import org.json.JSONException;

/**
 * 我的爱车
 *
 */
public class MineOneCarFragment extends BaseFragment implements View.OnClickListener{
	/**
	 * Root of the inflated layout; initViews and setOnCarSelect find every child view in it, so it
	 * must be set before either runs.
	 */
	private View view;
	private RelativeLayout ll_carType;
	private ImageView iv_carAttribution;
	private TextView tv_carAttribution;
    /**
     * Holds the plate characters after the two-character prefix that tv_carAttribution shows.
     */
    private TextView et_carNum;
	private RelativeLayout rl_travelCard;
	private RelativeLayout rl_loveCar;
	private RelativeLayout rl_driverCard;
	/**
	 * initData toggles these two rows: ll_one is shown when there is no car or the status is "9",
	 * and ll_two only when the status parses to 2.
	 */
	private LinearLayout ll_one;
	private LinearLayout ll_two;
	private Button bt_applyVerifyDriver;
	private Button bt_modifyVerifyDriver;
	/**
	 * Car passed in the arguments under "carInfo"; null means no car exists yet and drives the
	 * empty-state branch of initData.
	 */
	private CarInfo carInfo;
	private TextView tv_carColor;
	private TextView tv_carModel;
	private String carAttribution;
	private String carNum;
	private TextView tv_driverCard;
	private TextView tv_loveCar;
	private TextView tv_travelCard;
	/**
	 * Numeric form of carInfo's status; 0 when the status does not parse.
	 */
	private int carInfoStatus;
	private String car_pic;
	private String travelcard_pic;
	private String car_num;
	private String drivercard_pic;
	private String loveCarUrl;
	private boolean isTwoButton = false;
	private PreferencesService preferencesService;
	private User user;
	/**
	 * Pieces of the brand picker result, split on "-".
	 */
	private String[] carInfoSplit;
	/**
	 * Pending submission. initData preloads it from existing data, upload events and button clicks
	 * update it, applyVerifyDriver sends it, and it is cached after a successful upload.
	 */
	private CarInfo carInfoUpload;
	/**
	 * Notified only after a successful upload that parses without exceptions.
	 */
	private OnRefreshCarInfoListener onRefreshCarInfoListener;
	/**
	 * Set only for status "9"; it forces photo viewers to open with the reload flag true.
	 */
	private boolean isVerifyFailed;
	/**
	 * First and second characters of the current prefix, passed to the attribution dialog.
	 */
	private String city;
	private String zimu;
	/**
	 * Host activity; initData calls its verification-notice setters.
	 */
	private PersonInfoActivity personInfoActivity;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with unregister in onDestroy; the two onEventMainThread methods receive
		// photo-upload results.
		EventBus.getDefault().register(this);
		carInfoUpload = new CarInfo();
		preferencesService = PreferencesService
				.getInstance(CommonUtil.getContext());
		Bundle bundle = getArguments();
		if (bundle != null) {
			carInfo = (CarInfo) bundle.getSerializable("carInfo");
		}
		// The cast throws ClassCastException if this fragment is hosted by any other activity
		// type.
		personInfoActivity = (PersonInfoActivity) getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// view has to be assigned before initViews, which reads it.
		view = LayoutInflater.from(getActivity()).inflate(
				R.layout.fragment_carinfo_one, null);
		initViews();
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after onCreateView, so every view field initData touches is already set.
		initData();
	}

	@Override
	public void initViews() {
		ll_carType = (RelativeLayout) view.findViewById(R.id.ll_carType);
		ll_carType.setOnClickListener(this);
		tv_carColor = (TextView) view.findViewById(R.id.tv_carColor);
		tv_carModel = (TextView) view.findViewById(R.id.tv_carModel);
		iv_carAttribution = (ImageView) view.findViewById(R.id.iv_carAttribution);
		iv_carAttribution.setOnClickListener(this);
		tv_carAttribution = (TextView) view
				.findViewById(R.id.tv_carAttribution);
		tv_carAttribution.setOnClickListener(this);
        et_carNum = (TextView) view.findViewById(R.id.et_carNum);

        et_carNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // setText replaces the whole text with its uppercase form and runs this watcher
                // again with the new text.
                if (CommonUtil.isWordLowerCase(s.toString())) {
                    et_carNum.setText(s.toString().toUpperCase());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                Editable editable = s;
                int len = editable.length();
                // Puts the cursor after the last character after every change, including the
                // uppercase replacement.
                Selection.setSelection(editable, len);
            }
        });

		rl_travelCard = (RelativeLayout) view.findViewById(R.id.rl_travelCard);
		rl_travelCard.setOnClickListener(this);
		tv_travelCard = (TextView) view.findViewById(R.id.tv_travelCard);
		rl_loveCar = (RelativeLayout) view.findViewById(R.id.rl_loveCar);
		rl_loveCar.setOnClickListener(this);
		tv_loveCar = (TextView) view.findViewById(R.id.tv_loveCar);
		rl_driverCard = (RelativeLayout) view.findViewById(R.id.rl_driverCard);
		rl_driverCard.setOnClickListener(this);
		tv_driverCard = (TextView) view.findViewById(R.id.tv_driverCard);
		ll_one = (LinearLayout) view.findViewById(R.id.ll_one);
		ll_two = (LinearLayout) view.findViewById(R.id.ll_two);
		// btn applies for verification, bt_left opens the modify screen and bt_right opens the
		// second-car screen; the bt_right button is kept only as a local.
		bt_applyVerifyDriver = (Button) view.findViewById(R.id.btn);
		bt_applyVerifyDriver.setText("申请认证车主");
		bt_modifyVerifyDriver = (Button) view.findViewById(R.id.bt_left);
		bt_modifyVerifyDriver.setText("修改信息");
		Button bt_deleteVerifyDriver = (Button) view.findViewById(R.id.bt_right);
		bt_deleteVerifyDriver.setText("申请第二辆常用车");
		bt_applyVerifyDriver.setOnClickListener(this);
		bt_modifyVerifyDriver.setOnClickListener(this);
		bt_deleteVerifyDriver.setOnClickListener(this);
	}

	@Override
	public void initData() {
		// An existing car starts with brand, prefix and plate locked by setNoClick; only status
		// "9" unlocks them further down.
		if (carInfo != null) {
			carInfoUpload.setId(carInfo.getId());
			setNoClick();
			car_pic = carInfo.getCar_pic();
			travelcard_pic = carInfo.getTravelcard_pic();
			car_num = carInfo.getCar_num();
			if (TextUtils.isEmpty(carInfo.getCar_color())) {
				tv_carColor.setText("");
				tv_carColor.setHint("");
			} else {
				tv_carColor.setText(carInfo.getCar_color());
			}
			tv_carModel.setText(carInfo.getCar_model());

			String car_num = carInfo.getCar_num();
			// The length check keeps both substrings in range, so the catch is only a fallback.
			// For example, "AB1234" gives prefix "AB" and number "1234". With two or fewer
			// characters, only the default prefix is shown and the number field is left untouched.
			if (!TextUtils.isEmpty(car_num) && car_num.length() > 2) {
				try {
					carAttribution = car_num.substring(0, 2);
					carNum = car_num
							.substring(2, car_num.length());
				} catch (Exception e) {
					carAttribution = "京A";
					carNum = "";
					e.printStackTrace();
				}
                tv_carAttribution.setText(carAttribution.toUpperCase());
                et_carNum.setText(carNum.toUpperCase());
			} else {
                tv_carAttribution.setText("京A");
			}
			
			// The driver card comes from the application's user, not from carInfo.
			user = SelviFenApplication.getInstance().getUser_2();
			drivercard_pic = user.getU_drivercard_pic();
			// For each photo, an empty path shows the no-image state; otherwise the label turns
			// blue and the path is preloaded into carInfoUpload, so testNoEmptyData passes without
			// a new upload.
			if (TextUtils.isEmpty(drivercard_pic)) {
				CommonUtil.setTextNoImage(tv_driverCard);
			} else {
				CommonUtil.setTextImageBlue(this,tv_driverCard);
				carInfoUpload.setDrivercard_pic(drivercard_pic);
			}
			
			travelcard_pic = carInfo.getTravelcard_pic();
			if (TextUtils.isEmpty(travelcard_pic)) {
				CommonUtil.setTextNoImage(tv_travelCard);
			} else {
				CommonUtil.setTextImageBlue(this,tv_travelCard);
				carInfoUpload.setTravelcard_pic(travelcard_pic);
			}
			
			car_pic = carInfo.getCar_pic();
			if (TextUtils.isEmpty(car_pic)) {
				CommonUtil.setTextNoImage(tv_loveCar);
			} else {
				CommonUtil.setTextImageBlue(this,tv_loveCar);
				carInfoUpload.setCar_pic(car_pic);
			}
			
			try {
				// A null or non-numeric status falls back to 0.
				carInfoStatus = Integer.parseInt(carInfo.getStatus());
			} catch (Exception e) {
				carInfoStatus = 0;
				e.printStackTrace();
			}
			
			// Example: status "2" shows ll_two, and "1" or "3" hide both rows.
			ll_one.setVisibility(View.GONE);
			if (carInfoStatus == 1) {
				ll_two.setVisibility(View.GONE);
			} else if(carInfoStatus == 2) {
				ll_two.setVisibility(View.VISIBLE);
			} else {
				ll_two.setVisibility(View.GONE);
			}
			
			// These checks compare the raw string. A status of "02" parses to 2 and shows ll_two
			// above, but it matches none of these cases and hides the notice.
			if("0".equals(carInfo.getStatus())) {
				personInfoActivity.setVerifyNoNotice();
			} else if("1".equals(carInfo.getStatus()) || "3".equals(carInfo.getStatus())) {
				personInfoActivity.setVerifyNoticeing();
			} else if("2".equals(carInfo.getStatus())) {
				personInfoActivity.setVerifyNoticeSuccess();
			} else if("9".equals(carInfo.getStatus())) {
				// Status "9" reopens editing, shows the apply row and passes the process message
				// to the failure notice.
				isVerifyFailed = true;
				ll_one.setVisibility(View.VISIBLE);
				ll_two.setVisibility(View.GONE);
				setClick();
				personInfoActivity.setVerifyNoticeFailed(carInfo.getProcess_msg());
			} else {
				personInfoActivity.setVerifyNoticeGone();
			}
		} else {
			// With no car, setNoClick is never called, so the fields keep the layout's clickable
			// state.
			ll_one.setVisibility(View.VISIBLE);
			ll_two.setVisibility(View.GONE);
			personInfoActivity.setVerifyNoNotice();
		}

		// Runs in both branches. "1" disables and greys the modify button; "0", a missing key or
		// any other value enables it.
		String driver_change_car = preferencesService.getString("driver_change_car");
		Logger.i("driver_change_car=====", driver_change_car);
		if("0".equals(driver_change_car) ) {
			bt_modifyVerifyDriver.setClickable(true);
			bt_modifyVerifyDriver.setBackgroundResource(R.drawable.selector_common_button);
		} else if("1".equals(driver_change_car)) {
			bt_modifyVerifyDriver.setClickable(false);
			bt_modifyVerifyDriver.setBackgroundResource(R.drawable.corner_view_verify_gray);
		} else {
			bt_modifyVerifyDriver.setClickable(true);
			bt_modifyVerifyDriver.setBackgroundResource(R.drawable.selector_common_button);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_carType:
			// Request code 2001 is the one onActivityResult checks for.
			startActivityForResult(new Intent(getActivity(),
					CarBrandSelectActivity.class), 2001);
			break;
		case R.id.tv_carAttribution:
		case R.id.iv_carAttribution:
			AttributionFragmentDialog attributionFragmentDialog = new AttributionFragmentDialog();
			Bundle arguments = new Bundle();
			// Without any text, the dialog opens on the default prefix.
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
			attributionFragmentDialog.setOnSelectAgeBrancketListener(new AttributionFragmentDialog.OnSelectAttributionListener(){

				@Override
				public void onSelectAttribution(String city, String ziMu) {
					// Only the label changes; the prefix reaches carInfoUpload when the apply
					// button is pressed.
					tv_carAttribution.setText(city + ziMu);
				}
				
			});
			attributionFragmentDialog.show(getFragmentManager(),"attributionFragmentDialog");
			break;
		case R.id.rl_travelCard:
			// A path already in carInfoUpload (new upload or preloaded) wins over carInfo's. With
			// no path, the picker dialog opens; otherwise the viewer opens with reload true when
			// there is no car or verification failed, and isReloadImage(status) decides in the
			// other cases.
			travelcard_pic = carInfoUpload.getTravelcard_pic();
			if (TextUtils.isEmpty(travelcard_pic) && carInfo != null) {
				travelcard_pic = carInfo.getTravelcard_pic();
			}
			
			if (TextUtils.isEmpty(travelcard_pic)) {
				CommonUtil.whichIDclicik(getFragmentManager(),
						"travelCard", "travelCardFragmentDialog");
			} else {
				if (carInfo != null) {
					if (isVerifyFailed) {
						CommonUtil.goLookIDPhotoActivity(null, this,
								"travelCardFragmentDialog", travelcard_pic, true);
					} else {
						CommonUtil.goLookIDPhotoActivity(null,
								this, "travelCardFragmentDialog", travelcard_pic,
								CommonUtil.isReloadImage(carInfo.getStatus()));
					}
				} else {
					CommonUtil.goLookIDPhotoActivity(null, this,
							"travelCardFragmentDialog", travelcard_pic, true);
				}
			}
			break;
		case R.id.rl_loveCar:
			// Same lookup and viewer choice as the travel card, applied to the car photo.
			car_pic = carInfoUpload.getCar_pic();
			if (TextUtils.isEmpty(car_pic) && carInfo != null) {
				car_pic = carInfo.getCar_pic();
			}
			
			if (TextUtils.isEmpty(car_pic)) {
				CommonUtil.whichIDclicik(getFragmentManager(),
						"loveCar", "loveCarFragmentDialog");
			} else {
				if (carInfo != null) {
					if (isVerifyFailed) {
						CommonUtil.goLookIDPhotoActivity(null, this,
								"loveCarFragmentDialog", car_pic, true);
					} else {
						CommonUtil.goLookIDPhotoActivity(null,
								this, "loveCarFragmentDialog", car_pic,
								CommonUtil.isReloadImage(carInfo.getStatus()));
					}
				} else {
					CommonUtil.goLookIDPhotoActivity(null, this,
							"loveCarFragmentDialog", car_pic, true);
				}
			}
			break;
		case R.id.btn:
				carInfoUpload.setCar_model(tv_carModel.getText().toString());
				carInfoUpload.setCar_color(tv_carColor.getText().toString());
				// The plate is the prefix followed by the number, e.g. "AB" + "1234" gives
				// "AB1234".
				carInfoUpload.setCar_num(tv_carAttribution.getText()
						.toString()
						+ et_carNum.getText().toString());
			    // The confirm dialog appears only when every check passes; its callback sends the
			    // upload.
			    if(testNoEmptyData()) {
			    	ApplyVerifyFragmentDialog applyVerifyFragmentDialog = ApplyVerifyFragmentDialog.newInstance(carInfoUpload);
			    	applyVerifyFragmentDialog.setOnApplyVerifyDriverListener(new ApplyVerifyFragmentDialog.OnApplyVerifyDriverListener() {

						@Override
						public void onApplyVerifyDriver() {
							applyVerifyDriver();
						}
			    	});
			    	applyVerifyFragmentDialog.show(getFragmentManager(), "driverVerifyAgain");
			    	
			    }
			break;
		case R.id.bt_left:
			Intent intent = new Intent(getActivity(), ModifyCarInfoActivity.class);
			// isFrom 1 marks a modification and 0 a second car; both set it on the shared carInfo
			// before it is serialized into the intent.
			carInfo.setIsFrom(1);
			intent.putExtra("carInfo", carInfo);
			startActivity(intent);
			break;
		case R.id.bt_right:
			Intent secondIntent = new Intent(getActivity(), ModifyCarInfoActivity.class);
			carInfo.setIsFrom(0);
			secondIntent.putExtra("carInfo", carInfo);
			startActivity(secondIntent);
			break;
		case R.id.rl_driverCard:
			// If nothing was uploaded, the fallback reads the user's driver card rather than
			// carInfo's.
			drivercard_pic = carInfoUpload.getDrivercard_pic();
			if (TextUtils.isEmpty(drivercard_pic) && user != null ) {
				drivercard_pic = user.getU_drivercard_pic();
			}
			
			if (TextUtils.isEmpty(drivercard_pic)) {
				CommonUtil.whichIDclicik(getFragmentManager(),
						"driverCard", "driverCardFragmentDialog");
			} else {
				if (carInfo != null) {
					if (isVerifyFailed) {
						CommonUtil.goLookIDPhotoActivity(null, this,
								"driverCardFragmentDialog", drivercard_pic, true);
					} else {
						CommonUtil.goLookIDPhotoActivity(null,
								this, "driverCardFragmentDialog", drivercard_pic,
								CommonUtil.isReloadImage(carInfo.getStatus()));
					}
				} else {
					CommonUtil.goLookIDPhotoActivity(null, this,
							"driverCardFragmentDialog", drivercard_pic, true);
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results without data are ignored.
		if (data != null) {
			if (requestCode == 2001) {
				String carModelName = data.getExtras().getString(
						"car_model");
				// That model value is shown as-is and clears the color instead of being split.
				if (TextUtils.equals("其它", carModelName)) {
					tv_carModel.setText(carModelName);
					tv_carColor.setText("");
				}else {
					try {
						// A null model name throws here and is replaced by three empty strings.
						// For example, "A-B-C" gives model "AB" and color "C".
						carInfoSplit = carModelName.split("-");
					} catch (Exception e) {
						carInfoSplit = new String[] { "", "", "" };
						e.printStackTrace();
					}
					setOnCarSelect(carInfoSplit);
				}
			}
		}
	}
	
	/**
	 * The parameter shadows the carInfo field. Indexes 0 and 1 form the model and index 2 the
	 * color; a missing index is caught and blanks that label, so ["X","Y"] gives model "XY" and an
	 * empty color.
	 */
	public void setOnCarSelect(String[] carInfo) {
		if (tv_carColor == null) {
			tv_carColor = (TextView) view.findViewById(R.id.tv_carColor);
		}
		try {
			tv_carColor.setText(carInfo[2]);
		} catch (Exception e) {
			tv_carColor.setText("");
			e.printStackTrace();
		}

		if (tv_carModel == null) {
			tv_carModel = (TextView) view.findViewById(R.id.tv_carModel);
		}
		try {
			tv_carModel.setText(carInfo[0] + carInfo[1]);
		} catch (Exception e) {
			tv_carModel.setText("");
			e.printStackTrace();
		}
	}
	
	/**
	 * onStart shows progress. On success, the values are cached and the listener notified only if
	 * getUpdateCarInfo throws nothing; each parse exception shows a toast instead.
	 */
	ServerCallBack updateUserInfoServerCallBack = new ServerCallBack() {
		
		@Override
		public void onSuccess(String content) {
			dismissProgressDialog();
			try {
				ServerDataParseUtil.getUpdateCarInfo(content);
				// This lookup uses the activity context rather than the one from onCreate.
				PreferencesService preferencesService =	PreferencesService.getInstance(getActivity());
                preferencesService.putString("car_pic",carInfoUpload.getCar_pic());
                preferencesService.putString("car_color",carInfoUpload.getCar_color());
                preferencesService.putString("car_model",carInfoUpload.getCar_model());
                preferencesService.putString("car_num",carInfoUpload.getCar_num());
                preferencesService.putString("travelcard_pic",carInfoUpload.getTravelcard_pic());
                preferencesService.putString("drivercard_pic",carInfoUpload.getDrivercard_pic());
                CommonUtil.showToastShort("上传信息成功");
                if (onRefreshCarInfoListener != null) {
                	onRefreshCarInfoListener.onRefreshCarInfo();
				}
			} catch (SessionInvalidException e) {
				CommonUtil.showToastShort("上传信息失败");
				e.printStackTrace();
			} catch (JSONException e) {
				CommonUtil.showToastShort("上传信息失败");
				e.printStackTrace();
			} catch (ResponseException e) {
				CommonUtil.showToastShort(e.getErrorMessage());
				e.printStackTrace();
			}
			
		}
		
		@Override
		public void onStart() {
			showPoressDialog("正在上传车辆信息,请稍后");
		}
		
		@Override
		public void onFailure(Throwable error, String content) {
			dismissProgressDialog();
			CommonUtil.showToastShort("上传信息失败");
		}
	};
	
	public void applyVerifyDriver() {
		// Arguments are positional; nulls and empty strings fill the fields this screen does not
		// edit, and the values are those captured by the apply click.
		ServerDataAccessUtil.updateUserInfo(null, null, null,
				null, carInfoUpload.getCar_pic(),
				carInfoUpload.getCar_num(), carInfoUpload.getCar_color(),
				carInfoUpload.getCar_model(),"",
				carInfoUpload.getTravelcard_pic(),
				carInfoUpload.getDrivercard_pic(),"", updateUserInfoServerCallBack);
	}
	
	/**
	 * EventBus delivers this on the main thread. An empty path shows the no-image state and keeps
	 * any earlier car photo path in carInfoUpload.
	 */
	public void onEventMainThread(LoveCar loveCar) {
		Logger.i("loveCar========", loveCar.toString());
		String loveCarUploadUrl = loveCar.getLoveCarUploadPath();
		if (TextUtils.isEmpty(loveCarUploadUrl)) {
			CommonUtil.setTextNoImage(tv_loveCar);
		} else {
			carInfoUpload.setCar_pic(loveCarUploadUrl);
			CommonUtil.setTextImageBlue(this,tv_loveCar);
		}
	}
	
	public void onEventMainThread(VerifyOwner verifyOwner) {
		// isDrive is checked first, so an event with both flags counts as a driver card only.
		if (verifyOwner.isDrive) {
			Logger.i("isDrive========", verifyOwner.toString());
			String driverCardUploadUrl = verifyOwner.getImageUploadPath();
			if (TextUtils.isEmpty(driverCardUploadUrl)) {
				CommonUtil.setTextNoImage(tv_driverCard);
			} else {
				carInfoUpload.setDrivercard_pic(driverCardUploadUrl);
				CommonUtil.setTextImageBlue(this,tv_driverCard);
			}
		} else if(verifyOwner.isTravel) {
			Logger.i("isTravel========", verifyOwner.toString());
			String travelCardUploadUrl = verifyOwner.getImageUploadPath();
			if (TextUtils.isEmpty(travelCardUploadUrl)) {
				CommonUtil.setTextNoImage(tv_travelCard);
			} else {
				carInfoUpload.setTravelcard_pic(travelCardUploadUrl);
				CommonUtil.setTextImageBlue(this,tv_travelCard);
			}
		}
	}
	
	/**
	 * The checks run in order and only the first failure is shown: model, plate validity, travel
	 * card, car photo, driver card. The result is true only when all of them pass.
	 */
	public boolean testNoEmptyData(){
		boolean isFlag = false;
		if(TextUtils.isEmpty(tv_carModel.getText().toString().trim())) {
    		CommonUtil.showToastShort("大侠，小V请您上次您爱车的品牌型号");
    	} else if(!CommonUtil.isRealCarNumber(tv_carAttribution.getText().toString().trim() + et_carNum.getText().toString().trim())) {
    		CommonUtil.showToastShort("大侠，小V请您赏赐您的车牌号");
    	} else if(TextUtils.isEmpty(carInfoUpload.getTravelcard_pic())) {
			CommonUtil.showToastShort("大侠，小V请您上传您的行驶证");
		} else if(TextUtils.isEmpty(carInfoUpload.getCar_pic())) {
			CommonUtil.showToastShort("大侠，小V请您上传您的爱车靓照");
		} else if(TextUtils.isEmpty(carInfoUpload.getDrivercard_pic())) {
			CommonUtil.showToastShort("大侠，小V请您上传您的驾驶证");
		} else {
			isFlag = true;
		}
		return isFlag;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	
	public void setOnRefreshCarInfoListener(OnRefreshCarInfoListener onRefreshCarInfo) {
		onRefreshCarInfoListener = onRefreshCarInfo;
	}
	
	/**
	 * Locks brand, prefix and plate entry and swaps the prefix arrow icon; setClick undoes each
	 * step.
	 */
	public void setNoClick(){
		ll_carType.setClickable(false);
		iv_carAttribution.setClickable(false);
		iv_carAttribution.setImageResource(R.drawable.white_cir_shape);
		tv_carAttribution.setClickable(false);
        et_carNum.setFocusable(false);
        et_carNum.setFocusableInTouchMode(false);
	}
	
	public void setClick(){
		ll_carType.setClickable(true);
		iv_carAttribution.setClickable(true);
		iv_carAttribution.setImageResource(R.drawable.vv_gray_down_arrow);
		tv_carAttribution.setClickable(true);
		et_carNum.setFocusable(true);
		et_carNum.setFocusableInTouchMode(true);
	}

}
