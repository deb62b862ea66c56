/*
 * Full-width dialog fragment anchored to the bottom of the screen. It inflates a layout with three
 * wheels, always hides the third, and leaves the first two for initWheels to fill. In this class
 * the first wheel lists 1 to max and the second is hidden; subclasses override initWheels, onSure
 * and getTitle. OK calls onSure and then closes the dialog, while Cancel only closes it. The title
 * and max travel in the arguments bundle, and the static textAdapter is shared with
 * TimeSelectDialog.
 */
package com.selvifen.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.comotech.vv.R;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

/**
 * Bottom dialog with a title and a wheel of the numbers 1 to max; OK reports the number shown.
 * The wheel dialogs of this package extend it and fill the wheels their own way.
 */
public class SelectNumFragmentDialog extends DialogFragment implements View.OnClickListener {

	/**
	 * Protected so subclasses can fill them in initWheels; both are null until onCreateView runs.
	 */
	protected WheelView wheel1, wheel2;
	private OnSelectNumBrancketListener onSelectNumBrancketListener;

	/**
	 * Fragments need a public no-argument constructor so the framework can recreate them; the
	 * arguments then come back from saved state.
	 */
	public SelectNumFragmentDialog() {
	}

	/**
	 * Keeps max and title in the arguments rather than in fields, so a recreated fragment still
	 * has them.
	 */
	public SelectNumFragmentDialog(int max, String title) {
		Bundle bundle = new Bundle();
		bundle.putInt("max", max);
		bundle.putString("title", title);
		setArguments(bundle);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A transparent window background lets only the inflated layout's own background show.
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		View view = inflater.inflate(R.layout.vv_dialog_wheels, container, false);
		((TextView) view.findViewById(R.id.tv_title)).setText(getTitle());
		wheel1 = (WheelView) view.findViewById(R.id.wheel_1);
		wheel2 = (WheelView) view.findViewById(R.id.wheel_2);
		// Hidden for every subclass too, unless a subclass shows it again.
		view.findViewById(R.id.wheel_3).setVisibility(View.GONE);
		wheel1.setVisibleItems(5);
		wheel2.setVisibleItems(5);
		// Runs only after both wheels are found, so overrides may use wheel1 and wheel2.
		initWheels();
		view.findViewById(R.id.tv_ok).setOnClickListener(this);
		view.findViewById(R.id.tv_cancel).setOnClickListener(this);
		return view;
	}

	protected String getTitle() {
		return getArguments().getString("title");
	}

	protected void initWheels() {
		// With max 3 the wheel shows "1", "2", "3"; a max of 0 gives an empty wheel, and a
		// negative max throws NegativeArraySizeException.
		String[] nums = new String[getArguments().getInt("max")];
		for (int i = 0; i < nums.length; i++) {
			nums[i] = String.valueOf(i + 1);
		}
		wheel1.setViewAdapter(textAdapter(getActivity(), nums));
		wheel2.setVisibility(View.GONE);
	}

	protected void onSure() {
		if (onSelectNumBrancketListener != null) {
			// Item index 0 shows "1", so the value reported is the index plus one; index 4 reports
			// 5.
			onSelectNumBrancketListener.onSelectNumBrancket(wheel1.getCurrentItem() + 1);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_ok) {
			onSure();
		}
		// Any click, on OK or on Cancel, closes the dialog after OK has been handled.
		dismiss();
	}

	@Override
	public void onResume() {
		super.onResume();
		Window window = getDialog().getWindow();
		// The window exists only once the dialog is created, so the width and gravity are applied
		// here on each resume.
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.BOTTOM);
	}

	/** Wheel adapter showing the given texts in city_holo_layout rows. */
	static AbstractWheelTextAdapter textAdapter(Context context, final String[] items) {
		// Each row inflates city_holo_layout and puts its text into the city_name view; the items
		// array is read each time a row is shown.
		return new AbstractWheelTextAdapter(context, R.layout.city_holo_layout, R.id.city_name) {
			@Override
			public int getItemsCount() {
				return items.length;
			}

			@Override
			protected CharSequence getItemText(int index) {
				return items[index];
			}
		};
	}

	public void setOnSelectNumBrancketListener(OnSelectNumBrancketListener listener) {
		this.onSelectNumBrancketListener = listener;
	}

	public interface OnSelectNumBrancketListener {
		void onSelectNumBrancket(int value);
	}
}
