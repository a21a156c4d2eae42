/*
 * Drives the app under Robolectric in two tests. The first opens search from the main activity's
 * options menu, types a fragment and checks the listed words, then checks the clear and back
 * buttons. The second checks that the stored language setting, not the locale already in the
 * configuration, decides the app language, and reads the app's version name.
 */
package mng.com.pronounciation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.res.Configuration;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import mng.com.pronounciation.common.AppCache;
import mng.com.pronounciation.common.Utility;
import mng.com.pronounciation.main.MainActivity;
import mng.com.pronounciation.main.SearchActivity;

/** Search, and the app's language and version. */
@RunWith(RobolectricTestRunner.class)
public class SearchLanguageTest {

    @Test
    public void searchListsTheWordsContainingTheText() {
        MainActivity main = AppDriver.start();
        // Search is opened through the options menu item, so this test covers that menu wiring as
        // well as the search screen.
        shadowOf(main).clickMenuItem(R.id.action_search);
        SearchActivity search = AppDriver.follow(main, SearchActivity.class);
        EditText field = search.findViewById(R.id.search_content);
        RecyclerView list = search.findViewById(R.id.rv_list);

        // Matching ignores case and position: upper-case "SH" finds lower-case words, and the
        // fragment may sit at the start ("shoe"), middle or end ("fish", "wash"). The rows are
        // read straight after setText, so the list must already be updated by then.
        field.setText("SH");
        List<String> found = new ArrayList<>();
        // The count comes from the adapter, so rows not laid out on screen are still counted.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            found.add(AppDriver.text(AppDriver.row(list, i), R.id.word));
        }
        assertEquals(Arrays.asList("fish", "shoe", "ship", "wash"), found);

        // Clear must empty both the field and the results, because an empty query lists no words.
        search.findViewById(R.id.button_clear).performClick();
        assertEquals("", field.getText().toString());
        assertEquals(0, list.getAdapter().getItemCount());
        search.findViewById(R.id.button_back).performClick();
        assertTrue(search.isFinishing());
    }

    @Test
    public void storedLanguageAndManifestVersion() {
        Context app = RuntimeEnvironment.getApplication();
        Configuration french = app.getResources().getConfiguration();
        // French is set first so that the next check proves updateAppLanguage replaces the current
        // locale: with no language stored yet, the result is English.
        french.locale = Locale.FRENCH;
        app.getResources().updateConfiguration(french, null);
        Utility.updateAppLanguage(app);
        assertEquals("en", app.getResources().getConfiguration().locale.getLanguage());
        // Stored language 1 gives Vietnamese ("vi"), as asserted next.
        AppCache.setAppLanguage(1, app);
        Utility.updateAppLanguage(app);
        assertEquals("vi", app.getResources().getConfiguration().locale.getLanguage());
        assertEquals("1.0", Utility.getAppVersion(app));
    }
}
