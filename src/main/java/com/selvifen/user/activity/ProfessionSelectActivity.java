/*
 * Lists the profession names from R.array.profession, each with an icon, and returns the tapped
 * name to the caller under the "profession" extra with RESULT_OK. Icons and names are matched
 * purely by index. initData must run before initViews, because the adapter reads the loaded array.
 */
package com.selvifen.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.comotech.vv.R;
import com.selvifen.activity.BaseActivity;

public class ProfessionSelectActivity extends BaseActivity {
	private ProfessionAdapter mAdapter;
	private ListView professionListView;
	private String[] professions = null;
	/**
	 * Matched to professions by position, so the string array can have at most these 11 entries or
	 * getView goes out of bounds.
	 */
	private int[] imageResouce = new int[]{R.drawable.icon_p_it,R.drawable.icon_p_work,
			R.drawable.icon_p_busness,R.drawable.icon_p_finance,
			R.drawable.icon_p_culture,R.drawable.icon_p_art,
			R.drawable.icon_p_doctor,R.drawable.icon_p_law,
			R.drawable.icon_p_teacher,R.drawable.icon_p_gov,R.drawable.icon_p_other};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_profession_info);
		// Loads the names first, because getCount and getView read them.
		initData();
		initViews();
	}

	@Override
	public void initData() {
		professions = getResources().getStringArray(R.array.profession);
	}
	
	@Override
	public void initViews() {
		this.setCommonTitle(new OnLeftClickListener() {

			@Override
			public void onLeftClick() {
				ProfessionSelectActivity.this.finish();
			}
		}, "行业信息", null, null);
		professionListView = (ListView) findViewById(R.id.profession_info_listview);
		mAdapter = new ProfessionAdapter();
		professionListView.setAdapter(mAdapter);
		professionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> aview, View view, int position, long id) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// The list position indexes the names directly, as getItemId returns the position.
				bundle.putString("profession", professions[position]);
				intent.putExtras(bundle);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}
	/**
	 * Caches the row's child views in the row's tag so recycled rows skip findViewById.
	 */
	static class ViewHolder {
		ImageView iconImageView;
		TextView professionTextView;
	}
	class ProfessionAdapter extends BaseAdapter{

		@Override
		public View getView(int posion, View convertView, ViewGroup group) {
			ViewHolder holder;
			// A row is inflated only when no recycled view is offered.
			if(convertView == null){
				holder = new ViewHolder();
				convertView = getLayoutInflater().inflate(R.layout.activity_profession_info_item, null);
				holder.iconImageView = (ImageView) convertView.findViewById(R.id.profession_item_icon_iv);
				holder.professionTextView = (TextView) convertView.findViewById(R.id.profession_item_tv);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			holder.iconImageView.setImageResource(imageResouce[posion]);
			holder.professionTextView.setText(professions[posion]);
			return convertView;
		}

		@Override
		public int getCount() {
			return professions.length;
		}

		@Override
		public String getItem(int posion) {
			return professions[posion];
		}

		@Override
		public long getItemId(int posion) {
			// The position doubles as the row id.
			return posion;
		}
	}

}
