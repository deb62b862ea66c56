/*
 * Drives a single screen for publishing a new home or return route, or for modifying one the user
 * already has, with start and destination cities, a departure date, a seat count for owners and an
 * insurance entry for passengers. initBefore works out the mode code fromOpen from the arguments,
 * and that code then sets the title, the button text and the confirmation dialog. Child activities
 * send back cities, the date and insurance through onActivityResult, and BallSelectLayout reports
 * the seat count. Commit checks the input, skips the request when a loaded route is unchanged, and
 * shows a dialog that may allow publishRoute. The server callback then re-enables the button and,
 * on success, asks the host activity to reload its routes.
 */
package com.selvifen.sfc.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.comotech.vv.R;
import com.selvifen.exception.ResponseException;
import com.selvifen.exception.SessionInvalidException;
import com.selvifen.fragment.BaseFragment;
import com.selvifen.map.Location;
import com.selvifen.server.ServerCallBack;
import com.selvifen.server.ServerDataAccessUtil;
import com.selvifen.server.ServerDataParseUtil;
import com.selvifen.sfc.activity.SFC_CalendarActivity;
import com.selvifen.sfc.activity.SFC_CitySelectActivity;
import com.selvifen.sfc.activity.SFC_InStatusActivity;
import com.selvifen.sfc.activity.SFC_InsuranceActivity;
import com.selvifen.sfc.activity.SFC_LunarCalendar;
import com.selvifen.sfc.model.PublishRouteInfo;
import com.selvifen.sfc.model.RoutesListBean;
import com.selvifen.sfc.model.SFC_RouteStatusInfo;
import com.selvifen.sfc.widget.SFC_AlertDialog;
import com.selvifen.util.CommonUtil;
import com.selvifen.util.Logger;
import com.selvifen.util.PreferencesService;
import com.selvifen.view.BallSelectLayout;

import java.lang.reflect.Field;

import org.json.JSONException;

/**
 * A single onClick handles every clickable view on the screen, told apart by view id, and the ball
 * layout callback keeps seatNum current.
 */
public class SFC_PublishRouteFragment extends BaseFragment implements View.OnClickListener, BallSelectLayout.OnBallSelectLayoutListener {

    protected static final String TAG = "SFC_PublishHomePathFragment";
    
    private View view;
    private Button bt_commit;
    private TextView tvCityS, tvCityD, etGoTime;
    private ImageView iv_insurance;

    /**
     * Snapshots of the three text views taken when commit is pressed; publishRoute reads them
     * later, and the calendar result also writes goTime.
     */
    private String cityS, cityD, goTime;

    /**
     * Set to the host activity in onCreate, before onCreateView inflates the layout with it.
     */
    private Context context;

    private PreferencesService preferencesService;
    /**
     * Read from the "from" preference; "owner" and "passenger" choose the visible rows, the user
     * type code and the dialog wording, and any other value matches neither branch.
     */
    private String userType;

    private FragmentManager mFm;

    /**
     * Mode code, 601 when no arguments arrive; the titles show 601 and 602 publishing, 603 and 604
     * modifying, and initBefore can override it from the loaded route's type.
     */
    private int fromOpen = 601;
    /**
     * isInsurance is the current choice on screen, while isModifyRouteInsurance records whether
     * the loaded route was already insured; commit compares the two to detect a change.
     */
    private boolean isInsurance;
    private boolean isModifyRouteInsurance;
    /**
     * Seats stored on the loaded route; it falls back to 0 when the value does not parse as an
     * int.
     */
    private int left_seat;
    private TextView tv_passenger_release_route_insurance;

    private BallSelectLayout bsl;
    /**
     * Seat count that gets sent; it starts at left_seat in modify mode and otherwise stays 0 until
     * the ball layout reports a selection.
     */
    private int seatNum;

    private RoutesListBean mineRouteInfo;
    private SFC_RouteStatusInfo sfc_RouteStatus;
    
    /**
     * Set while the dialog is built; the confirm button publishes only when it is true.
     */
    private boolean isModifyPublish;
    /**
     * Modification counts and limits from preferences; homeTimes or backTimes is compared against
     * driverLimits, passengerTimesGA or passTimesNoGA, depending on mode, role and insurance.
     */
    private int homeTimes;
    private int backTimes;
    private int driverLimits;
    private int passTimesNoGA;
    private int passengerTimesGA;
    
