package com.selbevio.shreemkct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selbevio.shreemkct.Utils.AppUtils;
import com.test.pg.secure.pgsdkv4.PaymentGatewayActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.net.URL;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class RegistrationTest extends AppTest {

    @After
    public void unpaidGateway() {
        PaymentGatewayActivity.setPaid(false);
    }

    private static boolean shown(Activity screen, int id) {
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Plays the gateway the screen opened and hands its answer back to the screen. */
    private static void playGateway(Activity screen) {
        await(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(PaymentGatewayActivity.class.getName(), request.intent.getComponent().getClassName());
        PaymentGatewayActivity gateway = Robolectric.buildActivity(PaymentGatewayActivity.class, request.intent).setup().get();
        shadowOf(screen).receiveResult(request.intent, shadowOf(gateway).getResultCode(), shadowOf(gateway).getResultIntent());
    }

    private static Intent paidMember(String id) {
        return new Intent(app(), Member_Register_Second_Activity.class).putExtra("Donorid", id)
                .putExtra("Name", "Ravi Shah").putExtra("Mobile", "9123456780")
                .putExtra("Email", "member@example.com").putExtra("Password", "secret2");
    }

    /** Adds a family row with the blood group at that place of the family spinner. */
    private static void addRow(Activity screen, String name, String relation, int bloodGroup) {
        setText(screen, R.id.et_4_name, name);
        setText(screen, R.id.et_4_relation, relation);
        setText(screen, R.id.et_4_dob, "01 June 2015");
        setText(screen, R.id.et_4_worth, "3rd");
        ((Spinner) screen.findViewById(R.id.spinner_blood_group_child)).setSelection(bloodGroup);
        shadowOf(Looper.getMainLooper()).idle();
        setText(screen, R.id.et_4_other, "School");
        screen.findViewById(R.id.btnAddItem).performClick();
    }

    @Test
    public void newMemberFillsBothStepsAndAnUnpaidFeeGoesHome() {
        Member_Register_PaymentPending_Activity fee =
                Robolectric.buildActivity(Member_Register_PaymentPending_Activity.class).setup().get();
        fee.findViewById(R.id.img_menu).performClick();
        assertTrue(shown(fee, R.id.ll_register_1));
        assertEquals("Registration Step 1", text(fee, R.id.txt_heading_toolbar));
        setText(fee, R.id.edtxt_member_mobile_no, "9000000001");
        setText(fee, R.id.edtxt_name, "Ravi Shah");
        setText(fee, R.id.edtxt_mobile_no, "9123456780");
        setText(fee, R.id.edtxt_email_id, "ravi@example.com");
        setText(fee, R.id.edtxt_password, "secret2");
        fee.findViewById(R.id.btn_submit).performClick();
        await(() -> shown(fee, R.id.ll_register_2));
        assertEquals("Registration Step 2", text(fee, R.id.txt_heading_toolbar));
        setText(fee, R.id.edtxt_remarks, "Membership fee");
        fee.findViewById(R.id.btn_payment_submit).performClick();
        playGateway(fee);

        assertEquals("Transaction failed", awaitMessage());
        closeMessage();
        assertEquals(HomeActivity.class.getName(), shadowOf(fee).getNextStartedActivity().getComponent().getClassName());
        assertTrue(fee.isFinishing());
        Map<String, Object> member = service.query("SELECT Aid, MemberID, Name, Email, Password, Device, IsPaymentSuccess"
                + " FROM M_DonerMaster WHERE Mobile = ?", "9123456780").get(0);
        assertEquals("9000000001", member.get("MemberID"));
        assertEquals("Ravi Shah", member.get("Name"));
        assertEquals("ravi@example.com", member.get("Email"));
        assertEquals("secret2", member.get("Password"));
        assertEquals(AppUtils.getDeviceID(app()), member.get("Device"));
        assertEquals(false, member.get("IsPaymentSuccess"));
        Map<String, Object> payment = service.query("SELECT RequestString, PaymentStatus, IsPaid FROM T_RegistrationPayment"
                + " WHERE DonerID = ?", member.get("Aid")).get(0);
        assertTrue(payment.get("RequestString").toString().contains("\"AMOUNT\":\"521\""));
        assertEquals("Transaction failed", payment.get("PaymentStatus"));
        assertEquals(false, payment.get("IsPaid"));
    }

    @Test
    public void unpaidMemberFromLoginPaysTheFeeAndGoesOnToTheDetails() throws Exception {
        String id = registerMember("Ravi Shah", "9123456780", "secret2", false);
        PaymentGatewayActivity.setPaid(true);
        Intent fromLogin = new Intent(app(), Member_Register_PaymentPending_Activity.class)
                .putExtra("MemberID", "9000000001").putExtra("Donorid", id).putExtra("Name", "Ravi Shah")
                .putExtra("Mobile", "9123456780").putExtra("Email", "member@example.com").putExtra("Password", "secret2");
        Member_Register_PaymentPending_Activity fee =
                Robolectric.buildActivity(Member_Register_PaymentPending_Activity.class, fromLogin).setup().get();
        assertTrue(shown(fee, R.id.ll_register_2));
        setText(fee, R.id.edtxt_remarks, "Membership fee");
        fee.findViewById(R.id.btn_payment_submit).performClick();
        playGateway(fee);
        await(fee::isFinishing);

        Intent next = shadowOf(fee).getNextStartedActivity();
        assertEquals(Member_Register_Second_Activity.class.getName(), next.getComponent().getClassName());
        Intent expected = paidMember(id);
        for (String key : new String[]{"Donorid", "Name", "Mobile", "Email", "Password"}) {
            assertEquals(expected.getStringExtra(key), next.getStringExtra(key));
        }
        List<Map<String, Object>> members = service.query("SELECT IsPaymentSuccess FROM M_DonerMaster");
        assertEquals(1, members.size());
        assertEquals(true, members.get(0).get("IsPaymentSuccess"));
    }

    @Test
    public void feeStepsCheckTheFormTheNetworkAndTheServiceRefusal() throws Exception {
        registerMember("Asha Patel", "9876543210", "secret1", true);
        Member_Register_PaymentPending_Activity fee =
                Robolectric.buildActivity(Member_Register_PaymentPending_Activity.class).setup().get();
        fee.findViewById(R.id.img_menu).performClick();
        int member = R.id.edtxt_member_mobile_no, name = R.id.edtxt_name, mobile = R.id.edtxt_mobile_no,
                email = R.id.edtxt_email_id, password = R.id.edtxt_password;
        Object[][] cases = {
                {member, "", "Enter member mobile no.", null},
                {member, "90000", "Enter valid member mobile no.", "9000000001"},
                {name, "", "Enter name", null},
                {name, " Asha", "Invalid name start with space", "Asha Patel"},
                {mobile, "", "Enter mobile no.", null},
                {mobile, "98765", "Enter valid mobile no.", "9876543210"},
                {email, "", "Enter emaild id.", null},
                {email, "asha@", "You did not enter a valid emaild id.", "asha@example.com"},
                {password, "", "Enter password", null},
                {password, " secret", "Invalid password start with space", null},
                {password, "abc", "Enter password atleast 6 digits", "secret1"}};
        for (Object[] c : cases) {
            setText(fee, (int) c[0], (String) c[1]);
            fee.findViewById(R.id.btn_submit).performClick();
            assertEquals(c[2], awaitMessage());
            closeMessage();
            if (c[3] != null) {
                setText(fee, (int) c[0], (String) c[3]);
            }
        }
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        fee.findViewById(R.id.btn_submit).performClick();
        assertEquals(app().getString(R.string.txt_networkAlert), awaitMessage());
        closeMessage();
        assertTrue(shown(fee, R.id.ll_register_1));

        shadowOf(cm).setActiveNetworkInfo(network);
        fee.findViewById(R.id.btn_submit).performClick();
        await(() -> shown(fee, R.id.ll_register_2));
        for (String[] c : new String[][]{{"", "Enter donation remarks"},
                {" fee", "Invalid donation remarks start with space"}}) {
            setText(fee, R.id.edtxt_remarks, c[0]);
            fee.findViewById(R.id.btn_payment_submit).performClick();
            assertEquals(c[1], awaitMessage());
            closeMessage();
        }
        setText(fee, R.id.edtxt_remarks, "Membership fee");
        fee.findViewById(R.id.btn_payment_submit).performClick();
        assertEquals("Mobile no. already registered", awaitMessage());
        assertNull(shadowOf(fee).getNextStartedActivityForResult());
        assertEquals(1, service.query("SELECT Aid FROM M_DonerMaster").size());
    }

    @Test
    public void paidMemberFillsTheDetailsAndFamilyAndGoesToLogin() throws Exception {
        String id = registerMember("Ravi Shah", "9123456780", "secret2", true);
        Member_Register_Second_Activity reg =
                Robolectric.buildActivity(Member_Register_Second_Activity.class, paidMember(id)).setup().get();
        assertTrue(shown(reg, R.id.ll_second));
        reg.findViewById(R.id.iv_wedding_status_yes).performClick();
        reg.findViewById(R.id.btn_submit_second).performClick();
        assertTrue(shown(reg, R.id.ll_third));
        assertEquals("Ravi Shah", text(reg, R.id.edtxt_3_memberName));
        assertFalse(reg.findViewById(R.id.edtxt_3_memberName).isEnabled());
        assertEquals("9123456780", text(reg, R.id.edtxt_3_mobileNumber));
        assertTrue(shown(reg, R.id.til_wife_name));

        setText(reg, R.id.edtxt_3_father_name, "Mohan Shah");
        pickDate(reg.findViewById(R.id.txt_3_dob), 1990, 4, 17);
        assertEquals("17 May 1990", text(reg, R.id.txt_3_dob));
        ((Spinner) reg.findViewById(R.id.spinner_education)).setSelection(4);
        ((Spinner) reg.findViewById(R.id.spinner_business)).setSelection(3);
        ((Spinner) reg.findViewById(R.id.spinner_blood_group)).setSelection(3);
        shadowOf(Looper.getMainLooper()).idle();
        setText(reg, R.id.edtxt_3_home_address, "12 Lake Road");
        reg.findViewById(R.id.txt_same_as_home_address).performClick();
        setText(reg, R.id.edtxt_3_hobby, "Music");
        setText(reg, R.id.edtxt_3_wife_name, "Sita Shah");
        setText(reg, R.id.edtxt_3_wife_dob, "02 June 1992");
        setText(reg, R.id.edtxt_3_wedding_date, "10 February 2015");
        takePhoto(reg, R.id.iv_upload, Bitmap.createBitmap(12, 10, Bitmap.Config.ARGB_8888));
        takePhoto(reg, R.id.iv_spouse_upload, Bitmap.createBitmap(14, 10, Bitmap.Config.ARGB_8888));
        reg.findViewById(R.id.btn_submit_third).performClick();
        assertTrue(shown(reg, R.id.ll_fourth));

        addRow(reg, "Kiran Shah", "Son", 5);
        addRow(reg, "Lata Shah", "Mother", 2);
        addRow(reg, "Meena D'Souza", "Daughter-in-law", 7);
        assertEquals("B+", text(reg, R.id.edtxt_3_blood_group));
        RecyclerView list = reg.findViewById(R.id.recycler_view);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.crossImage).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, list.getAdapter().getItemCount());
        View second = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("2", ((TextView) second.findViewById(R.id.et_4_sno)).getText().toString());
        assertEquals("Meena D'Souza", ((TextView) second.findViewById(R.id.et_4_name)).getText().toString());

        reg.findViewById(R.id.btn_submit_fourth).performClick();
        assertEquals("Registration completed successfully.", awaitMessage());
        closeMessage();
        assertEquals(LoginActivity.class.getName(), shadowOf(reg).getNextStartedActivity().getComponent().getClassName());
        assertTrue(reg.isFinishing());

        Map<String, Object> row = service.query("SELECT FatherName, DOB, Addrs, Qualification, Occupation, OccuAddress,"
                + " SpouseName, SpouseDOB, MarrigeDate, BloodGroup, Hobby, WeddingStatus, IsProfileUpdate, ProfilePhoto,"
                + " SpousePhoto FROM M_DonerMaster WHERE Aid = ?", Integer.parseInt(id)).get(0);
        Object[] expected = {"Mohan Shah", "1990-05-17", "12 Lake Road", "Graduation", "Business", "12 Lake Road",
                "Sita Shah", "1992-06-02", "2015-02-10", "B+", "Music", "Y", "true"};
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], row.values().toArray()[i].toString());
        }
        assertEquals(12, ImageIO.read(new URL(AppUtils.imageURL() + row.get("ProfilePhoto"))).getWidth());
        assertEquals(14, ImageIO.read(new URL(AppUtils.imageURL() + row.get("SpousePhoto"))).getWidth());
        List<Map<String, Object>> family = service.query("SELECT Name, Relation, DOB, Education, BloodGroup, Other"
                + " FROM M_DonerMemberDetail WHERE DonerID = ? ORDER BY Aid", Integer.parseInt(id));
        assertEquals(2, family.size());
        // The app's own SQL puts a space before Relation, Education, BloodGroup and Other.
        assertEquals("[Kiran Shah,  Son, 2015-06-01,  3rd,  O+,  School]", family.get(0).values().toString());
        assertEquals("[Meena D'Souza,  Daughter-in-law, 2015-06-01,  3rd,  AB+,  School]", family.get(1).values().toString());
    }

    @Test
    public void detailsCheckTheFormTheFamilyRowsAndTheServiceRefusal() throws Exception {
        Member_Register_Second_Activity reg =
                Robolectric.buildActivity(Member_Register_Second_Activity.class, paidMember("999")).setup().get();
        reg.findViewById(R.id.btn_submit_second).performClick();
        Object[][] cases = {
                {R.id.edtxt_3_memberName, "", "You did not enter a name", "Ravi Shah"},
                {R.id.edtxt_3_mobileNumber, "", "You did not enter a mobile no.", null},
                {R.id.edtxt_3_mobileNumber, "98765", "You did not enter a 10 digits valid mobile no.", null},
                {R.id.edtxt_3_mobileNumber, "98765abcde", "You did not enter a valid mobile no.", "9123456780"},
                {R.id.edtxt_3_email_id, "ravi@", "You did not enter a valid emaild id.", "ravi@example.com"},
                {R.id.txt_3_dob, "", "You did not enter a DOB.", "17 May 1990"},
                {R.id.edtxt_3_home_address, "", "You did not enter a home address.", "12 Lake Road"},
                {R.id.edtxt_3_business_address, "", "You did not enter a business address.", "5 Market Street"},
                {R.id.edtxt_3_wife_name, "", "You did not enter a wife name.", "Sita Shah"},
                {R.id.edtxt_3_wife_dob, "", "You did not enter a wife DOB.", "02 June 1992"},
                {R.id.edtxt_3_wedding_date, "", "You did not enter a anniversary date.", null}};
        for (Object[] c : cases) {
            setText(reg, (int) c[0], (String) c[1]);
            reg.findViewById(R.id.btn_submit_third).performClick();
            assertEquals(c[2], awaitMessage());
            closeMessage();
            assertTrue(shown(reg, R.id.ll_third));
            if (c[3] != null) {
                setText(reg, (int) c[0], (String) c[3]);
            }
        }
        reg.findViewById(R.id.btn_submit_third_prev).performClick();
        reg.findViewById(R.id.iv_wedding_status_no).performClick();
        reg.findViewById(R.id.btn_submit_second).performClick();
        assertFalse(shown(reg, R.id.til_wife_name));
        assertFalse(shown(reg, R.id.ll_reg_3_spouse_picture));
        reg.findViewById(R.id.btn_submit_third).performClick();
        assertTrue(shown(reg, R.id.ll_fourth));

        for (String[] c : new String[][]{{"", "", "You did not enter a Name"}, {"Kiran Shah", "", "You did not enter a DOB"}}) {
            setText(reg, R.id.et_4_name, c[0]);
            setText(reg, R.id.et_4_dob, c[1]);
            reg.findViewById(R.id.btnAddItem).performClick();
            assertEquals(c[2], awaitMessage());
            closeMessage();
        }
        assertEquals(0, ((RecyclerView) reg.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        reg.findViewById(R.id.btn_submit_fourth).performClick();
        assertEquals("Member not found", awaitMessage());
        closeMessage();
        assertNull(shadowOf(reg).getNextStartedActivity());
    }
}
