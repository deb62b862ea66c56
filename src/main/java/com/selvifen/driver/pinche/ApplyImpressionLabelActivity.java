/*
 * Lets the user type an impression label and submit it from the title bar's right button. A text
 * watcher keeps a length display in the form "n/10" current, colours the typed count, and moves
 * the cursor to the end after every edit. Submitting a non-empty trimmed label calls getUserAddTag
 * with the shared callback. That callback opens a progress dialog on start and closes the screen
 * on a positive result; otherwise it shows a failure message or the server's error.
 */
package com.selvifen.driver.pinche;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.comotech.vv.R;
import com.selvifen.activity.BaseActivity;
import com.selvifen.exception.ResponseException;
import com.selvifen.exception.SessionInvalidException;
import com.selvifen.server.ServerCallBack;
import com.selvifen.server.ServerDataAccessUtil;
import com.selvifen.server.ServerDataParseUtil;
import com.selvifen.util.Logger;

import org.json.JSONException;

/**
 * 申请印象标签
 */
public class ApplyImpressionLabelActivity extends BaseActivity{
    private EditText tvLabelContent;
    private TextView tvLeave;
    private String TAG = getClass().getSimpleName();
    /**
     * Current text length, written by afterTextChanged; the count parameters of the other watcher
     * methods shadow it only inside those methods.
     */
    private int count = 0;
    
    private final ServerCallBack userAddTagAsyncHttpResponseHandler = new ServerCallBack() {

        @Override
        public void onStart() {
            // Unlike the other callbacks here, this one opens its own dialog when the request
            // starts.
            showPoressDialog("正在申请...请稍后");
        }

        @Override
        public void onSuccess(String content) {
            // The dialog is dismissed before parsing, so every outcome leaves it closed, including
            // a JSON error.
            dismissProgressDialog();
            boolean isOk;
            try {
                // The reply is reduced to a single success flag.
                isOk = ServerDataParseUtil.getRouteEditResult(content);
                if(isOk){
                showToast("印象标签申请成功");
                // Closes the screen only on success, so after a failure the typed label stays for
                // another try.
                finish();
                }else{
                    showToast("印象标签申请失败");
                }
            } catch (JSONException e) {
                // A malformed reply logs the raw content and shows the same failure toast as a
                // false result.
                Logger.d(TAG, content);
                showToast("印象标签申请失败");
            } catch (ResponseException e) {
                showToast(e.getErrorMessage());
            } catch (SessionInvalidException e) {
                showToast(e.getErrorMessage());
            }
        }

        @Override
        public void onFailure(Throwable error, String content) {
            // A network failure logs the content and closes the dialog without telling the user.
            Logger.d(TAG, content);
            dismissProgressDialog();
        }
    };
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_impression_label);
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
        }, "申请印象标签", "提交", new OnRightClickListener() {
            @Override
            public void onRightClick() {
                String label = tvLabelContent.getText().toString().trim();
                // Blank or whitespace-only input sends nothing and shows no message.
                if (!TextUtils.isEmpty(label)) {
                    ServerDataAccessUtil.getUserAddTag(label,userAddTagAsyncHttpResponseHandler);
                }
            }
        });
        tvLabelContent = (EditText) findViewById(R.id.activity_label_content) ;
        tvLeave = (TextView) findViewById(R.id.tv_leave_cout);
            tvLabelContent.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                        int after) {
                }
                @Override
                public void afterTextChanged(Editable s) {
                    count = s.length();
                    // The 10 is fixed text; this method does not cap the length. For example, 7
                    // characters show "7/10".
                    tvLeave.setText(count + "/10");
                    // A non-zero count gets two coloured spans; zero sets one plain colour on the
                    // whole text.
                    if(count>0){
                        setTextColor(tvLeave);
                    }else{
                        tvLeave.setTextColor(Color.parseColor("#c0c0c0"));
                    }
                    // 获取当前光标位置，以使在输入过程中光标一直在文字最后
                    /** 获取新输入文字的位置 */
                    int selectionIndex = s.length();
                    // Moving the selection to the end after each change keeps the cursor after the
                    // last character.
                    Selection.setSelection(s, selectionIndex);
                }
            });
    }

    @Override
    public void initData() {
    }
    
    /**
     * 为字数设置颜色，已输入字数蓝色显示
     */
    public void setTextColor(TextView textview){
        // 为SpannableStringBuilder设置颜色
        SpannableStringBuilder mBuilder = new SpannableStringBuilder(textview.getText().toString());
        ForegroundColorSpan fbcsOne = new ForegroundColorSpan(Color.parseColor("#c0c0c0"));
        ForegroundColorSpan fbcsTwo  = new ForegroundColorSpan(getResources().getColor(R.color.ball_layout_blue));
        // Splits the display at the slash. For "7/10", indexOf is 1, so span 0–1 (the "7") takes
        // the blue resource colour and span 1–4 takes #c0c0c0.
        String value = textview.getText().toString().trim();
        int indexOf = 0;
        if(!TextUtils.isEmpty(value)){
            indexOf = value.indexOf("/");
        }else{
            indexOf = 0;
        }
        
        // Relies on the text containing a slash, which afterTextChanged always writes before
        // calling this.
        mBuilder.setSpan(fbcsTwo, 0, indexOf, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mBuilder.setSpan(fbcsOne, indexOf, value.length(),
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        textview.setText(mBuilder);
    }

}