    private String nongLi ;
    /**
     * Filled only when the insurance activity returns isInsurance true; otherwise they are sent as
     * they stand.
     */
    private String real_name_ins;
    private String id_number_ins;
    private RelativeLayout rl_driver_seat;
    
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initBefore has to run before onCreateView, because initViews reads fromOpen, userType
        // and mineRouteInfo.
        initBefore();
        initData();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null root, so the container's layout params are not applied here; the
        // framework attaches the returned view.
        view = LayoutInflater.from(context).inflate(R.layout.sfc_fragment_passenger_public_home_path, null);
        initViews();
        return view;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    private void initBefore(){
        context = getActivity();
        preferencesService = PreferencesService.getInstance(getActivity());
        userType = preferencesService.getString("from");
        Bundle extras = getArguments();
        if (extras != null) {
            // A route passed as "MineRouteInfo" overrides the "from" code, turning type "home"
            // into 603 and "back" into 604; any other type keeps the argument value.
            fromOpen = extras.getInt("from");
            mineRouteInfo = (RoutesListBean) extras.getSerializable("MineRouteInfo");
            if(mineRouteInfo!=null){
                if("home".equals(mineRouteInfo.getR_type())){
                    fromOpen = 603;
                }else if("back".equals(mineRouteInfo.getR_type())){
                    fromOpen = 604;
                }
            }
            sfc_RouteStatus = (SFC_RouteStatusInfo) extras.getSerializable("sfc_RouteStatus");
        }
        // The limits are read once per creation, so the dialog shows preference values as they
        // were when the fragment was created.
        backTimes = preferencesService.getInt("backTimes");
        homeTimes = preferencesService.getInt("homeTimes");
        driverLimits = preferencesService.getInt("driverLimits");
        passTimesNoGA =preferencesService.getInt("passTimesNoGA");
        passengerTimesGA =preferencesService.getInt("passengerTimesGA");
    }
    
