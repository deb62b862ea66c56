/*
 * A tab bar of up to four tabs. newInstance stores four titles in the arguments, onCreate reads
 * them back, and onCreateView binds them to the layout's text views. Each tab's click handler
 * marks that tab's underline and title as selected, clears the other three, and then calls that
 * tab's optional external listener. Clicking the tab that is already selected does nothing.
 * Listeners can be set before or after the view exists because the handlers read them at click
 * time, while hideTab and the layout getters rely on views that exist only after onCreateView.
 */
package com.selvifen.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.comotech.vv.R;

/**
 *  Tab selector with up to four tabs
 */
@SuppressLint("InflateParams")
public class RadioSelectorFragment extends Fragment {

    /**
     * Argument keys: newInstance writes the titles under them and onCreate reads them back.
     */
    private static final String TITLE_1 = "param1";
    private static final String TITLE_2 = "param2";
    private static final String TITLE_3 = "param3";
    private static final String TITLE_4 = "param4";

    /**
     * Titles taken from the arguments. They stay null when the fragment has no arguments, and
     * setText then shows empty text.
     */
    private String mTitle1;
    private String mTitle2;
    private String mTitle3;
    private String mTitle4;

    /**
     * Optional callbacks, one per tab, read when that tab is clicked. A null callback means the
     * click only changes which tab looks selected.
     */
    private OnClickListener mOnClickListener1;
    private OnClickListener mOnClickListener2;
    private OnClickListener mOnClickListener3;
    private OnClickListener mOnClickListener4;

    private TextView mTextView1;
    private TextView mTextView2;
    private TextView mTextView3;
    private TextView mTextView4;

    /**
     * The selected state of each underline is the record of the current tab; each click handler
     * tests it to decide whether to act.
     */
    private View mBottomLine1;
    private View mBottomLine2;
    private View mBottomLine3;
    private View mBottomLine4;

    /**
     * Assigned in onCreateView, so each getter below returns null if called before the view is
     * created.
     */
    private RelativeLayout mLayout1;
    private RelativeLayout mLayout2;
    private RelativeLayout mLayout3;
    private RelativeLayout mLayout4;


    public RadioSelectorFragment() {
    }

    public RelativeLayout getLayout4() {
        return mLayout4;
    }

    public RelativeLayout getLayout3() {
        return mLayout3;
    }

    public RelativeLayout getLayout2() {
        return mLayout2;
    }

    public RelativeLayout getLayout1() {
        return mLayout1;
    }


