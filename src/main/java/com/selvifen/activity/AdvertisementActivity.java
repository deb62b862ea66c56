/*
 * Shows a start-up advertisement image and moves on to another screen after three seconds. The
 * image URL comes from the launching intent. If it matches the URL saved in the "ad" preferences
 * and the cached file is present, the cached bitmap is shown. Otherwise a loading drawable is
 * shown while the image downloads into the cache for a later launch. A stored version code decides
 * which delayed navigation is posted, and the shared Handler holds that task until it runs or
 * onDestroy drops it.
 */
package com.selvifen.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.comotech.vv.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.selvifen.util.AppUtil;
import com.selvifen.util.PreferencesService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import cz.msebera.android.httpclient.Header;

/**
 * 广告Layout activity
 */
public class AdvertisementActivity extends BaseActivity {
    /**
     * Read in initData before either delayed task is posted; only the task posted by
     * goToAppIntroActivity uses it.
     */
    private boolean isLogin;
    private ImageView iv;
    /**
     * Created on the main thread, so posted tasks run on the UI thread, where starting activities
     * and calling finish are allowed.
     */
    private final Handler handler = new Handler();
    private static final String TAG = "AdvertisementActivity";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advertisement);
        initViews();
        initData();
    }

    @Override
    public void initViews() {
        iv = (ImageView) findViewById(R.id.iv_ad);
    }

    @Override
    public void initData() {
        // This URL is compared with the one saved after the last successful download.
        String imgUrl = getIntent().getExtras().getString("KEY_STATR_IMG_URL");
        SharedPreferences preferences = getSharedPreferences("ad", MODE_PRIVATE);
        // The defaults only mark a first run; a path that names no file fails the exists check
        // below.
        String imgPath = preferences.getString("adPath", "no_imgPath");
        String oldImgUrl = preferences.getString("oldImgUrl", "no_old_url");
        File imgFile = new File(imgPath);
        // The cache is used only when the URL is unchanged and the file holds more than 10 bytes.
        // A new URL, a missing file or a near-empty file all lead to a download. The new image
        // then appears on a later launch, since onSuccess does not update the view.
        if (TextUtils.equals(imgUrl, oldImgUrl) && imgFile.exists()&&imgFile.length()>10) {
            Bitmap bitmap = BitmapFactory.decodeFile(imgPath);
            iv.setImageBitmap(bitmap);
        } else {
            downImageFromUrl(imgUrl);
            iv.setImageResource(R.drawable.loading);
        }

        // Must be set before the tasks are posted, because the delayed task reads it three seconds
        // later.
        isLogin = PreferencesService.getInstance(this).getBoolean("isLogin", false);

        // Both branches post a task delayed by 3000 ms, so the ad stays on screen that long either
        // way.
        if (isFirstEnter()) {
            goToAppIntroActivity();// 开始
        } else {
            goToMainActivity();
        }

    }

    /**
     * Fetches imgUrl with a 10-second connect timeout. The library handler first writes the body
     * to a temporary file tied to this activity, and onSuccess copies it to a fixed cache
     * location.
     */
    public void downImageFromUrl(final String imgUrl) {
        AsyncHttpClient client = new AsyncHttpClient();
        client.setConnectTimeout(10000);
        Log.d(TAG, "download");
        client.get(imgUrl, new FileAsyncHttpResponseHandler(AdvertisementActivity.this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, File response) {
                File file;
                File cacheDir = getCacheDir();
                if (!cacheDir.exists()) {
                    cacheDir.mkdir();
                }
                // Every download overwrites the same file named "ad" in the app cache directory,
                // so only one ad image is kept.
                file = new File(cacheDir.getAbsolutePath() + File.separatorChar + "ad");
                FileOutputStream fos = null;
                FileInputStream fis = null;
                try {
                    Log.d(TAG, "exist: " + file.exists() + "  path: " + file.getPath() + "  isDir: " + file.isDirectory());
                    fos = new FileOutputStream(file);
                    fis = new FileInputStream(response);
                    // Copies the temporary response in 200 KB chunks; read returns -1 at end of
                    // stream, and only the len bytes read each time are written.
                    byte[] buff = new byte[200 * 1024];
                    int len = 0;
                    while ((len = fis.read(buff)) != -1) {
                        fos.write(buff, 0, len);
                    }
                    fis.close();
                    fos.close();
                    // The path and URL are saved only after the copy completes, so an exception
                    // during the copy leaves the saved preferences unchanged.
                    SharedPreferences preferences = getSharedPreferences("ad", MODE_PRIVATE);
                    SharedPreferences.Editor editor=preferences.edit();
                    editor.putString("adPath", file.getPath());
                    editor.putString("oldImgUrl", imgUrl);
                    // commit writes synchronously, so both values are stored before onSuccess
                    // returns.
                    editor.commit();
                    Log.d(TAG, file.getPath());
                } catch (IOException e) {
                    e.printStackTrace();
                    Log.d(TAG, file.getPath());
                } finally {
                    // Closes both streams again in case an exception skipped the closes above;
                    // each close has its own try so one failure doesn't stop the other.
                    try {
                        if (fis != null) {
                            fis.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        if (fos != null) {
                            fos.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {

            }
        });
    }

    /**
     * 判断是否是首次进入
     */
    private boolean isFirstEnter() {
        // Compares the version code saved at the last check with the installed version code.
        int oldVersion = PreferencesService.getInstance(mcontext).getInt("pref_app_version_code");
        int newVersion = AppUtil.getVersionCode(mcontext);
        boolean isFirstEnter = false;
        // 版本号升高时保存新版本号
        if (oldVersion < newVersion) {
            PreferencesService.getInstance(mcontext).putInt("pref_app_version_code", newVersion);
            isFirstEnter = true;
        }
        return isFirstEnter;
    }

    /**
     * 延时后按登录状态跳转到主页或启动页
     */
    private void goToAppIntroActivity() {

        // After 3 seconds opens MainActivity when logged in, otherwise SplashActivity, then
        // finishes so Back doesn't return to the ad.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isLogin) {
                    Intent i = new Intent(AdvertisementActivity.this, MainActivity.class);
                    startActivity(i);
                    finish();
                } else {
                    Intent i = new Intent(AdvertisementActivity.this, SplashActivity.class);
                    startActivity(i);
                    finish();
                }

            }
        }, 3000);

    }

    /**
     * Used when the version code hasn't risen; after 3 seconds it opens MainActivity whatever the
     * login state and finishes this screen.
     */
    private void goToMainActivity() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent i = new Intent(AdvertisementActivity.this, MainActivity.class);
                startActivity(i);
                finish();

            }
        }, 3000);
    }

    @Override
    protected void onDestroy() {
        // Passing null removes every pending task and message, so a delayed navigation can't start
        // an activity after this one is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
