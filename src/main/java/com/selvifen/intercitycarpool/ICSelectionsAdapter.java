/*
 * Lists a driver's saved intercity route conditions as rows showing type, start city, end city and
 * departure time, each with a delete control. Tapping delete opens a confirm dialog. Confirming
 * sends a delete request whose callback removes that same model from the list and refreshes the
 * rows, but only when the reply parses as success. The list is held by reference, so removals also
 * change the caller's list. The context must be an activity of both types cast to below.
 */
package com.selvifen.intercitycarpool;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.comotech.vv.R;
import com.selvifen.activity.BaseActivity;
import com.selvifen.exception.ResponseException;
import com.selvifen.exception.SessionInvalidException;
import com.selvifen.model.intercity.DriverBetweenCityModel;
import com.selvifen.server.ServerCallBack;
import com.selvifen.server.ServerDataAccessUtil;
import com.selvifen.server.ServerDataParseUtil;
import com.selvifen.util.CommonUtil;
import com.selvifen.util.DateUtil;
import com.selvifen.util.VVDialogUtil;
import com.selvifen.view.SelviFenTipsDialog;

import java.util.List;

import org.json.JSONException;

public class ICSelectionsAdapter extends BaseAdapter {
	
	private Context context=null;
	/**
	 * Stored as passed, not copied; getCount reads its size directly, so it must not be null.
	 */
	private List<DriverBetweenCityModel> routes;
	
	public ICSelectionsAdapter(Context context,List<DriverBetweenCityModel> routes) {
		this.context=context;
		this.routes=routes;
	}

	@Override
	public int getCount() {
		return routes.size();
	}

	@Override
	public Object getItem(int pos) {
		return null;
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}
	
	
	
	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		// Rows never act as selectable list items; the only interaction is the delete control's
		// own click listener.
		return false;
	}

	@Override
	public View getView(final int pos, View convertView, ViewGroup parent) {
		final ViewHolder h;
		// Views are inflated and looked up only for a new row; a recycled row reuses the holder
		// kept in its tag.
		if (convertView == null) {
			 convertView = LayoutInflater.from(context).inflate(
					R.layout.item_driver_accept_order_setting, null);
			 h = new ViewHolder();
			    
			h.tv_route_type=(TextView)convertView.findViewById(R.id.tv_route_type);
			h.tv_start=(TextView)convertView.findViewById(R.id.tv_start);
			h.tv_end=(TextView)convertView.findViewById(R.id.tv_end);
			h.tv_time=(TextView)convertView.findViewById(R.id.tv_time);
			h.ll_delete=(LinearLayout)convertView.findViewById(R.id.ll_delete);
			
            convertView.setTag(h);
        }else {
            h = (ViewHolder) convertView.getTag();
        }
		final DriverBetweenCityModel route=routes.get(pos);
		if(route!=null){
			h.tv_route_type.setText(route.getC_name());
			h.tv_start.setText(route.getS_c_name());
			h.tv_end.setText(route.getE_c_name());
			
			// A null or empty start time shows a fixed label instead of a formatted time.
			if(!TextUtils.isEmpty(route.getC_start_off_time())){
				h.tv_time.setText(DateUtil.getTime(route.getC_start_off_time()));
			}else{
				h.tv_time.setText("马上走");
			}
			
			// The listener is set again on each bind, so a recycled row deletes the route it now
			// shows, not the one it was built for.
			h.ll_delete.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					VVDialogUtil.showTipsExample((BaseActivity)context, "确定删除该条件？", "留着", "删除", new SelviFenTipsDialog.DialogListener() {
						
						@Override
						public void onSure() {
							try {
								// The route itself is handed to the handler, so that entry is
								// removed once the server confirms.
								ServerDataAccessUtil.delIntercity(route.getC_id(), 
										new DeleteRouteAsyncHttpResponseHandler(route));
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
					
				}
			});
		}
		
		
		return convertView;
	}

	/**
	 * Bound to one route when created, so a reply removes exactly the entry whose delete was
	 * confirmed, even after rows have been recycled.
	 */
	private class DeleteRouteAsyncHttpResponseHandler implements ServerCallBack{
		private DriverBetweenCityModel route;
		public DeleteRouteAsyncHttpResponseHandler(DriverBetweenCityModel route){
			this.route=route;
		}
		
		@Override
		public void onStart() {
			
		}

		@Override
		public void onSuccess(String content) {
			try {
				boolean is_ok = ServerDataParseUtil.delIntercity(content);
				if(is_ok){
					CommonUtil.showToastLong("删除成功");
					// Removal matches by equals in the list; notifyDataSetChanged is what makes
					// the deleted row disappear from the screen.
					routes.remove(route);
					notifyDataSetChanged();
					
					// When a delete leaves exactly four entries, say five before and four after,
					// the hosting activity is asked to add its footer view; the cast fails for any
					// other activity.
					if(routes!=null&&routes.size()==4){
						ICDriverAcceptOrderSettingActivity activity=(ICDriverAcceptOrderSettingActivity)context;
						activity.addFootView();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (ResponseException e) {
				// Only a server-reported error reaches the user, as a toast; parse and session
				// failures are just printed and the list stays as it was.
				e.printStackTrace();
				CommonUtil.showToastLong(e.getErrorMessage());
			} catch (SessionInvalidException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onFailure(Throwable error, String content) {
			
		}
		
	}
	

	class ViewHolder {
		TextView tv_route_type;
		TextView tv_start;
		TextView tv_end;
		TextView tv_time;
		LinearLayout ll_delete;
	}

}
