/*
 * Shows and edits two of the user's cars in one screen, with two header tabs picking which car
 * fills the shared fields. onCreate reads both CarInfo objects from the arguments, then
 * onCreateView builds the views and onActivityCreated fills them through initData. The selected
 * car's index (0 or 1) is held in isSelectCarInfo, and every action (view photos, modify, delete,
 * set default) uses it to pick the car. Setting the default car or deleting a car goes to the
 * server; after a default change the list is fetched again and the screen is rebuilt. The
 * isCheckedChange flag keeps the switch's own code-driven updates from sending a request.
 */
package com.selvifen.user.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.comotech.vv.R;
import com.selvifen.SelviFenApplication;
import com.selvifen.exception.ResponseException;
import com.selvifen.exception.SessionInvalidException;
import com.selvifen.fragment.BaseFragment;
import com.selvifen.interfaces.OnRefreshCarInfoListener;
import com.selvifen.model.CarInfo;
import com.selvifen.server.ServerCallBack;
import com.selvifen.server.ServerDataAccessUtil;
import com.selvifen.server.ServerDataParseUtil;
import com.selvifen.user.activity.ModifyCarInfoActivity;
import com.selvifen.user.activity.PersonInfoActivity;
import com.selvifen.util.CommonUtil;
import com.selvifen.util.Logger;
import com.selvifen.util.PreferencesService;
import com.selvifen.util.VVDialogUtil;
import com.selvifen.view.UISwitchButton;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
* @ClassName: MineTwoCarFragment
* @Description:车辆信息两辆车
*
*/
public class MineTwoCarFragment extends BaseFragment implements View.OnClickListener{
	private View view;
	private Button bt_applyVerifyDriver,
			bt_modifyVerifyDriver ,bt_deleteVerifyDriver;
	private ImageView iv_carAttribution;
	private TextView tv_carAttribution,tv_carModel,tv_carColor,
			tv_travelCard,tv_loveCar,tv_driverCard,tv_left,tv_right;
	private TextView et_carNum;
	private LinearLayout ll_one,ll_two;
	private PreferencesService preferencesService;
	private PersonInfoActivity personInfoActivity;
	private UISwitchButton sb_defaultSelect;
	/**
	 * Holds the switch state from before the user's last toggle, so a failed default-car request
	 * can put the switch back.
	 */
	private boolean preCheckStatus;
	/**
	 * Index of the car on screen: 0 is carinfo (left tab), 1 is carInfo1 (right tab); any other
	 * value makes most branches below do nothing.
	 */
	private int isSelectCarInfo=0;
	
	private String car_num,carAttribution,carNum,
				car_pic,travelcard_pic,drivercard_pic,car_id,carModel,carColor;
	private String car_num1,car_pic1,travelcard_pic1,carNum1;
	private String[] carInfoSplit;
	
