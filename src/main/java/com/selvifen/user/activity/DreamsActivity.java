/*
 * Lets the user pick dream tags from a grid. loadMarks fetches every tag from the server and
 * builds SelectMarkAdapter from that list plus the selection cached in the application object.
 * Save sends the selected tag ids as one comma-separated string, and only a confirmed success
 * writes the adapter's selection back to the application cache. The result code is set to
 * RESULT_OK both at creation and at destruction.
 */
package com.selvifen.user.activity;

import android.os.Bundle;

import com.comotech.vv.R;
import com.selvifen.SelviFenApplication;
import com.selvifen.activity.BaseActivity;
import com.selvifen.exception.ResponseException;
import com.selvifen.exception.SessionInvalidException;
import com.selvifen.model.Mark;
import com.selvifen.server.ServerCallBack;
import com.selvifen.server.ServerDataAccessUtil;
import com.selvifen.server.ServerDataParseUtil;
import com.selvifen.user.adapter.SelectMarkAdapter;
import com.selvifen.view.MyGridView;

import java.util.List;

import org.json.JSONException;

public class DreamsActivity extends BaseActivity {

	private MyGridView mGridView;
	private SelectMarkAdapter mAdapter;
	private List<Mark> mPreSelectedMarks;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_dreams);
		// Setting the result here and again in onDestroy means the caller receives RESULT_OK
		// whether or not anything was saved.
		setResult(RESULT_OK);
		setTitle();
		initViews();
		initData();
		
	}

	@Override
	public void initViews() {
		mGridView = (MyGridView) findViewById(R.id.gridView);
	}

	@Override
	public void initData() {
		loadMarks();
	}
	
	private void setTitle() {
		setCommonTitle(new OnLeftClickListener() {
			
			@Override
			public void onLeftClick() {
				finish();
			}
		}, "梦想", "保存", new OnRightClickListener() {
			
			@Override
			public void onRightClick() {
				String tags = getSaveDreamTags();
				updateDreams(tags);
			}
		});
	}
	
	/**
	 * Joins the tag_id values of the adapter's current selection with commas; ids 3, 7 and 9 give
	 * "3,7,9". It returns "" when the adapter has not been built or nothing is selected, and that
	 * empty string is still sent by updateDreams.
	 */
	private String getSaveDreamTags() {
		StringBuilder builder = new StringBuilder();
		if(mAdapter != null) {
			List<Mark> mSelectedMarks = mAdapter.mCurrentSelectedMarks;
			if(mSelectedMarks != null && mSelectedMarks.size() > 0) {
				for(int i = 0; i < mSelectedMarks.size(); i++) {
					Mark mark = mSelectedMarks.get(i);
					if(i == 0) {
						builder.append(mark.getTag_id());
					} else {
						builder.append("," + mark.getTag_id());
					}
				}
			}
		}
		return builder.toString();
	}
	
	/**
	 * The application cache is updated only when the parser returns true. Parse errors are only
	 * logged, server and session errors are also shown as toasts, and a network failure produces
	 * no message.
	 */
	private void updateDreams(String tags) {
		try {
			ServerDataAccessUtil.updateUserDream(tags, new ServerCallBack() {
				
				@Override
				public void onStart() {
					
				}
				
				@Override
				public void onSuccess(String content) {
					try {
						boolean b = ServerDataParseUtil.updateUserDream(content);
						if(b) {
							showToast("保存成功");
							SelviFenApplication.getInstance().setSelectedDreamMarks(
									mAdapter.mCurrentSelectedMarks);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (ResponseException e) {
						e.printStackTrace();
						showToast(e.getErrorMessage());
					} catch (SessionInvalidException e) {
						e.printStackTrace();
						showToast(e.getErrorMessage());
					}
				}
				
				@Override
				public void onFailure(Throwable error, String content) {
					
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The adapter is created only when the server returns at least one tag; otherwise the grid
	 * stays empty and mAdapter stays null.
	 */
	private void loadMarks() {
		try {
			ServerDataAccessUtil.userDream(new ServerCallBack() {
				
				@Override
				public void onStart() {
					
				}
				
				@Override
				public void onSuccess(String content) {
					try {
						List<Mark> marks = ServerDataParseUtil.userDream(content);
						if(marks != null && marks.size() > 0) {
							// The pre-selection is read when the response arrives, so it reflects
							// the last successful save.
							mPreSelectedMarks = SelviFenApplication.getInstance().getSelectedDreamMarks();
							mAdapter = new SelectMarkAdapter(DreamsActivity.this, marks,
									mPreSelectedMarks);
							mGridView.setAdapter(mAdapter);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (ResponseException e) {
						e.printStackTrace();
						showToast(e.getErrorMessage());
					} catch (SessionInvalidException e) {
						e.printStackTrace();
						showToast(e.getErrorMessage());
					}
				}
				
				@Override
				public void onFailure(Throwable error, String content) {
					
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onDestroy() {
		setResult(RESULT_OK);
		super.onDestroy();
	}
	
}
