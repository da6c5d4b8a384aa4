/*
 * Covers viewing and updating a member's profile against the test service. Profile data is first
 * written through the service, then the view screen is checked for reformatted fields and for what
 * it copies into the user-info preferences. The update screen is driven through its spinners, date
 * picker, wedding toggle, photo upload and family-row form, and the saved database row is compared
 * after submit. The last test walks the update form's checks one field at a time and ends with a
 * submit for a member ID the service does not know.
 */
package com.selbevio.shreemkct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.selbevio.shreemkct.Utils.AppController;
import com.selbevio.shreemkct.Utils.AppUtils;
import com.selbevio.shreemkct.Utils.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.URL;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class ProfileTest extends AppTest {

    /**
     * Returns the resource id the image view's drawable was created from, read through the
     * Robolectric shadow, so the wedding toggle icons can be compared by resource.
     */
    private static int shownResource(Activity screen, int id) {
        return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** Registers and logs in a member; returns the member's DonerID. */
    private static String member() throws Exception {
        String id = registerMember("Asha Patel", "9876543210", "secret1", true);
        login("9876543210", "secret1");
        return id;
    }

    private Member_Update_Profile_Activity openUpdate() {
        Member_Update_Profile_Activity update = Robolectric.buildActivity(Member_Update_Profile_Activity.class).setup().get();
        // The form fills in asynchronously, and a loaded mobile number signals that it is ready.
        await(() -> text(update, R.id.edtxt_3_mobileNumber).equals("9876543210"));
        return update;
    }

    @Test
    public void viewProfileFillsTheFormAndPreferencesFromTheService() throws Exception {
        String id = member();
        call("Registration3rdandUpdateProfile", "UseType", "U", "DONERID", id, "FatherName", "Mohan Patel",
                "DOB", "17 May 1990", "Addrs", "12 Lake Road", "Qualification", "Graduation", "Occupation", "Business",
                "OccuAddress", "5 Market Street", "SpouseName", "Ravi Patel", "SpouseDOB", "02 June 1988",
                "MarrigeDate", "10-Feb-2015", "BloodGroup", "B+", "Hobby", "Music", "WeddingStatus", "Y",
                "ProfilePhoto", png(20, 20), "ProfilePhotoExtenstion", "PNG",
                "SpousePhoto", png(20, 20), "SpousePhotoExtenstion", "PNG");
        Map<String, Object> row = service.query("SELECT ProfilePhoto, SpousePhoto FROM M_DonerMaster WHERE Aid = ?",
                Integer.parseInt(id)).get(0);

        Member_View_Profile_Activity view = Robolectric.buildActivity(Member_View_Profile_Activity.class).setup().get();
        await(() -> text(view, R.id.edtxt_3_father_name).equals("Mohan Patel"));
        // Dates sent as 17 May 1990 and 02 June 1988 come back as 17-May-1990 and 02-Jun-1988,
        // while a marriage date already in that form is shown as sent.
        assertEquals("17-May-1990", text(view, R.id.txt_3_dob));
        assertEquals("12 Lake Road", text(view, R.id.edtxt_3_home_address));
        assertEquals("Graduation", text(view, R.id.edtxt_3_education));
        assertEquals("02-Jun-1988", text(view, R.id.edtxt_3_wife_dob));
        assertEquals("10-Feb-2015", text(view, R.id.edtxt_3_wedding_date));
        assertEquals("member@example.com", text(view, R.id.edtxt_3_email));
        assertTrue(((RadioButton) view.findViewById(R.id.rb_yes)).isChecked());

        SharedPreferences sp = AppController.getSpUserInfo();
        assertEquals(id, sp.getString(SPUtils.Member_ID, ""));
        assertEquals("Mohan Patel", sp.getString(SPUtils.MemberFatherName, ""));
        assertEquals("Ravi Patel", sp.getString(SPUtils.MemberWifeName, ""));
        assertEquals("10-Feb-2015", sp.getString(SPUtils.MemberWeddingofDate, ""));
        assertEquals("Y", sp.getString(SPUtils.MemberMaritalStatus, ""));
        // The preferences hold the photo names exactly as stored in M_DonerMaster, and no password
        // is kept.
        assertEquals(row.get("ProfilePhoto"), sp.getString(SPUtils.MemberUserPic, ""));
        assertEquals(row.get("SpousePhoto"), sp.getString(SPUtils.MemberSpousePic, ""));
        assertFalse(sp.contains(SPUtils.MemberPasswd));
        assertNull(message());
    }

    @Test
    public void memberUpdatesTheProfileWithPhotoAndFamilyRow() throws Exception {
        String id = member();
        call("Registration3rdandUpdateProfile", "UseType", "U", "DONERID", id, "FatherName", "Mohan Patel",
                "Qualification", "Graduation", "SpouseName", "Ravi Patel", "WeddingStatus", "Y");
        Member_Update_Profile_Activity update = openUpdate();
        assertEquals("Mohan Patel", text(update, R.id.edtxt_3_father_name));
        // No DOB was sent to the service, so the date field starts empty.
        assertEquals("", text(update, R.id.txt_3_dob));
        Spinner education = update.findViewById(R.id.spinner_education);
        // The spinner shows a two-language label that the stored value Graduation selects;
        // selection happens after loading, hence the wait.
        await(() -> "स्नातक / Graduation".equals(education.getSelectedItem()));
        assertEquals(R.drawable.ic_yes_active, shownResource(update, R.id.iv_wedding_status_yes));
        update.findViewById(R.id.ll_five).performClick();
        assertEquals(OtherfamilyMembersActivity.class.getName(),
                shadowOf(update).getNextStartedActivity().getComponent().getClassName());

        ((Spinner) update.findViewById(R.id.spinner_business)).setSelection(2);
        // Month 4 is zero-based May, giving 17 May 1990 on screen and 1990-05-17 in the table.
        pickDate(update.findViewById(R.id.txt_3_dob), 1990, 4, 17);
        assertEquals("17 May 1990", text(update, R.id.txt_3_dob));
        // Choosing No swaps both toggle icons and hides the wife name field, and the saved
        // WeddingStatus becomes N.
        update.findViewById(R.id.iv_wedding_status_no).performClick();
        assertEquals(R.drawable.ic_yes_deactive, shownResource(update, R.id.iv_wedding_status_yes));
        assertEquals(R.drawable.ic_no_active, shownResource(update, R.id.iv_wedding_status_no));
        assertEquals(View.GONE, update.findViewById(R.id.til_wife_name).getVisibility());

        // The 20 by 20 image set here is what the final check reads back through the image URL.
        takePhoto(update, R.id.iv_upload, Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888));

        // The apostrophe checks that the name is stored intact; the row shows in the screen's own
        // list at once, and after submit the table holds it with DOB 2001-03-05.
        setText(update, R.id.et_4_name, "Kiran D'Souza");
        setText(update, R.id.et_4_dob, "05 March 2001");
        setText(update, R.id.et_4_worth, "12th");
        update.findViewById(R.id.btnAddItem).performClick();
        assertEquals(1, ((RecyclerView) update.findViewById(R.id.recycler_view)).getAdapter().getItemCount());

        setText(update, R.id.edtxt_3_home_address, "12 Lake Road");
        // Same as home address copies the home address into the business address, saved as
        // OccuAddress. The wait then confirms that the business field shows Private Job, which is
        // saved as Occupation after spinner position 2 was chosen.
        update.findViewById(R.id.txt_same_as_home_address).performClick();
        await(() -> text(update, R.id.edtxt_3_business).equals("Private Job"));
        update.findViewById(R.id.btn_submit_fourth).performClick();
        assertEquals("Profile updated successfully.", awaitMessage());
        closeMessage();
        // Closing the success message leads back to the home screen.
        assertEquals(HomeActivity.class.getName(), shadowOf(update).getNextStartedActivity().getComponent().getClassName());

        Map<String, Object> row = service.query("SELECT FatherName, DOB, Qualification, Occupation, OccuAddress,"
                + " WeddingStatus, ProfilePhoto FROM M_DonerMaster WHERE Aid = ?", Integer.parseInt(id)).get(0);
        assertEquals("Mohan Patel", row.get("FatherName"));
        assertEquals("1990-05-17", row.get("DOB").toString());
        assertEquals("12 Lake Road", row.get("OccuAddress"));
        assertEquals("Graduation", row.get("Qualification"));
        assertEquals("Private Job", row.get("Occupation"));
        assertEquals("N", row.get("WeddingStatus"));
        List<Map<String, Object>> family = service.query("SELECT Name, DOB FROM M_DonerMemberDetail WHERE DonerID = ?",
                Integer.parseInt(id));
        assertEquals(1, family.size());
        assertEquals("Kiran D'Souza", family.get(0).get("Name"));
        assertEquals("2001-03-05", family.get(0).get("DOB"));
        assertEquals(20, ImageIO.read(new URL(AppUtils.imageURL() + row.get("ProfilePhoto"))).getWidth());
    }

    @Test
    public void updateChecksTheFormAndShowsTheServiceRefusal() throws Exception {
        member();
        Member_Update_Profile_Activity update = openUpdate();
        // Each family-row case clears one field, checks the message, then sets the value the next
        // case needs; null leaves the field as it is.
        String[][] rows = {{"", "You did not enter a Name", "Kiran Patel"}, {"", "You did not enter a DOB", null}};
        int[] rowFields = {R.id.et_4_name, R.id.et_4_dob};
        for (int i = 0; i < rows.length; i++) {
            setText(update, rowFields[i], rows[i][0]);
            update.findViewById(R.id.btnAddItem).performClick();
            assertEquals(rows[i][1], awaitMessage());
            closeMessage();
            setText(update, rowFields[i], rows[i][2]);
        }

        // Marking the member as married brings the spouse and anniversary fields into the checks.
        update.findViewById(R.id.iv_wedding_status_yes).performClick();
        Object[][] cases = {
                {R.id.edtxt_3_memberName, "", "You did not enter a name", "Asha Patel"},
                {R.id.edtxt_3_mobileNumber, "", "You did not enter a mobile no.", null},
                {R.id.edtxt_3_mobileNumber, "98765", "You did not enter a 10 digits valid mobile no.", null},
                {R.id.edtxt_3_mobileNumber, "98765abcde", "You did not enter a valid mobile no.", "9876543210"},
                {R.id.edtxt_3_email_id, "asha@", "You did not enter a valid emaild id.", "asha@example.com"},
                {R.id.txt_3_dob, "", "You did not enter a DOB.", "17 May 1990"},
                {R.id.edtxt_3_home_address, "", "You did not enter a home address.", "12 Lake Road"},
                {R.id.edtxt_3_business_address, "", "You did not enter a business address.", "5 Market Street"},
                {R.id.edtxt_3_wife_name, "", "You did not enter a wife name.", "Ravi Patel"},
                {R.id.edtxt_3_wife_dob, "", "You did not enter a wife DOB.", "02 June 1988"},
                {R.id.edtxt_3_wedding_date, "", "You did not enter a anniversary date.", "10 February 2015"}};
        // Each case breaks one field and submits, so the cases must follow the order in which the
        // form checks fields. The fourth column restores a valid value so the next case gets past
        // that field; null skips the restore when the next case edits the same field again.
        for (Object[] c : cases) {
            setText(update, (int) c[0], (String) c[1]);
            update.findViewById(R.id.btn_submit_fourth).performClick();
            assertEquals(c[2], awaitMessage());
            closeMessage();
            if (c[3] != null) {
                setText(update, (int) c[0], (String) c[3]);
            }
        }

        // Clearing earlier starts lets the final null check see only what this submit starts.
        shadowOf(update).clearNextStartedActivities();
        // An unknown member ID passes every form check but is refused by the service, and the
        // screen stays where it is.
        AppController.getSpUserInfo().edit().putString(SPUtils.Member_ID, "999").commit();
        update.findViewById(R.id.btn_submit_fourth).performClick();
        assertEquals("Member not found", awaitMessage());
        closeMessage();
        assertNull(shadowOf(update).getNextStartedActivity());
    }
}
