/*
 * Shows a static mission screen. onCreate loads the layout, makes the tool_mission_us section
 * visible and sets up the shared toolbar with a "Mission" heading and a back arrow that closes the
 * activity.
 */
package com.selbevio.shreemkct;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import com.selbevio.shreemkct.Utils.AppUtils;

public class Mission_Activity extends Activity {

    private String TAG = "Mission_Activity";

    Activity act;
    ImageView img_user, iv_title_toolbar, img_menu;
    TextView txt_heading_toolbar;


    /**
     * Looks up views in the loaded layout, so it has to run after setContentView. It hides the
     * user icon and the title image so that the text heading shows instead.
     */
    public void SetupToolbar() {
        img_menu = findViewById(R.id.img_menu);
        img_user = findViewById(R.id.img_user);
        iv_title_toolbar = findViewById(R.id.iv_title_toolbar);
        txt_heading_toolbar = findViewById(R.id.txt_heading_toolbar);

        img_user.setVisibility(View.GONE);
        iv_title_toolbar.setVisibility(View.GONE);
        txt_heading_toolbar.setVisibility(View.VISIBLE);

        txt_heading_toolbar.setText("Mission");
        img_menu.setImageResource(R.drawable.ic_left_arrow_white_24dp);

        img_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mission);
        try {
            act = this;
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
            LinearLayout tool_mission_us = (LinearLayout) findViewById(R.id.tool_mission_us);
            tool_mission_us.setVisibility(View.VISIBLE);
            SetupToolbar();
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showExceptionDialog(Mission_Activity.this);
        }
    }

    /**
     * Dismisses the progress dialog through AppUtils when the screen is destroyed. A failure there
     * is printed and reported with the exception dialog, and then a garbage collection is
     * requested.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            AppUtils.dismissProgressDialog();
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showExceptionDialog(Mission_Activity.this);
        }
        System.gc();
    }
}
