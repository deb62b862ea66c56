/*
 * A two-tab bar. newInstance stores the left and right titles in the arguments, onCreate reads
 * them back, and onCreateView binds them and installs the click handlers. Clicking a tab whose
 * underline is not selected selects that underline, colours its title with text_selected and the
 * other title with text_UnSelected, and then calls the optional external listener. Clicking the
 * current tab does nothing. Unlike the four-tab selector, the title colour is set directly rather
 * than through the text view's selected state.
 */
package com.selvifen.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.comotech.vv.R;

/**
 *  two-tab selector built from text views
 */
@SuppressLint("InflateParams")
public class RadioTextViewFragment extends Fragment {

    /**
     * Argument keys: newInstance writes the titles under them and onCreate reads them back.
     */
    private static final String LEFT_TITLE = "param1";
    private static final String RIGHT_TITLE = "param2";

    private String leftTitle;
    private String rightTitle;

    /**
     * Optional callbacks read at click time; a null callback leaves only the visual switch.
     */
    private OnClickListener leftOnClickListener;
    private OnClickListener rightOnClickListener;

    private TextView leftTextView;
    private TextView rightTextView;

    /**
     * The selected state of each underline records which side is current, and the click handlers
     * test it.
     */
    private View leftBottomLine;
    private View rightBottomLine;

    /**
     * Assigned in onCreateView, so both getters return null before then.
     */
    private FrameLayout leftLayout;
    private FrameLayout rightLayout;


    public RadioTextViewFragment() {
    }

    public FrameLayout getRightLayout() {
        return rightLayout;
    }

    public FrameLayout getLeftLayout() {
        return leftLayout;
    }

    /**
     *  text use this
     * @param title1 left tab title
     * @param title2 right tab title
     * @return new fragment
     */

    public static RadioTextViewFragment newInstance(String title1, String title2) {

        RadioTextViewFragment fragment = new RadioTextViewFragment();
        Bundle args = new Bundle();
        args.putString(LEFT_TITLE, title1);
        args.putString(RIGHT_TITLE, title2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both titles stay null and the text views show empty text.
        if (getArguments() != null) {
            leftTitle = getArguments().getString(LEFT_TITLE);
            rightTitle = getArguments().getString(RIGHT_TITLE);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_radio_text_view, container, false);
        leftLayout = (FrameLayout) contentView.findViewById(R.id.fl_left);
        rightLayout = (FrameLayout) contentView.findViewById(R.id.fl_right);
        leftTextView = (TextView) contentView.findViewById(R.id.tv_left);
        rightTextView = (TextView) contentView.findViewById(R.id.tv_right);
        leftBottomLine = contentView.findViewById(R.id.left_bottom_line);
        rightBottomLine = contentView.findViewById(R.id.right_bottom_line);

        leftTextView.setText(leftTitle);
        rightTextView.setText(rightTitle);
        leftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: with the left tab current, a second left click does nothing. A right
                // click runs the handler below instead, which swaps the underline selection and
                // the two colours and then calls rightOnClickListener.
                if (!leftBottomLine.isSelected()) {
                    leftBottomLine.setSelected(true);
                    // Colours are looked up through getActivity() at click time, so this needs the
                    // fragment to be attached to an activity when the tab is clicked.
                    leftTextView.setTextColor(getActivity().getResources().getColor(R.color.text_selected));
                    rightBottomLine.setSelected(false);
                    rightTextView.setTextColor(getActivity().getResources().getColor(R.color.text_UnSelected));
                    // The callback runs after the colours and underline have switched.
                    if (leftOnClickListener != null)
                        leftOnClickListener.onClick(v);
                }
            }
        });
        rightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!rightBottomLine.isSelected()) {
                    rightBottomLine.setSelected(true);
                    rightTextView.setTextColor(getActivity().getResources().getColor(R.color.text_selected));
                    leftBottomLine.setSelected(false);
                    leftTextView.setTextColor(getActivity().getResources().getColor(R.color.text_UnSelected));
                    if (rightOnClickListener != null)
                        rightOnClickListener.onClick(v);
                }
            }
        });

        return contentView;
    }


    /**
     *  set listener
     *  if not used just can changed ui
     * @param onClickListener need pass
     */
    public void setLeftLayoutOnClickListener(View.OnClickListener onClickListener) {
        // Can be set before or after the view exists, because the handler reads this field only
        // when the tab is clicked.
        this.leftOnClickListener = onClickListener;
    }
    /**
     *  set listener
     *  if not used just can changed ui
     * @param onClickListener need pass
     */
    public void setRightLayoutOnClickListener(View.OnClickListener onClickListener) {
        this.rightOnClickListener = onClickListener;
    }


}
