/*
 * Tests the donation history screen. Donations are first stored through Donation1st as other
 * devices would send them, then the screen is opened and its list or empty panel is checked. A
 * guest sees only donations stored with this device's id, and a logged-in member only those with
 * their DonerID.
 */
package com.selbevio.shreemkct;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selbevio.shreemkct.Adapter.Donation_Histroy_Adapter;
import com.selbevio.shreemkct.Utils.AppController;
import com.selbevio.shreemkct.Utils.AppUtils;
import com.selbevio.shreemkct.Utils.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

public class DonationHistoryTest extends AppTest {

    /**
     * Stores one offline donation of 300 under the given type, DonerID and device id; the other
     * fields are fixed so the rows can be compared.
     */
    private static void give(String type, String donerId, String name, String device) throws Exception {
        call("Donation1st", "DonerType", type, "DonerID", donerId, "DonerName", name, "DonerMobile", "9812345670",
                "DonerEmail", "giver@example.com", "DonerAddress", "Pune", "DonerRemarks", "For the school",
                "DonationAmount", "300", "RequestString", "{}", "PaymentType", "Offline", "DeviceID", device,
                "DepositFrom", "Cheque", "UploadReceipt", "", "ReceiptExtension", ".PNG", "Ref", "UTR1",
                "PaymentDate", "01 March 2024");
    }

    /** Opens the history and waits until it shows the list or the empty panel. */
    private static DonationHistoryActivity history() {
        DonationHistoryActivity history = Robolectric.buildActivity(DonationHistoryActivity.class).setup().get();
        // Loading is asynchronous, so the test waits for either outcome: an adapter being set or
        // the empty panel showing.
        await(() -> history.adapter != null
                || history.findViewById(R.id.ll_no_notification_found).getVisibility() == View.VISIBLE);
        return history;
    }

    private static String rowText(DonationHistoryActivity history, int row, int id) {
        RecyclerView list = history.findViewById(R.id.listView);
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void guestSeesTheDonationsGivenOnThisDevice() throws Exception {
        give("G", "0", "Meera Joshi", AppUtils.getDeviceID(app()));
        // The same guest data under another device id, which the list must leave out.
        give("G", "0", "Kiran Rao", "other-device");
        DonationHistoryActivity history = history();

        RecyclerView list = history.findViewById(R.id.listView);
        assertEquals(Donation_Histroy_Adapter.class, list.getAdapter().getClass());
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Meera Joshi", rowText(history, 0, R.id.txt_doner_name));
        assertEquals("G", rowText(history, 0, R.id.txt_doner_type));
        assertEquals("300", rowText(history, 0, R.id.txt_amount));
        // 100001 is the reference the service gives to the first donation, the same number
        // DonationTest sees in its success message.
        assertEquals("100001", rowText(history, 0, R.id.txt_ref_no));
        assertEquals("For the school", rowText(history, 0, R.id.txt_remarks));

        // Tapping a row opens the donation's receipt page with an ACTION_VIEW intent whose address
        // carries the donation's id.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent receipt = shadowOf(history).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, receipt.getAction());
        assertEquals("https://receipts.example/admin/Reciept.aspx?ID=1", receipt.getDataString());
    }

    @Test
    public void memberSeesTheirDonationsById() throws Exception {
        String id = registerMember("Asha Patel", "9876543210", "secret1", true);
        String other = registerMember("Ravi Shah", "9123456780", "secret2", true);
        // Two members and one guest row from this device exist, so a count of 1 shows the list is
        // filtered by DonerID, not by device or type.
        give("M", id, "Asha Patel", "other-device");
        give("M", other, "Ravi Shah", "other-device");
        give("G", "0", "Meera Joshi", AppUtils.getDeviceID(app()));
        login("9876543210", "secret1");
        DonationHistoryActivity history = history();

        RecyclerView list = history.findViewById(R.id.listView);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Asha Patel", rowText(history, 0, R.id.txt_doner_name));
        assertEquals("M", rowText(history, 0, R.id.txt_doner_type));
    }

    @Test
    public void noDonationsShowTheEmptyPanelEvenAfterAnEarlierList() throws Exception {
        String id = registerMember("Asha Patel", "9876543210", "secret1", true);
        give("M", id, "Asha Patel", "other-device");
        login("9876543210", "secret1");
        assertEquals(1, history().adapter.getItemCount());

        // Clearing the login flag makes the next screen run as a guest; this device has no guest
        // donations, so the empty panel must replace the earlier list.
        AppController.getSpIsLogin().edit().putBoolean(SPUtils.IS_LOGIN, false).commit();
        DonationHistoryActivity history = history();
        assertEquals(View.VISIBLE, history.findViewById(R.id.ll_no_notification_found).getVisibility());
        assertEquals(View.GONE, history.findViewById(R.id.ll_notification_found).getVisibility());
    }
}
