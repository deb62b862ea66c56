/*
 * Lets the user write a short message for a ride, either typed or built from preset phrases, and
 * hands it back to the calling activity. The text field is prefilled from the "remark_content"
 * preference, and tapping a list row appends that phrase. A text watcher keeps a "length/20"
 * counter and the cursor position in step with every edit. Confirming with non-empty text stores
 * it under the same preference key, so the next visit reopens it, and returns it as the "remark"
 * extra with RESULT_OK.
 */
package com.selvifen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.comotech.vv.R;
import com.selvifen.adapter.RemarkListAdapter;
import com.selvifen.util.PreferencesService;

public class RemarkActivity extends BaseActivity implements View.OnClickListener {

	private EditText etRemark;
	private ListView mRemarksListView;
	private String[] remarks;
	/**
	 * Current text length, shown in the counter; it is set during setup and updated by the text
	 * watcher.
	 */
	private int count=0;
	private TextView tvLeave;
	private StringBuffer remarkBuffer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_remark);
		initViews();
	}

	@Override
	public void initViews() {
		setCommonTitle(new OnLeftClickListener() {
			@Override
			public void onLeftClick() {
				RemarkActivity.this.finish();
			}
		}, "捎句话", "确定", new OnRightClickListener() {
			public void onRightClick() {
				String content=etRemark.getText().toString();
				if (TextUtils.isEmpty(content)) {
					Toast.makeText(RemarkActivity.this,"留言不能为空", Toast.LENGTH_SHORT).show();
				}else {
					showToast("留言保存成功");
					//保存留言到本地
					PreferencesService.getInstance(RemarkActivity.this).putString("remark_content", content);
					Bundle bundle = new Bundle();
					bundle.putString("remark", content);
					Intent it = new Intent();
					it.putExtras(bundle);
					// The caller reads the message from the "remark" string extra of this result.
					setResult(RESULT_OK, it);
					finish();
				}
			}
		});

		remarkBuffer=new StringBuffer();
		etRemark = (EditText) findViewById(R.id.activity_remark_content);
		tvLeave=(TextView) findViewById(R.id.tv_leave_cout);
		mRemarksListView=(ListView) findViewById(R.id.listview_remarks);
		
		String remarkContent=PreferencesService.getInstance(RemarkActivity.this).getString("remark_content");
		if (!TextUtils.isEmpty(remarkContent)) {
			etRemark.setText(remarkContent);
			// Seeds the counter with the restored length so it is correct before any edit fires
			// the watcher.
			count=etRemark.getText().length();
			CharSequence charSequence = etRemark.getText();
			// An EditText's text is normally an Editable, so this check passes and the cursor is
			// placed after the restored text.
			if (charSequence instanceof Spannable) {  
	            Spannable spanText = (Spannable)charSequence;  
	            Selection.setSelection(spanText, charSequence.length());  
	        }  
		}
		
		remarks=this.getResources().getStringArray(R.array.remarks);
		RemarkListAdapter remarkAdapter=new RemarkListAdapter(RemarkActivity.this, remarks);
		
		mRemarksListView.setAdapter(remarkAdapter);
		remarkAdapter.notifyDataSetChanged();
		
		mRemarksListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				String remark=remarks[position];
				// Trims the current text, then appends the phrase and a full stop; for example "ok
				// " plus phrase "P" becomes "okP。". The watcher then updates the counter and moves
				// the cursor to the end.
				etRemark.setText(etRemark.getText().toString().trim()+remark+"。");
			}
		});
		tvLeave.setText(count+"/20");
		// A non-zero count gets the two-colour counter; zero keeps it plain black.
		if (count>0) {
			setTextColor(tvLeave);
		}else {
			tvLeave.setTextColor(getResources().getColor(R.color.black));
		}
		
		etRemark.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// This is the activity's count field, not a parameter, so the value read elsewhere
				// stays current.
				count=s.length();
				tvLeave.setText(count+"/20");
				if (count>0) {
					setTextColor(tvLeave);
				}else {
					tvLeave.setTextColor(getResources().getColor(R.color.black));
				}
				// setText replaces the whole content, so without this the cursor would not end up
				// after newly appended phrases.
				Selection.setSelection(s, s.length());
			}
		});
	}

	@Override
	public void initData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}

	/**
	 * Colours the part before "/" with ball_layout_blue and the rest, from "/" onward, with black.
	 * For "7/20", n is 1, so "7" is blue and "/20" is black; if the text is empty, n stays 0 and
	 * only the black span applies.
	 */
	public void setTextColor(TextView textview) {
		SpannableStringBuilder spanStr = new SpannableStringBuilder(textview.getText().toString());
		ForegroundColorSpan redColor = new ForegroundColorSpan(getResources().getColor(R.color.black));
		ForegroundColorSpan blackColor = new ForegroundColorSpan(getResources().getColor(R.color.ball_layout_blue));
		// sp:前面居蓝，后面居黑
		String countContent=textview.getText().toString().trim();
		int n=0;
		if (!TextUtils.isEmpty(countContent)) {
			n=countContent.indexOf("/");
		}
		
		spanStr.setSpan(blackColor, 0, n, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spanStr.setSpan(redColor, n,countContent.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		textview.setText(spanStr);

	}

	
}
