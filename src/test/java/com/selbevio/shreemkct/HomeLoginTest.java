/*
 * Checks the home screen's navigation for guests and logged-in members, and the login screen's
 * outcomes against the test service. A paid member is logged in with profile fields saved to
 * preferences. An unpaid one is sent to fee payment with their details passed along, and bad input
 * or a wrong password is refused. Login state lives in the shared preferences reached through
 * AppController, and the home screen reads it to choose between its guest and member layouts.
 */
package com.selbevio.shreemkct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.selbevio.shreemkct.Utils.AppController;
import com.selbevio.shreemkct.Utils.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class HomeLoginTest extends AppTest {

    @Test
    public void homeReachesEveryScreenAndAsksForPhoneState() {
        // Denying the permission up front makes the home screen request it during setup, which the
        // next assertion reads back.
        shadowOf(app()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(View.VISIBLE, home.findViewById(R.id.btn_login).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.ll_member).getVisibility());
        int[] buttons = {R.id.btn_mission, R.id.btn_donation, R.id.btn_donation_history, R.id.btn_login};
        // Button and screen arrays are paired by index; getNextStartedActivity removes the intent
        // it returns, so each pass sees only the start caused by its own click.
        Class<?>[] screens = {Mission_Activity.class, Donation_Amount_Activity.class, DonationHistoryActivity.class,
                LoginActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }

        // commit writes synchronously, so the flag is in place before the resume.
        AppController.getSpIsLogin().edit().putBoolean(SPUtils.IS_LOGIN, true).commit();
        // Pausing and resuming the same instance, rather than building a new one, makes the screen
        // pick up the login flag and switch to the member layout.
        controller.pause().resume();
        assertEquals(View.GONE, home.findViewById(R.id.ll_guest).getVisibility());
        int[] memberButtons = {R.id.btn_id_card, R.id.btn_view_profile, R.id.btn_update_profile,
                R.id.btn_other_family_members};
        Class<?>[] memberScreens = {Id_card_Activity.class, Member_View_Profile_Activity.class,
                Member_Update_Profile_Activity.class, OtherfamilyMembersActivity.class};
        for (int i = 0; i < memberButtons.length; i++) {
            home.findViewById(memberButtons[i]).performClick();
            assertEquals(memberScreens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void paidMemberLogsInWithTheirProfileStored() throws Exception {
        String id = registerMember("Asha Patel", "9876543210", "secret1", true);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        setText(login, R.id.edtxt_mobile_no, "9876543210");
        setText(login, R.id.edtxt_password, "secret1");
        login.findViewById(R.id.btn_login).performClick();
        // Login completes asynchronously, so the test waits for the screen to finish before
        // reading preferences.
        await(login::isFinishing);

        assertTrue(AppController.getSpIsLogin().getBoolean(SPUtils.IS_LOGIN, false));
        assertEquals(id, AppController.getSpUserInfo().getString(SPUtils.Member_ID, ""));
        assertEquals("Asha Patel", AppController.getSpUserInfo().getString(SPUtils.MemberName, ""));
        assertEquals("member@example.com", AppController.getSpUserInfo().getString(SPUtils.MemberEmail, ""));
        assertEquals(HomeActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unpaidMemberIsSentToTheFeePayment() throws Exception {
        String id = registerMember("Ravi Shah", "9123456780", "secret2", false);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        setText(login, R.id.edtxt_mobile_no, "9123456780");
        setText(login, R.id.edtxt_password, "secret2");
        login.findViewById(R.id.btn_login).performClick();
        await(login::isFinishing);

        // An unpaid member is not marked as logged in; the details needed to finish registration
        // travel as extras instead.
        assertFalse(AppController.getSpIsLogin().getBoolean(SPUtils.IS_LOGIN, false));
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(Member_Register_PaymentPending_Activity.class.getName(), next.getComponent().getClassName());
        assertEquals(id, next.getStringExtra("Donorid"));
        assertEquals("9000000001", next.getStringExtra("MemberID"));
        assertEquals("Ravi Shah", next.getStringExtra("Name"));
        assertEquals("9123456780", next.getStringExtra("Mobile"));
        assertEquals("secret2", next.getStringExtra("Password"));
    }

    @Test
    public void loginChecksTheFormAndShowsTheServiceRefusal() throws Exception {
        registerMember("Asha Patel", "9876543210", "secret1", true);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextView mobile = login.findViewById(R.id.edtxt_mobile_no);
        TextView password = login.findViewById(R.id.edtxt_password);
        // Cases follow the form's check order: an empty mobile, a number shorter than ten digits,
        // then an empty password with a valid number.
        String[][] cases = {{"", "x", "Enter mobile no."}, {"98765", "x", "Enter valid mobile no."},
                {"9876543210", "", "Enter password"}};
        for (String[] c : cases) {
            mobile.setText(c[0]);
            password.setText(c[1]);
            login.findViewById(R.id.btn_login).performClick();
            assertEquals(c[2], awaitMessage());
            closeMessage();
        }
        // The mobile field still holds the valid number from the last case, so only the password
        // is wrong and the refusal comes from the service rather than the form.
        password.setText("wrong");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("Invalid mobile no. or password", awaitMessage());
        assertFalse(AppController.getSpIsLogin().getBoolean(SPUtils.IS_LOGIN, false));
    }
}
