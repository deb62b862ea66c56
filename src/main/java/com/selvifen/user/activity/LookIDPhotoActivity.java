/*
 * Shows one certificate or car photo full screen from the URL in the intent, titled by which
 * dialog opened it. When the intent asks for a reload, the title bar also gets a re-upload button
 * that reopens the matching picker dialog through CommonUtil. The picked image comes back in
 * onActivityResult, which hands it to CropImageUtil with the stored token and listens for the
 * upload outcome. A successful upload stores the uploaded path in preferences, posts an EventBus
 * event for other screens, returns RESULT_OK and closes.
 */
package com.selvifen.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.comotech.vv.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvifen.activity.BaseActivity;
import com.selvifen.user.model.LoveCar;
import com.selvifen.user.model.VerifyOwner;
import com.selvifen.util.CommonUtil;
import com.selvifen.util.CropImageUtil;
import com.selvifen.util.Logger;
import com.selvifen.util.PreferencesService;

import de.greenrobot.event.EventBus;

public class LookIDPhotoActivity extends BaseActivity{

	private String fromPic;
	private String imgUrl;
	private PreferencesService preferencesService;
	/**
	 * Read from the "isReloadImage" extra, false when absent; decides whether the title bar gets
	 * the re-upload button.
	 */
	private boolean isReloadImage;
	
	private ImageView iv_big;//大图
	int mWidth=0;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Extras must be read before initViews, which displays imgUrl, and before initData, which
		// picks the title from fromPic and isReloadImage.
		initBefore();

		initViews();

		initData();


	}
	private void initBefore() {
		preferencesService = PreferencesService.getInstance(this);
		Intent intent=getIntent();
		if (intent!=null) {
			fromPic=intent.getStringExtra("fromPic");
			imgUrl=intent.getStringExtra("imgUrl");
			isReloadImage=intent.getBooleanExtra("isReloadImage",false);
		}
	}


	@Override
	public void initViews() {
		// The layout is set here rather than in onCreate, so initViews has to run before any view
		// lookup.
		setContentView(R.layout.activity_id_big_pic);

		iv_big=(ImageView) findViewById(R.id.iv_big);
		ImageLoader.getInstance().displayImage(imgUrl,iv_big);
	}
	@Override
	public void initData() {
		//是否重新加载代理照的大图
		if (isReloadImage) {
			// fromPic is compared constant-first, so a missing extra matches no branch and no
			// title is set.
			if("travelCardFragmentDialog".equals(fromPic)){//行驶证
				//重新上传图片
				setCommonTitle(new BaseActivity.OnLeftClickListener() {

					@Override
					public void onLeftClick() {
						finish();
					}
				}, "行驶证", "重新上传", new BaseActivity.OnRightClickListener() {

					@Override
					public void onRightClick() {
						// The first argument names the photo kind and the second repeats fromPic
						// as the dialog tag; the other two branches follow the same pattern.
						CommonUtil.whichIDclicik(getSupportFragmentManager(), "travelCard","travelCardFragmentDialog");
					}
				});

			}else if("loveCarFragmentDialog".equals(fromPic)){//爱车靓照
				//重新上传图片
				setCommonTitle(new BaseActivity.OnLeftClickListener() {

					@Override
					public void onLeftClick() {
						finish();
					}
				}, "爱车靓照", "重新上传", new BaseActivity.OnRightClickListener() {

					@Override
					public void onRightClick() {
						CommonUtil.whichIDclicik(getSupportFragmentManager(), "loveCar","loveCarFragmentDialog");
					}
				});
			}else if("driverCardFragmentDialog".equals(fromPic)){//驾驶证
				setCommonTitle(new BaseActivity.OnLeftClickListener() {

					@Override
					public void onLeftClick() {
						finish();
					}
				}, "驾驶证", "重新上传", new BaseActivity.OnRightClickListener() {

					@Override
					public void onRightClick() {
						CommonUtil.whichIDclicik(getSupportFragmentManager(), "driverCard","driverCardFragmentDialog");
					}
				});
			}
		}else{
			if("travelCardFragmentDialog".equals(fromPic)){//行驶证
				setCommonTitle("行驶证");
			}else if("loveCarFragmentDialog".equals(fromPic)){//爱车靓照
				setCommonTitle("爱车靓照");
			}else if("driverCardFragmentDialog".equals(fromPic)){//驾驶证
				setCommonTitle("驾驶证");
			}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Logger.i("==","====Activity");
		// The token read from preferences is passed along with the activity result for the upload.
		String token=preferencesService.getString("token");
		CropImageUtil.getInstance().onActivityResultCopy(requestCode, resultCode, data, this, true, null,token);
		CropImageUtil.getInstance().setUploadQiNiuStatus(new CropImageUtil.UploadQiNiuStatus() {

			@Override
			public void success(String imageUploadPath ,int requestcode,String path) {
				Logger.i("==","个人信息requestcode"+requestcode);
				//存储图片地址
				switch (requestcode) {
					case 2://驾驶证
						preferencesService.putString("drivercard_pic", imageUploadPath);//保存到sp中
						EventBus.getDefault().post(new VerifyOwner(true,false,imageUploadPath,path));
						setResult(RESULT_OK);
						finish();
						break;
					case 3://行驶证
						preferencesService.putString("travelcard_pic", imageUploadPath);//保存到sp中
						EventBus.getDefault().post(new VerifyOwner(false,true,imageUploadPath,path));
						setResult(RESULT_OK);
						finish();
						break;
					case 5://爱车靓照
						preferencesService.putString("car_pic", imageUploadPath);//保存到sp中
						EventBus.getDefault().post(new LoveCar(path,imageUploadPath));
						setResult(RESULT_OK);
						finish();
						break;
				}

			}

			@Override
			public void fail() {

			}
		});

	}
}
