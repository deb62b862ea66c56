/*
 * Draws a row of five icons in which the first N are shown selected, giving a rating from 0 to 5.
 * The two-argument constructor reads icons, clickability, spacing, size and a default count from
 * XML, builds the images and applies the default. Taps, toSelectNum and both setNumSelected
 * overloads all store the count in currentSelectedNum and repaint the row from it.
 */
package com.selvifen.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.comotech.vv.R;

import java.util.ArrayList;
import java.util.List;

public class CommonRatingBar extends LinearLayout {
	private Drawable selectedIcon;
	private Drawable unSelectIcon;
	private final int numDefault = 5;
	private int currentSelectedNum = 0; // 从0开始
	private int defaultSelected;
	private List<ImageView> imgList;
	private boolean isSelect; // 标记控件是否能点击
	LayoutParams layoutParams;
	private ImageView imageView;
	private ImageView SelectedImageView;
	private ImageView unSelectImageView;
	private OnRatingBarListener onRatingBarListener;
	private float margin, iconSize;

	public CommonRatingBar(Context context) {
		super(context);
	}

	public CommonRatingBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		imgList = new ArrayList<ImageView>();
		// 加载定义好的属性
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommonRatingBar);
		selectedIcon = typedArray.getDrawable(0);
		unSelectIcon = typedArray.getDrawable(1);
		isSelect = typedArray.getBoolean(2, false);
		margin = typedArray.getDimension(3, 0);
		iconSize = typedArray.getDimension(4, -2);
		// Attribute 5 is the rating shown at start-up; it is applied through toSelectNum at the
		// end of initView.
		defaultSelected = typedArray.getInteger(5, 0);
		typedArray.recycle();
		initView(context);
	}

	/**
	 * 初始化view
	 */
	public void initView(Context context) {

		for (int i = 0; i < numDefault; i++) {
			imageView = new ImageView(context);
			imageView.setTag(i);
			imageView.setImageDrawable(unSelectIcon);
			// 设置是否能点击
			if (isSelect) {
				imageView.setOnClickListener(new RatingBarClick());
			}
			// 设置后面的空格
			initLayoutParam(imageView, i);
			imgList.add(imageView);
			this.addView(imageView);
		}
		// Runs inside the constructor, before any listener can be set, so the default is applied
		// without a callback.
		toSelectNum(defaultSelected); // 设置默认选中

	}

	/**
	 * 初始化imgView的layoutparams
	 * 
	 * @param imageView
	 */
	private void initLayoutParam(ImageView imageView, int i) {
		// 判断是否有设置imgsize
		if (iconSize == -2) {
			layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		} else {
			layoutParams = new LayoutParams((int) iconSize, (int) iconSize);
		}
		// 判断 是否有设置imgmargin
		if (i != 0) {
			layoutParams.setMargins((int) margin, 0, 0, 0);
		}
		layoutParams.gravity = 16;
		imageView.setLayoutParams(layoutParams);
	}

	/**
	 *  全部设置不选中
	 */
	public void setAllUnSelect() {
		for (int i = 0; i < numDefault; i++) {
			unSelectImageView = imgList.get(i);
			unSelectImageView.setImageDrawable(unSelectIcon);
		}
	}

	/**
	 * 设置选中几个 - int
	 */
	public void setNumSelected(int num) {
		currentSelectedNum = num;
		setAllUnSelect();
		for (int i = 0; i < num; i++) {
			SelectedImageView = imgList.get(i);
			SelectedImageView.setImageDrawable(selectedIcon);
		}
	}

	/**
	 * 设置选中几个 - string
	 */
	public void setNumSelected(String num) {
		// Null or non-numeric text falls back to 0 and clears the row; "4" selects four icons.
		int c = 0;
		try {
			c = Integer.parseInt(num);
		} catch (Exception e) {
		}
		setNumSelected(c);
	}

	/**
	 * 获取选中几个
	 */
	public int getSelectedNum() {
		return currentSelectedNum;
	}


	/**
	 * click
	 */
	class RatingBarClick implements OnClickListener {
		@Override
		public void onClick(View v) {
			// Tag i selects i + 1 icons, so tapping the last icon (tag 4) gives a full rating of
			// 5.
			int postion = ((int) v.getTag());
			switch (postion) {
			case 0:
				toSelectNum(1);
				break;
			case 1:
				toSelectNum(2);
				break;
			case 2:
				toSelectNum(3);
				break;
			case 3:
				toSelectNum(4);
				break;
			case 4:
				toSelectNum(5);
				break;
			default:
				break;
			}
		}
	}
	/**
	 * 选中前几个
	 * @param positon
	 */
	private void toSelectNum(int positon) {
		currentSelectedNum = positon;
		if (onRatingBarListener != null) {
			onRatingBarListener.onRatingBar(currentSelectedNum);
		}
		setNumSelected(currentSelectedNum);
	}

	// 接口
	public interface OnRatingBarListener {
		public void onRatingBar(int num);

	}

	public void setOnRatingBarListener(OnRatingBarListener onRatingBarListener) {
		this.onRatingBarListener = onRatingBarListener;
	}

}
