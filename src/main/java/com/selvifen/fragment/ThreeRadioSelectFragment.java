/*
 * Shows a three-tab selector whose titles are stored in the arguments bundle by newInstance and
 * read back in onCreate. onCreateView inflates the layout, fills in the three titles and gives
 * each tab's frame layout a click handler. A handler acts only when its tab's bottom line is not
 * already selected. It then selects that line, clears the other two, recolours all three titles
 * and finally calls the caller's listener for that tab, if one has been set.
 */
package com.selvifen.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.comotech.vv.R;

/**
 * 三选一的选项卡.
 * 可通过setLeft,Center,Right三个方法设置各自的OnClickListener.
 */
public class ThreeRadioSelectFragment extends Fragment {

    /**
     * Bundle keys that newInstance writes the titles under and onCreate reads them back from, so
     * both sides must use the same constant.
     */
    private static final String LEFT_TITLE = "param1";
    private static final String CENTER_TITLE = "param2";
    private static final String RIGHT_TITLE = "param3";

    /**
     * These stay null when onCreate finds no arguments, as with a fragment made through the bare
     * constructor and never given a bundle.
     */
    private String leftTitle;
    private String centerTitle;
    private String rightTitle;
    /**
     * Assigned only in onCreateView, so the layout getters above return null until the view has
     * been created.
     */
    private FrameLayout leftLayout, centerLayout, rightLayout;
    private TextView leftTextView, centerTextView, rightTextView;
    private View leftBottomLine, centerBottomLine, rightBottomLine;
    /**
     * Caller callbacks are read at click time, so the setters work whether they are called before
     * or after onCreateView. A null listener means the tab only changes its own look.
     */
    private View.OnClickListener leftOnClickListener, centerOnClickListener, rightOnClickListener;


    public FrameLayout getRightLayout() {
        return rightLayout;
    }

    public FrameLayout getCenterLayout() {
        return centerLayout;
    }

    public FrameLayout getLeftLayout() {
        return leftLayout;
    }

    /**
     * The system uses this public no-argument constructor to recreate the fragment. The titles
     * then come back from the saved arguments bundle.
     */
    public ThreeRadioSelectFragment() {
    }

    /**
     * 使用的构造器
     *
     * @param leftTitle   左边标题
     * @param centerTitle 中间标题
     * @param rightTitle  右边标题
     * @return A new instance of ThreeRadioSelectFragment.
     */
    public static ThreeRadioSelectFragment newInstance(String leftTitle, String centerTitle, String rightTitle) {
        ThreeRadioSelectFragment fragment = new ThreeRadioSelectFragment();
        Bundle args = new Bundle();
        args.putString(LEFT_TITLE, leftTitle);
        args.putString(CENTER_TITLE, centerTitle);
        args.putString(RIGHT_TITLE, rightTitle);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the titles keep their null defaults instead of failing here.
        if (getArguments() != null) {
            leftTitle = getArguments().getString(LEFT_TITLE);
            centerTitle = getArguments().getString(CENTER_TITLE);
            rightTitle = getArguments().getString(RIGHT_TITLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_appointment, container, false);
        leftLayout = (FrameLayout) contentView.findViewById(R.id.fl_left);
        centerLayout = (FrameLayout) contentView.findViewById(R.id.fl_center);
        rightLayout = (FrameLayout) contentView.findViewById(R.id.fl_right);
        leftTextView = (TextView) contentView.findViewById(R.id.tv_left);
        centerTextView = (TextView) contentView.findViewById(R.id.tv_center);
        rightTextView = (TextView) contentView.findViewById(R.id.tv_right);
        leftBottomLine = contentView.findViewById(R.id.left_bottom_line);
        centerBottomLine = contentView.findViewById(R.id.center_bottom_line);
        rightBottomLine = contentView.findViewById(R.id.right_bottom_line);

        leftTextView.setText(leftTitle);
        centerTextView.setText(centerTitle);
        rightTextView.setText(rightTitle);
        // Selection state is held only in the bottom lines' selected flags, not in a field. The
        // three handlers test and update those flags the same way, so after any click exactly one
        // line is selected. This code selects none before the first click.
        leftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the tab that is already selected returns at once, so its listener fires
                // only when the selection changes. For example, tapping left, left, then center
                // fires the left listener once and the center listener once.
                if (!leftBottomLine.isSelected()) {
                    leftBottomLine.setSelected(true);
                    // Colours are looked up through getActivity() on every click, so the fragment
                    // has to be attached when a tab is tapped.
                    leftTextView.setTextColor(getActivity().getResources().getColor(R.color.text_selected));
                    centerBottomLine.setSelected(false);
                    centerTextView.setTextColor(getActivity().getResources().getColor(R.color.text_UnSelected));
                    rightBottomLine.setSelected(false);
                    rightTextView.setTextColor(getActivity().getResources().getColor(R.color.text_UnSelected));
                    // The caller's listener runs after the new state is drawn and receives the
                    // tapped frame layout as its view.
                    if (leftOnClickListener != null) {
                        leftOnClickListener.onClick(v);
                    }
                }
            }
        });
        centerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!centerBottomLine.isSelected()) {
                    centerBottomLine.setSelected(true);
                    centerTextView.setTextColor(getActivity().getResources().getColor(R.color.text_selected));
                    leftBottomLine.setSelected(false);
                    leftTextView.setTextColor(getActivity().getResources().getColor(R.color.text_UnSelected));
                    rightBottomLine.setSelected(false);
                    rightTextView.setTextColor(getActivity().getResources().getColor(R.color.text_UnSelected));
                    if (centerOnClickListener != null) {
                        centerOnClickListener.onClick(v);
                    }
                }
            }
        });
        rightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!rightBottomLine.isSelected()) {
                    rightBottomLine.setSelected(true);
                    rightTextView.setTextColor(getActivity().getResources().getColor(R.color.text_selected));
                    centerBottomLine.setSelected(false);
                    centerTextView.setTextColor(getActivity().getResources().getColor(R.color.text_UnSelected));
                    leftBottomLine.setSelected(false);
                    leftTextView.setTextColor(getActivity().getResources().getColor(R.color.text_UnSelected));
                    if (rightOnClickListener != null) {
                        rightOnClickListener.onClick(v);
                    }
                }
            }
        });

        return contentView;
    }

    /**
     * Can be called at any time. Passing null stops the callback for the left tab, but the tab
     * still switches.
     */
    public void setLeftLayoutOnClickListener(View.OnClickListener onClickListener) {
        leftOnClickListener = onClickListener;
    }

    public void setCenterLayoutOnClickListener(View.OnClickListener onClickListener) {
        centerOnClickListener = onClickListener;
    }

    public void setRightLayoutOnClickListener(View.OnClickListener onClickListener) {
        rightOnClickListener = onClickListener;
    }
}
