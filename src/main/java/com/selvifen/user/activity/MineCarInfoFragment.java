/*
 * Shows and edits the user's car (photo, model, colour and a plate split into a one-character
 * region prefix plus the rest), then saves it to the server. onCreate registers with EventBus,
 * onCreateView inflates and binds the views, and onActivityCreated fills them from the
 * application's user object, so views exist before data is written into them. A new photo arrives
 * as a LoveCar event after the gallery or camera flow, and model and colour arrive through
 * setOnCarSelect. Saving joins prefix and number, checks them, calls
 * ServerDataAccessUtil.updateUserInfo, and on success copies the values into preferences.
 */
package com.selvifen.user.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.comotech.vv.R;
import com.squareup.picasso.Picasso;
import com.selvifen.SelviFenApplication;
import com.selvifen.car.CarSelectActivity;
import com.selvifen.fragment.BaseFragment;
import com.selvifen.model.User;
import com.selvifen.server.ServerCallBack;
import com.selvifen.server.ServerDataAccessUtil;
import com.selvifen.user.adapter.AttributionCityAdapter;
import com.selvifen.user.adapter.AttributionCityGridViewAdapter;
import com.selvifen.user.model.LoveCar;
import com.selvifen.util.BitmapUtil;
import com.selvifen.util.CommonUtil;
import com.selvifen.util.CropImageUtil;
import com.selvifen.util.Logger;
import com.selvifen.util.PreferencesService;
import com.selvifen.view.CircleImageView;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;

/**
 * 爱车
 *
 */
public class MineCarInfoFragment extends BaseFragment implements OnClickListener,OnItemClickListener{