    @Override
    public void initViews() {
        etGoTime = (TextView) view.findViewById(R.id.activity_passenger_release_route_time);
        etGoTime.setOnClickListener(this);
        tvCityS = (TextView) view.findViewById(R.id.activity_passenger_release_route_s_city);
        // The start city defaults to the current location's city, and modify mode overwrites it
        // below.
        tvCityS.setText(Location.currentCity);
        tvCityD = (TextView) view.findViewById(R.id.activity_passenger_release_route_d_city);
        tvCityS.setOnClickListener(this);
        tvCityD.setOnClickListener(this);
        RelativeLayout rl_insurance = (RelativeLayout) view.findViewById(R.id.activity_passenger_release_route_insurance_layout);
        rl_insurance.setOnClickListener(this);
        tv_passenger_release_route_insurance = (TextView) view.findViewById(R.id.tv_passenger_release_route_insurance);
        bt_commit = (Button) view.findViewById(R.id.activity_passenger_release_route_commit);
        bt_commit.setOnClickListener(this);
        
        bsl = (BallSelectLayout) view.findViewById(R.id.bsl);
        bsl.setOnBallSelectLayoutListener(this);
        rl_driver_seat = (RelativeLayout) view.findViewById(R.id.rl_driver_seat);
        
        
        // Code 601 sets a title without a back listener, 602 to 604 add a back arrow that calls
        // backPress, and unknown codes keep the layout's title and button text.
        switch (fromOpen){
        case 601:
            setCommonTitle(view, "发布回家路线");
            bt_commit.setText("确定");
            break;
        case 602:
            setCommonTitle(view, new OnLeftClickListener() {
                @Override
                public void onLeftClick() {
                    backPress();
                }
            } , "发布返程路线", null, null);
            bt_commit.setText("确定");
            break;
        case 603:
            setCommonTitle(view, new OnLeftClickListener() {
                @Override
                public void onLeftClick() {
                    backPress();
                }
            } , "修改回家路线", null, null);
            bt_commit.setText("保存");
            break;
        case 604:
            setCommonTitle(view, new OnLeftClickListener() {
                @Override
                public void onLeftClick() {
                    backPress();
                }
            } , "修改返程路线", null, null);
            bt_commit.setText("保存");
            break;
        default:
            break;
        }
        
        // Owners get the seat picker and passengers get the insurance row; rl_insurance is a
        // local, so this is the only place its visibility is set.
        if ("owner".equals(userType)) {
            rl_driver_seat.setVisibility(View.VISIBLE);
            rl_insurance.setVisibility(View.GONE);
        } else if ("passenger".equals(userType)) {
            rl_driver_seat.setVisibility(View.GONE);
            rl_insurance.setVisibility(View.VISIBLE);
        }
        
        iv_insurance = (ImageView) view.findViewById(R.id.iv_1);
        
        
        if(mineRouteInfo!=null){
            tvCityS.setText(mineRouteInfo.getR_start_city());
            tvCityD.setText(mineRouteInfo.getR_end_city());
            // An empty string or "2" means not insured and "1" means insured, the same codes
            // publishRoute sends; any other value leaves the layout defaults and
            // isModifyRouteInsurance false.
            if("".equals(mineRouteInfo.getR_is_insurance())||"2".equals(mineRouteInfo.getR_is_insurance())){
                isModifyRouteInsurance=false;
                tv_passenger_release_route_insurance.setText("免费获取");
                iv_insurance.setImageResource(R.drawable.vv_sfc_uninsurance);
            }else if("1".equals(mineRouteInfo.getR_is_insurance())){
                isModifyRouteInsurance=true;
                tv_passenger_release_route_insurance.setText("已获取");
                iv_insurance.setImageResource(R.drawable.vv_sfc_insurance);
            }
            
            // The stored date is split on "-" into year, month and day for the lunar lookup. If
            // any part fails to parse, the raw date is shown twice, as "D(D)". The "date(lunar)"
            // text has to match what commit rebuilds for its unchanged check.
            String departTime = mineRouteInfo.getR_start_off_date();
            String lunarDate = departTime;
            try {
                String[] goTimesplit = departTime.split("-");
                lunarDate = new SFC_LunarCalendar().getLunarDate(Integer.parseInt(goTimesplit[0]), Integer.parseInt(goTimesplit[1]), Integer.parseInt(goTimesplit[2]), false);
            }catch(Exception e) {
                e.printStackTrace();
            }
            etGoTime.setText(departTime + "(" + lunarDate + ")");
            
            try {
                left_seat = Integer.parseInt(mineRouteInfo.getR_left_seat());
            } catch (Exception e1) {
                left_seat = 0;
                e1.printStackTrace();
            }
            
            // The picker and seatNum both start from the stored seats, so an untouched route
            // passes the unchanged check in commit.
            bsl.setNumSelected(left_seat);
            seatNum = left_seat;
            
            // Starting equal to the stored flag keeps the insurance part of the unchanged check
            // true until the user changes it.
            isInsurance = isModifyRouteInsurance;
        }
    }

    @Override
    public void initData() {
    }

