/*
 * Opens the mission screen and checks its toolbar heading, the visible text block's title and
 * body, and that the toolbar's back arrow finishes the activity.
 */
package com.selbevio.shreemkct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MissionTest extends AppTest {

    @Test
    public void missionShowsItsTextAndTheBackArrowCloses() {
        Mission_Activity mission = Robolectric.buildActivity(Mission_Activity.class).setup().get();
        assertEquals("Mission", ((TextView) mission.findViewById(R.id.txt_heading_toolbar)).getText().toString());
        ViewGroup text = mission.findViewById(R.id.tool_mission_us);
        assertEquals(View.VISIBLE, text.getVisibility());
        // The text block's first child is the title and the second is the body, which is only
        // checked for containing donations.
        assertEquals("Our Mission", ((TextView) text.getChildAt(0)).getText().toString());
        assertTrue(((TextView) text.getChildAt(1)).getText().toString().contains("donations"));

        mission.findViewById(R.id.img_menu).performClick();
        assertTrue(mission.isFinishing());
    }
}
