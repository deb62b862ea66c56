/*
 * Feeds a list view with one row per Route, showing departure time, start and end places, and a
 * departure or return label with its icon. The constructor records each route's open flag in
 * statusMap, keyed by numeric route id. getView reuses rows through a ViewHolder stored as the
 * view tag and rebinds every field on each call.
 */
package com.selvifen.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.comotech.vv.R;
import com.selvifen.model.Route;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyRouteListAdapter extends BaseAdapter {
	protected static final String TAG = MyRouteListAdapter.class.getName();
	private Map<Integer, Boolean> statusMap = new HashMap<Integer, Boolean>();
	private Context mContext;
	private List<Route> mRoutes;

	public MyRouteListAdapter(Context mContext, List<Route> mRoutes) {
		super();
		this.mContext = mContext;
		this.mRoutes = mRoutes;
		for (Route route : mRoutes) {
			// An empty id is stored under key 0, and a non-numeric id makes Integer.parseInt
			// throw; routes that share an id keep only the last flag, which is true when r_is_open
			// is "0".
			statusMap.put(TextUtils.isEmpty(route.getR_id())?0:Integer.parseInt(route.getR_id()),"0".equals(route.getR_is_open()));
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// The context must be an Activity, since the layout inflater is taken from it by cast.
			convertView = ((Activity)mContext).getLayoutInflater().inflate(R.layout.activity_my_route_list_item,null);
			holder = new ViewHolder();
			//路线名称
			holder.timeText = (TextView) convertView.findViewById(R.id.my_route_time_type);
			//发车时间
			holder.time = (TextView) convertView.findViewById(R.id.my_route_time);
			/**
			 * 出发/返程Icon
			 */
			holder.timeIcon = (ImageView) convertView.findViewById(R.id.iv_my_route_time_icon);
			//出发点
			holder.start = (TextView) convertView.findViewById(R.id.my_route_startplace);		
			//目的地
			holder.destination = (TextView) convertView.findViewById(R.id.my_route_destination);		
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Route route = mRoutes.get(position);
		if (route != null) {
			
			// Takes the part after the first space of the start time and keeps hours and minutes,
			// so a time part "08:30:00" shows as "08:30"; the value needs a space and at least one
			// colon after it.
			final String[] strs = route.getR_start_off_time().split(" ")[1].split(":");
			holder.time.setText(strs[0]+":"+strs[1]);
			holder.start.setText(route.getR_start_place());
			holder.destination.setText(route.getR_end_place());
			// An r_is_open of "0" gets the route_name_bcg_blue background; any other value,
			// including null, gets route_name_bcg_gray.
			if("0".equals(route.getR_is_open())) {
			
				holder.timeText.setBackgroundColor(mContext.getResources().getColor(R.color.route_name_bcg_blue));
			} else {
				holder.timeText.setBackgroundColor(mContext.getResources().getColor(R.color.route_name_bcg_gray));
			}
		/*
		 * 1:出发
		 * 2:返程
		 */
						String routeType = route.getR_type();			
						// For a type other than "1" or "2" neither branch runs, so a recycled row
						// keeps the label and icon of the route it showed before.
						if(!TextUtils.isEmpty(routeType) && routeType.equals("1")) {
							holder.timeText.setText("出发");
							holder.timeIcon.setImageResource(R.drawable.vv_d_sb_icon);
						} else if(!TextUtils.isEmpty(routeType) && routeType.equals("2")) {
							holder.timeText.setText("返程");
							holder.timeIcon.setImageResource(R.drawable.vv_d_xb_icon);
						}
							
			}
			
		return convertView;
	}

	@Override
	public int getCount() {
		return mRoutes.size();
	}

	@Override
	public Object getItem(int position) {
		return mRoutes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class ViewHolder {
		TextView timeText;
		TextView time;
		ImageView timeIcon;
		TextView start;
		TextView destination;
		
	}
}
