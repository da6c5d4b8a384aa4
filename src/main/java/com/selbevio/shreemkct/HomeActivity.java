/*
 * Home screen. onCreate sets up the toolbar as a plain text heading, gives each button a click
 * listener that starts one other screen, and then asks for the phone-state permission. onResume
 * decides which of the two button panels is visible, using the login flag in AppController's login
 * preferences, so the screen shows the member panel whenever it comes back to the foreground after
 * a login. Any exception in either step is reported through AppUtils' exception dialog instead of
 * closing the screen.
 */
package com.selbevio.shreemkct;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.selbevio.shreemkct.Utils.AppController;
import com.selbevio.shreemkct.Utils.AppUtils;
import com.selbevio.shreemkct.Utils.SPUtils;
import com.selbevio.shreemkct.Utils.Utility;

public class HomeActivity extends AppCompatActivity {

    ImageView img_user, iv_title_toolbar, img_menu;
    TextView txt_heading_toolbar;

    /**
     * Set in onCreate and used as the Intent context inside the listeners, where this would refer
     * to the listener.
     */
    Activity act;
    Button btn_mission, btn_donation, btn_donation_history, btn_login,
            btn_id_card, btn_view_profile, btn_update_profile, btn_other_family_members;
    /**
     * ll_guest and ll_member are shown one at a time; their visibility is left to onResume.
     */
    LinearLayout ll_guest, ll_member;

    /**
     * Must run after setContentView, because it looks up views inside the toolbar. It hides the
     * menu, user and title images so that only the text heading shows.
     */
    public void SetupToolbar() {
        img_menu = findViewById(R.id.img_menu);
        img_user = findViewById(R.id.img_user);
        iv_title_toolbar = findViewById(R.id.iv_title_toolbar);
        txt_heading_toolbar = findViewById(R.id.txt_heading_toolbar);

        img_menu.setVisibility(View.GONE);
        img_user.setVisibility(View.GONE);
        iv_title_toolbar.setVisibility(View.GONE);
        txt_heading_toolbar.setVisibility(View.VISIBLE);

        txt_heading_toolbar.setText("Home");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        try {
            act = HomeActivity.this;
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            // The action bar's own title is blanked, leaving the heading text set in SetupToolbar
            // as the only title.
            getSupportActionBar().setTitle("");
            SetupToolbar();

            // onResume uses both panels and runs after onCreate, so they must be found here. If
            // onCreate throws before this point, onResume meets a null panel and shows the
            // exception dialog as well.
            ll_guest = (LinearLayout) findViewById(R.id.ll_guest);
            ll_member = (LinearLayout) findViewById(R.id.ll_member);

            btn_mission = (Button) findViewById(R.id.btn_mission);
            btn_donation = (Button) findViewById(R.id.btn_donation);
            btn_donation_history = (Button) findViewById(R.id.btn_donation_history);
            btn_login = (Button) findViewById(R.id.btn_login);
            btn_id_card = (Button) findViewById(R.id.btn_id_card);
            btn_view_profile = (Button) findViewById(R.id.btn_view_profile);
            btn_update_profile = (Button) findViewById(R.id.btn_update_profile);
            btn_other_family_members = (Button) findViewById(R.id.btn_other_family_members);

            // Each listener only starts its screen; this screen stays below it on the back stack.
            btn_mission.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(act, Mission_Activity.class));
                }
            });

            btn_donation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(act, Donation_Amount_Activity.class));
                }
            });

            btn_donation_history.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(act, DonationHistoryActivity.class));
                }
            });

            btn_login.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(act, LoginActivity.class));
                }
            });

            btn_id_card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(act, Id_card_Activity.class));
                }
            });

            btn_view_profile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(act, Member_View_Profile_Activity.class));
                }
            });

            btn_update_profile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(act, Member_Update_Profile_Activity.class));
                }
            });

            btn_other_family_members.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(act, OtherfamilyMembersActivity.class));
                }
            });

            // The donation requests send the device id and stop without this permission.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                // The request is made only while the permission is not granted, so each onCreate
                // repeats it until it is. The answer is delivered with Utility's request code.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, Utility.MY_PERMISSIONS_REQUEST_CODE);
            }

        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showExceptionDialog(HomeActivity.this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // The flag defaults to false, so the guest panel shows before any login. LoginActivity
            // sets the flag to true only after the member's profile is saved.
            if (AppController.getSpIsLogin().getBoolean(SPUtils.IS_LOGIN, false)) {
                ll_guest.setVisibility(View.GONE);
                ll_member.setVisibility(View.VISIBLE);
            } else {
                ll_guest.setVisibility(View.VISIBLE);
                ll_member.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showExceptionDialog(HomeActivity.this);
        }
    }
}
