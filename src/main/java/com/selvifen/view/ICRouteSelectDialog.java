/*
 * Shows a two-wheel picker where the first wheel lists the start points and the second lists the
 * end points of the chosen start. The constructor builds and shows the dialog, then fills both
 * wheels with the first start and its first end. Scrolling the start wheel reloads the end wheel,
 * and the confirm button passes the current start and end pair to the registered listener.
 */
package com.selvifen.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.comotech.vv.R;

import java.util.ArrayList;
import java.util.Map;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

/**
 * 智乘路线选择的滑动菜单
 * 
 */
public class ICRouteSelectDialog implements View.OnClickListener ,OnWheelChangedListener{
	private Context context;
	//起点与对应的终点列表
	private Map<String, ArrayList<String>> routeMap;
	private AlertDialog mDialog;
	private WheelView start_list,end_list;
	private RouteAdapter startAdapter,endAdapter;
	private ArrayList<String> startAddrList,endAddrList;
	private TextView tv_cancel,tv_ok;
	private String startAddr,endAddr;
	/**
	 * Positions of the current start and end. The end position resets to 0 whenever the start
	 * changes.
	 */
	private int s_index = 0,e_index = 0;
	private OnRouteSeletedListener onRouteSeletedListener;
	/**
	 * 构造函数
	 * @param context
	 */
	public ICRouteSelectDialog(Context context,Map<String, ArrayList<String>> routeMap){
		this.context = context;
		this.routeMap = routeMap;
		// initView must run first, because initData fills the wheels it finds.
		initView();
		initData();
	}
	/**
	 * 创建对话框并绑定控件
	 */
	private void initView(){
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		int width = display.getWidth();
		try {
			mDialog = new AlertDialog.Builder(context).create();
			// The dialog is shown before its window gets the custom layout, so that layout
			// replaces the default dialog content.
			mDialog.show();
		} catch (Exception e) {
		}
		
		Window window = mDialog.getWindow();
		 window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);   
		 window.setContentView(R.layout.layout_ic_select_route_dialog);
	     start_list = (WheelView) window.findViewById(R.id.start_list);
	     end_list = (WheelView) window.findViewById(R.id.end_list);
	     tv_cancel = (TextView) window.findViewById(R.id.tv_cancel);
	     tv_ok = (TextView) window.findViewById(R.id.tv_ok);
	     tv_cancel.setOnClickListener(this);
	     tv_ok.setOnClickListener(this);
	}
	/**
	 * 初始化数据
	 */
	private void initData(){
		//设置滑动菜单
		setWheelValue(start_list,3);
		startAdapter = new RouteAdapter(context);
		setWheelValue(end_list,3);
		endAdapter = new RouteAdapter(context);
		startAddrList = new ArrayList<String>(routeMap.keySet());
		endAddrList = routeMap.get(startAddrList.get(s_index));
		startAdapter.addData(startAddrList);
		start_list.setViewAdapter(startAdapter);
		start_list.setCurrentItem(s_index);
		endAdapter.addData(endAddrList);
		end_list.setViewAdapter(endAdapter);
		end_list.setCurrentItem(e_index);
		startAddr = startAddrList.get(s_index);
		endAddr = endAddrList.get(e_index);
		//设置数据滑动监听
		start_list.addChangingListener(this);
		end_list.addChangingListener(this);
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_cancel:
			//取消按钮，对话框消失
			dismiss();
			break;
		case R.id.tv_ok:
			//确定按钮，对外接口调用
			if(onRouteSeletedListener!=null){
				// Sends the pair last tracked by onChanged, which is the first start and its first
				// end if neither wheel has moved.
				onRouteSeletedListener.getResult(startAddr,endAddr);
			}
			//对话框消失
			dismiss();
			break;
		default:
			break;
		}
	}
	

	
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// Both wheels report to this one listener, so the wheel's view id tells them apart.
		if(wheel.getId()==R.id.start_list){
			//设置起点，并刷新终点列表
			startAddr = startAddrList.get(newValue);
			s_index = newValue;
			e_index = 0;
			// With starts [A, B], moving to index 1 loads B's list, puts the end wheel back on its
			// first entry and makes that entry the end.
			endAddrList = routeMap.get(startAddrList.get(s_index));
			fillAdapter(end_list, endAdapter, endAddrList);
			end_list.setCurrentItem(e_index);
			endAddr = endAddrList.get(e_index);
		}else if(wheel.getId()==R.id.end_list){
			//设置终点
			endAddr = endAddrList.get(newValue);
			e_index = newValue;
		}
		
	}
	
	
	private void fillAdapter(WheelView wheel,RouteAdapter adapter,ArrayList<String> datas){
		// The wheel gets a new adapter each time, while the endAdapter field keeps the one made in
		// initData.
		adapter = new RouteAdapter(context);
		adapter.addData(datas);
		wheel.setViewAdapter(adapter);
	}
	
	private class RouteAdapter extends AbstractWheelTextAdapter {

        /**
    	 * 数据源
    	 */
    	private ArrayList<String> datas;
    	/**
    	 * 装入数据
    	 * @param datas
    	 */
    	public void addData(ArrayList<String> datas){
    		this.datas = datas;
    	}
    	/**
    	 * 构造函数
    	 * @param context 上下文环境
    	 */
    	protected RouteAdapter(Context context) {
    		// Each row inflates the city_holo_layout item, and setItemTextResource makes the text
    		// go into its city_name view.
    		super(context, R.layout.city_holo_layout, NO_RESOURCE);
    		setItemTextResource(R.id.city_name);
    	}

    	@Override
    	public View getItem(int index, View cachedView, ViewGroup parent) {
    		View view = super.getItem(index, cachedView, parent);
    		return view;
    	}

    	@Override
    	public int getItemsCount() {
    		// addData must have run before the wheel asks for the count.
    		return datas.size();
    	}

    	@Override
    	protected CharSequence getItemText(int index) {
    		return datas.get(index);
    	}
    }
	
	
	
	private void setWheelValue(final WheelView wv,int indexNumber){
		// Sets how many rows the wheel shows at once, 3 in initData.
		wv.setVisibleItems(indexNumber);
	}
	
	/**
	 * 消失
	 */
	public void dismiss(){
		if(mDialog!=null){
			mDialog.dismiss();
			// Clearing the reference makes later dismiss calls do nothing.
			mDialog = null;
		}
	}
	/**
	 * 接口，返回结果
	 *
	 */
	public interface OnRouteSeletedListener{
		public void getResult(String start,String end);
	}
	/**
	 * 绑定监听器
	 * @param onRouteSeletedListener
	 */
	public void setOnRouteSeletedListener(OnRouteSeletedListener onRouteSeletedListener){
		this.onRouteSeletedListener = onRouteSeletedListener;
	}
}
