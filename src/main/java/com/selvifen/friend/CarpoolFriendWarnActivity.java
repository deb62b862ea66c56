/*
 * Shows a one-time tip screen; its button records in preferences that the tip was seen, by writing
 * false under "first_carpool_friend", and then closes the screen.
 */
package com.selvifen.friend;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.comotech.vv.R;
import com.selvifen.util.PreferencesService;
import com.selvifen.view.CircleImageView;

public class CarpoolFriendWarnActivity extends Activity
{

    private LinearLayout ll_carpool_bubble;
    private CircleImageView iv_covering_carpool;
    private Button btn_carpool_warn;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.pop_carpool_key);

        iv_covering_carpool = (CircleImageView) findViewById(R.id.covering_carpool);
        ll_carpool_bubble = (LinearLayout) findViewById(R.id.carpool_bubble);
        btn_carpool_warn = (Button) findViewById(R.id.btn_carpool_warn);
        btn_carpool_warn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The flag is written before finish so that the dismissal is stored even though
                // the activity is closing.
                PreferencesService.getInstance(CarpoolFriendWarnActivity.this).putBoolean("first_carpool_friend", false);
                finish();
            }
        });
    }
}
