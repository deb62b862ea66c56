/*
 * Lets the user mark impression labels and submit them for the user id in the launching intent.
 * initData requests the full label list for SelviFenApplication.tag_vision. A non-empty result is
 * cached in preferences under "label_tags" together with that version. An empty result or a parse
 * exception falls back to the cached list. The grid adapter toggles each Label's chosen flag in
 * place, so the submit button reads the selections straight from mLabelList and sends their t_ids
 * joined by commas. A true result closes the screen.
 */
package com.selvifen.driver.pinche;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.comotech.vv.R;
import com.selvifen.SelviFenApplication;
import com.selvifen.activity.BaseActivity;
import com.selvifen.exception.ResponseException;
import com.selvifen.exception.SessionInvalidException;
import com.selvifen.model.Label;
import com.selvifen.server.ServerCallBack;
import com.selvifen.server.ServerDataAccessUtil;
import com.selvifen.server.ServerDataParseUtil;
import com.selvifen.util.Logger;
import com.selvifen.util.PreferencesService;

import java.util.List;

import org.json.JSONException;

public class ImpressionLabelActivity extends BaseActivity implements View.OnClickListener {

	private String TAG = getClass().getSimpleName();
	private GridView gvImpressionLabel;
	private Button btnChoosed;
	private TextView tvCreateNewLabel;
	/**
	 * The same list object is handed to LabelsAdapter, so chosen flags set by taps in the grid are
	 * what the submit loop in onClick reads.
	 */
	private List<Label> mLabelList;
	private PreferencesService mPreferenceUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_impression_label);
		mPreferenceUtil = PreferencesService.getInstance(this);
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
		}, "印象标签", null,null);
		gvImpressionLabel = (GridView)findViewById(R.id.gridView_impression_labels);
		btnChoosed = (Button)findViewById(R.id.btn_impression_labels_choose);
		tvCreateNewLabel = (TextView)findViewById(R.id.tv_create_new_label);
		btnChoosed.setOnClickListener(this);
		tvCreateNewLabel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_create_new_label:
			Intent intent = new Intent(this,ApplyImpressionLabelActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_impression_labels_choose:
			// Builds a comma-joined id list. For example, chosen t_ids 3 and 7 give "3,7,", and
			// the trailing comma is cut below to "3,7".
			StringBuffer b = new StringBuffer();
			if (mLabelList != null && mLabelList.size() > 0) {
				for (int i = 0; i < mLabelList.size(); i++) {
					if (mLabelList.get(i).isChoose()) {
						b.append(mLabelList.get(i).getT_id() + ",");
					}
				}
				int len = b.length();
				String t_id = null;
				// Any single chosen id already yields at least two characters, such as "5,". With
				// nothing chosen, len is 0, t_id stays null and no request is sent.
				if (len > 1) {
					t_id = b.substring(0, len-1).toString().trim();
				}
				Logger.d(TAG, "--------------"+getIntent().getStringExtra("u_id"));
				if (!TextUtils.isEmpty(t_id)) {
					// The user id comes from the "u_id" intent extra. The reply is handled by
					// userEvaluateTagAsyncHttpResponseHandler.
					ServerDataAccessUtil.getUserEvaluateTag(getIntent().getStringExtra("u_id"), t_id, userEvaluateTagAsyncHttpResponseHandler);
				}
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void initData() {
		// The version is sent as a string. The reply arrives in
		// getAllTagsAsyncHttpResponseHandler, which fills the grid.
		ServerDataAccessUtil.getUserTags(SelviFenApplication.tag_vision + "", getAllTagsAsyncHttpResponseHandler);
	}

	/**
	 * Fallback used when the label response cannot be parsed. It shows the last cached list only
	 * if that list is non-empty, and otherwise leaves the grid unchanged.
	 */
	private void showCachedLabels() {
		mLabelList = mPreferenceUtil.getLabelList("label_tags");
		if (mLabelList != null && mLabelList.size() > 0) {
			gvImpressionLabel.setAdapter(new LabelsAdapter(mLabelList));
		}
	}

	/**
	 * 提交印象标签后根据返回结果做出相应的处理。
	 */
	private final ServerCallBack userEvaluateTagAsyncHttpResponseHandler = new ServerCallBack() {
		@Override
		public void onStart() {
		}

		@Override
		public void onSuccess(String responseBody) {
			try {
				// A true result means the server accepted the submitted tags. Only then is the
				// screen closed.
				boolean flag = ServerDataParseUtil.getRouteEditResult(responseBody);
				if (flag) {
					finish();
					showToast("感谢亲的打赏");
				} else {
					showToast("提交失败");
				}
			} catch (JSONException e) {
				showToast("提交失败");

			} catch (ResponseException e) {
				showToast(e.getErrorMessage());
			} catch (SessionInvalidException e) {
				showToast(e.getErrorMessage());
			}
		}

		@Override
		public void onFailure(Throwable error, String content) {
			// A network failure is only logged. The screen stays open, so the user can tap submit
			// again.
			Logger.d(TAG, content);
		}
	};
	
	/**
	 * 获取所有标签
	 */
	private final ServerCallBack getAllTagsAsyncHttpResponseHandler = new ServerCallBack() {
		@Override
		public void onStart() {
		}

		@Override
		public void onSuccess(String responseBody) {
			try {
				List<Label> list = ServerDataParseUtil.getUserAllTags(responseBody);
				// A null or empty list from the server does not overwrite the cache. The cached
				// list and its stored version are kept and shown instead.
				if (list != null && list.size() > 0) {
					mLabelList = list;
					PreferencesService.getInstance(ImpressionLabelActivity.this).putLabelList("label_tags", list);
					// Records which tag_vision the cached list belongs to.
					PreferencesService.getInstance(ImpressionLabelActivity.this).putInt("label_tag_vision", SelviFenApplication.tag_vision);
				} else {
					mLabelList = mPreferenceUtil.getLabelList("label_tags");
				}
				if (mLabelList != null && mLabelList.size() > 0) {
					LabelsAdapter adaper = new LabelsAdapter(mLabelList);
					gvImpressionLabel.setAdapter(adaper);
					adaper.notifyDataSetChanged();
				}
			} catch (SessionInvalidException e) {

				e.printStackTrace();
				showCachedLabels();
			} catch (JSONException e) {
				e.printStackTrace();
				showCachedLabels();
			} catch (ResponseException e) {
				e.printStackTrace();
				showCachedLabels();
			}
		}

		@Override
		public void onFailure(Throwable error, String content) {
			// A failed request is only logged, and no cached list is shown on this path.
			Logger.d(TAG, content);
		}
	};

	 /**
	  * Holds the list it is given rather than a copy, so its getView and the activity's submit
	  * loop share the same Label objects.
	  */
	 class LabelsAdapter extends BaseAdapter {

		List<Label> labels = null;

		public LabelsAdapter(List<Label> labels) {
			this.labels = labels;
		}

		@Override
		public int getCount() {

			return labels.size();
		}

		@Override
		public Object getItem(int position) {
			return labels.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Views are recycled, so a convertView may still carry the text, colours and listener
			// of another position. The reset steps below clear these.
			if (convertView == null) {
				convertView = LayoutInflater.from(ImpressionLabelActivity.this)
						.inflate(R.layout.item_impression_label, null);
			}
			final TextView labelTxt = (TextView) convertView
					.findViewById(R.id.tv_impression_lable);
			final Label label = labels.get(position);
			// Clearing the text and listener first means a label with no tag text shows blank and
			// does nothing when tapped.
			labelTxt.setText("");
			labelTxt.setOnClickListener(null);
			// A null label is drawn as not chosen.
			boolean chosen = label != null && label.isChoose();
			labelTxt.setTextColor(getResources().getColor(chosen ? R.color.p_relase_route_blue_txt : R.color.p_relase_route_gray_txt));
			labelTxt.setBackgroundResource(chosen ? R.drawable.corner_blue_stroke_bg : R.drawable.corner_gray_stroke_bg);
			if (label != null && !TextUtils.isEmpty(label.getTag())) {
				labelTxt.setText(label.getTag());
				labelTxt.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Updates both the model flag and this view's colours directly, without
						// notifyDataSetChanged. Later getView calls redraw the view from isChoose.
						if (label.isChoose()) {
							label.setChoose(false);
							labelTxt.setTextColor(getResources().getColor(
									R.color.p_relase_route_gray_txt));
							labelTxt.setBackgroundResource(R.drawable.corner_gray_stroke_bg);
						} else {
							label.setChoose(true);
							labelTxt.setTextColor(getResources().getColor(
									R.color.p_relase_route_blue_txt));
							labelTxt.setBackgroundResource(R.drawable.corner_blue_stroke_bg);
						}
					}
				});
			}
			return convertView;
		}

	}
}
