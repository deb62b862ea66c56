/*
 * Shows the passengers whose routes match the user's own route. The route passed in the launching
 * intent is sent to the server, and the parsed match list is shown in a ListView through an inner
 * adapter. The screen then shows exactly one of three views: the list, the empty text or the
 * load-error frame, depending on the outcome. The request is issued in initBefore before initViews
 * binds the views, yet the callback reads those views, so the response handler relies on the views
 * being assigned by the time it runs. The reload button repeats the same request with the stored
 * route.
 */
package com.selvifen.sfc.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.comotech.vv.R;
import com.squareup.picasso.Picasso;
import com.selvifen.activity.BaseActivity;
import com.selvifen.exception.ResponseException;
import com.selvifen.exception.SessionInvalidException;
import com.selvifen.server.ServerCallBack;
import com.selvifen.server.ServerDataAccessUtil;
import com.selvifen.server.ServerDataParseUtil;
import com.selvifen.sfc.model.RouteMatchInfo;
import com.selvifen.sfc.model.RoutesListBean;
import com.selvifen.sfc.widget.SFC_AlertDialogCall;
import com.selvifen.util.Logger;
import com.selvifen.view.CircleImageView;

import java.util.List;

import org.json.JSONException;

public class SFC_OnTheWayActivity extends BaseActivity implements View.OnClickListener {
    protected static final String TAG = "SFC_OnTheWayActivity";
    private ListView lv_onTheWay;
    private OnTheWayAdapter onTheWayAdapter;
    private TextView tv_empty;
    private FrameLayout fl_loadError;
    private ImageView iv_callPhone;

    /**
     * Replaced on every parse of a server response; the adapter reads this field live, so its
     * count and items always come from the latest response.
     */
    private List<RouteMatchInfo> routeMatchList;
    /**
     * Scratch field overwritten by each getView call, so after a layout pass it refers to the last
     * row built, not to any particular row.
     */
    private RouteMatchInfo routeMatchInfo;
    private RoutesListBean mineRouteInfo;
    

