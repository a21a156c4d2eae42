/*
 * Robolectric tests of bookmarking. Tapping a word's bookmark on a sound page toggles a favourite,
 * the practice screen's bookmark marks its current word, and the Favorite screen lists what was
 * saved. Scores saved while practising show again when earlier screens resume. The last two tests
 * call RealmHelper directly for edge cases, relying on the shipped data, where the first
 * short-vowel sound's first word is sit.
 */
package mng.com.pronounciation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.lzyzsd.circleprogress.ArcProgress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import mng.com.pronounciation.db.DBHandler;
import mng.com.pronounciation.db.RealmHelper;
import mng.com.pronounciation.entity.Vocabulary;
import mng.com.pronounciation.main.FavoriteActivity;
import mng.com.pronounciation.main.MainActivity;
import mng.com.pronounciation.main.PracticeActivity;
import mng.com.pronounciation.main.PracticeListActivity;
import mng.com.pronounciation.main.PronouciationDetailActivity;

/** Bookmarks, favourites, scores that come back; and the rules under them. */
@RunWith(RobolectricTestRunner.class)
public class BookmarkTest {

    /**
     * Reads the same Realm data the screens write, so the assertions see what the taps saved.
     */
    private final RealmHelper realmHelper = new RealmHelper();

    /**
     * Returns the row looked up again after the tap, so the icon checked is the one laid out after
     * the change.
     */
    private static View tapBookmark(RecyclerView words, int position) {
        AppDriver.row(words, position).findViewById(R.id.add_bookmark).performClick();
        return AppDriver.row(words, position);
    }

    @Test
    public void bookmarkSavesAndRemovesAFavourite() {
        PronouciationDetailActivity page = LearningTest.openFirstSound();
        RecyclerView words = page.findViewById(R.id.rv_words);
        // The first tap highlights the icon and saves one favourite; the second tap restores the
        // plain icon and removes it.
        assertEquals(R.drawable.bookmark_highlight, AppDriver.image(tapBookmark(words, 0), R.id.bookmark_icon));
        assertEquals(1, realmHelper.getListFavorite().size());
        assertEquals(R.drawable.ic_bookmark, AppDriver.image(tapBookmark(words, 0), R.id.bookmark_icon));
        assertEquals(0, realmHelper.getListFavorite().size());

        page.findViewById(R.id.btnPractice).performClick();
        PracticeActivity practice = AppDriver.follow(page, PracticeActivity.class);
        View screen = practice.getWindow().getDecorView();
        // Practice starts on the first word, so its bookmark marks vocabulary id 1. Paging next
        // and then back shows that the icon follows each word's own state.
        practice.findViewById(R.id.btnBookmark).performClick();
        assertTrue(realmHelper.getVocabularyByID(1).get(0).isFavorite());
        practice.findViewById(R.id.btnNext).performClick();
        assertEquals(R.drawable.ic_bookmark, AppDriver.image(screen, R.id.image_bookmark));
        practice.findViewById(R.id.btnBack).performClick();
        assertEquals(R.drawable.bookmark_highlight, AppDriver.image(screen, R.id.image_bookmark));
    }

    @Test
    public void favoriteListsTheBookmarkedWords() {
        PronouciationDetailActivity page = LearningTest.openFirstSound();
        RecyclerView words = page.findViewById(R.id.rv_words);
        tapBookmark(words, 0);
        tapBookmark(words, 2);

        // A fresh launcher opens Favorite, which must list the words at positions 0 and 2 as sit
        // and big, in that order.
        MainActivity main = AppDriver.start();
        shadowOf(main).clickMenuItem(R.id.action_favorite);
        FavoriteActivity favorite = AppDriver.follow(main, FavoriteActivity.class);
        RecyclerView list = favorite.findViewById(R.id.rv_favorite);
        // The list is one column wide, and Up (android.R.id.home) finishes the screen.
        assertEquals(1, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("sit", AppDriver.text(AppDriver.row(list, 0), R.id.word));
        assertEquals("big", AppDriver.text(AppDriver.row(list, 1), R.id.word));

        shadowOf(favorite).clickMenuItem(android.R.id.home);
        assertTrue(favorite.isFinishing());
    }

    @Test
    public void savedScoresShowWhenPracticeScreensResume() {
        MainActivity main = AppDriver.start();
        PracticeListActivity list = AppDriver.practiceGroup(main, 0);
        PracticeActivity practice = AppDriver.practiceSound(list, 0);
        // Saying the exact word gives sit 5 stars before the practice screen closes.
        AppDriver.say(practice, "sit");
        practice.finish();

        AppDriver.reopen(list);
        View stars = AppDriver.row((ViewGroup) list.findViewById(R.id.listview), 0).findViewById(R.id.star);
        // One of the sound's three words has 5 stars: 5 / 3 shows one whole star.
        assertEquals(1, AppDriver.filledStars(stars));

        // Reopening runs the launcher's resume path; AppDriver.idle then waits for the score
        // threads and runs what they post.
        AppDriver.reopen(main);
        // Worked through: 5 / 3 ≈ 1.667, / 7 ≈ 0.238, / 5 ≈ 0.0476, × 100 ≈ 4.76, which the int
        // cast truncates to 4.
        ArcProgress arc = AppDriver.row((ViewGroup) main.findViewById(R.id.rv_category), 0).findViewById(R.id.arc_progress);
        // The group's average over its seven sounds, as a percent of five stars.
        assertEquals((int) (5f / 3 / 7 / 5 * 100), arc.getProgress());
    }

    @Test
    public void scoredWordKeepsItsScoreWhenBookmarked() {
        // The word is scored, then a second copy is loaded and bookmarked; the favourite must keep
        // the saved 4 stars rather than take the copy's value.
        Vocabulary word = new DBHandler(RuntimeEnvironment.getApplication()).getVocabularyByCategory(1).get(0);
        assertTrue(realmHelper.updateVocabularyStar(word, 4f));
        Vocabulary again = new DBHandler(RuntimeEnvironment.getApplication()).getVocabularyByCategory(1).get(0);
        realmHelper.addFavouriteItem(again);
        assertEquals(1, realmHelper.getListFavorite().size());
        assertEquals(4f, realmHelper.getListFavorite().get(0).getStar(), 0f);
    }

    @Test
    public void unsavedFavouriteAndUnscoredSound() {
        // Deleting an id that was never saved still reports success, and a category with no scored
        // words averages to 0.
        assertTrue(realmHelper.deleteFavouriteItemById(999));
        assertEquals(0f, realmHelper.getPronounStarByCategory(2, RuntimeEnvironment.getApplication()), 0f);
    }
}
