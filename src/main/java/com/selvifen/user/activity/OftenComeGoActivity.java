/*
 * Lets the user pick frequently visited places from a grid of tags supplied by the server, collect
 * them in a second grid, and save them. On creation, selectedList is seeded from the locally
 * stored "place_list". The full tag string is then fetched, split on commas into splitPlaces, and
 * shown in the upper grid once it loads. Tapping an available tag appends it to selectedList if it
 * is not already there, and tapping a selected tag removes it and sets isDelete. Saving joins
 * selectedList with commas and uploads it; on a "true" reply it stores the list locally, returns
 * result code 110 and finishes.
 */
package com.selvifen.user.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.comotech.vv.R;
import com.selvifen.activity.BaseActivity;
import com.selvifen.banner.UIUtils;
import com.selvifen.exception.ResponseException;
import com.selvifen.exception.SessionInvalidException;
import com.selvifen.server.ServerCallBack;
import com.selvifen.server.ServerDataAccessUtil;
import com.selvifen.server.ServerDataParseUtil;
import com.selvifen.util.PreferencesService;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * 常出没地的编辑界面
 */
public class OftenComeGoActivity extends BaseActivity {
	/** 所有常出没地标签 */
	private GridView gv_attr;
	/** 选中的常出没地标签 */
	private GridView gv_attr_selected;
	/**
	 * Created only after a successful load, so it stays null until the tags arrive.
	 */
	private OftenComeGoGridViewAdapter oftenComeGoGridViewAdapter;
	private OftenComeGoSelectedGridViewAdapter oftenComeGoSelectedGridViewAdapter;
	/** 从服务器端获取的字符串数组 */
	private String[] splitPlaces;
	private ProgressBar pb;
	/** 选中的字符串集合 */
	private  ArrayList<String> selectedList;
	/** 记录用户是否做了删除标签这个动作 */
	private boolean isDelete;
	/**
	 * When non-empty, selectedList is this same object, so edits to the selection also change it.
	 */
	private ArrayList<String> place_list;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_often_come_go);
		// initViews must run first because the load callbacks use pb and gv_attr, which are
		// assigned there.
		initViews();
		initData();
		
	}
	@Override
	public void initViews() {
		place_list = PreferencesService.getInstance(this).getStringList("place_list");
		/** 之前已经选择过常出没地的标签 */
		if(place_list.size()>0){
			// Reuses the stored list object itself, not a copy.
			selectedList = place_list;
		}else{
			selectedList = new ArrayList<String>();
		}
		setCommonTitle(new OnLeftClickListener() {

			@Override
			public void onLeftClick() {
				// Back returns code 110 without saving, the same code a successful save returns.
				setResult(110);
				finish();
			}
		}, "常出没地", "保存", new OnRightClickListener() {

			@Override
			public void onRightClick() {
				uploadOftenPlace();
			}
		});
		gv_attr_selected = (GridView) findViewById(R.id.gv_attr_selected);
		oftenComeGoSelectedGridViewAdapter = new OftenComeGoSelectedGridViewAdapter();
		gv_attr_selected.setAdapter(oftenComeGoSelectedGridViewAdapter);
		gv_attr_selected.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// isDelete lets a selection emptied by removals still be uploaded. The position
				// indexes selectedList directly because the adapter shows it in order.
				isDelete = true;//移除标签的对应集合中字符串
				selectedList.remove(position);
				oftenComeGoSelectedGridViewAdapter.notifyDataSetChanged();

			}
		});
		pb = (ProgressBar) findViewById(R.id.pb);
		gv_attr = (GridView) findViewById(R.id.gv_attr);
		gv_attr.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Tapping an already chosen tag does nothing. splitPlaces is assigned before this
				// grid gets its adapter, so a tap can only arrive once it exists.
				if(!selectedList.contains(splitPlaces[position])){
					selectedList.add(splitPlaces[position]);
					oftenComeGoSelectedGridViewAdapter.notifyDataSetChanged();	
				}
				
			}
		});
	}
	@Override
	public void initData() {
		loadOftenPlace();	
	}
	/**
	 * 获取所有的常出没地的标签
	 */
	private void loadOftenPlace() {
		ServerDataAccessUtil.getOftenPlace(new ServerCallBack() {
			
			@Override
			public void onSuccess(String content) {
				// Hidden before parsing, so it disappears on success and on a parse error alike.
				pb.setVisibility(View.GONE);
				try {
					String places = ServerDataParseUtil.getOftenPlace(content);
					// For example, "A,B,C" gives three tags. split never returns null, and an
					// empty string gives one empty tag, so the adapter is set whenever parsing
					// succeeds.
					splitPlaces = places.split(",");
					if(splitPlaces!=null && splitPlaces.length>0){
						oftenComeGoGridViewAdapter = new OftenComeGoGridViewAdapter();
						gv_attr.setAdapter(oftenComeGoGridViewAdapter);
					}		
				} catch (SessionInvalidException e) {
					showToast("加载失败");
					e.printStackTrace();
				} catch (JSONException e) {
					showToast("加载失败");
					e.printStackTrace();
				} catch (ResponseException e) {
					showToast("加载失败");
					e.printStackTrace();
				} catch (Exception e) {
					showToast("加载失败");
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(Throwable error, String content) {
				pb.setVisibility(View.GONE);
			}
			
			@Override
			public void onStart() {
				pb.setVisibility(View.VISIBLE);
			}
		});
	}
	/**
	 * 保存选中的常出没地标签（有选中项或删除过标签时才上传）
	 */
	private void uploadOftenPlace() {	
		// An empty selection with no deletion sends no request and leaves the screen open. An
		// empty selection after a deletion uploads an empty string.
		if(selectedList.size()>0){
			updatePlace();
		}else if(selectedList.size() == 0 && isDelete){
			updatePlace();
		}
		
			
	}
	/**
	 * 上传常出没地标签到服务器
	 */
	private void updatePlace() {
		StringBuilder stringBuilder = new StringBuilder();
		// Joins the tags with commas and no trailing separator: ["A","B"] gives "A,B".
		for(int i=0;i<selectedList.size();i++){
			if(i== selectedList.size()-1){
				stringBuilder.append(selectedList.get(i));
			}else{
				stringBuilder.append(selectedList.get(i)+",");
			}	
		}
		ServerDataAccessUtil.addOftenPlace(stringBuilder.toString(), new ServerCallBack() {
			
			@Override
			public void onSuccess(String content) {
				stopProgressDialog();
				try {
					String isSuccess = ServerDataParseUtil.uploadOftenPlace(content);
					// Only the literal "true" counts as success. Any other value shows a failure
					// toast and keeps the screen open.
					if("true".equals(isSuccess)){
						// The local copy is written only after the server confirms, so the next
						// opening preselects what was saved.
						PreferencesService.getInstance(OftenComeGoActivity.this).putStringList("place_list", selectedList);
						showToast("更新成功");
						setResult(110);
						finish();
					}else{
						showToast("更新失败");
					}
				} catch (SessionInvalidException e) {
					showToast("更新失败");
					e.printStackTrace();
				} catch (JSONException e) {
					showToast("更新失败");
					e.printStackTrace();
				} catch (ResponseException e) {
					showToast("更新失败");
					e.printStackTrace();
				} catch (Exception e) {
					showToast("更新失败");
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(Throwable error, String content) {
				stopProgressDialog();
				showToast("更新失败");
			}
			
			@Override
			public void onStart() {
				startProgressDialog(OftenComeGoActivity.this, "更新常出没地");
			}
		});		
	}

	class OftenComeGoSelectedGridViewAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return selectedList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position rather than the tag. The click handlers read the lists directly
			// instead.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a new row on each call and takes the text from selectedList at that
			// position.
			View view = UIUtils.inflate(R.layout.adapter_item_often_come_go_selected);
			TextView tv_place = (TextView) view.findViewById(R.id.tv_place);
			tv_place.setText(selectedList.get(position));
			return view;
		}
		
	}
	class OftenComeGoGridViewAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// This adapter is set only after splitPlaces is assigned, so the array is non-null
			// here.
			return splitPlaces.length;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			view = UIUtils.inflate(R.layout.adapter_item_often_come_go);		
			TextView tv_place = (TextView) view.findViewById(R.id.tv_place);
			tv_place.setText(splitPlaces[position]);
			return view;
		}
		
	}
	
}
