/*
 * Robolectric tests of the Practice path: the practice menu and its rows, speaking a word and
 * scoring it, and paging between words by buttons and swipes. They also cover how the microphone
 * handles a repeat tap, no network, recogniser errors and a denied permission. Speech comes from
 * ShadowSpeechRecognizer, fed through AppDriver.say. The last test calls the similarity helpers in
 * Utility directly.
 */
package mng.com.pronounciation;

import static mng.com.pronounciation.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.speech.SpeechRecognizer;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;

import androidx.appcompat.app.AlertDialog;

import com.skyfishjy.library.RippleBackground;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;

import mng.com.pronounciation.common.Utility;
import mng.com.pronounciation.db.RealmHelper;
import mng.com.pronounciation.main.MainActivity;
import mng.com.pronounciation.main.PracticeActivity;
import mng.com.pronounciation.main.PracticeListActivity;
import mng.com.pronounciation.main.PronouciationDetailActivity;

/** The practice menu and practising a word; and the branches under them. */
@RunWith(RobolectricTestRunner.class)
public class PracticeTest {

    private static PracticeActivity practiceFirstSound() {
        return AppDriver.practiceSound(AppDriver.practiceGroup(AppDriver.start(), 0), 0);
    }

    /**
     * Joins the page counter and the current word, for example "1/3 sit", so one string checks
     * both.
     */
    private static String page(PracticeActivity practice) {
        View screen = practice.getWindow().getDecorView();
        return text(screen, R.id.txtCurrentPage) + " " + text(screen, R.id.txtCurrentWord);
    }

    /**
     * A horizontal swipe made of a down event and an up event at the same height; calls differ
     * only in x.
     */
    private static void swipe(PracticeActivity practice, float from, float to) {
        practice.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, from, 100, 0));
        practice.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, to, 100, 0));
    }

    @Test
    public void practiceMenuOpensASoundsWords() {
        MainActivity main = AppDriver.start();
        PracticeListActivity list = AppDriver.practiceGroup(main, 0);
        assertEquals("Short vowels", list.getTitle().toString());
        View row = AppDriver.row((ViewGroup) list.findViewById(R.id.listview), 1);
        // The practice row shows the bare symbol, while its title keeps the slashes.
        assertEquals("ʊ", text(row, R.id.icon_text));
        assertEquals("Sound /ʊ/", text(row, R.id.title));
        assertEquals(0, AppDriver.filledStars(row.findViewById(R.id.star)));
        assertEquals("1/3 sit", page(AppDriver.practiceSound(list, 0)));

        // The sound page's Practice button lands on the same first word as the menu path.
        PronouciationDetailActivity soundPage = LearningTest.openFirstSound();
        soundPage.findViewById(R.id.btnPractice).performClick();
        assertEquals("1/3 sit", page(AppDriver.follow(soundPage, PracticeActivity.class)));
    }

    @Test
    public void speakingAWordScoresItAndPagesWrapRound() {
        PracticeActivity practice = practiceFirstSound();
        assertEquals("/sɪt/", text(practice.getWindow().getDecorView(), R.id.txtCurrentWordLatin));
        // The recogniser hears set, then sit. The rating is 5, so a matching candidate counts even
        // when it is not first.
        AppDriver.say(practice, "set", "sit");
        assertEquals(5f, ((RatingBar) practice.findViewById(R.id.rbSimilar)).getRating(), 0f);
        assertEquals(5f, new RealmHelper().getVocabularyByID(1).get(0).getStar(), 0f);

        // Back from the first page wraps to the last (3/3 big), and Next from there wraps to 1/3
        // sit.
        practice.findViewById(R.id.btnBack).performClick();
        assertEquals("3/3 big", page(practice));
        practice.findViewById(R.id.btnNext).performClick();
        assertEquals("1/3 sit", page(practice));
    }

    @Test
    public void recogniserAnswersWithoutResultsOrWithAnError() {
        PracticeActivity practice = practiceFirstSound();
        // No candidates at all gives a retry toast. A recogniser error shows its mapped message
        // and stops the microphone ripple.
        AppDriver.say(practice);
        assertEquals("please say again", ShadowToast.getTextOfLatestToast());

        practice.findViewById(R.id.btnSpeech).performClick();
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnError(SpeechRecognizer.ERROR_NO_MATCH);
        AppDriver.idle();
        assertEquals("No match", ShadowToast.getTextOfLatestToast());
        assertFalse(((RippleBackground) practice.findViewById(R.id.rippleMicro)).isRippleAnimationRunning());
    }

    @Test
    public void microphoneTappedTwiceOrOffline() {
        PracticeActivity practice = practiceFirstSound();
        View microphone = practice.findViewById(R.id.btnSpeech);
        // A second tap while listening destroys the recogniser. With the network gone, a third tap
        // only shows a toast and creates no new recogniser.
        microphone.performClick();
        microphone.performClick();
        SpeechRecognizer stopped = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        assertTrue(shadowOf(stopped).isDestroyed());

        ConnectivityManager network = (ConnectivityManager) practice.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(null);
        microphone.performClick();
        assertEquals("internet unavailable", ShadowToast.getTextOfLatestToast());
        assertSame(stopped, ShadowSpeechRecognizer.getLatestSpeechRecognizer());
    }

    @Test
    public void onlyLongSwipesTurnThePage() {
        PracticeActivity practice = practiceFirstSound();
        // A 150 px move does not turn the page, but 200 px does. A leftward swipe goes to the next
        // word and a rightward one goes back.
        swipe(practice, 300, 150);
        assertEquals("1/3 sit", page(practice));
        swipe(practice, 300, 100);
        assertEquals("2/3 fish", page(practice));
        swipe(practice, 100, 300);
        assertEquals("1/3 sit", page(practice));
    }

    @Test
    public void missingMicrophonePermissionIsExplainedThenAsked() {
        PracticeListActivity list = AppDriver.practiceGroup(AppDriver.start(), 0);
        // Permission is denied after the menu granted it. The practice screen opens without it,
        // explains in a dialog, and requests it once the positive button is tapped.
        shadowOf(list.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        PracticeActivity practice = AppDriver.practiceSound(list, 0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppDriver.idle();
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(practice).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void similarityIgnoresCaseAndCountsEdits() {
        // Case is ignored, so Sit and sIT give 5 stars, and two empty strings count as identical.
        // kitten to sitting takes 3 edits, and 4/7 equals (7 − 3) / 7 over the longer word's 7
        // letters.
        assertEquals(5f, Utility.getStarForSimilarString("Sit", "sIT"), 0f);
        assertEquals(1.0, Utility.similarity("", ""), 0);
        assertEquals(3, Utility.editDistance("kitten", "sitting"));
        assertEquals(4.0 / 7, Utility.similarity("kitten", "sitting"), 1e-9);
    }
}