    /**
     *  set ui text
     * @param title1 first tab title
     * @param title2 second tab title
     * @param title3 third tab title
     * @param title4 fourth tab title
     * @return new fragment
     */
    public static RadioSelectorFragment newInstance(String title1, String title2, String title3, String title4) {

        // The titles travel in the arguments Bundle, so they are still available if the framework
        // re-creates the fragment through the empty constructor.
        RadioSelectorFragment fragment = new RadioSelectorFragment();
        Bundle args = new Bundle();
        args.putString(TITLE_1, title1);
        args.putString(TITLE_2, title2);
        args.putString(TITLE_3, title3);
        args.putString(TITLE_4, title4);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment built with the public constructor has no arguments, so all four titles remain
        // null.
        if (getArguments() != null) {
            mTitle1 = getArguments().getString(TITLE_1);
            mTitle2 = getArguments().getString(TITLE_2);
            mTitle3 = getArguments().getString(TITLE_3);
            mTitle4 = getArguments().getString(TITLE_4);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_appointment_base, container, false);
        mLayout1 = (RelativeLayout) contentView.findViewById(R.id.appointment_base_layout1);
        mLayout2 = (RelativeLayout) contentView.findViewById(R.id.appointment_base_layout2);
        mLayout3 = (RelativeLayout) contentView.findViewById(R.id.appointment_base_layout3);
        mLayout4 = (RelativeLayout) contentView.findViewById(R.id.appointment_base_layout4);
        mTextView1 = (TextView) contentView.findViewById(R.id.appointment_base_title1);
        mTextView2 = (TextView) contentView.findViewById(R.id.appointment_base_title2);
        mTextView3 = (TextView) contentView.findViewById(R.id.appointment_base_title3);
        mTextView4 = (TextView) contentView.findViewById(R.id.appointment_base_title4);
        mBottomLine1 = contentView.findViewById(R.id.appointment_base_line1);
        mBottomLine2 = contentView.findViewById(R.id.appointment_base_line2);
        mBottomLine3 = contentView.findViewById(R.id.appointment_base_line3);
        mBottomLine4 = contentView.findViewById(R.id.appointment_base_line4);

        mTextView1.setText(mTitle1);
        mTextView2.setText(mTitle2);
        mTextView3.setText(mTitle3);
        mTextView4.setText(mTitle4);
        // This code selects no tab at start, so the first click on any tab fires that tab's
        // listener.
        mLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mBottomLine1.isSelected()) {
                    mBottomLine1.setSelected(true);
                    mBottomLine2.setSelected(false);
                    mBottomLine3.setSelected(false);
                    mBottomLine4.setSelected(false);
                    mTextView1.setSelected(true);
                    mTextView2.setSelected(false);
                    mTextView3.setSelected(false);
                    mTextView4.setSelected(false);
                    // The callback runs after the selection state has changed, so it already sees
                    // this tab as selected.
                    if (mOnClickListener1 != null)
                        mOnClickListener1.onClick(v);
                }
            }
        });
        mLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern for tab 2: act only when it is not already selected, then select it
                // and deselect tabs 1, 3 and 4.
                if (!mBottomLine2.isSelected()) {
                    mBottomLine2.setSelected(true);
                    mBottomLine1.setSelected(false);
                    mBottomLine3.setSelected(false);
                    mBottomLine4.setSelected(false);
                    mTextView1.setSelected(false);
                    mTextView2.setSelected(true);
                    mTextView3.setSelected(false);
                    mTextView4.setSelected(false);
                    if (mOnClickListener2 != null)
                        mOnClickListener2.onClick(v);
                }
            }
        });
        mLayout3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern for tab 3; a hidden tab cannot be clicked, so after hideTab(2) this
                // handler is unreachable.
                if (!mBottomLine3.isSelected()) {
                    mBottomLine3.setSelected(true);
                    mBottomLine1.setSelected(false);
                    mBottomLine2.setSelected(false);
                    mBottomLine4.setSelected(false);
                    mTextView1.setSelected(false);
                    mTextView2.setSelected(false);
                    mTextView3.setSelected(true);
                    mTextView4.setSelected(false);
                    if (mOnClickListener3 != null)
                        mOnClickListener3.onClick(v);
                }
            }
        });
        mLayout4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern for tab 4; it is hidden by both hideTab(2) and hideTab(3).
                if (!mBottomLine4.isSelected()) {
                    mBottomLine4.setSelected(true);
                    mBottomLine1.setSelected(false);
                    mBottomLine2.setSelected(false);
                    mBottomLine3.setSelected(false);
                    mTextView1.setSelected(false);
                    mTextView2.setSelected(false);
                    mTextView3.setSelected(false);
                    mTextView4.setSelected(true);
                    if (mOnClickListener4 != null)
                        mOnClickListener4.onClick(v);
                }
            }
        });

        return contentView;
    }

    /**
     *  set listener
     *  if not used ,just want change ui
     * @param onClickListener listener
     */
    public void setLayout1OnClickListener(View.OnClickListener onClickListener) {
        // Can be set at any time; a later call replaces the earlier listener, and null disables
        // the callback.
        this.mOnClickListener1 = onClickListener;
    }

    /**
     *  set listener
     *  if not used ,just want change ui
     * @param onClickListener listener
     */
    public void setLayout2OnClickListener(View.OnClickListener onClickListener) {
        this.mOnClickListener2 = onClickListener;
    }

    /**
     *  set listener
     *  if not used ,just want change ui
     * @param onClickListener listener
     */
    public void setLayout3OnClickListener(View.OnClickListener onClickListener) {
        this.mOnClickListener3 = onClickListener;
    }

    /**
     *  set listener
     *  if not used ,just want change ui
     * @param onClickListener listener
     */
    public void setLayout4OnClickListener(View.OnClickListener onClickListener) {
        this.mOnClickListener4 = onClickListener;
    }

    /**
     *  change ui
     * @param tabs number of tabs to keep visible
     */
    public void hideTab(int tabs) {
        // Only 2 and 3 change anything; 4 or any other value leaves all tabs visible. Example:
        // hideTab(3) hides tab 4 only. Nothing here makes a tab visible again, and the layouts
        // must exist, so this must be called after onCreateView.
        if (tabs == 2) {
            mLayout3.setVisibility(View.GONE);
            mLayout4.setVisibility(View.GONE);
        } else if (tabs == 3) {
            mLayout4.setVisibility(View.GONE);
        }
    }

}
