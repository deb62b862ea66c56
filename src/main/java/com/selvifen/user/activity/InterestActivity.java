/*
 * Lets the user pick hobby tags from a grid and save them. On creation it fetches the tag list
 * from the server. If the list is non-empty, it builds a SelectMarkAdapter that pre-marks the tags
 * already stored in SelviFenApplication. The title bar's right button joins the adapter's current
 * selection into a comma-separated id string and sends it. On a positive server reply, that same
 * selection is written back to SelviFenApplication. The adapter is the state shared by the load
 * and save paths and stays null until the list arrives.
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

/**
 * Hobby picker. It shows the server's tag list in a grid, pre-selects the marks kept in
 * SelviFenApplication, and saves the chosen tag ids.
 */
public class InterestActivity extends BaseActivity{
	private MyGridView mGridView;
	
	/**
	 * Null until loadMarks gets a non-empty list; its mCurrentSelectedMarks feeds both the id
	 * string sent on save and the marks stored after a successful save.
	 */
	private SelectMarkAdapter mAdapter;
	private List<Mark> mPreSelectedMarks;//已经选过的兴趣爱好
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_interest);
		// RESULT_OK is set up front, so the caller receives it however this screen is left,
		// whether or not anything was saved.
		setResult(RESULT_OK);
		setTitle();
		initViews();
		initData();
	}

	@Override
	public void initViews() {
		mGridView=(MyGridView)findViewById(R.id.gridView);
	}

	@Override
	public void initData() {
		loadMarks();
	}
	
	private void setTitle() {
		setCommonTitle(new BaseActivity.OnLeftClickListener() {
			
			@Override
			public void onLeftClick() {
				finish();
			}
		}, "兴趣爱好","保存", new BaseActivity.OnRightClickListener() {
			
			@Override
			public void onRightClick() {
				//保存
				String tags=getSaveHobbyTags();
				updateHobbys(tags);//保存(设置)自己的兴趣爱好
			}
		});
	}
	
	/**
	 * 更新兴趣爱好
	 * @param tags 兴趣爱好标签id，多个用逗号分隔
	 */
	private void updateHobbys(final String tags) {
		try {
			ServerDataAccessUtil.updateUserHobby(tags, new ServerCallBack() {
				@Override
				public void onStart() {

				}

				@Override
				public void onSuccess(String response) {
					try {
						// Only a true parse result counts as saved; on false no toast is shown and
						// the application's stored marks stay as they were.
						boolean b=ServerDataParseUtil.updateUserHobby(response);
						if(b){
							//保存成功，保存到VVPincheApplication中
							showToast("保存成功");
							SelviFenApplication.getInstance().setSelectedHobbyMarks(mAdapter.mCurrentSelectedMarks);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (ResponseException e) {
						e.printStackTrace();
						showToast(e.getErrorMessage());
					}catch(SessionInvalidException e){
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
	 * 获取要保存的Tag的id值
	 * @return 兴趣爱好标签id，多个用逗号分隔
	 */
	private String getSaveHobbyTags() {
		StringBuilder sb = new StringBuilder();
		if(mAdapter!=null){
			List<Mark> mSelectedMarks=mAdapter.mCurrentSelectedMarks;
			// A null or empty selection leaves the builder empty, so the empty string is sent.
			// Example: selected tag ids 3, 7, 9 give "3,7,9", with no comma before the first id.
			if(mSelectedMarks!=null&&mSelectedMarks.size()>0){
				for(int i=0;i<mSelectedMarks.size();i++){
					Mark m=mSelectedMarks.get(i);
					if(i==0) {
						sb.append(m.getTag_id());
					}else{
						sb.append(","+m.getTag_id());
					}
				}
			}
		}
		return sb.toString();
	}
	
	private void loadMarks() {
		try {
			ServerDataAccessUtil.userHobby(new ServerCallBack() {
				@Override
				public void onStart() {

				}
				@Override
				public void onSuccess(String response) {
					try {
						List<Mark> marks=ServerDataParseUtil.userHobby(response);
						// A null or empty list leaves mAdapter null and the grid without an
						// adapter.
						if(marks!=null&&marks.size()>0){
							//获取已经选中的兴趣爱好
							mPreSelectedMarks = SelviFenApplication.getInstance().getSelectedHobbyMarks();
							mAdapter = new SelectMarkAdapter(InterestActivity.this, marks,mPreSelectedMarks);
							mGridView.setAdapter(mAdapter);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (ResponseException e) {
						e.printStackTrace();
						showToast(e.getErrorMessage());
					}catch(SessionInvalidException e){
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
		//返回一个resultCode到前一个Activity，则前一个Activity的onActivityResult会被调用到
		setResult(RESULT_OK);
		super.onDestroy();
	}
}
