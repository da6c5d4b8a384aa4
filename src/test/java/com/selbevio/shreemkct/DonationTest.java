/*
 * Tests the donation form. It covers offline submissions by a guest and by a logged-in member,
 * filling guest details from an earlier mobile number, the online button, each validation message
 * in turn, and the network check. Screens are driven through their views, and the camera is
 * answered with a bitmap. Results are read back from the service's T_Donation and T_Photo tables.
 */
package com.selbevio.shreemkct;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.selbevio.shreemkct.Utils.AppUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

public class DonationTest extends AppTest {

    private static Donation_Amount_Activity offlineForm() {
        Donation_Amount_Activity form = Robolectric.buildActivity(Donation_Amount_Activity.class).setup().get();
        // Tapping the offline radio button shows the offline fields the tests fill.
        form.findViewById(R.id.rb_offline).performClick();
        return form;
    }

    private static void pickDeposit(Activity form, int position) {
        ((Spinner) form.findViewById(R.id.spinner_type)).setSelection(position);
        // Idling the main looper lets the spinner's selection reach the form before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Fills the offline part of the form: reference no., deposit type, receipt, amount, remarks. */
    private static void fillOffline(Activity form, Bitmap receipt) {
        setText(form, R.id.edtxt_ref_no, "UTR12345");
        // Position 2 is stored as DepositFrom "Cheque", as the guest test checks.
        pickDeposit(form, 2);
        // Goes through the upload button's picker and the camera result, so the form holds the
        // receipt just as after a real photo.
        takePhoto(form, R.id.iv_upload, receipt);
        setText(form, R.id.edtxt_donate_amount_offline, "500");
        setText(form, R.id.edtxt_remarks_offline, "For the school fund");
    }

    private static void fillGuest(Activity form) {
        setText(form, R.id.edtxt_donator_name, "Meera Joshi");
        setText(form, R.id.edtxt_mobile_no, "9812345670");
        setText(form, R.id.edtxt_email_id, "meera@example.com");
        setText(form, R.id.edtxt_address, "12 Lake Road, Pune");
    }

    private Map<String, Object> onlyDonation() {
        // Each test starts on a fresh service, so exactly one row must exist after one submission.
        List<Map<String, Object>> rows = service.query("SELECT * FROM T_Donation");
        assertEquals(1, rows.size());
        return rows.get(0);
    }

    @Test
    public void guestGivesOfflineWithReceiptAndGoesHome() {
        Donation_Amount_Activity form = offlineForm();
        assertEquals(View.VISIBLE, form.findViewById(R.id.ll_offline).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.ll_register_2).getVisibility());
        fillGuest(form);
        Bitmap receipt = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        // A solid colour gives the receipt fixed pixels, so the PNG compared at the end is known.
        receipt.eraseColor(0xFF3366CC);
        fillOffline(form, receipt);
        // Months count from 0, so 2 is March.
        pickDate(form.findViewById(R.id.edtxt_txn_date), 2024, 2, 15);
        assertEquals("15 March 2024", ((TextView) form.findViewById(R.id.edtxt_txn_date)).getText().toString());

        form.findViewById(R.id.btn_donate_payment_submit_offfline).performClick();
        assertEquals("Donation details submitted successfully. Your Ref No. is 100001", awaitMessage());
        closeMessage();
        // OK on the success message starts HomeActivity and finishes the form, the
        // alertDialogWithFinishHome path.
        assertEquals(HomeActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        assertTrue(form.isFinishing());

        Map<String, Object> row = onlyDonation();
        assertEquals("G", row.get("DonerType"));
        // Guests are stored with DonerID 0 and type G.
        assertEquals(0, row.get("DonerID"));
        assertEquals("Meera Joshi", row.get("DonerName"));
        assertEquals("9812345670", row.get("DonerMobile"));
        assertEquals("meera@example.com", row.get("DonerEmail"));
        assertEquals("12 Lake Road, Pune", row.get("DonerAddress"));
        assertEquals("For the school fund", row.get("DonerRemarks"));
        // compareTo ignores scale, so 500 also matches a stored 500.00, which equals would reject.
        assertEquals(0, new BigDecimal(500).compareTo((BigDecimal) row.get("DonationAmount")));
        assertEquals("Offline", row.get("PaymentType"));
        assertEquals("Cheque", row.get("DepositFrom"));
        assertEquals("UTR12345", row.get("Ref"));
        // The shown "15 March 2024" reaches the table as the date 2024-03-15.
        assertEquals("2024-03-15", row.get("PaymentDate").toString());
        assertEquals(AppUtils.getDeviceID(app()), row.get("DeviceID"));
        // The row holds only the receipt's file name; the picture's bytes are fetched from T_Photo
        // by that name.
        List<Map<String, Object>> photo = service.query("SELECT Bytes FROM T_Photo WHERE FileName = ?", row.get("UploadReceipt"));
        // Decoding the app's own Base64 of the same bitmap gives the expected PNG bytes, so any
        // change to the picture on its way to the service fails here.
        assertArrayEquals(Base64.decode(AppUtils.getBase64StringFromBitmap(receipt), Base64.DEFAULT),
                (byte[]) photo.get(0).get("Bytes"));
    }

    @Test
    public void memberGivesOfflineWithTheirStoredDetails() throws Exception {
        String id = registerMember("Asha Patel", "9876543210", "secret1", true);
        login("9876543210", "secret1");
        Donation_Amount_Activity form = offlineForm();
        // A logged-in member never sees the guest fields; their name, mobile and e-mail come from
        // the registration.
        assertEquals(View.GONE, form.findViewById(R.id.ll_register_1).getVisibility());
        fillOffline(form, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        form.findViewById(R.id.btn_donate_payment_submit_offfline).performClick();
        assertTrue(awaitMessage().startsWith("Donation details submitted successfully."));

        Map<String, Object> row = onlyDonation();
        assertEquals("M", row.get("DonerType"));
        // DonerID is stored as a number, so the string id from registration is converted before
        // comparing.
        assertEquals(Integer.valueOf(id), row.get("DonerID"));
        assertEquals("Asha Patel", row.get("DonerName"));
        assertEquals("9876543210", row.get("DonerMobile"));
        assertEquals("member@example.com", row.get("DonerEmail"));
    }

    @Test
    public void tenDigitsOfAKnownMobileFillTheGuestDetails() throws Exception {
        // An earlier guest donation with this mobile gives the form something to look up.
        call("Donation1st", "DonerType", "G", "DonerID", "0", "DonerName", "Kiran Rao", "DonerMobile", "9900112233",
                "DonerEmail", "kiran@example.com", "DonerAddress", "5 Hill Street", "DonerRemarks", "Gift",
                "DonationAmount", "100", "RequestString", "{}", "PaymentType", "Offline", "DeviceID", "other-device",
                "DepositFrom", "Wallet", "UploadReceipt", "", "ReceiptExtension", ".PNG", "Ref", "R1",
                "PaymentDate", "01 March 2024");
        Donation_Amount_Activity form = offlineForm();
        TextView name = form.findViewById(R.id.edtxt_donator_name);
        setText(form, R.id.edtxt_mobile_no, "9900112233");
        // The lookup is asynchronous, so the test waits for the name to appear.
        await(() -> name.getText().length() > 0);
        assertEquals("Kiran Rao", name.getText().toString());
        assertEquals("5 Hill Street", ((TextView) form.findViewById(R.id.edtxt_address)).getText().toString());
        assertEquals("kiran@example.com", ((TextView) form.findViewById(R.id.edtxt_email_id)).getText().toString());
    }

    @Test
    public void onlineSaysTheGatewayIsNotAvailable() {
        // Without choosing offline, the online submit button only reports that no gateway is
        // available.
        Donation_Amount_Activity form = Robolectric.buildActivity(Donation_Amount_Activity.class).setup().get();
        form.findViewById(R.id.btn_donate_payment_submit).performClick();
        assertEquals("Payment Gateway Not Available.", awaitMessage());
    }

    @Test
    public void offlineFormChecksEachFieldInTurn() {
        Donation_Amount_Activity form = offlineForm();
        // Each step adds one more field and expects the message for the next missing or bad one,
        // so the steps build on each other and their order matters; e.g. "98123" has only five
        // digits and gives "Enter valid mobile no.".
        Object[][] steps = {
                {null, "Enter donator name"},
                {(Runnable) () -> setText(form, R.id.edtxt_donator_name, "Meera Joshi"), "Enter mobile no."},
                {(Runnable) () -> setText(form, R.id.edtxt_mobile_no, "98123"), "Enter valid mobile no."},
                {(Runnable) () -> setText(form, R.id.edtxt_mobile_no, "9812345670"), "Enter Emailid "},
                {(Runnable) () -> setText(form, R.id.edtxt_email_id, "meera@"), "Enter valid Emailid"},
                {(Runnable) () -> setText(form, R.id.edtxt_email_id, "meera@example.com"), "Enter reference no."},
                {(Runnable) () -> setText(form, R.id.edtxt_ref_no, "UTR1"), "Enter valid donation amount"},
                {(Runnable) () -> setText(form, R.id.edtxt_donate_amount_offline, "0"),
                        "Enter valid donation amount , amount must be greater than zero"},
                {(Runnable) () -> setText(form, R.id.edtxt_donate_amount_offline, "500"), "Select Deposit From"},
                {(Runnable) () -> pickDeposit(form, 1), "Select Recipt"},
                {(Runnable) () -> takePhoto(form, R.id.iv_upload, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)),
                        "Enter donation remark"},
        };
        for (Object[] step : steps) {
            if (step[0] != null) {
                ((Runnable) step[0]).run();
            }
            form.findViewById(R.id.btn_donate_payment_submit_offfline).performClick();
            assertEquals(step[1], awaitMessage());
            // Pressing OK closes the dialog, so the next awaitMessage waits for a new message
            // instead of reading the old one.
            closeMessage();
        }
        // No step completes the form, so nothing may reach the table.
        assertTrue(service.query("SELECT Aid FROM T_Donation").isEmpty());
    }

    @Test
    public void withoutNetworkNothingIsSent() {
        Donation_Amount_Activity form = offlineForm();
        // A null active network makes isNetworkAvailable return false.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        fillGuest(form);
        fillOffline(form, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        form.findViewById(R.id.btn_donate_payment_submit_offfline).performClick();
        // The network alert appears even with every field valid, and the empty table shows that no
        // request reached the service.
        assertEquals(app().getString(R.string.txt_networkAlert), awaitMessage());
        assertTrue(service.query("SELECT Aid FROM T_Donation").isEmpty());
    }
}
