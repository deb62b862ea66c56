/*
 * Shows a full-width number picker dialog: a horizontal list of the integers from minNum to maxNum
 * with one highlighted, plus a title and OK/Cancel buttons. showNumDialog creates the dialog
 * through getWindown, fills the list with the inner adapter, and moves the highlight when an item
 * is tapped. OK passes the highlighted number, not its list position, to OnSelectNumListener and
 * dismisses; Cancel only dismisses.
 */
package com.selvifen.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.comotech.vv.R;

public class ThankPayDialog {
	private final Context context;
	   private AlertDialog mDialog;
	   public OnSelectNumListener onSelectNumListener;
	   
	   private int minNum;
	   private int maxNum;
	   /**
	    * Number to highlight at first. It is read once when showNumDialog builds the adapter, and
	    * later taps do not update it.
	    */
	   public int selectNum;
	   private String title;
	   public ThankPayDialog(Context context,String title,int minNum,int maxNum,int selectNum,
			   OnSelectNumListener clikListener) {
		   this.context = context;
		   this.title = title;
		   this.minNum = minNum;
		   this.maxNum = maxNum;
		   this.selectNum = selectNum;
		   this.onSelectNumListener =clikListener;
	   }
	   
		/**
		 * Creates and shows a new AlertDialog on every call and keeps it in mDialog. It then
		 * widens the window to the full display width, with height wrapping the content.
		 */
		private Window getWindown() {
			WindowManager manager = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			Display display = manager.getDefaultDisplay();// 获得屏幕的信息(高度和宽度)
			int width = display.getWidth();

			try {
				mDialog = new AlertDialog.Builder(context).create();
				mDialog.show();
			} catch (Exception e) {
				
			}
			Window window = mDialog.getWindow();
			window.setLayout(width, LayoutParams.WRAP_CONTENT);
			
			return window;
		}

	   public void showNumDialog() {  
		   Window window = getWindown();
		   window.setContentView(R.layout.layout_thank_pay_dialog);

		   final TextView tvTimesCancel = (TextView) window.findViewById(R.id.tv_time_cancel);
		   final TextView tvTimesOk = (TextView) window.findViewById(R.id.tv_time_ok);
		   TextView tvTitle = (TextView) window.findViewById(R.id.button2);
		   tvTitle.setText(title);
		   final HorizontalListView hlv = (HorizontalListView) window.findViewById(R.id.hlv_list);
		   final HorizontalListViewAdapter hListViewAdapter = new HorizontalListViewAdapter(context,minNum,maxNum,selectNum);
		   hlv.setAdapter(hListViewAdapter);
		   // The adapter holds max-min+1 numbers, so this is skipped only when max is min minus
		   // one and the list is empty; otherwise the last position goes to setSelection.
		   if(hListViewAdapter.getCount()>0){
			   hlv.setSelection(hListViewAdapter.getCount()-1);
		   }
		   hlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				// setSelectIndex turns the tapped position into its number, and
				// notifyDataSetChanged redraws the rows so the old highlight is cleared.
				hListViewAdapter.setSelectIndex(position);
				hListViewAdapter.notifyDataSetChanged();
			}
		   });
		   
		   tvTimesCancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		  tvTimesOk.setOnClickListener(new OnClickListener() {
			  @Override
			  public void onClick(View v) {
				  if(onSelectNumListener!=null){
					  // getSelectIndex returns the number itself. For example, with min 3 and max
					  // 7, tapping position 2 stores 5 and the listener gets 5.
					  onSelectNumListener.onSelectNum(hListViewAdapter.getSelectIndex());
				  }
				  // Dismisses whether or not a listener is set.
				  dismiss();
			  }
		  });
	   }


	public void dismiss(){
		if(mDialog != null){
			mDialog.dismiss();
			mDialog = null;
		}
	}
	
	/**
	 * Receives the chosen number from the range, not a list position.
	 */
	public interface OnSelectNumListener{
		void onSelectNum(int num);
	}
	
	public void setOnSelectNumListener(OnSelectNumListener onSelectNumListener) {
		this.onSelectNumListener = onSelectNumListener;
	}


	/**
	 * Lists the numbers min to max. selectIndex holds the highlighted number itself, not a
	 * position into nums.
	 */
	class HorizontalListViewAdapter extends BaseAdapter {
		/**
		 * Stays 0 when selectNum lies outside min to max, so no row is highlighted unless 0 is in
		 * the range.
		 */
		private int selectIndex = 0;
	    private int[] nums;
	    private Context mContext;
	     
	    /**
	     * 从min到max
	     * @param context
	     * @param min
	     * @param max
	     */
	    public HorizontalListViewAdapter(Context context,int min,int max,int selectNum){
	        // A max below min minus one makes the array length negative and throws
	        // NegativeArraySizeException.
	        this.mContext = context;
	        // The array has max-min+1 slots, filled from index 0 with min..max,
	        // e.g. min 1, max 5 gives {1,2,3,4,5}.
	        nums = new int[max-min+1];
	        int j = 0;
	        for(int i=min;i<=max;i++){
	        	nums[j++] = i;
	        	if(selectNum == i){
	        		selectIndex = i;
	        	}
	        }
	        
	     
	    }
	 
	    public int getCount() {
	        return nums.length;
	    }
	 
	    /**
	     * Returns the position rather than the number; rows read nums directly.
	     */
	    public Object getItem(int position) {
	        return position;
	    }
	 
	    public long getItemId(int position) {
	        return position;
	    }
	 
	    public View getView(int position, View convertView, ViewGroup parent) {
	        ViewHolder holder ;
	        if (convertView == null) {
	        	holder = new ViewHolder() ;
	            convertView = LayoutInflater.from(mContext).inflate(
	                    R.layout.layout_textview_with_circle_bg, null);
	            holder.tvNumber = (TextView) convertView.findViewById(R.id.tv_circle_num);
	            convertView.setTag(holder);
	        }else{
	            holder = (ViewHolder) convertView.getTag() ;
	        }
	        
	        // Compares the row's number with the selected number. Both branches set the selection
	        // state, text size and background, so a recycled row does not keep another row's
	        // highlight. The highlighted row gets 36 sp text and the select drawable; the others
	        // get 28 sp and no background.
	        if(nums[position] == selectIndex){
	        	convertView.setSelected(true);
	            holder.tvNumber.setTextSize(36);
	            holder.tvNumber.setBackgroundResource(R.drawable.circle_ball_select);
	        }else{
	        	convertView.setSelected(false);
	        	holder.tvNumber.setTextSize(28);
	        	holder.tvNumber.setBackgroundResource(0);
	        }
	        
	        holder.tvNumber.setText(nums[position]+"");
	 
	        return convertView;
	    }
	    
	    public void setSelectIndex(int i){
	    	// Expects a valid position; any i outside 0 to getCount()-1 throws
	    	// ArrayIndexOutOfBoundsException.
	    	selectIndex = nums[i];
	    }
	    
	    public int getSelectIndex(){
	    	return selectIndex;
	    }
	    
	    class ViewHolder{
	        private TextView tvNumber;
	    }
	}

}