    private CircleImageView civ_loveCar;
    private View view;
    private Context context;
    private PopupWindow mpopupWindow;
    private PopupWindow mmpopupWindow;
	private LoveCar loveCar;
	private TextView tv_carColor;
	private TextView tv_carModel;
	private EditText et_carNum;
	private TextView tv_carAttribution;
	private int currentCarAttribution;
	private String carAttribution;
	private String carNum;
	private User user;
	private PreferencesService preferencesService;
	private String loveCarUploadPath=null;
	private String carColor;
	private String carModel;
	private Bitmap rotateBitmapByDegree;
	private GridView gv;
	private AttributionCityAdapter cityAdapter;
	private View v_v;
	private RelativeLayout rl_jsbzb;
	private ImageView iv_carAttribution;
	private AttributionCityGridViewAdapter attributionCityGridViewAdapter;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		// Registration lets onEvent(LoveCar) receive picked photos; it is paired with unregister
		// in onDestroy so the bus drops this fragment.
		EventBus.getDefault().register(this);
		preferencesService = PreferencesService.getInstance(context);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Uses the Context captured in onCreate and a null root, so the layout is not attached to
		// container here.
		view = LayoutInflater.from(context).inflate(R.layout.fragment_carinfo, null);
		initViews();
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after onCreateView, so every view that initData writes to has already been bound by
		// initViews.
		initData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		//选择车头像
		case R.id.civ_loveCar:
			CommonUtil.HideKeyboard(civ_loveCar);
			showPopMenu();
			break;
		//修改车型
		case R.id.ll_carType:
			if (!CommonUtil.isNotTwo()) {
				// Started on the host activity, so the 2001 result is delivered to the activity's
				// onActivityResult rather than this fragment's.
				getActivity().startActivityForResult(new Intent(getActivity(), CarSelectActivity.class), 2001);
			}
			break;
		//修改归属地
		case R.id.rl_carfrom:
			showAttributionPopMenu();
			break;
		case R.id.v_v: 
			dismissAttributionMenu();
			break;
		//提交
		case R.id.bt_save:
			// Model and colour are checked before the plate, so an empty model shows the model
			// prompt even when the plate is also missing.
			if(!TextUtils.isEmpty(tv_carColor.getText().toString().trim())&&!TextUtils.isEmpty(tv_carModel.getText().toString().trim())){
				// Checks the same prefix-plus-number string that saveLoveCarInfo later sends.
				if (CommonUtil.isRealCarNumber(tv_carAttribution.getText().toString().trim()+et_carNum.getText().toString().trim())) {
					saveLoveCarInfo();
				}else {
					CommonUtil.showToastShort("大侠，小V请您赏赐您的车牌号");
				}
			}else{
				CommonUtil.showToastShort("大侠，小V请您赏赐您的车型");
			}
			break;
		//相册
		case R.id.tv_gallery:
			// The gallery and camera branches both write 5 under this key before the picker opens.
			preferencesService.putInt("currentWhosUpload", 5);
			CropImageUtil.getInstance().toGallery(getActivity());
			dismissMenu();
			break;
			//拍照
		case R.id.tv_photograph:
			preferencesService.putInt("currentWhosUpload", 5);
			CropImageUtil.getInstance().toPhotograph(getActivity());
			dismissMenu();
			break;
		}
	}
	private void saveLoveCarInfo() {
		showPoressDialog("正在上传车辆信息,请稍后");
		// loveCar is set only by refreshDate, so without a picked photo this keeps its earlier
		// value (null at first) and updateUserInfo receives that for the picture.
		if (loveCar!=null) {
			loveCarUploadPath=loveCar.getLoveCarUploadPath();
		}
		carNum=tv_carAttribution.getText().toString().trim()+et_carNum.getText().toString().trim();
		carColor=tv_carColor.getText().toString().trim();
		carModel=tv_carModel.getText().toString().trim();
		// The first four arguments are passed as null; the result is handled by
		// updateUserInfoServerCallBack.
		ServerDataAccessUtil.updateUserInfo(null, null, null, null, loveCarUploadPath,carNum, carColor, carModel, updateUserInfoServerCallBack);
	}
	private void showAttributionPopMenu() {

		View view = View.inflate(getActivity(), R.layout.popup_attribution_gridview, null);
		gv = (GridView) view.findViewById(R.id.gv);
		v_v = view.findViewById(R.id.v_v);
		v_v.setOnClickListener(this);
		// A fresh content view and adapter are built on every open, while the window object is
		// created once and reused.
		attributionCityGridViewAdapter = new AttributionCityGridViewAdapter();
		gv.setAdapter(attributionCityGridViewAdapter);
		gv.setOnItemClickListener(this);
		
		// 初始化
		if (mmpopupWindow == null) {
			mmpopupWindow = new PopupWindow(getActivity());
			mmpopupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
			mmpopupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
			// A background drawable is set so that, with outside touch enabled, a touch outside
			// the window or the back key dismisses it.
			mmpopupWindow.setBackgroundDrawable(new BitmapDrawable());
			mmpopupWindow.setFocusable(true);
			mmpopupWindow.setOutsideTouchable(true);
		}
		mmpopupWindow.setContentView(view);
		// civ_loveCar serves only as the anchor for the window token; Gravity.BOTTOM places the
		// grid at the bottom of the screen.
		mmpopupWindow.showAtLocation(civ_loveCar, Gravity.BOTTOM, 0, 0);
		mmpopupWindow.update();
	}
	private void dismissAttributionMenu() {
		if (mmpopupWindow!=null) {
			mmpopupWindow.dismiss();
		}
	}
	private void showPopMenu() {
		View view = View.inflate(getActivity(), R.layout.popup_share_menu,
				null);
		view.findViewById(R.id.tv_gallery).setOnClickListener(this);
		view.findViewById(R.id.tv_photograph).setOnClickListener(this);
		// A tap on the full-screen content outside the two options closes the menu.
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mpopupWindow.dismiss();
			}
		});
		// 初始化
		if (mpopupWindow == null) {
			mpopupWindow = new PopupWindow(getActivity());
			mpopupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
			// Unlike the region popup, this one fills the whole screen so the outside-tap listener
			// above covers every spot.
			mpopupWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
			mpopupWindow.setBackgroundDrawable(new BitmapDrawable());
			mpopupWindow.setFocusable(true);
			mpopupWindow.setOutsideTouchable(true);
		}
		mpopupWindow.setContentView(view);
		mpopupWindow.showAtLocation(civ_loveCar, Gravity.BOTTOM, 0, 0);
		mpopupWindow.update();
	}
	private void dismissMenu() {
		if (mpopupWindow != null) {
			mpopupWindow.dismiss();
		}
	}
	public void onEvent(LoveCar event) {
		refreshDate(event);
	}
	/**
	 * loveCar is stored even when no local path came with the event; the image and user update run
	 * only with a non-empty path. user is set in initData, so this relies on the event arriving
	 * after onActivityCreated.
	 */
	private void refreshDate(LoveCar loveCar) {
		Logger.i("爱车上传路径avatarUploadPath:",loveCar.getLoveCarUploadPath());
		this.loveCar = loveCar;
		String loveCarPath = loveCar.getLoveCarPath();
		if (!TextUtils.isEmpty(loveCarPath)) {
			modifyPhotograph(loveCarPath);
			civ_loveCar.setImageBitmap(rotateBitmapByDegree);
			// Keeps the in-memory user's picture field pointing at the uploaded path.
			user.setU_car_pic(loveCar.getLoveCarUploadPath());
		}
	}
	private void modifyPhotograph(String loveCarPath) {
		// A non-zero degree, e.g. 90, decodes the file, rotates it by 90 and recycles the decoded
		// source; a zero degree uses the decoded bitmap as is.
		int bitmapDegree = CropImageUtil.getBitmapDegree(loveCarPath);
		if (bitmapDegree!=0) {
			Bitmap bm = BitmapUtil.getimage(loveCarPath);
			rotateBitmapByDegree = CropImageUtil.rotateBitmapByDegree(bm, bitmapDegree);
			bm.recycle();
			
		}else {
			rotateBitmapByDegree =  BitmapUtil.getimage(loveCarPath);
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Frees the last bitmap shown in civ_loveCar once the fragment is destroyed.
		if (rotateBitmapByDegree!=null&&!rotateBitmapByDegree.isRecycled()) {
			rotateBitmapByDegree.recycle();
		}
		EventBus.getDefault().unregister(this);
	}
	@Override
	public void initViews() {
		civ_loveCar = (CircleImageView) view.findViewById(R.id.civ_loveCar);
		civ_loveCar.setOnClickListener(this);
		view.findViewById(R.id.ll_carType).setOnClickListener(this);
		view.findViewById(R.id.rl_carfrom).setOnClickListener(this);
		et_carNum = (EditText) view.findViewById(R.id.et_carNum);
		view.findViewById(R.id.bt_save).setOnClickListener(this);
		tv_carColor = (TextView) view.findViewById(R.id.tv_carColor);
		tv_carModel = (TextView) view.findViewById(R.id.tv_carModel);
		tv_carAttribution = (TextView) view.findViewById(R.id.tv_carAttribution);
		iv_carAttribution = (ImageView) view.findViewById(R.id.iv_carAttribution);
	}
	@Override
	public void initData() {
		  user = SelviFenApplication.getInstance().getUser_2();
		  // The remote picture is loaded only when the user has a non-empty picture field;
		  // otherwise the layout's default image stays.
		  if (!TextUtils.isEmpty(user.getU_car_pic())) {
			  Picasso.with(getActivity()).load(user.getU_car_pic()).into(civ_loveCar);
		  }
		  tv_carColor.setText(user.getU_car_color());
		  tv_carModel.setText(user.getU_car_model());
		  String car_num =user .getU_car_num();
		  if (!TextUtils.isEmpty(car_num)) {
			  try {
				// The first character is the region prefix and the rest the number, e.g. "京A12345"
				// gives "京" and "A12345"; the catch falls back to "京" with an empty number.
				carAttribution = car_num.substring(0, 1);
				carNum = car_num.substring(1, car_num.length());
			} catch (Exception e) {
				carAttribution="京";
				carNum="";
				e.printStackTrace();
			}
			  tv_carAttribution.setText(carAttribution);
			  et_carNum.setText(carNum);
		  }
	}
	ServerCallBack updateUserInfoServerCallBack = new ServerCallBack() {
		@Override
		public void onSuccess(String objString) {
			dismissProgressDialog();
			PreferencesService preferencesService = PreferencesService.getInstance(getActivity());

			// The picture key is written only when an upload path exists, so an old value survives
			// a save without a new photo.
			if (!TextUtils.isEmpty(loveCarUploadPath)) {
				preferencesService.putString("car_pic", loveCarUploadPath);
			}
			// car_color and car_model are written here from the views and again below from the
			// fields set in saveLoveCarInfo; the later writes are the ones kept.
			preferencesService.putString("car_color", tv_carColor.getText().toString().trim());
			preferencesService.putString("car_model", tv_carModel.getText().toString().trim());
			preferencesService.putString("car_model", carModel);
			preferencesService.putString("car_num", carNum);
			preferencesService.putString("car_color",carColor);
			CommonUtil.showToastShort("上传信息成功");
		}
		@Override
		public void onFailure(Throwable error, String content) {
			dismissProgressDialog();
			CommonUtil.showToastShort("上传信息失败");
		}
		@Override
		public void onStart() {
		}
	};
	/**
	 * Index 0 and 1 are joined into the model and index 2 becomes the colour, e.g. {"X","Y","Z"}
	 * gives model "XY" and colour "Z"; with only two items the colour falls back to "" while the
	 * model is still set.
	 */
	public void setOnCarSelect(String[] split) {
		try {
			tv_carColor.setText(split[2]);
		} catch (Exception e) {
			tv_carColor.setText("");
			e.printStackTrace();
		}
		try {
			tv_carModel.setText(split[0]+split[1]);
		} catch (Exception e) {
			tv_carModel.setText("");
			e.printStackTrace();
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes Constant.city directly, so the grid adapter must list cities in the
		// same order as that array.
		tv_carAttribution.setText(com.selvifen.common.Constant.city[position]);
		dismissAttributionMenu(); 
	}


	@Override
	public void onDetach() {
		super.onDetach();
		try {
			// Uses reflection to set the support Fragment's private mChildFragmentManager field to
			// null on detach; if the field is missing or inaccessible the exception is rethrown as
			// a RuntimeException.
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

}