	private CarInfo carinfo;//第一辆车
	private CarInfo carInfo1;
	private CarInfo tempCarInfo;
	private boolean isTwoButton=false;
	private int carInfoStatus;//当前选中车辆的认证状态
	/**
	 * Gate for the default switch listener: while false, setChecked calls only update
	 * preCheckStatus and send no request.
	 */
	private boolean isCheckedChange=false;
	private OnRefreshCarInfoListener onRefreshCarInfoListener;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Needs arguments holding both "carInfo" and "carInfo1"; without a Bundle getArguments
		// gives null and the next lines throw, and a missing key leaves that car null.
		super.onCreate(savedInstanceState);
		preferencesService = PreferencesService.getInstance(CommonUtil.getContext());
		Bundle arguments = getArguments();
		carinfo = (CarInfo) arguments.getSerializable("carInfo");
		carInfo1 = (CarInfo) arguments.getSerializable("carInfo1");
		// The host must be a PersonInfoActivity, because the status notices in setLeftCarInfo and
		// setRightCarInfo are sent to it.
		personInfoActivity = (PersonInfoActivity) getActivity();
		tempCarInfo=new CarInfo();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent, so the layout's own root params decide the size; initViews must
		// run before view is returned because it reads from this view.
		view = LayoutInflater.from(getActivity()).inflate(
				R.layout.fragment_carinfo_two, null);
		initViews();
		return view;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after the views exist, so initData can write into them.
		initData();
	}
	@Override
	public void initViews() {
		//set head car left=0  right=1
		tv_left = (TextView)view.findViewById(R.id.tv_left);
		tv_right = (TextView)view.findViewById(R.id.tv_right);
		tv_left.setOnClickListener(this);
		tv_right.setOnClickListener(this);
		//init info one car info all in ll
		tv_carAttribution = (TextView) view.findViewById(R.id.tv_carAttribution);
		iv_carAttribution = (ImageView) view.findViewById(R.id.iv_carAttribution);
		iv_carAttribution.setImageResource(R.drawable.white_cir_shape);
		et_carNum = (TextView) view.findViewById(R.id.et_carNum);
		et_carNum.setEnabled(false);
		view.findViewById(R.id.rl_travelCard).setOnClickListener(this);
		tv_travelCard = (TextView) view.findViewById(R.id.tv_travelCard);
		view.findViewById(R.id.rl_loveCar).setOnClickListener(this);
		tv_loveCar = (TextView) view.findViewById(R.id.tv_loveCar);
		view.findViewById(R.id.rl_driverCard).setOnClickListener(this);
		tv_driverCard = (TextView) view.findViewById(R.id.tv_driverCard);
		sb_defaultSelect = (UISwitchButton) view.findViewById(R.id.sb_defaultSelect);
		// The listener stores the opposite of the new state, which is the state before the toggle,
		// and only calls setDefaultCar when the gate is open.
		sb_defaultSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					preCheckStatus=false;
				}else{
					preCheckStatus=true;
				}
				if(isCheckedChange){
					setDefaultCar();
				}
			}
		});
		//bottom buttons
		ll_one = (LinearLayout) view.findViewById(R.id.ll_one);
		bt_applyVerifyDriver = (Button) view.findViewById(R.id.btn);
		bt_applyVerifyDriver.setOnClickListener(this);
		ll_two = (LinearLayout) view.findViewById(R.id.ll_two);
		bt_modifyVerifyDriver = (Button)view.findViewById(R.id.bt_left);
		// The shared two-button layout gets its labels here: left becomes modify and right becomes
		// delete.
		bt_modifyVerifyDriver.setText("修改信息");
		bt_deleteVerifyDriver = (Button)view.findViewById(R.id.bt_right);
		bt_deleteVerifyDriver.setText("删除车辆");
		bt_modifyVerifyDriver.setOnClickListener(this);
		bt_deleteVerifyDriver.setOnClickListener(this);
		//提示语
		view.findViewById(R.id.iv_setDefaultNotice).setOnClickListener(this);
	}
	@Override
	public void initData() {
		//基本信息
		car_pic = carinfo.getCar_pic();
		travelcard_pic = carinfo.getTravelcard_pic();
		car_num = carinfo.getCar_num();
		car_pic1 = carInfo1.getCar_pic();
		travelcard_pic1 = carInfo1.getTravelcard_pic();
		car_num1 = carInfo1.getCar_num();
		iv_carAttribution.setImageResource(R.drawable.white_cir_shape);
		tv_left.setText(carinfo.getCar_model());
		tv_right.setText(carInfo1.getCar_model());
		//司机证信息
		drivercard_pic = SelviFenApplication.getInstance().getUser_2().getU_drivercard_pic();
		if (TextUtils.isEmpty(drivercard_pic)) {
			CommonUtil.setTextNoImage(tv_driverCard);
		} else {
			CommonUtil.setTextImageBlue(this, tv_driverCard);
		}
		//按当前选中的车辆刷新界面
		checkSetDefaultCar();
		isCheckedChange=true;
	}
	private void checkSetDefaultCar() {
		// Fills the screen for the selected car; it is also run again after a refetched list so
		// the same tab stays selected.
		if(isSelectCarInfo==0){
			setLeftCarInfo();
		}else if(isSelectCarInfo==1){
			setRightCarInfo();
		}
		//根据本地记录判断能否修改车辆信息
				String driver_change_car = preferencesService.getString("driver_change_car");
				Logger.i("driver_change_car=====", driver_change_car);
				if("0".equals(driver_change_car)){
					// 可以修改
					bt_modifyVerifyDriver.setClickable(true);
					bt_modifyVerifyDriver.setBackgroundResource(R.drawable.selector_common_button);
				}else if("1".equals(driver_change_car)){
					// 不能修改
					bt_modifyVerifyDriver.setClickable(false);
					bt_modifyVerifyDriver.setBackgroundResource(R.drawable.corner_view_verify_gray);
				}else{
					//没有记录时可以修改
					bt_modifyVerifyDriver.setClickable(true);
					bt_modifyVerifyDriver.setBackgroundResource(R.drawable.selector_common_button);
				}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Switching tabs closes the gate first, so setRightCarInfo can set the default switch to
		// the car's value without asking the server to change it.
		case R.id.tv_right:
			//default select
			isSelectCarInfo=1;
			isCheckedChange = false;
			CommonUtil.setTextBlue(this, tv_right);
			CommonUtil.setTextGray(this, tv_left);
			setRightCarInfo();
			break;
		case R.id.rl_travelCard:
			// Takes the picture and status from the selected car. With no travel card picture a
			// dialog is opened to get one; otherwise the photo viewer opens, with the reload flag
			// taken from the car's status.
			if(isSelectCarInfo==0){
				travelcard_pic = carinfo.getTravelcard_pic();
				tempCarInfo = carinfo;
			}else if(isSelectCarInfo==1){
				travelcard_pic = carInfo1.getTravelcard_pic();
				tempCarInfo = carInfo1;
			}
			if (TextUtils.isEmpty(travelcard_pic)) {
				CommonUtil.whichIDclicik(getFragmentManager(), "travelCard", "travelCardFragmentDialog");
			} else {
				if(tempCarInfo!=null){
					CommonUtil.goLookIDPhotoActivity(null,this, "travelCardFragmentDialog", travelcard_pic,CommonUtil.isReloadImage(tempCarInfo.getStatus()));
				}else{
					// Used only when the selected car is null, for example when isSelectCarInfo is
					// neither 0 nor 1; reload is then forced on.
					CommonUtil.goLookIDPhotoActivity(null,this, "travelCardFragmentDialog", travelcard_pic,true);
				}
			}
			break;
		case R.id.rl_loveCar:
			// Same flow as the travel card above, but for the car picture and its own dialog tag.
			if(isSelectCarInfo==0){
				car_pic = carinfo.getCar_pic();
				tempCarInfo = carinfo;
			}else if(isSelectCarInfo==1){
				car_pic = carInfo1.getCar_pic();
				tempCarInfo = carInfo1;
			}
			if (TextUtils.isEmpty(car_pic)) {
				CommonUtil.whichIDclicik(getFragmentManager(), "loveCar", "loveCarFragmentDialog");
			} else {
				if(tempCarInfo!=null){
					CommonUtil.goLookIDPhotoActivity(null,this, "loveCarFragmentDialog", car_pic,CommonUtil.isReloadImage(tempCarInfo.getStatus()));
				}else{
					CommonUtil.goLookIDPhotoActivity(null,this, "loveCarFragmentDialog", car_pic,true);
				}
			}
			break;
		case R.id.btn://修改车辆信息
			Intent intentModify = new Intent(getActivity(),ModifyCarInfoActivity.class);
			// Opens the edit screen for the selected car with isFrom set to 1; the bt_left case
			// below does the same.
			if(isSelectCarInfo==0){
				carinfo.setIsFrom(1);
				intentModify.putExtra("carInfo", carinfo);
			}else if(isSelectCarInfo==1){
				carInfo1.setIsFrom(1);
				intentModify.putExtra("carInfo", carInfo1);
			}
			startActivity(intentModify);
			break;
		case R.id.bt_left://修改信息
			Intent intent2 = new Intent(getActivity(),ModifyCarInfoActivity.class);
			if(isSelectCarInfo==0){
				carinfo.setIsFrom(1);
				intent2.putExtra("carInfo", carinfo);
			}else if(isSelectCarInfo==1){
				carInfo1.setIsFrom(1);
				intent2.putExtra("carInfo", carInfo1);
			}
			startActivity(intent2);
			break;
		case R.id.bt_right://delete car
			deleteCarInfo();
			break;
		case R.id.tv_left:
			//default select
			isSelectCarInfo=0;
			isCheckedChange = false;
			CommonUtil.setTextBlue(this, tv_left);
			CommonUtil.setTextGray(this, tv_right);
			setLeftCarInfo();
			break;
		case R.id.rl_driverCard:
			// The driver card viewer always gets reload false, whatever the car's status.
			if (TextUtils.isEmpty(drivercard_pic)) {
				CommonUtil.whichIDclicik(getFragmentManager(),"driverCard", "driverCardFragmentDialog");
			} else {
				CommonUtil.goLookIDPhotoActivity(null,this, "driverCardFragmentDialog", drivercard_pic,false);
			}
			break;
		case R.id.iv_setDefaultNotice:
			ArrayList<String> arrayList = new ArrayList<String>();
			arrayList.add("  土豪亲，知道您车多啦，但是当您想换车搭人时，记得到这里来设置一下哦。做一个乘客信赖的好车主！ ^_^  ");
			VVDialogUtil.showInfoDialogExample(getActivity(), "温馨提示", 
					"好哒", arrayList, null);
			break;
		default:
			break;
		}
	}
	/**
	 * 删除车辆
	 */
	private void deleteCarInfo() {
		// Starts empty, so with an index other than 0 or 1 the delete request is sent with an
		// empty id.
		String carInfoId="";
		if(isSelectCarInfo==0){
			carInfoId = carinfo.getId();
		}else if(isSelectCarInfo==1){
			carInfoId = carInfo1.getId();
		}
		if(isSelectCarInfo==0){
			carInfoId = carinfo.getId();
		}else if(isSelectCarInfo==1){
			carInfoId = carInfo1.getId();
		}
		// An exception thrown while the request starts is only printed; no dialog or toast shows
		// it.
		try {
			ServerDataAccessUtil.deleteCarInfo(carInfoId, deleteCarInfoServerCallBack);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 删除车辆
	 */
	ServerCallBack deleteCarInfoServerCallBack=new ServerCallBack() {
		@Override
		public void onStart() {
			showPoressDialog("正在删除车辆信息,请稍后");
		}
		@Override
		public void onSuccess(String content) {
			dismissProgressDialog();
			try {
				ServerDataParseUtil.deleteCarInfo(content);
				if (onRefreshCarInfoListener != null) {
					onRefreshCarInfoListener.onRefreshCarInfo();
				}
				showToast("删除成功");
			} catch (SessionInvalidException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (ResponseException e) {
				// Only response errors reach the user as a toast; session and JSON errors are
				// printed and nothing else happens.
				showToast(e.getErrorMessage());
				e.printStackTrace();
			}
		}
		@Override
		public void onFailure(Throwable error, String content) {
			// A network failure only closes the dialog and leaves the car list as it was.
			dismissProgressDialog();
		}
	};
	/**
	 * 显示第一辆车的信息
	 */
	public void setLeftCarInfo(){
		// Hides the reapply row first; only a status of "9" below shows it again.
		ll_one.setVisibility(View.GONE);
		CommonUtil.setTextBlue(this, tv_left);
		// The plate is split after its first two characters: "AB1234" shows "AB" in the region
		// field and "1234" in the number field. A plate of two characters or fewer leaves both
		// fields showing their old text.
		if(!TextUtils.isEmpty(car_num)){
			if(car_num.length()>2){
				try {
					carAttribution = car_num.substring(0, 2);
					carNum = car_num.substring(2, car_num.length());
				} catch (Exception e) {
					carAttribution="京";
					carNum="";
					e.printStackTrace();
				}
				tv_carAttribution.setText(carAttribution);
				et_carNum.setText(carNum.toUpperCase());
			}
		}
		if (TextUtils.isEmpty(travelcard_pic)) {
			CommonUtil.setTextNoImage(tv_travelCard);
		} else {
			CommonUtil.setTextImageBlue(this, tv_travelCard);
		}
		if (TextUtils.isEmpty(car_pic)) {
			CommonUtil.setTextNoImage(tv_loveCar);
		} else {
			CommonUtil.setTextImageBlue(this, tv_loveCar);
		}
		try {
			// A status that is not a number counts as 0, which matches neither branch below, so
			// ll_two keeps its current visibility.
			carInfoStatus = Integer.parseInt(carinfo.getStatus());
		} catch (Exception e) {
			carInfoStatus=0;
			e.printStackTrace();
		}
		if(carInfoStatus==1){
			// 认证中
			ll_two.setVisibility(View.GONE);
		}else if(carInfoStatus==2){
			// 审核成功
			ll_two.setVisibility(View.VISIBLE);
		}
		// Values other than "0" or "1" leave the switch as it was; a null value throws here.
		String is_default = carinfo.getIs_default();
		if(is_default.equals("0")){
			sb_defaultSelect.setChecked(false);
		}else if(is_default.equals("1")){
			sb_defaultSelect.setChecked(true);
		}
		// Opens the gate once the switch holds the car's value, so only the user's next toggle
		// sends a request.
		isCheckedChange=true;
		//两辆车都认证成功时才可删除
		if("2".equals(carinfo.getStatus())&&"2".equals(carInfo1.getStatus())){
			bt_deleteVerifyDriver.setBackgroundResource(R.drawable.selector_common_button);
			bt_deleteVerifyDriver.setClickable(true);
		}else{
			bt_deleteVerifyDriver.setBackgroundResource(R.drawable.corner_view_verify_gray);
			bt_deleteVerifyDriver.setClickable(false);
		}
		// Maps the status string to the host's notice: "0" none uploaded, "1" or "3" under review,
		// "2" passed, "9" failed with the server message, and anything else hides the notice.
		if("0".equals(carinfo.getStatus())){
			//未上传信息
			personInfoActivity.setVerifyNoNotice();
		}else if("1".equals(carinfo.getStatus())||"3".equals(carinfo.getStatus())){
			//审核中
			personInfoActivity.setVerifyNoticeing();
		}else if ("2".equals(carinfo.getStatus())) {
			//审核成功
			personInfoActivity.setVerifyNoticeSuccess();
		}else if ("9".equals(carinfo.getStatus())) {
			//认证失败
			personInfoActivity.setVerifyNoticeFailed(carinfo.getProcess_msg());
			//重新认证
			ll_one.setVisibility(View.VISIBLE);
			bt_applyVerifyDriver.setText("修改车辆信息");
			ll_two.setVisibility(View.GONE);
		}else{
			personInfoActivity.setVerifyNoticeGone();
		}
			
	}
	//显示第二辆车的信息，再按认证状态切换按钮和提示
	public void setRightCarInfo(){
		ll_one.setVisibility(View.GONE);
		CommonUtil.setTextBlue(this, tv_right);
		// Same split as for the first car, but the number goes into carNum1; the region prefix
		// shares the carAttribution field.
		if(!TextUtils.isEmpty(car_num1)){
			if(car_num1.length()>2){
				try {
					carAttribution = car_num1.substring(0, 2);
					carNum1 = car_num1.substring(2, car_num1.length());
				} catch (Exception e) {
					carAttribution="京";
					carNum1="";
					e.printStackTrace();
				}
				tv_carAttribution.setText(carAttribution);
				et_carNum.setText(carNum1.toUpperCase());
			}
		}
		if (TextUtils.isEmpty(travelcard_pic1)) {
			CommonUtil.setTextNoImage(tv_travelCard);
		} else {
			CommonUtil.setTextImageBlue(this, tv_travelCard);
		}
		if (TextUtils.isEmpty(car_pic1)) {
			CommonUtil.setTextNoImage(tv_loveCar);
		} else {
			CommonUtil.setTextImageBlue(this, tv_loveCar);
		}
		try {
			// Same parsing and status branches as setLeftCarInfo, read from carInfo1.
			carInfoStatus = Integer.parseInt(carInfo1.getStatus());
		} catch (Exception e) {
			carInfoStatus=0;
			e.printStackTrace();
		}
		if(carInfoStatus==1){
			// 认证中
			ll_two.setVisibility(View.GONE);
		}else if(carInfoStatus==2){
			// 审核成功
			ll_two.setVisibility(View.VISIBLE);
		}
		String is_default = carInfo1.getIs_default();
		if(is_default.equals("0")){
			sb_defaultSelect.setChecked(false);
		}else if(is_default.equals("1")){
			sb_defaultSelect.setChecked(true);
		}
		isCheckedChange=true;
		//两辆车都认证成功时才可删除
		if("2".equals(carinfo.getStatus())&&"2".equals(carInfo1.getStatus())){
			bt_deleteVerifyDriver.setBackgroundResource(R.drawable.selector_common_button);
			bt_deleteVerifyDriver.setClickable(true);
		}else{
			bt_deleteVerifyDriver.setBackgroundResource(R.drawable.corner_view_verify_gray);
			bt_deleteVerifyDriver.setClickable(false);
		}
		if("0".equals(carInfo1.getStatus())){
			//未上传信息
			personInfoActivity.setVerifyNoNotice();
		}else if("1".equals(carInfo1.getStatus())||"3".equals(carInfo1.getStatus())){
			//审核中
			personInfoActivity.setVerifyNoticeing();
		}else if ("2".equals(carInfo1.getStatus())) {
			//审核成功
			personInfoActivity.setVerifyNoticeSuccess();
		}else if ("9".equals(carInfo1.getStatus())) {
			//认证失败
			personInfoActivity.setVerifyNoticeFailed(carInfo1.getProcess_msg());
			//重新认证
			ll_one.setVisibility(View.VISIBLE);
			bt_applyVerifyDriver.setText("修改车辆信息");
			ll_two.setVisibility(View.GONE);
		}else{
			personInfoActivity.setVerifyNoticeGone();
		}
	}
	public void setDefaultCar(){
		// Sends the selected car's id; with an index other than 0 or 1, car_id keeps its previous
		// value, which is null if it was never set.
		if(isSelectCarInfo==0){
			car_id = carinfo.getId();
		}else if(isSelectCarInfo==1){
			car_id = carInfo1.getId();
		}
		try {
			ServerDataAccessUtil.setDefaultCar(car_id, setDefaultCarServerCallBack);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	ServerCallBack setDefaultCarServerCallBack=new ServerCallBack() {
		
		@Override
		public void onStart() {
			showPoressDialog("设置默认接单车辆中...");
		}
		
		@Override
		public void onSuccess(String content) {
			dismissProgressDialog();
			try {
				// On success the switch is forced on, since the shown car is now the default, and
				// the list is fetched again so both cars show the server's is_default values.
				ServerDataParseUtil.setDefaultCar(content);
				sb_defaultSelect.setChecked(true);
				obtainCarInfoList();
			} catch (SessionInvalidException e) {
				// Each failure path closes the gate, puts back the state from before the toggle,
				// and opens the gate again, so the rollback does not send another request.
				isCheckedChange = false;
				sb_defaultSelect.setChecked(preCheckStatus);
				isCheckedChange = true;
				e.printStackTrace();
			} catch (JSONException e) {
				isCheckedChange = false;
				sb_defaultSelect.setChecked(preCheckStatus);
				isCheckedChange = true;
				e.printStackTrace();
			} catch (ResponseException e) {
				showToast(e.getErrorMessage());
				isCheckedChange = false;
				sb_defaultSelect.setChecked(preCheckStatus);
				isCheckedChange = true;
				e.printStackTrace();
			}
		}
		
		@Override
		public void onFailure(Throwable error, String content) {
			dismissProgressDialog();
			isCheckedChange = false;
			sb_defaultSelect.setChecked(preCheckStatus);
			isCheckedChange = true;
		}
	};
	
	
	/**
	 * Registers the object told after a successful delete; with none set, only the toast is shown.
	 */
	public void setOnRefreshCarInfoListener(
			OnRefreshCarInfoListener onRefreshCarInfoListener) {
		this.onRefreshCarInfoListener = onRefreshCarInfoListener;
	}
	/**
	 * 获取车辆信息列表
	 */
	private void obtainCarInfoList() {
		try {
			ServerDataAccessUtil.getCarInfoList(obtainCarInfoListServerCallBack);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 获取车辆信息列表
	 */
	ServerCallBack obtainCarInfoListServerCallBack=new ServerCallBack() {
		@Override
		public void onStart() {
			showPoressDialog("获取服务器最新车辆信息");
		}

		@Override
		public void onSuccess(String content) {
			dismissProgressDialog();
			try {
				List<CarInfo> carInfos = ServerDataParseUtil.getCarInfoList(content);
				// Replaces both cars and redraws only when exactly two come back; a list of any
				// other size leaves the screen showing the old data.
				if(carInfos.size()==2){
					carinfo = carInfos.get(0);
					carInfo1 = carInfos.get(1);
					initData();
				}
			} catch (SessionInvalidException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (ResponseException e) {
				// Uses the app-wide short toast, unlike the other callbacks, which call the
				// fragment's showToast.
				CommonUtil.showToastShort(e.getErrorMessage());
				e.printStackTrace();
			}
		}

		@Override
		public void onFailure(Throwable error, String content) {
			// A failed refetch keeps the switch as the success handler set it, even though the car
			// data shown is not updated.
			dismissProgressDialog();
		}

	};
}
