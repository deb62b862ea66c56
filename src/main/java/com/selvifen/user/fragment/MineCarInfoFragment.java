/*
 * Lets the user edit their car's photo, color, model and plate, then uploads them in one
 * updateUserInfo request. Views are found in initViews and filled from the current User in
 * initData. The two-character plate prefix is picked in a popup with a city grid and a letter
 * grid, and tv_ok merges the picks into tv_carAttribution. A new photo comes back as a LoveCar
 * event through EventBus, and its upload path is read at save time. saveInfo checks the fields
 * before uploading, and the server callback stores the values in preferences and sets isOk.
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
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.comotech.vv.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvifen.SelviFenApplication;
import com.selvifen.car.CarBrandSelectActivity;
import com.selvifen.common.Constant;
import com.selvifen.fragment.BaseFragment;
import com.selvifen.model.User;
import com.selvifen.server.ServerCallBack;
import com.selvifen.server.ServerDataAccessUtil;
import com.selvifen.user.adapter.AttributionCityAdapter;
import com.selvifen.user.adapter.AttributionCityGridViewAdapter;
import com.selvifen.user.adapter.ZiMuGridViewAdapter;
import com.selvifen.user.model.LoveCar;
import com.selvifen.util.BitmapUtil;
import com.selvifen.util.CommonUtil;
import com.selvifen.util.CropImageUtil;
import com.selvifen.util.ImageLoaderUtil;
import com.selvifen.util.Logger;
import com.selvifen.util.PreferencesService;
import com.selvifen.view.CircleImageView;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;

public class MineCarInfoFragment extends BaseFragment implements View.OnClickListener{

	private Context context;
	private View view;
	private PreferencesService preferencesService;
	private User user;
	/**
	 * Stays null until a LoveCar event arrives. saveLoveCarInfo then copies the event's upload
	 * path here, and a null is sent as is to updateUserInfo.
	 */
	private String loveCarUploadPath = null;
	private CircleImageView civ_loveCar;
	private TextView tv_carColor, tv_carModel, tv_carAttribution;
	private ImageView iv_carAttribution;
	private View v_v;
	private GridView gv;
	private GridView gv_zimu;
	private EditText et_carNum; //车牌号
	private String carAttribution; //车牌归属
	private String carNum; //车牌号
	private String carColor; //车型颜色
	private String carModel; //车型
	/**
	 * Set to true only in the upload success callback, and nothing in this class sets it back to
	 * false.
	 */
	public boolean isOk = false;
	private PopupWindow mpopupWindow;
	/**
	 * The plate-prefix popup is created once and then reused; its content view is replaced on
	 * every opening. mpopupWindow plays the same role for the photo-source menu.
	 */
	private PopupWindow mmpopupWindow;
	private RelativeLayout rl_jsbzb;
	private View attrPreView;
	private View ziMuPreView;
	private int currentCarAttribution;
	/**
	 * Holds the photo shown in civ_loveCar, and onDestroy recycles it.
	 */
	private Bitmap rotateBitmapByDegree;
	private LoveCar loveCar;
	
	/**
	 * Hold the most recent city and letter tapped in the grids; tv_ok reads them.
	 */
	private String city;
	private String ziMu;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		// Registering here lets onEvent(LoveCar) receive photo results; onDestroy unregisters.
		EventBus.getDefault().register(this);
		preferencesService = PreferencesService.getInstance(context);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated root is kept in a field because initViews and setOnCarSelect look up child
		// views through it.
		view =  LayoutInflater.from(context).inflate(R.layout.fragment_carinfo, null);
		initViews();
		return view;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initData must run after initViews, because it writes into the views found there.
		initData();
	}
	/**
	 * Index of the highlighted cell in the current grid adapter, or -1 for none. A tap clears this
	 * index before marking the new one.
	 */
	private int preIndexCity = -1;
	private int preIndexZiMu = -1;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_carType:
			// Started from the activity rather than the fragment, so the result with request code
			// 2001 is delivered to the activity's onActivityResult.
			getActivity().startActivityForResult(new Intent(getActivity(), CarBrandSelectActivity.class), 2001);
			break;
		case R.id.tv_carAttribution:
			showAttributionPopMenu();
			break;
		case R.id.iv_carAttribution:
			showAttributionPopMenu();
			break;
		case R.id.rl_loveCar:
			CommonUtil.HideKeyboard(civ_loveCar);
			showPopMenu();
			break;
		case R.id.v_v:
			dismissAttributionMenu();
			break;
		case R.id.tv_gallery:
			// The value 5 is stored before the external picker is launched, so it is already saved
			// when the result comes back.
			preferencesService.putInt("currentWhosUpload", 5);
			CropImageUtil.getInstance().toGallery(getActivity());
			dismissMenu();
			break;
		case R.id.tv_photograph:
			preferencesService.putInt("currentWhosUpload", 5);
			CropImageUtil.getInstance().toPhotograph(getActivity());
			dismissMenu();
			break;
		case R.id.tv_ok:
			// Fills a missing half from the current label. With label "京A", only a letter "B" picked
			// gives "京B", and only a city picked gives city + "A". If neither was picked, the label
			// stays as it is. city
			// and ziMu are set only by grid taps and are never cleared, so they carry over into
			// later openings of the popup.
			String curAttr = tv_carAttribution.getText().toString().trim();
			// Needs at least two characters before reading both halves; with a label such as "京",
			// both defaults "京" and "A" apply.
			String preCity = curAttr.length() > 1 ? curAttr.substring(0, 1) : "京";
			String preZiMu = curAttr.length() > 1 ? curAttr.substring(1, 2) : "A";
			if(TextUtils.isEmpty(city) && !TextUtils.isEmpty(ziMu)){
			    tv_carAttribution.setText(preCity + ziMu);
			}else if(!TextUtils.isEmpty(city) && TextUtils.isEmpty(ziMu)){
				tv_carAttribution.setText(city + preZiMu);
			}else if(!TextUtils.isEmpty(city) && !TextUtils.isEmpty(ziMu)){
				tv_carAttribution.setText(city + ziMu);
			}
			dismissAttributionMenu();
			break;
		case R.id.tv_cancel:
			dismissAttributionMenu();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Checks run in order and each failure shows a toast and stops. A missing color or model is
	 * caught first, then the prefix plus number (for example "京A" + "12345") must pass
	 * isRealCarNumber.
	 */
	public void saveInfo() {
		if(TextUtils.isEmpty(tv_carColor.getText().toString().trim()) 
				|| TextUtils.isEmpty(tv_carModel.getText().toString().trim())){
			CommonUtil.showToastShort("大侠，小V请您赏赐您的车型");
			return;
		}
		if(!CommonUtil.isRealCarNumber(tv_carAttribution.getText().toString().trim() 
				+ et_carNum.getText().toString().trim())){
			CommonUtil.showToastShort("大侠，小V请您赏赐您的车牌号");
			return;
		}
		saveLoveCarInfo();
	}

	private void saveLoveCarInfo() {
		// Both the success and failure callbacks dismiss this dialog.
		showPoressDialog("正在上传车辆信息,请稍后");
		
		if(loveCar != null){
			loveCarUploadPath = loveCar.getLoveCarUploadPath();
		}
		
		// carNum held only the part after the prefix in initData, but from here on it holds the
		// full plate that is uploaded and saved.
		carNum = tv_carAttribution.getText().toString().trim() 
				+ et_carNum.getText().toString().trim();
		carColor = tv_carColor.getText().toString().trim();
		carModel = tv_carModel.getText().toString().trim();
		
		// Only the photo path, plate, color and model are sent; the other arguments are null.
		ServerDataAccessUtil.updateUserInfo(null, null, null, null, loveCarUploadPath, carNum, carColor, carModel, null, null, null, null, updateUserInfoServerCallBack);
	}
	
	private void showAttributionPopMenu() {
		// A new view and new adapters are built on each opening, so highlights start from the
		// current label rather than from earlier taps.
		View view = View.inflate(getActivity(), R.layout.popup_attribution_gridview, null);
		//城市缩写
		gv = (GridView) view.findViewById(R.id.gv);
		//字母
		gv_zimu = (GridView) view.findViewById(R.id.gv_zimu);
		
		v_v = view.findViewById(R.id.v_v);
		v_v.setOnClickListener(this);
		String tempCity ;
		String tempZimu ;
        // Both substrings need a label of at least two characters; initData sets exactly two.
        if(!TextUtils.isEmpty(tv_carAttribution.getText())){
        	String tempAttr = tv_carAttribution.getText().toString().trim();
        	tempCity = tempAttr.substring(0, 1);
        	tempZimu = tempAttr.substring(1, 2);
        }else{
        	tempCity = "京";
        	tempZimu = "A";
        }
		attributionCityGridViewAdapter = new AttributionCityGridViewAdapter();
		//城市GridView
		for (int i = 0; i < Constant.city.length; i++) {
			if (TextUtils.equals(tempCity, Constant.city[i])) {
				attributionCityGridViewAdapter.getAttributionCities().get(i).setIsSelected(true);
				preIndexCity = i;
			}
		}
		gv.setAdapter(attributionCityGridViewAdapter);
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Clearing the old index first keeps at most one city highlighted.
				if (preIndexCity != -1) {
					attributionCityGridViewAdapter.getAttributionCities().get(preIndexCity).setIsSelected(false);
				}
				attributionCityGridViewAdapter.getAttributionCities().get(position).setIsSelected(true);
				city = Constant.city[position];
				// Causes the GridView to call getView again, which redraws the cells with their
				// new backgrounds.
				attributionCityGridViewAdapter.notifyDataSetChanged();
				preIndexCity = position;
			}
		});
		
		//字母GridView
		ziMuGridViewAdapter = new ZiMuGridViewAdapter();
		// Same preselection as for cities, using the label's second character.
		for (int i = 0; i < Constant.ziMu.length; i++) {
			if (TextUtils.equals(tempZimu, Constant.ziMu[i])) {
				ziMuGridViewAdapter.getAttributionZiMus().get(i).setIsSelected(true);
				preIndexZiMu = i;
			}
		}
		gv_zimu.setAdapter(ziMuGridViewAdapter);
		gv_zimu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Clearing the old index first keeps at most one letter highlighted.
				if (preIndexZiMu != -1) {
					ziMuGridViewAdapter.getAttributionZiMus().get(preIndexZiMu).setIsSelected(false);
				}
				ziMuGridViewAdapter.getAttributionZiMus().get(position).setIsSelected(true);
				ziMu = Constant.ziMu[position];
				ziMuGridViewAdapter.notifyDataSetChanged();
				preIndexZiMu = position;
			}
		});

		view.findViewById(R.id.tv_ok).setOnClickListener(this);
		view.findViewById(R.id.tv_cancel).setOnClickListener(this);
		
		// The background drawable is set so that outside touches and the back key can dismiss the
		// popup; these settings are applied only when the window is first created.
		if (mmpopupWindow == null) {
			mmpopupWindow = new PopupWindow(getActivity());
			mmpopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			mmpopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			mmpopupWindow.setBackgroundDrawable(new BitmapDrawable());
			mmpopupWindow.setFocusable(true);
			mmpopupWindow.setOutsideTouchable(true);
		}
		mmpopupWindow.setContentView(view);
		// civ_loveCar supplies only the window token; Gravity.BOTTOM places the popup at the
		// bottom of the screen.
		mmpopupWindow.showAtLocation(civ_loveCar, Gravity.BOTTOM, 0, 0);
		mmpopupWindow.update();
	}

	private AttributionCityGridViewAdapter attributionCityGridViewAdapter;
	private ZiMuGridViewAdapter ziMuGridViewAdapter;
	private AttributionCityAdapter cityAdapter;
	
	
	
	private void dismissAttributionMenu() {
		if(mmpopupWindow != null){
			mmpopupWindow.dismiss();
		}
	}
	
	
	private void showPopMenu() {
		View view = View.inflate(getActivity(), R.layout.popup_share_menu, null);
		view.findViewById(R.id.tv_gallery).setOnClickListener(this);
		view.findViewById(R.id.tv_photograph).setOnClickListener(this);
		// The menu fills the screen (MATCH_PARENT height), so a tap anywhere outside the two
		// options lands here and closes it.
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mpopupWindow.dismiss();
			}
		});
		if (mpopupWindow == null) {
			mpopupWindow = new PopupWindow(getActivity());
			mpopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			mpopupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
			mpopupWindow.setBackgroundDrawable(new BitmapDrawable());
			mpopupWindow.setFocusable(true);
			mpopupWindow.setOutsideTouchable(true);
		}
		mpopupWindow.setContentView(view);
		mpopupWindow.showAtLocation(civ_loveCar, Gravity.BOTTOM, 0, 0);
		mpopupWindow.update();
	}
	
	private void dismissMenu() {
		if(mpopupWindow != null){
			mpopupWindow.dismiss();
		}
	}
	
	/**
	 * greenrobot EventBus calls methods named onEvent with any posted LoveCar.
	 */
	public void onEvent(LoveCar loveCar) {
		refreshDate(loveCar);
	}
	
	/**
	 * The LoveCar is stored for saveLoveCarInfo to read. The image and user's picture path are
	 * updated only when a local photo path is present.
	 */
	private void refreshDate(LoveCar loveCar) {
		Logger.i("爱车上传路径avatarUploadPath:", loveCar.getLoveCarUploadPath());
		this.loveCar = loveCar;
		String loveCarPath = loveCar.getLoveCarPath();
		if(!TextUtils.isEmpty(loveCarPath)){
			modifyPhotograph(loveCarPath);
			civ_loveCar.setImageBitmap(rotateBitmapByDegree);
			user.setU_car_pic(loveCar.getLoveCarUploadPath());
		}
	}
	
	/**
	 * Reads the photo's rotation; a non-zero angle gives a rotated copy and frees the decoded
	 * original, while zero keeps the decoded image as is.
	 */
	private void modifyPhotograph(String loveCarPath) {
		// 纠正照片角度
		int bitmapDegree = CropImageUtil.getBitmapDegree(loveCarPath); // 获取相片拍摄角度
		if (bitmapDegree != 0) {// 纠正手机旋转过的相片旋转角度
			Bitmap bm = BitmapUtil.getimage(loveCarPath);// 将图片变成Bitmap
			rotateBitmapByDegree = CropImageUtil
					.rotateBitmapByDegree(bm, bitmapDegree);
			bm.recycle();
		} else {// 图片本身是正常的则不用处理
			rotateBitmapByDegree = BitmapUtil.getimage(loveCarPath);
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (rotateBitmapByDegree != null && !rotateBitmapByDegree.isRecycled()) {
			rotateBitmapByDegree.recycle();
		}
		EventBus.getDefault().unregister(this);
	}
	
	@Override
	public void initViews() {
		RelativeLayout rl_loveCar = (RelativeLayout) view.findViewById(R.id.rl_loveCar);
		rl_loveCar.setOnClickListener(this);
		
		civ_loveCar = (CircleImageView) view.findViewById(R.id.civ_loveCar);
		
		view.findViewById(R.id.ll_carType).setOnClickListener(this);
		view.findViewById(R.id.tv_carAttribution).setOnClickListener(this);
		view.findViewById(R.id.iv_carAttribution).setOnClickListener(this);
		et_carNum = (EditText) view.findViewById(R.id.et_carNum);
		// Keeps the plate number in upper case. Replacing the text calls this watcher again with
		// the upper-cased string.
		et_carNum.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				 if(CommonUtil.isWordLowerCase(s.toString())){
					 et_carNum.setText(s.toString().toUpperCase());
				 }
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			@Override
			public void afterTextChanged(Editable s) {
					Editable etext = s;
					int position = etext.length();
					// Moves the cursor to the end after every change, including the replacement
					// made in onTextChanged, so typing continues at the end.
					Selection.setSelection(etext, position);
			}
		});
		tv_carColor = (TextView) view.findViewById(R.id.tv_carColor);
		tv_carModel = (TextView) view.findViewById(R.id.tv_carModel);
		tv_carAttribution = (TextView) view.findViewById(R.id.tv_carAttribution);
		iv_carAttribution = (ImageView) view.findViewById(R.id.iv_carAttribution);
	}

	@Override
	public void initData() {
		user = SelviFenApplication.getInstance().getUser_2();
		
		//设置爱车头像
		ImageLoader.getInstance().displayImage(user.getU_car_pic(),civ_loveCar, ImageLoaderUtil.optionsLoveCar);
		//颜色
		tv_carColor.setText(user.getU_car_color());
		//车型
		tv_carModel.setText(user.getU_car_model());
		//车牌号
		String car_num = user.getU_car_num();
		// A stored plate longer than two characters is split after its second character: "京A12345"
		// gives "京A" and "12345". Anything shorter leaves the number field alone and shows "京A".
		if (!TextUtils.isEmpty(car_num) && car_num.length() > 2) {
			try {
				carAttribution = car_num.substring(0, 2);
				carNum = car_num.substring(2, car_num.length());
			} catch (Exception e) {
				carAttribution = "京A";
				carNum = "";
				e.printStackTrace();
			}
			tv_carAttribution.setText(carAttribution.toUpperCase());
			et_carNum.setText(carNum.toUpperCase());
		}else{
			tv_carAttribution.setText("京A");
		}
	}

	/**
	 * Expects index 0 and 1 for the model and index 2 for the color. With {"X", "Y", "Z"}, the
	 * model becomes "XY" and the color "Z"; a missing index clears only the field that needs it.
	 */
	public void setOnCarSelect(String[] carInfoSplit) {
		// Looks up views through the stored root if initViews has not set them, so view must
		// already be inflated.
		if(tv_carColor == null){
			tv_carColor = (TextView) view.findViewById(R.id.tv_carColor);
		}
		try {
			tv_carColor.setText(carInfoSplit[2]);
		} catch (Exception e) {
			tv_carColor.setText("");
			e.printStackTrace();
		}
		if(tv_carModel == null){
			tv_carModel = (TextView) view.findViewById(R.id.tv_carModel);
		}
		try {
			tv_carModel.setText(carInfoSplit[0] + carInfoSplit[1]);
		} catch (Exception e) {
			tv_carModel.setText("");
			e.printStackTrace();
		}
	}

	/**
	 * Handles the upload result. On success it saves to preferences, and the later car_model and
	 * car_color writes, taken from values captured in saveLoveCarInfo, are the ones that remain.
	 */
	ServerCallBack updateUserInfoServerCallBack = new ServerCallBack() {
		
		@Override
		public void onSuccess(String content) {
			dismissProgressDialog();
			PreferencesService preferencesService = PreferencesService.getInstance(getActivity());
			// car_pic is written only when a new photo upload path exists, so an older stored
			// picture is kept otherwise.
			if (!TextUtils.isEmpty(loveCarUploadPath)) {
				preferencesService.putString("car_pic", loveCarUploadPath);
			}
			preferencesService.putString("car_color", tv_carColor.getText().toString().trim());
			preferencesService.putString("car_model", tv_carModel.getText().toString().trim());
			
			preferencesService.putString("car_model", carModel);
			preferencesService.putString("car_num", carNum);
			preferencesService.putString("car_color", carColor);
			CommonUtil.showToastShort("上传信息成功");
			isOk = true;
		}
		
		@Override
		public void onStart() {	
		}
		
		@Override
		public void onFailure(Throwable error, String content) {
			// On failure isOk keeps its value and nothing is saved.
			dismissProgressDialog();
			CommonUtil.showToastShort("上传信息失败");
		}
	};
	
	@Override
	public void onDetach() {
		super.onDetach();
		// 重置 mChildFragmentManager，避免再次附加时子 Fragment 管理器状态异常
		try {
			// If the support Fragment class has no such field, detaching throws a
			// RuntimeException.
			Field childFragmentManager = Fragment.class
					.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);
		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
