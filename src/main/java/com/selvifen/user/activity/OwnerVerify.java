/*
 * Lets a user submit photos of their driver's licence and vehicle licence for car-owner
 * verification, and shows how that verification stands. initData loads the cached user and shows
 * any card images already on the server. Each onResume then sets the notice, the button text and
 * which views are clickable from the user's check status, or from the under-review state once a
 * request has succeeded here. Tapping a card area stores which card (2 or 3) in preferences and
 * opens a gallery/camera popup. The picked image returns through onActivityResult and is uploaded
 * by CropImageUtil, whose success callback keeps the returned path and shows a rotated local
 * preview; the save button sends both paths to the server.
 */
package com.selvifen.user.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.comotech.vv.R;
import com.squareup.picasso.Picasso;
import com.selvifen.SelviFenApplication;
import com.selvifen.activity.BaseActivity;
import com.selvifen.model.User;
import com.selvifen.server.ServerCallBack;
import com.selvifen.server.ServerDataAccessUtil;
import com.selvifen.util.BitmapUtil;
import com.selvifen.util.CommonUtil;
import com.selvifen.util.CropImageUtil;
import com.selvifen.util.PreferencesService;

public class OwnerVerify extends BaseActivity implements View.OnClickListener{

    protected static final String TAG = "OwnerVerify";
    private Context context;
    private TextView tv_notice;
    private RelativeLayout rl_jsbzb,rl_xsbzb;
    private ImageView iv_drive,iv_travel;
    private Button bt_save;
    private Bitmap rotateBitmapByDegreeDrive,rotateBitmapByDegreeTravel;
    private ImageView iv_netDriver,iv_netTravel;
    /**
     * Server-side paths from the upload callback. They stay null for cards shown only from the
     * server profile, because imageload never sets them, so such a user must pick both cards again
     * before applyVerify will send.
     */
    private String imageTravelPath;
    private String imageDrivePath;
    /**
     * Built lazily on the first showPopMenu call and then reused; only its content view is
     * replaced on later calls.
     */
    private PopupWindow mpopupWindow;
    //图片的路径，---拍照或预览
    private String localTravelPath,localDrivePath;
    private PreferencesService preferencesService;
    private LinearLayout ll_driver_block,ll_travel_block;
    /**
     * Read once in initData. isCheckStatus and imageload both depend on it, so initData must run
     * before the first onResume, which onCreate ensures.
     */
    private User user;
    // Set once the verification request succeeds, so a later onResume keeps the under-review state.
    private boolean verifyApplied;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_is_owner);
        context = this;
        preferencesService = PreferencesService.getInstance(context);
        initViews();
        initData();
        
    }

    @Override
    public void initViews() {
        setCommonTitle(new OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        }, "认证车主", null, null);
        
        rl_jsbzb =(RelativeLayout) findViewById(R.id.rl_jsbzb);
        rl_jsbzb.setOnClickListener(this);
        rl_xsbzb = (RelativeLayout) findViewById(R.id.rl_xsbzb);
        rl_xsbzb.setOnClickListener(this);
        iv_drive =(ImageView) findViewById(R.id.iv_drive);
        iv_travel =(ImageView) findViewById(R.id.iv_travel);
        tv_notice =(TextView) findViewById(R.id.tv_notice);
        
        bt_save =(Button) findViewById(R.id.bt_save);
        bt_save.setOnClickListener(this);
        iv_netDriver =(ImageView) findViewById(R.id.iv_netDriver);
        iv_netTravel =(ImageView) findViewById(R.id.iv_netTravel);
        ll_driver_block =(LinearLayout) findViewById(R.id.ll_driver_block);
        ll_travel_block =(LinearLayout) findViewById(R.id.ll_travel_block);
    }
    
    @Override
    public void onResume() {       
        super.onResume();
        isCheckStatus();    
    }
    
    private void isCheckStatus(){
        // After a successful request the status is forced to "1" because user is not reloaded. An
        // empty status leaves every view as the layout defines it.
        String u_is_driver_check = verifyApplied ? "1" : user.getU_is_driver_check();
        if(!TextUtils.isEmpty(u_is_driver_check)){
            // Codes as displayed here: 0 means not yet applied, 1 under review, 2 verified, 9
            // rejected.
            int isDriverVerify = Integer.parseInt(u_is_driver_check);
            switch (isDriverVerify) {
                case 0:
                    tv_notice.setText("上传证件才可拼车和提现");
                    bt_save.setText("申请认证");
                    canClick();
                    break;
                case 1:
                    tv_notice.setText("正在认证中...");
                    noneClick();
                    bt_save.setBackgroundResource(R.drawable.corner_view_verify_gray);
                    bt_save.setText("正在认证中...");
                    break;
                // Verified: the stored card images are loaded and every input is locked.
                case 2:
                    tv_notice.setText("恭喜您，成为微微认证车主");
                    iv_netDriver.setVisibility(View.VISIBLE);
                    iv_netTravel.setVisibility(View.VISIBLE);
                    noneClick();
                    String u_drivercard_pic = user.getU_drivercard_pic();
                    String u_travelcard_pic = user.getU_travelcard_pic();
                    if(!TextUtils.isEmpty(u_drivercard_pic)){
                        Picasso.with(getActivity()).load(u_drivercard_pic).into(iv_netDriver);
                    }
                    if(!TextUtils.isEmpty(u_travelcard_pic)){
                        Picasso.with(getActivity()).load(u_travelcard_pic).into(iv_netTravel);
                    }
                    
                    bt_save.setClickable(false);
                    bt_save.setBackgroundResource(R.drawable.corner_view_verify_gray);
                    bt_save.setText("恭喜您，成为微微认证车主");
                    break;
                // Rejected: the inputs are unlocked so that new photos can be picked and the
                // request sent again.
                case 9:
                    tv_notice.setText("上传证件认证失败");
                    bt_save.setText("申请认证");
                    canClick();
                    break;
                // Any other number unlocks the inputs but leaves the button text as it was.
                default:
                    tv_notice.setText("上传证件才可拼车和提现");
                    canClick();
                    break;
            }
        }
    }
    
    /**
     * For each card, a non-empty server URL hides the placeholder block and loads the URL into the
     * image view; otherwise the placeholder is shown and the image view is hidden.
     */
    private void imageload(){
        String u_travelcard_pic = user.getU_travelcard_pic();
        String u_drivercard_pic = user.getU_drivercard_pic();
        if(!TextUtils.isEmpty(u_travelcard_pic)){
            ll_travel_block.setVisibility(View.GONE);
            iv_netTravel.setVisibility(View.VISIBLE);
            Picasso.with(context).load(u_travelcard_pic).into(iv_netTravel);
        }else{
            iv_netTravel.setVisibility(View.GONE);
            ll_travel_block.setVisibility(View.VISIBLE);
        }
        if(!TextUtils.isEmpty(u_drivercard_pic)){
            ll_driver_block.setVisibility(View.GONE);
            iv_netDriver.setVisibility(View.VISIBLE);
            Picasso.with(context).load(u_drivercard_pic).into(iv_netDriver);
        }else{
            iv_netDriver.setVisibility(View.GONE);
            ll_driver_block.setVisibility(View.VISIBLE);
        }
        
    }
    
    

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //上传驾驶证
            case R.id.rl_jsbzb:
                // The marker is kept in preferences, not in a field, and the upload success
                // callback reads it back to decide which card gets the result: 2 is the driver's
                // licence, 3 the vehicle licence.
                preferencesService.putInt("currentWhosUpload", 2);
                showPopMenu();
                break;
            //上传行驶证    
            case R.id.rl_xsbzb:
                preferencesService.putInt("currentWhosUpload", 3);
                showPopMenu();
                break;
            case R.id.bt_save:
                applyVerify();
                break;
                
            //相册
            case R.id.tv_gallery:
                CropImageUtil.getInstance().toGallery(this);
                dismissMenu();  
                break;
                
            //拍照
            case R.id.tv_photograph:
                CropImageUtil.getInstance().toPhotograph(this);
                dismissMenu();
                break;
               
            default:
                break;
        }
    }
    
    //申请认证车主
    private void applyVerify(){
        // The driver card is checked first, so when both are missing only the driver-licence toast
        // appears.
        if(imageDrivePath ==null){
            CommonUtil.showToastShort("请上传驾驶证图片");
        }else if(imageTravelPath ==null){
            CommonUtil.showToastShort("请上传行驶证图片");
        }else{
            //全部ok，此处发送http请求处理  
             
            showPoressDialog("正在上传证件信息");
            // The result arrives in userDriverCheckServerCallBack. On failure it only shows a
            // toast, so the inputs stay usable for another try.
            ServerDataAccessUtil.userDriverCheck(imageTravelPath, imageDrivePath, userDriverCheckServerCallBack);
        }
         
    }
   
    
    private void showPopMenu() {
        // A fresh view is inflated on each call, and a tap anywhere on its background dismisses
        // the popup.
        final View view = View.inflate(getActivity(), R.layout.popup_share_menu, null);
        view.findViewById(R.id.tv_gallery).setOnClickListener(this);
        view.findViewById(R.id.tv_photograph).setOnClickListener(this);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mpopupWindow.dismiss();
            }
        });
        
        if (mpopupWindow == null) {
            mpopupWindow = new PopupWindow(getActivity());
            mpopupWindow.setWidth(LayoutParams.MATCH_PARENT);
            mpopupWindow.setHeight(LayoutParams.MATCH_PARENT);
            // On older Android versions a popup needs a background drawable before outside touches
            // and the back key can dismiss it.
            mpopupWindow.setBackgroundDrawable(new BitmapDrawable());
            mpopupWindow.setFocusable(true);
            mpopupWindow.setOutsideTouchable(true);
        }
        mpopupWindow.setContentView(view);
        // The popup fills the screen; rl_jsbzb serves only as the anchor for the window, whichever
        // card was tapped.
        mpopupWindow.showAtLocation(rl_jsbzb, Gravity.BOTTOM, 0, 0);
        mpopupWindow.update();
    }

    private void dismissMenu() {
        if (mpopupWindow != null) {
            mpopupWindow.dismiss();
        }

    }

    @Override
    public void initData() {
        // The upload token is requested up front so that it is ready by the time a photo is
        // picked.
        CropImageUtil.getInstance().getNetQiNiuToken();
        user = SelviFenApplication.getInstance().getUser_2();
        imageload();
    }
    
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String token = PreferencesService.getInstance(this).getString("token");
        // The result is handed to CropImageUtil together with the stored token. The listener set
        // below receives the upload outcome and is replaced on every result; onDestroy clears it.
        CropImageUtil.getInstance().onActivityResultCopy(requestCode, resultCode, data, this, true, null, token);
        CropImageUtil.getInstance().setUploadQiNiuStatus(new CropImageUtil.UploadQiNiuStatus() {
            @Override
            public void success(String avatarUploadPath, int requestcode,String path) {
                // Values other than 2 and 3, for example when no card area was tapped, are
                // ignored.
                int currentWhosUpload = PreferencesService.getInstance(context).getInt("currentWhosUpload");
                switch (currentWhosUpload) {
                    case 2:
                        // avatarUploadPath is the path later sent by applyVerify; path is the
                        // local file that is decoded for the preview.
                        imageDrivePath = avatarUploadPath;
                        localDrivePath = path;
                        refreshLocalDriveImage();
                        break;
                    case 3:
                        imageTravelPath = avatarUploadPath;
                        localTravelPath = path;
                        refreshLocalTravelImage();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void fail() {
            }
        });
    }
    
    
    /**
     * Does nothing when the local path is empty. modifyPhotographTravel must run first because it
     * produces the bitmap shown on the next lines.
     */
    protected void refreshLocalTravelImage() {
        if (!TextUtils.isEmpty(localTravelPath)) {
            modifyPhotographTravel(localTravelPath);
            ll_travel_block.setVisibility(View.GONE);
            iv_netTravel.setVisibility(View.VISIBLE);
            iv_netTravel.setImageBitmap(rotateBitmapByDegreeTravel);
        }
    }

    protected void refreshLocalDriveImage() {
        if (!TextUtils.isEmpty(localDrivePath)) {
            modifyPhotographDrive(localDrivePath);
            ll_driver_block.setVisibility(View.GONE);
            iv_netDriver.setVisibility(View.VISIBLE);
            iv_netDriver.setImageBitmap(rotateBitmapByDegreeDrive);
        }
    }

    
    /**
     * Both card areas and the save button are always switched together, here and in noneClick.
     */
    private void canClick(){
        rl_jsbzb.setClickable(true);
        rl_xsbzb.setClickable(true);
        bt_save.setClickable(true);
    }
    
    private void noneClick(){
        rl_jsbzb.setClickable(false);
        rl_xsbzb.setClickable(false);
        bt_save.setClickable(false);
    }
    
    /**
     * onSuccess shows the same state as status 1, writes "1" under is_driver_check and sets
     * verifyApplied, so a later onResume does not fall back to the cached status.
     */
    private ServerCallBack userDriverCheckServerCallBack = new ServerCallBack() {
        
        @Override
        public void onSuccess(String content) {
            dismissProgressDialog();
            CommonUtil.showToastShort("上传证件成功");
            noneClick();
            tv_notice.setText("正在认证中...");
            bt_save.setText("正在认证中...");
            bt_save.setBackgroundResource(R.drawable.corner_view_verify_gray);
            PreferencesService.getInstance(getActivity()).putString("is_driver_check", "1");
            verifyApplied = true;
        }
        
        @Override
        public void onStart() {
            
        }
        
        @Override
        public void onFailure(Throwable error, String content) {
            dismissProgressDialog();
            CommonUtil.showToastShort("上传证件失败");
        }
    };
    
    @Override
    protected void onDestroy() {
        // Clears the listener so the shared CropImageUtil instance no longer calls back into this
        // activity once it is destroyed.
        CropImageUtil.getInstance().setUploadQiNiuStatus(null);
        super.onDestroy();
    }


    
    /**
     * Reads the file's rotation angle. When it is non-zero, for example 90, the file is decoded, a
     * rotated copy is kept and the unrotated source is recycled; at 0 the decoded bitmap is used
     * as it is.
     */
    private void modifyPhotographTravel(String localPathTravel) {
        int bitmapDegree = CropImageUtil.getBitmapDegree(localPathTravel);
        if (bitmapDegree != 0) {
            Bitmap bm = BitmapUtil.getimage(localPathTravel);
            rotateBitmapByDegreeTravel = CropImageUtil.rotateBitmapByDegree(bm, bitmapDegree);
            bm.recycle();
        } else {
            rotateBitmapByDegreeTravel = BitmapUtil.getimage(localPathTravel);
        }
    }
    
    /**
     * Same steps for the driver card; refreshLocalDriveImage displays the result.
     */
    private void modifyPhotographDrive(String localPathDrive) {
        int bitmapDegree = CropImageUtil.getBitmapDegree(localPathDrive);
        if (bitmapDegree != 0) {
            Bitmap bm = BitmapUtil.getimage(localPathDrive);
            rotateBitmapByDegreeDrive = CropImageUtil.rotateBitmapByDegree(bm, bitmapDegree);
            bm.recycle();
        }  else {
            rotateBitmapByDegreeDrive = BitmapUtil.getimage(localPathDrive);//直接加载本地路径
        }
    }
    
}
