/*
 * Drives the family-member screen end to end against the test service: a member is registered and
 * logged in, and rows are either seeded or entered through the screen's add form. Every step is
 * checked both on screen and in M_DonerMemberDetail. The first test walks list, add, edit and
 * delete in that order, so each step depends on the rows the previous one left. The second covers
 * an empty list and the add form's field checks.
 */
package com.selbevio.shreemkct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

public class FamilyMembersTest extends AppTest {

    /** Opens the screen and waits until its list shows the given number of rows. */
    private static OtherfamilyMembersActivity open(Intent intent, int rows) {
        OtherfamilyMembersActivity screen = Robolectric.buildActivity(OtherfamilyMembersActivity.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycler_view_select);
        // The wait covers the list section's visibility as well as the row count; with no rows
        // that section stays GONE, so this helper cannot serve an empty list.
        await(() -> list.getChildCount() == rows && screen.findViewById(R.id.ll_update_delete).getVisibility() == View.VISIBLE);
        return screen;
    }

    private static View row(Activity screen, int position) {
        return ((RecyclerView) screen.findViewById(R.id.recycler_view_select)).getChildAt(position);
    }

    /**
     * Rows come back ordered by Aid, so index 0 is the earliest inserted member; DonerID is
     * numeric in the table, hence the parse.
     */
    private List<Map<String, Object>> stored(String id) {
        return service.query("SELECT Name, Relation, DOB, Education, BloodGroup, Other FROM M_DonerMemberDetail"
                + " WHERE DonerID = ? ORDER BY Aid", Integer.parseInt(id));
    }

    @Test
    public void familyMembersAreListedAddedEditedAndDeleted() throws Exception {
        String id = registerMember("Asha Patel", "9876543210", "secret1", true);
        login("9876543210", "secret1");
        // Seeds one row straight through the service, with the date written as day, month name and
        // year, before the screen opens so the first load shows it.
        call("InsertMemberDetail", "DonerID", id, "Name", "Kiran Patel", "Relation", "Son", "DOB", "05 March 2001",
                "Education", "12th", "BloodGroup", "O+", "Other", "Student");

        OtherfamilyMembersActivity screen = open(null, 1);
        assertEquals("Kiran Patel", text(row(screen, 0), R.id.et_4_name));
        // The same date appears as 05-Mar-2001 in the list and is stored as 2001-03-05, so display
        // and storage use different formats.
        assertEquals("05-Mar-2001", text(row(screen, 0), R.id.et_4_dob));
        assertEquals("Son", text(row(screen, 0), R.id.et_4_relation));

        View form = screen.findViewById(R.id.ll_insert);
        setText(form, R.id.et_4_name, "Meera Patel");
        setText(form, R.id.et_4_relation, "Daughter");
        // The month argument is zero-based: 7 becomes August, which is why the stored DOB below
        // reads 2003-08-09.
        pickDate(form.findViewById(R.id.et_4_dob), 2003, 7, 9);
        setText(form, R.id.et_4_worth, "Graduation");
        setText(form, R.id.et_4_blood_group, "A+");
        setText(form, R.id.et_4_other, "Dancer");
        form.findViewById(R.id.btnAddItem).performClick();
        await(() -> ((RecyclerView) screen.findViewById(R.id.recycler_view_select)).getChildCount() == 2);
        assertEquals("Meera Patel", text(row(screen, 1), R.id.et_4_name));
        assertEquals("", text(form, R.id.et_4_name));
        Map<String, Object> added = stored(id).get(1);
        assertEquals("Meera Patel|Daughter|2003-08-09|Graduation|A+|Dancer", String.join("|",
                (String) added.get("Name"), (String) added.get("Relation"), (String) added.get("DOB"),
                (String) added.get("Education"), (String) added.get("BloodGroup"), (String) added.get("Other")));

        // Editing the first row opens a dialog prefilled from that row; only Other and Relation
        // change, and the DOB check below shows the untouched date goes back as 2001-03-05.
        row(screen, 0).findViewById(R.id.updateImage).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        assertEquals("Kiran Patel", ((TextView) edit.findViewById(R.id.et_4_name)).getText().toString());
        ((TextView) edit.findViewById(R.id.et_4_other)).setText("Engineer");
        ((TextView) edit.findViewById(R.id.et_4_relation)).setText("Elder son");
        edit.findViewById(R.id.txt_submit).performClick();
        assertEquals("Record updated successfully!", awaitMessage());
        Map<String, Object> edited = stored(id).get(0);
        assertEquals("Engineer", edited.get("Other"));
        assertEquals("Elder son", edited.get("Relation"));
        assertEquals("2001-03-05", edited.get("DOB"));
        closeMessage();
        // Dismissing the success message finishes the screen and starts a fresh copy of it, which
        // is how the list reloads after an edit.
        assertTrue(screen.isFinishing());
        Intent again = shadowOf(screen).getNextStartedActivity();
        assertEquals(OtherfamilyMembersActivity.class.getName(), again.getComponent().getClassName());

        OtherfamilyMembersActivity reopened = open(again, 2);
        assertEquals("Engineer", text(row(reopened, 0), R.id.et_4_other));
        // Deleting the second row, the one added through the form, leaves only the seeded Kiran
        // Patel row.
        row(reopened, 1).findViewById(R.id.crossImage).performClick();
        assertEquals("Record deleted successfully!", awaitMessage());
        assertEquals(1, stored(id).size());
        assertEquals("Kiran Patel", stored(id).get(0).get("Name"));
    }

    @Test
    public void emptyListStaysHiddenAndTheAddFormChecksItsFields() throws Exception {
        String id = registerMember("Asha Patel", "9876543210", "secret1", true);
        login("9876543210", "secret1");
        OtherfamilyMembersActivity screen = Robolectric.buildActivity(OtherfamilyMembersActivity.class).setup().get();
        // open() cannot be used here because the list section never becomes visible, so the test
        // waits until the latest dialog is no longer showing.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.GONE, screen.findViewById(R.id.ll_update_delete).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_insert).getVisibility());
        assertNull(message());

        View form = screen.findViewById(R.id.ll_insert);
        String[][] cases = {{"", "", "You did not enter a Name"}, {"Meera Patel", "", "You did not enter a DOB"}};
        // Each case fills only what the previous check asked for, so the name error comes first
        // and the DOB error once a name is present; each message is closed before the next click.
        for (String[] c : cases) {
            setText(form, R.id.et_4_name, c[0]);
            setText(form, R.id.et_4_dob, c[1]);
            form.findViewById(R.id.btnAddItem).performClick();
            assertEquals(c[2], awaitMessage());
            closeMessage();
        }
        assertEquals(0, stored(id).size());
    }
}
