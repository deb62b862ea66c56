/*
 * Shows a bottom-anchored, full-screen dialog with two mutually exclusive options, a tip line and
 * OK/Cancel buttons. The starting choice comes from the "is_together" argument. Each option tap
 * repaints both options through setIsTogether and records the pending answer in isFinalTogether.
 * OK hands that answer to the registered OnIsTogetherChoose before dismissing. setIsTogether's
 * flag is the inverse of the answer: passing true highlights the "not together" option, so the
 * stored answer is always the negation of the argument passed.
 */
package com.selvifen.view;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.comotech.vv.R;

public class IsTogetherFragmentDialog extends DialogFragment{
	private RelativeLayout layoutIsNotTogether;
	private RelativeLayout layoutIsTogether;
	private TextView txtTip;
	private TextView txtIsNotTogether;
	private TextView txtIsTogether;
	private TextView txtOK;
	private TextView txtCancel;
	
	/**
	 * Pending answer reported on OK: true when the together option is highlighted, false for the
	 * not-together option.
	 */
	private boolean isFinalTogether;
	
	/**
	 * callback notified with the chosen option
	 */
	private OnIsTogetherChoose onIsTogetherChoose;
	
	/**
	 * Receives true when the together option was confirmed and false for the other option.
	 */
	public interface OnIsTogetherChoose{
		public void isTogether(boolean isGroup);
	}
	
	public void setOnIsTogetherChoose(
			OnIsTogetherChoose onIsTogetherChoose) {
		this.onIsTogetherChoose = onIsTogetherChoose;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Color 0 is fully transparent, so only the inflated layout's own drawables are visible.
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
		View view = getActivity().getLayoutInflater().inflate(R.layout.fragment_dialog_choose_is_together, null);
		
		layoutIsNotTogether = (RelativeLayout) view.findViewById(R.id.layout_is_not_together);
		layoutIsTogether = (RelativeLayout) view.findViewById(R.id.layout_is_together);
		txtTip = (TextView) view.findViewById(R.id.txt_tip);
		txtIsNotTogether = (TextView) view.findViewById(R.id.txt_is_not_together);
		txtIsTogether = (TextView) view.findViewById(R.id.txt_is_together);
		txtOK = (TextView) view.findViewById(R.id.tv_ok);
		txtCancel = (TextView) view.findViewById(R.id.tv_cancel);
		
		// Bundle.getBoolean returns false when the key is absent, so a missing argument starts on
		// the not-together option. For example, "is_together" true calls setIsTogether(false),
		// which highlights the together option.
		isFinalTogether = getArguments().getBoolean("is_together");
		setIsTogether(!isFinalTogether);
		
		initViews();
		return view;
	}
	
	private void initViews() {
		layoutIsNotTogether.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setIsTogether(true);
				isFinalTogether = false;
			}
		});
		
		layoutIsTogether.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setIsTogether(false);
				isFinalTogether = true;
			}
		});
		
		txtOK.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The listener gets the last tapped option, or the argument value if neither
				// option was tapped.
				if(null != onIsTogetherChoose){
					onIsTogetherChoose.isTogether(isFinalTogether);
					dismiss();
				}
			}
		});
		
		txtCancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
	
	private void setIsTogether(boolean isTogether) {
		// true paints the not-together option with the highlight color and stroke, paints the
		// other in gray and sets the matching tip; false does the reverse. Both branches set all
		// four views, so no earlier highlight survives.
		if(isTogether) {
			//不愿意拼
			txtIsNotTogether.setTextColor(getResources().getColor(R.color.ball_layout_blue));
			layoutIsNotTogether.setBackgroundResource(R.drawable.circle_stroke_light_blue);
			txtIsTogether.setTextColor(getResources().getColor(R.color.p_relase_route_gray_txt));
			layoutIsTogether.setBackgroundResource(R.drawable.circle_stroke_gray);
			txtTip.setText("您需要分摊更多的油费，系统把您的要求转告车主");
		} else {
			//愿意拼
			txtIsTogether.setTextColor(getResources().getColor(R.color.ball_layout_blue));
			layoutIsTogether.setBackgroundResource(R.drawable.circle_stroke_light_blue);
			txtIsNotTogether.setTextColor(getResources().getColor(R.color.p_relase_route_gray_txt));
			layoutIsNotTogether.setBackgroundResource(R.drawable.circle_stroke_gray);
			txtTip.setText("您分摊的油费更少，但车主可以接其他顺路乘客");
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        // Stretches the window across the whole screen and pins its content to the bottom edge.
        window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        window.setGravity(Gravity.BOTTOM);
    }
	
}
