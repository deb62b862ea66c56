/*
 * Prompts the user to pick a photo source for one of three upload types. newInstance stores the
 * type in the arguments, onCreate reads it back and fetches the preferences service, and
 * onCreateView uses both. The view sizes the sample image from a stored screen width, then picks
 * the sample drawable and hint texts for the type and records a numeric code under
 * "currentWhosUpload". The gallery and camera rows hand off to CropImageUtil with the host
 * activity and then close the dialog. An unrecognised or missing type leaves the layout's defaults
 * and writes no code.
 */
package com.selvifen.view;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.comotech.vv.R;
import com.selvifen.banner.UIUtils;
import com.selvifen.util.CommonUtil;
import com.selvifen.util.CropImageUtil;
import com.selvifen.util.PreferencesService;

public class UploadImageFragmentDialog extends DialogFragment implements
        View.OnClickListener {
    private String uploadType;
    private TextView tv1;
    private TextView tv2;
    private TextView tv3;
    
    private PreferencesService preferencesService;

    /**
     * Stored by setOnSelectAgeBrancketListener. Nothing in this class invokes it.
     */
    public OnSelectAttributionListener onSelectAttributionListener;

    public interface OnSelectAttributionListener {
        void onSelectAttribution(String UserSource, String User_Id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle mBundle = getArguments();
        if (mBundle != null) {
            // Without arguments, uploadType stays null and none of the type branches in
            // onCreateView match.
            uploadType = mBundle.getString("uploadType");
        }
        
        // Fetched here because onCreate runs before onCreateView, which reads and writes through
        // this service.
        preferencesService = PreferencesService.getInstance(CommonUtil.getContext());
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        View view = getActivity().getLayoutInflater().inflate(
                R.layout.fragment_dialog_upload_image, null);
        ImageView iv_card = (ImageView) view.findViewById(R.id.iv_card);
        // Subtracting 40dp leaves room for the 20dp left and right margins set below. If the
        // result is not positive, the layout's own size for the image is kept.
        int mWidth = preferencesService.getInt("mWidth")-UIUtils.dip2px(40);
        if(mWidth>0){
            // Height is width / 4 * 2.5 with integer division first. For example, mWidth 1002
            // gives 250, then 625.0, then 625.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(mWidth, (int) (mWidth/4*2.5));
            layoutParams.leftMargin=UIUtils.dip2px(20);
            layoutParams.rightMargin=UIUtils.dip2px(20);
            iv_card.setLayoutParams(layoutParams);
        }
        
        tv1 = (TextView) view.findViewById(R.id.tv1);
        tv2 = (TextView) view.findViewById(R.id.tv2);
        tv3 = (TextView) view.findViewById(R.id.tv3);
        // Each branch sets the sample picture, the hint texts and a code under currentWhosUpload:
        // 3 for travelCard, 2 for driverCard, 5 for loveCar. The code is written every time the
        // view is created.
        if("travelCard".equals(uploadType)){
            iv_card.setBackgroundResource(R.drawable.vv_upload_travel_card);
            preferencesService.putInt("currentWhosUpload", 3);
            tv1.setText("请按照示例图上传，四角对齐");
            tv2.setText("如照片模糊、反光、太暗、有遮挡，则不予认证。");
            tv3.setText("请上传行驶证");
        }else if("driverCard".equals(uploadType)){
            iv_card.setBackgroundResource(R.drawable.vv_upload_driver_card);
            preferencesService.putInt("currentWhosUpload", 2);
            tv1.setText("请按照示例图上传，四角对齐");
            tv2.setText("如照片模糊、反光、太暗、有遮挡，则不予认证。");
            tv3.setText("请上传驾驶证");
        }else if("loveCar".equals(uploadType)){
            iv_card.setBackgroundResource(R.drawable.vv_upload_love_car);
            preferencesService.putInt("currentWhosUpload", 5);
            tv1.setText("请按照示例图上传，四角对齐");
            tv2.setText("请按照示例图上传爱车45度全车实景照片，如车牌有遮挡或不清晰则不予认证。");
            tv3.setText("请上传爱车靓照");
        }
        
       
        view.findViewById(R.id.rl_Gallery).setOnClickListener(this);
        view.findViewById(R.id.rl_photo).setOnClickListener(this);
        view.findViewById(R.id.btn_cancel).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_cancel:
            dismiss();
            break;
        case R.id.rl_Gallery:
            // CropImageUtil receives the host activity rather than this fragment, and the dialog
            // closes right after the gallery or camera is started.
            CropImageUtil.getInstance().toGallery(getActivity());
            dismiss();
            break;
        case R.id.rl_photo:
            CropImageUtil.getInstance().toPhotograph(getActivity());
            dismiss();
            break;
        default:
            break;
        }
    }

    public void setOnSelectAgeBrancketListener(
            OnSelectAttributionListener onSelectAttributionListener) {
        this.onSelectAttributionListener = onSelectAttributionListener;
    }

    @Override
    public void onResume() {
        super.onResume();
        Window window = getDialog().getWindow();
        // -1 is MATCH_PARENT for both width and height. This is applied in onResume, once the
        // dialog window exists and is being shown, and the content is pinned to the top.
        window.setLayout(-1, -1);
        window.setGravity(Gravity.TOP);
    }

    /**
     * Passing the type through setArguments keeps it in the fragment's saved state, so onCreate
     * still finds it after the fragment is recreated.
     */
    public static UploadImageFragmentDialog newInstance(String uploadType) {
        Bundle bundle = new Bundle();
        bundle.putString("uploadType", uploadType);
        UploadImageFragmentDialog dialog = new UploadImageFragmentDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

}
