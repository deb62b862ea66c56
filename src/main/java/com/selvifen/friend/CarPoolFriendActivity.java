/*
 * Shows the user's carpool friends as two tabs in one container, a contact list and a message
 * list, and switches between them by hiding one fragment and showing the other. onCreate reads the
 * person type from the launching Intent before initViews runs, because initViews calls
 * initFragment, which passes that value to both fragment factories. Fragments are looked up by tag
 * first, so a re-created activity reuses the instances the fragment manager kept. The contact tab
 * is the one shown at start and after that reuse.
 */
package com.selvifen.friend;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.comotech.vv.R;
import com.selvifen.activity.BaseActivity;
import com.selvifen.friend.fragment.CarpoolFriendFragment;
import com.selvifen.friend.fragment.CarpoolFriendMessageFragment;

public class CarPoolFriendActivity extends BaseActivity implements View.OnClickListener
{

    private static final String  TAG = CarPoolFriendActivity.class.getName();

    /**
     * Fixed tags let initFragment find the fragments the manager restored after the activity is
     * re-created.
     */
    private static final String  TAG_CONTACT_FRAGMENT = "carpool_contact_fragment";
    private static final String  TAG_MESSAGE_FRAGMENT = "carpool_message_fragment";

    /**
     * Taken from the "PERSON_TYPE" extra and handed unchanged to both fragments; it is null when
     * the Intent carries no such extra.
     */
    private String personType;

    private RelativeLayout       rl_msg;
    private RelativeLayout       rl_contact;

    private TextView             tv_carpool_message;
    private TextView             tv_carpool_contact;

    private ImageView            iv_carpool_message;
    private ImageView            iv_carpool_contact;

    private CarpoolFriendFragment        mContactFragment;
    private CarpoolFriendMessageFragment mMessageFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_carpool_friend);
        // Must be set before initViews, since initViews ends in initFragment, which passes
        // personType to both newInstance calls.
        personType = getIntent().getStringExtra("PERSON_TYPE");
        initViews();
    }

    @Override
    public void initViews()
    {
        this.setCommonTitle(new OnLeftClickListener()
        {
            @Override
            public void onLeftClick()
            {
                finish();
            }
        }, "我的拼友", null, null);

        rl_msg = (RelativeLayout) findViewById(R.id.rl_msg);
        rl_contact = (RelativeLayout) findViewById(R.id.rl_contact);

        tv_carpool_message = (TextView) findViewById(R.id.tv_carpool_message);
        tv_carpool_contact = (TextView) findViewById(R.id.tv_carpool_contact);

        iv_carpool_message = (ImageView) findViewById(R.id.iv_carpool_message);
        iv_carpool_contact = (ImageView) findViewById(R.id.iv_carpool_contact);

        rl_msg.setOnClickListener(this);
        rl_contact.setOnClickListener(this);

        initFragment();
    }

    @Override
    public void initData()
    {

    }

    private void initFragment()
    {
        mContactFragment = (CarpoolFriendFragment) getSupportFragmentManager()
                .findFragmentByTag(TAG_CONTACT_FRAGMENT);
        mMessageFragment = (CarpoolFriendMessageFragment) getSupportFragmentManager()
                .findFragmentByTag(TAG_MESSAGE_FRAGMENT);
        // Both found by tag means the manager restored them; adding new ones here would put a
        // second copy of each into the container. The contact tab is made visible again.
        if (mContactFragment != null && mMessageFragment != null)
        {
            getSupportFragmentManager().beginTransaction().hide(mMessageFragment)
                    .show(mContactFragment).commit();
            return;
        }
        mContactFragment = CarpoolFriendFragment.newInstance(personType);
        mMessageFragment = CarpoolFriendMessageFragment.newInstance(personType);
        // Both fragments go into the same container in one transaction, with the message one
        // hidden. Later tab switches are then only hide and show calls, so each fragment stays
        // attached and keeps its state.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_container_carpool, mContactFragment, TAG_CONTACT_FRAGMENT)
                .add(R.id.fragment_container_carpool, mMessageFragment, TAG_MESSAGE_FRAGMENT)
                .hide(mMessageFragment)
                .show(mContactFragment).commit();
    }

    /**
     * Each tap recolors both tabs, blue icon and label for the chosen one and gray for the other,
     * then swaps which fragment is visible.
     */
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.rl_msg:
            {
                iv_carpool_message.setImageDrawable(getResources().getDrawable(
                        R.drawable.friend_message_blue));
                tv_carpool_message.setTextColor(getResources().getColor(R.color.blue_main));

                iv_carpool_contact.setImageDrawable(getResources().getDrawable(
                        R.drawable.friend_contact_gray));
                tv_carpool_contact.setTextColor(getResources().getColor(R.color.gray_normal));

                getSupportFragmentManager().beginTransaction().hide(mContactFragment)
                        .show(mMessageFragment).commit();
                break;
            }
            case R.id.rl_contact:
            {
                iv_carpool_message.setImageDrawable(getResources().getDrawable(
                        R.drawable.friend_message_gray));
                tv_carpool_message.setTextColor(getResources().getColor(R.color.gray_normal));

                iv_carpool_contact.setImageDrawable(getResources().getDrawable(
                        R.drawable.friend_contact_blue));
                tv_carpool_contact.setTextColor(getResources().getColor(R.color.blue_main));

                getSupportFragmentManager().beginTransaction().hide(mMessageFragment)
                        .show(mContactFragment).commit();
                break;
            }
        }
    }
}
