/*
 * Picks an age bracket on top of SelectNumFragmentDialog. It fills the first wheel from
 * Constant.agesBracket, hides the second wheel, and on OK hands the listener the selected position
 * rather than the bracket text.
 */
package com.selvifen.view;

import android.view.View;

import com.selvifen.common.Constant;

/**
 * Wheel of the age brackets in Constant.agesBracket; OK reports the index shown.
 */
public class AgeWheelFragmentDialog extends SelectNumFragmentDialog {

	private OnSelectAgeBrancketListener onSelectAgeBrancketListener;

	@Override
	protected String getTitle() {
		return "年龄段";
	}

	@Override
	protected void initWheels() {
		wheel1.setViewAdapter(textAdapter(getActivity(), Constant.agesBracket));
		wheel2.setVisibility(View.GONE);
	}

	@Override
	protected void onSure() {
		if (onSelectAgeBrancketListener != null) {
			// The value is an index into Constant.agesBracket, so callers look the text up there.
			onSelectAgeBrancketListener.onSelectAgeBrancket(wheel1.getCurrentItem());
		}
	}

	public void setOnSelectAgeBrancketListener(OnSelectAgeBrancketListener listener) {
		this.onSelectAgeBrancketListener = listener;
	}

	public interface OnSelectAgeBrancketListener {
		void onSelectAgeBrancket(int value);
	}
}