    /**
     * Like routeMatchInfo, these row views are reassigned on every getView call and only hold the
     * most recently inflated row.
     */
    private CircleImageView civ_avatar;
    private TextView tv_nickName;
    private TextView tv_startCity;
    private TextView tv_endCity;
    private TextView tv_goTime;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	initBefore();
	initViews();
    }

    private void initBefore() {
	// Precondition: the launching intent carries a RoutesListBean under "MineRoute"; getRouteMatch
	// dereferences it without a null check.
	mineRouteInfo = (RoutesListBean) getIntent().getSerializableExtra("MineRoute");
	getRouteMatch(mineRouteInfo);
    }

    @Override
    public void initViews() {
	setContentView(R.layout.sfc_activity_on_the_way);
	setCommonTitle("顺路的乘客");
	lv_onTheWay = (ListView) findViewById(R.id.lv_onTheWay);
	tv_empty = (TextView) findViewById(R.id.tv_empty);
	fl_loadError = (FrameLayout) findViewById(R.id.fl_loadError);
	findViewById(R.id.bt_reload).setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    private void getRouteMatch(RoutesListBean mineRouteInfo) {
	// The progress dialog is dismissed on every onSuccess and onFailure path.
	showPoressDialog("获取匹配路线");
	ServerDataAccessUtil.obtainRouteMatch(mineRouteInfo.getR_id(), mineRouteInfo.getR_user_type(),
		getRouteMatchServerCallBack);
    }

    private ServerCallBack getRouteMatchServerCallBack = new ServerCallBack() {
	
	@Override
	public void onSuccess(String content) {
	    dismissProgressDialog();
	    Logger.i(TAG, content);
	    try {
		routeMatchList = ServerDataParseUtil.getRouteMatch(content);
		// A null list leaves all three views as they were; only a non-empty list creates a fresh
		// adapter and shows the list.
		if (routeMatchList != null && routeMatchList.size() > 0) {
		    onTheWayAdapter = new OnTheWayAdapter();
		    lv_onTheWay.setAdapter(onTheWayAdapter);
		    lv_onTheWay.setVisibility(View.VISIBLE);
		    tv_empty.setVisibility(View.GONE);
		    fl_loadError.setVisibility(View.GONE);
		} else if (routeMatchList != null && routeMatchList.size() == 0) {
		    setEmptyData();
		}
	    } catch (JSONException e) {
		dismissProgressDialog();
		setErrorData();
	    } catch (ResponseException e) {
		dismissProgressDialog();
		// This one server message is treated as "no matches" and shows the empty text; any other
		// message shows the error frame. Both cases also toast the message.
		if ("当前没有匹配的路线".equals(e.getErrorMessage())) {
		    setEmptyData();
		} else {
		    setErrorData();
		}
		showToast(e.getErrorMessage());
	    } catch (SessionInvalidException e) {
		dismissProgressDialog();
		setErrorData();
		showToast(e.getErrorMessage());
	    }
	}
	
	@Override
	public void onStart() {
	    
	}
	
	@Override
	public void onFailure(Throwable error, String content) {
	    dismissProgressDialog();
	    setErrorData();
	    Logger.i(TAG, content);
	}
    };
    
    /**
     * After this or setErrorData, exactly one of the list, the empty text and the error frame is
     * visible.
     */
    private void setEmptyData() {
	tv_empty.setVisibility(View.VISIBLE);
	fl_loadError.setVisibility(View.GONE);
	lv_onTheWay.setVisibility(View.GONE);
    }
    
    private void setErrorData() {
	fl_loadError.setVisibility(View.VISIBLE);
	tv_empty.setVisibility(View.GONE);
	lv_onTheWay.setVisibility(View.GONE);
    }

    /**
     * Reads routeMatchList directly with no null check, so it is only created once that list has
     * been parsed and is non-empty.
     */
    class OnTheWayAdapter extends BaseAdapter {
	@Override
	public int getCount() {
	    return routeMatchList.size();
	}
	
	@Override
	public Object getItem(int position) {
	    return routeMatchList.get(position);
	}
	
	@Override
	public long getItemId(int position) {
	    return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	    routeMatchInfo = routeMatchList.get(position);
	    Logger.i("适配器::",routeMatchInfo.toString());

	    // convertView is never reused: a fresh row is inflated for every position.
	    View view = LayoutInflater.from(SFC_OnTheWayActivity.this).inflate(R.layout.sfc_activity_check_driver_info_item, null);

	    civ_avatar = (CircleImageView) view.findViewById(R.id.civ_avatar);
	    tv_nickName = (TextView) view.findViewById(R.id.tv_nickName);
	    tv_startCity = (TextView) view.findViewById(R.id.tv_startCity);
	    tv_endCity = (TextView) view.findViewById(R.id.tv_endCity);
	    tv_goTime = (TextView) view.findViewById(R.id.tv_goTime);
	    iv_callPhone = (ImageView) view.findViewById(R.id.iv_callPhone);

	    if (routeMatchInfo != null) {
		if (!TextUtils.isEmpty(routeMatchInfo.getPic())) {
		    Picasso.with(SFC_OnTheWayActivity.this).load(routeMatchInfo.getPic()).into(civ_avatar);
		}
		// A sex of "1" and any unrecognised value both get the first honorific; only "2" gets the
		// second.
		if ("1".equals(routeMatchInfo.getSex())) {
		    tv_nickName.setText(routeMatchInfo.getSalution() + "先生");
		} else if ("2".equals(routeMatchInfo.getSex())) {
		    tv_nickName.setText(routeMatchInfo.getSalution() + "女士");
		} else {
		    tv_nickName.setText(routeMatchInfo.getSalution() + "先生");
		}
		tv_startCity.setText(routeMatchInfo.getDepartCity());
		tv_endCity.setText(routeMatchInfo.getTargetCity());
		
		// Expects three dash-separated numbers. If they are not numeric but there are three parts,
		// lunarDate keeps the raw string, and the label shows the parts plus the raw text in
		// parentheses. With fewer than three parts, the second block also throws and falls back to
		// the raw time plus the suffix.
		String goTime = routeMatchInfo.getDepartTime();
		String lunarDate = goTime;
		String[] goTimesplit = null;
		try {
		    goTimesplit = goTime.split("-");
		    SFC_LunarCalendar sfcLunarCalendar = new SFC_LunarCalendar();
		    lunarDate = sfcLunarCalendar.getLunarDate(Integer.parseInt(goTimesplit[0]),Integer.parseInt(goTimesplit[1]), Integer.parseInt(goTimesplit[2]), false);
		} catch (Exception e1) {
		    e1.printStackTrace();
		}
		
		try {
		  tv_goTime.setText(goTimesplit[0] + "年" + goTimesplit[1] + "月" + goTimesplit[2] + "日 " + "(" + lunarDate + ") " + "出发");
		} catch(Exception e) {
		    tv_goTime.setText(goTime + " 出发");
		    e.printStackTrace();
		}
		
		iv_callPhone.setOnClickListener(new View.OnClickListener() {

		    @Override
		    public void onClick(View v) {
			// Looks up the item by the position captured for this row at click time, rather than
			// using routeMatchInfo, which by then refers to whichever row was built last.
			RouteMatchInfo routeMatch = routeMatchList.get(position);
			if (routeMatch != null) {
			    final String phoneNum = routeMatch.getMoblieNo();
			    final SFC_AlertDialogCall sfc_AlertDialog = new SFC_AlertDialogCall(getActivity(), false);
			    sfc_AlertDialog.setTitle(phoneNum);
				sfc_AlertDialog.setLeftButton("取消", new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
					    sfc_AlertDialog.dismiss();
					}
				    });
				sfc_AlertDialog.setRightButton("呼叫", new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
					    sfc_AlertDialog.dismiss();
					    RouteMatchInfo routeMatch = routeMatchList.get(position);
					    if (routeMatch != null) {
						final String phoneNumber = routeMatch.getMoblieNo();
						callPhone(phoneNumber);
					    }
					}
				    });
				
			}
		    }
		});
	    }

	    return view;
	}
    }
    
    public void callPhone(String phoneNumber) {
	// Empty or null numbers are ignored. ACTION_CALL places the call directly instead of opening
	// the dialer, so it needs the CALL_PHONE permission.
	if (!TextUtils.isEmpty(phoneNumber)) {
	    Intent mIntent = new Intent(Intent.ACTION_CALL,
		    Uri.parse("tel:" + phoneNumber));
	    startActivity(mIntent);
	}
    }
    
    @Override
    public void onClick(View v) {
	switch (v.getId()) {
	case R.id.bt_reload:
	    // The null guard matters because getRouteMatch dereferences the route.
	    if (mineRouteInfo != null) {
		getRouteMatch(mineRouteInfo);
	    }
	    break;	

	default:
	    break;
	}
    }
}
