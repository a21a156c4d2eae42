/*
 * Checks, under Robolectric, that the launcher activity titles its toolbar "Learning" and lists
 * every group from Utility.getListMenuItem in order. It then checks that choosing Practice in the
 * options menu retitles the toolbar and refills the same list with rows that carry a progress arc.
 */
package mng.com.pronounciation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import mng.com.pronounciation.common.Utility;
import mng.com.pronounciation.entity.MyMenuItem;
import mng.com.pronounciation.main.MainActivity;

/** The launcher shows the Learning menu; the options menu switches to Practice. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherShowsLearningGroupsAndSwitchesToPractice() {
        MainActivity activity = AppDriver.start();
        Toolbar toolbar = activity.findViewById(R.id.toolbar_actionbar);
        assertEquals("Learning", toolbar.getTitle().toString());

        ViewGroup list = activity.findViewById(R.id.rv_category);
        // The expected rows come from the same list the screen is built from, so the test checks
        // binding and order rather than fixed texts; only the count of six is fixed.
        ArrayList<MyMenuItem> groups = Utility.getListMenuItem();
        assertEquals(6, groups.size());
        for (int i = 0; i < groups.size(); i++) {
            ViewGroup row = (ViewGroup) AppDriver.row(list, i);
            assertEquals(groups.get(i).getTitle(), ((TextView) row.findViewById(R.id.title)).getText().toString());
            assertEquals(groups.get(i).getDescription(), ((TextView) row.findViewById(R.id.description)).getText().toString());
            // The icon letter is the title's first character, so a title "Abc" shows "A"; an empty
            // title would make substring throw here.
            assertEquals(groups.get(i).getTitle().substring(0, 1), ((TextView) row.findViewById(R.id.icon_text)).getText().toString());
        }

        shadowOf(activity).clickMenuItem(R.id.action_practice);
        // The title is read only after AppDriver.idle, so a change the click leaves pending still
        // counts.
        AppDriver.idle();
        assertEquals("Practice", toolbar.getTitle().toString());
        // Row 5 is the sixth and last group. The list is looked up again, and an arc_progress view
        // there shows it was rebound with Practice rows.
        assertNotNull(AppDriver.row((ViewGroup) activity.findViewById(R.id.rv_category), 5).findViewById(R.id.arc_progress));
    }
}