    /**
     * Pops this fragment when the back stack has entries; otherwise it finishes the host activity.
     * The manager is fetched again on each call.
     */
    private void backPress(){
        mFm = getFragmentManager();
        if (mFm.getBackStackEntryCount() <= 0) {
            getActivity().finish();
        }else{
            mFm.popBackStack();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.activity_passenger_release_route_time:
            Logger.i("==", "出发时间");
            // The calendar gets the current text and the mode, and its result comes back under
            // request code 605.
            Intent calendarIntent = new Intent(getActivity(), SFC_CalendarActivity.class);
            goTime = etGoTime.getText().toString().trim();
            calendarIntent.putExtra("goTime", goTime);
            calendarIntent.putExtra("goWay", fromOpen);
            startActivityForResult(calendarIntent, 605);
            break;
        case R.id.activity_passenger_release_route_insurance_layout:
            // Insurance can be entered only once; either a choice made in this session or an
            // insured loaded route blocks reopening it.
            if(isInsurance||isModifyRouteInsurance){
                CommonUtil.showToastShort("你已经填写过保险");
            }else{
                Intent insuranceIntent = new Intent(getActivity(), SFC_InsuranceActivity.class);
                startActivityForResult(insuranceIntent, 600);
            }
            break;
        
        case R.id.activity_passenger_release_route_commit:
            // Checks run in order (empty start, empty destination, empty time, same city), and
            // each one toasts and returns before any dialog is built.
            cityS = tvCityS.getText().toString().trim();
            cityD = tvCityD.getText().toString().trim();
            goTime = etGoTime.getText().toString().trim();
            if(TextUtils.isEmpty(cityS)) {
                CommonUtil.showToastShort("请输入出发城市");
                return;
            } 
            if(TextUtils.isEmpty(cityD)) {
                CommonUtil.showToastShort("请输入到达城市");
                return;
            }
            if(TextUtils.isEmpty(goTime)) {
                CommonUtil.showToastShort("请选择出发时间");
                return;
            }
            if(cityS.equals(cityD)){
                CommonUtil.showToastShort("不能选取相同城市");
                return;
            }
            
            
            // In modify mode the display string is rebuilt exactly as initViews built it. If the
            // cities, date text, insurance flag and seats all still match, the screen just closes
            // with no server call.
            if(mineRouteInfo!=null){
                String departTime = mineRouteInfo.getR_start_off_date();
                String lunarDate = departTime;
                try {
                    String[] goTimesplit = departTime.split("-");
                    lunarDate = new SFC_LunarCalendar().getLunarDate(Integer.parseInt(goTimesplit[0]), Integer.parseInt(goTimesplit[1]), Integer.parseInt(goTimesplit[2]), false);
                }catch(Exception e) {
                    e.printStackTrace();
                }
                if(cityS.equals(mineRouteInfo.getR_start_city())&&cityD.equals(mineRouteInfo.getR_end_city())&&goTime.equals( departTime  + "(" + lunarDate + ")")&&isModifyRouteInsurance==isInsurance&&left_seat==seatNum){
                    backPress();
                    return;
                }
            }
            
            
            
            final SFC_AlertDialog sfc_AlertDialog = new SFC_AlertDialog(getActivity(), false);
            
            // Publish modes always allow the action. Modify modes compare the used count with the
            // limit for the role: for example, an owner with driverLimits 3 and homeTimes 1 sees
            // "您有:2次机会" and may proceed, while homeTimes 3 sets isModifyPublish false.
            switch (fromOpen) {
            case 601:
                isModifyPublish = true;
                sfc_AlertDialog.setTitle("确认发布路线");
                if ("owner".equals(userType)) {
                   sfc_AlertDialog.setMessage("以车主身份发布路线" + goTime);
                } else if ("passenger".equals(userType)) {
                   sfc_AlertDialog.setMessage("以乘客身份发布路线" + goTime);
                }
                sfc_AlertDialog.setMessage2("从" + cityS + "到" + cityD + "的路线");
                break;
            case 602:
                isModifyPublish = true;
                sfc_AlertDialog.setTitle("确认发布路线");
                if ("owner".equals(userType)) {
                   sfc_AlertDialog.setMessage("以车主身份发布路线" + goTime);
                } else if ("passenger".equals(userType)) {
                   sfc_AlertDialog.setMessage("以乘客身份发布路线" + goTime);
                }
                sfc_AlertDialog.setMessage2("从" + cityS + "到" + cityD + "的路线");
                break;
            case 603: 
                sfc_AlertDialog.setTitle("是否要修改");
                if ("owner".equals(userType)) {
                    if((homeTimes)<(driverLimits)){
                        isModifyPublish=true;
                        sfc_AlertDialog.setMessage("您有:" + (driverLimits - homeTimes) + "次机会\n点击确定将修改路线");
                    }else{
                        isModifyPublish=false;
                        sfc_AlertDialog.setMessage("机会用完了,不能以车主身份修改路线");
                    }
                } else if ("passenger".equals(userType)) {
                    // Passengers whose loaded route is insured are measured against
                    // passengerTimesGA, and all others against passTimesNoGA.
                    if(isModifyRouteInsurance){
                        if((homeTimes)<(passengerTimesGA)){
                            isModifyPublish=true;
                            sfc_AlertDialog.setMessage("您有:" + (passengerTimesGA - homeTimes) + "次修改机会,点击确定将修改路线");
                        }else{
                            isModifyPublish=false;
                            sfc_AlertDialog.setMessage("机会用完了,不能以乘客身份修改路线");
                        }
                    }else{
                        if((homeTimes)<(passTimesNoGA)){
                            isModifyPublish=true;
                            sfc_AlertDialog.setMessage("您有:" + (passTimesNoGA - homeTimes) + "次修改机会,点击确定将修改路线");
                        }else{
                            isModifyPublish=false;
                            sfc_AlertDialog.setMessage("机会用完了,不能修改路线,缴纳保证金可以修改路线");
                        }
                    }
                }
                sfc_AlertDialog.setMessage2("和匹配结果");
                break;
            // Same rules as 603, but counted with backTimes.
            case 604:
                sfc_AlertDialog.setTitle("是否要修改");
                if ("owner".equals(userType)) {
                    if((backTimes)<(driverLimits)){
                        isModifyPublish=true;
                        sfc_AlertDialog.setMessage("您有:" + (driverLimits - backTimes) + "次机会,点击确定将修改路线");
                    }else{
                        isModifyPublish=false;
                        sfc_AlertDialog.setMessage("机会用完了,不能以车主身份发布路线" + goTime);
                    }
                } else if ("passenger".equals(userType)) {
                    if(isModifyRouteInsurance){
                        if((backTimes)<(passengerTimesGA)){
                            isModifyPublish=true;
                            sfc_AlertDialog.setMessage("还有:" + (passengerTimesGA - backTimes) + "次机会,点击确定将修改路线");
                        }else{
                            isModifyPublish=false;
                            sfc_AlertDialog.setMessage("机会用完了,不能以乘客身份发布路线" + goTime);
                        }
                    }else{
                        if((backTimes)<(passTimesNoGA)){
                            isModifyPublish=true;
                            sfc_AlertDialog.setMessage("还有:" + (passTimesNoGA - backTimes) + "次机会,点击确定将修改路线");
                        }else{
                            isModifyPublish=false;
                            sfc_AlertDialog.setMessage("机会用完了,不能修改路线,缴纳保证金可以修改路线");
                        }
                    }
                }
                sfc_AlertDialog.setMessage2("和匹配结果");
                break;

            default:
                break;
            }
            sfc_AlertDialog.setLeftButton("取消", new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    sfc_AlertDialog.dismiss();
                }
            });
            // Confirm always dismisses the dialog first. Only an allowed action disables the
            // commit button, so repeated taps cannot send twice, and then publishes.
            sfc_AlertDialog.setRightButton("确定", new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    sfc_AlertDialog.dismiss();
                    if(isModifyPublish){
                        setButtonUnable();
                        publishRoute();
                    }
                }
            });
            break;
        case R.id.activity_passenger_release_route_s_city:
            // Both city fields open the same picker; request codes 80 and 90 tell onActivityResult
            // which text view gets the chosen city.
            Intent it2 = new Intent(context, SFC_CitySelectActivity.class);
            startActivityForResult(it2, 80);
            break;
        case R.id.activity_passenger_release_route_d_city:
            Intent it3 = new Intent(context, SFC_CitySelectActivity.class);
            startActivityForResult(it3, 90);
            break;
        default:
            break;
        }
    }
    
    /**
     * The button is made unclickable and gray while a request is in flight; setButtonEnable
     * reverses this on every callback path.
     */
    private void setButtonUnable(){
        bt_commit.setClickable(false);
        bt_commit.setBackgroundResource(R.drawable.corner_view_gray);
    }

    private void setButtonEnable(){
        bt_commit.setClickable(true);
        bt_commit.setBackgroundResource(R.drawable.corner_view_yellow);
    }
    

    private void publishRoute(){
        PublishRouteInfo publishRouteInfo = new PublishRouteInfo();
        publishRouteInfo.setDepartCity(cityS);
        publishRouteInfo.setTargetCity(cityD);
        // Keeps the first ten characters, which is the date before the "(lunar)" suffix that the
        // display format adds.
        goTime = goTime.substring(0,10);
        publishRouteInfo.setDepartTime(goTime);
        // The role is sent as 2 for owner and 1 for passenger; any other userType leaves the
        // model's own default.
        if ("owner".equals(userType)) {
            publishRouteInfo.setUserType(2);
        } else if ("passenger".equals(userType)) {
            publishRouteInfo.setUserType(1);
        }
        if(isInsurance){
            publishRouteInfo.setIsInsure("1");
        }else{ 
            publishRouteInfo.setIsInsure("2");
        }
        publishRouteInfo.setName(real_name_ins);
        publishRouteInfo.setIdNum(id_number_ins);
        publishRouteInfo.setSeatNum(seatNum);
        // The progress dialog opens before the request, and every branch of the callback closes
        // it.
        startProgressDialog(getActivity(), "发布路线中...");
        ServerDataAccessUtil.publish_modify_Route(publishRouteInfo, publishRouteServerCallBack);
    }
    
    /**
     * Created together with the fragment, so its handlers call this fragment's button and dialog
     * methods.
     */
    private ServerCallBack publishRouteServerCallBack = new ServerCallBack() {
        private String result;
        @Override
        public void onStart() {}
        private SFC_MineRouteFragment mineRouteFragment;

        @Override
        public void onSuccess(String responseBody) {
            // The button and the progress dialog are reset before parsing. "success" reloads the
            // host's route list, "failed" asks the user to retry, and any other string is shown as
            // the message.
            try {
                setButtonEnable();
                stopProgressDialog();
                result = ServerDataParseUtil.publishSFCRoute(responseBody);
                if ("success".equals(result)) {
                    CommonUtil.showToastShort("发布路线成功");
                    // Assumes the host activity is SFC_InStatusActivity; the cast throws for any
                    // other host.
                    SFC_InStatusActivity sfc_InStatusActivity = (SFC_InStatusActivity) getActivity();
                    sfc_InStatusActivity.getMineRouteList();
                } else if ("failed".equals(result)) {
                    CommonUtil.showToastShort("发布路线失败,重新发布");
                }else {
                    CommonUtil.showToastShort(result);
                }
            } catch (JSONException e) {
                // Every parse exception resets the UI the same way, but only ResponseException
                // shows its message to the user.
                setButtonEnable();
                stopProgressDialog();
                e.printStackTrace();
            } catch (ResponseException e) {
                setButtonEnable();
                stopProgressDialog();
                CommonUtil.showToastShort(e.getMessage());
                e.printStackTrace();
            } catch (SessionInvalidException e) {
                setButtonEnable();
                stopProgressDialog();
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(Throwable error, String content) {
            // A network failure logs the content and resets the UI without telling the user.
            setButtonEnable();
            Logger.i(TAG, content);
            stopProgressDialog();
        }

    };
    
    @Override
    public void onBallSelectLayout(int num){
        // Called on each ball selection; no range check is done here, so the layout's value is
        // sent as is.
        seatNum = num;
    }
    

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without data or extras, such as a cancelled picker, leave every field unchanged.
        if (data != null) {
            Bundle extras = data.getExtras();
            if (extras != null) {
                switch (requestCode) {
                case 80:
                    String startCity = (String) extras.get("city");
                    if (!TextUtils.isEmpty(startCity)) {
                        tvCityS.setText(startCity);
                    }
                    break;
                case 90:
                    String destinationCity = (String) extras.get("city");
                    if (!TextUtils.isEmpty(destinationCity)) {
                        tvCityD.setText(destinationCity);
                    }
                    break;
                case 600:
                    // A false result resets the icon and text, but any name and ID number from an
                    // earlier true result stay set.
                    isInsurance = extras.getBoolean("isInsurance");
                    if(isInsurance) {
                        real_name_ins = extras.getString("RealName");
                        id_number_ins = extras.getString("CardNumber");
                        iv_insurance.setImageResource(R.drawable.vv_sfc_insurance);
                        tv_passenger_release_route_insurance.setText("已获取");
                    }else{
                        iv_insurance.setImageResource(R.drawable.vv_sfc_uninsurance);
                        tv_passenger_release_route_insurance.setText("免费获取");
                    }
                    break;
                case 605:
                    // Stores the date and the lunar text and rebuilds the same "date(lunar)"
                    // format that initViews uses and commit compares.
                    goTime = extras.getString("goTime");
                    nongLi = extras.getString("nongLi");
                    etGoTime.setText(goTime + "(" + nongLi + ")");
                    Logger.i(TAG, goTime);
                    break;
                default:
                    break;
                }
            }
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Drop the child fragment manager so a reattached fragment does not reuse a stale one
        try {
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            // If the support library has no such private field, or access to it fails, detaching
            // throws a RuntimeException instead of carrying on.
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

}
