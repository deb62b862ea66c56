/*
 * Draws a row of four numbered balls in which at most one is highlighted, a single choice from 1
 * to 4. Icons, clickability, spacing and size come from XML attributes read in the two-argument
 * constructor, which then builds the balls. A tap maps the ball's index tag to a 1-based number,
 * reports it to the listener and relights the row through setNumSelected.
 */
package com.selvifen.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.comotech.vv.R;

import java.util.ArrayList;
import java.util.List;

public class BallSelectLayout extends LinearLayout{
	private Drawable selectedIcon;
	private Drawable unSelectIcon;
	private boolean isSelect;//标记控件是否能点击
	private List<TextView> textViewList;
	private LinearLayout.LayoutParams layoutParams;
	private TextView SelectedTextView;
	private TextView unSelectImageView ;
	private TypedArray typedArray;
	private OnBallSelectLayoutListener onBallSelectLayoutListener;
	private int numDefault = 4;
	private int currentSelectedNum;
	private float margin,iconSize;
	public BallSelectLayout( Context context ){
		super( context );
	}
	public BallSelectLayout( Context context, AttributeSet attrs ){
		super( context, attrs );
		typedArray = context.obtainStyledAttributes(attrs, R.styleable.BallSelectLayout );
		selectedIcon = typedArray.getDrawable( 0 );
		unSelectIcon = typedArray.getDrawable( 1 );
		isSelect = typedArray.getBoolean( 2, false );
		margin = typedArray.getDimension(3, 0);
		// -2 marks an unset size, which initLayoutParam turns into wrap-content; only this
		// constructor creates the balls, so the one-argument constructor yields an empty row.
		iconSize = typedArray.getDimension(4, -2);
		typedArray.recycle();
		initView(context);
	}

	/**
	 * 初始化view
	 */
	public void initView( Context context ){
		textViewList = new ArrayList<>();
		for( int i = 0; i < numDefault; i++ ){
			TextView textView = new TextView( context );
			textView.setText(String.valueOf(i+1));
			textView.setTextColor(getResources().getColor(R.color.ball_layout_gray));
			// The tag holds the zero-based index that the click handler converts into the selected
			// number.
			textView.setTag(i);
			textView.setBackgroundDrawable(unSelectIcon);
			if(isSelect){
				textView.setOnClickListener( new BallSelectLayoutClick() );
			}
			initLayoutParam(textView,i);
			textViewList.add( textView );
			this.addView(textView);
		}

	}

	/**
	 * 初始化textView的layoutparams
	 *
	 * @param textview
	 */
	private void initLayoutParam(TextView textview,int i) {
		// 判断是否有设置imgsize
		if (iconSize == -2) {
			layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		} else {
			layoutParams = new LayoutParams((int)iconSize,(int)iconSize);
		}
		// 判断 是否有设置imgmargin
		if (i != 0) {
			layoutParams.setMargins((int) margin, 0, 0, 0);
		}
		textview.setGravity(Gravity.CENTER);
		textview.setLayoutParams(layoutParams);
	}

	/**
	 * click
	 */
	class BallSelectLayoutClick implements OnClickListener{
		@Override
		public void onClick( View v ){
			// Tag i selects number i + 1, so tapping the third ball (tag 2) selects 3.
			int postion = ( ( int ) v.getTag() );
			switch( postion ){
				case 0:
					toSelectNum( 1 );
					break;
				case 1:
					toSelectNum( 2 );
					break;
				case 2:
					toSelectNum( 3 );
					break;
				case 3:
					toSelectNum( 4 );
					break;
				case 4:
					toSelectNum( 5 );
					break;
				default:
					break;
			}
		}
	}

	private void toSelectNum(int positon) {
		currentSelectedNum = positon;
		// The listener hears the new number before the row is redrawn.
		if (onBallSelectLayoutListener != null) {
			onBallSelectLayoutListener.onBallSelectLayout(currentSelectedNum);
		}
		setNumSelected(currentSelectedNum);
	}
	/**
	 * 设置一个点亮
	 */
	public void setNumSelected( int num ){
		setAllUnSelect();
		if(num != 0){
			SelectedTextView = textViewList.get(num -1);
			SelectedTextView.setTextColor(getResources().getColor( R.color.ball_layout_blue));
			SelectedTextView.setBackgroundDrawable(selectedIcon);
		}
	}
	/**
	 * 全部设置不亮
	 */
	public void setAllUnSelect(){
		for (int i = 0; i < numDefault; i++) {
			unSelectImageView = textViewList.get(i);
			unSelectImageView.setBackgroundDrawable(unSelectIcon);
			unSelectImageView.setTextColor(getResources().getColor( R.color.ball_layout_gray));
		}
	}
	public interface OnBallSelectLayoutListener {
		public void onBallSelectLayout(int num);
	}

	public void setOnBallSelectLayoutListener(
			OnBallSelectLayoutListener onBallSelectLayoutListener) {
		this.onBallSelectLayoutListener = onBallSelectLayoutListener;
	}


}
