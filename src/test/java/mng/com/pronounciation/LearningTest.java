/*
 * Robolectric tests of the Learning path, driven from the launcher through AppDriver. A group
 * lists its sounds, and a sound's page shows its words, plays their audio and its clip, and opens
 * the online video. Other tests check the word adapter on its own, sweep every group and sound in
 * the shipped database for well-formed text, and check how the star view rounds. openFirstSound is
 * shared with the bookmark and practice tests.
 */
package mng.com.pronounciation;

import static mng.com.pronounciation.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mng.com.pronounciation.common.Utility;
import mng.com.pronounciation.customcontrol.FiveStarView;
import mng.com.pronounciation.customcontrol.VocabularyAdapter;
import mng.com.pronounciation.db.DBHandler;
import mng.com.pronounciation.entity.MyMenuItem;
import mng.com.pronounciation.entity.PronounListItem;
import mng.com.pronounciation.entity.Vocabulary;
import mng.com.pronounciation.main.MainActivity;
import mng.com.pronounciation.main.PronouciationDetailActivity;
import mng.com.pronounciation.main.PronounListActivity;
import mng.com.pronounciation.main.VideoPlayerActivity;

/** A group's sounds, a sound's page, its video; and the data and stars they show. */
@RunWith(RobolectricTestRunner.class)
public class LearningTest {

    /**
     * The launcher's first group row in the default Learning menu is Short vowels.
     */
    private static PronounListActivity openShortVowels() {
        MainActivity main = AppDriver.start();
        AppDriver.row(main.findViewById(R.id.rv_category), 0).performClick();
        return AppDriver.follow(main, PronounListActivity.class);
    }

    static PronouciationDetailActivity openFirstSound() {
        PronounListActivity list = openShortVowels();
        ListView sounds = list.findViewById(R.id.listview);
        // The row must be laid out before the click, so AppDriver.row fetches it first.
        sounds.performItemClick(AppDriver.row(sounds, 0), 0, 0);
        return AppDriver.follow(list, PronouciationDetailActivity.class);
    }

    @Test
    public void learningGroupListsItsSounds() {
        PronounListActivity list = openShortVowels();
        assertEquals("Short vowels", list.getTitle().toString());
        ListView sounds = list.findViewById(R.id.listview);
        // Seven sounds, the same count the practice menu's group average divides by.
        assertEquals(7, sounds.getAdapter().getCount());
        View row = AppDriver.row(sounds, 1);
        assertEquals("Sound /ʊ/", text(row, R.id.tvName));
        assertEquals("Short vowel as in book", text(row, R.id.tvDes));
        assertEquals(R.drawable.thumb_s, AppDriver.image(row, R.id.thumbnail));
        // An unpractised sound shows no filled stars.
        assertEquals(0, AppDriver.filledStars(row.findViewById(R.id.star)));
    }

    @Test
    public void soundPageShowsItsWordsAndPlaysThem() {
        // Collects the shadow of each MediaPlayer that is created, so the test can check that one
        // was started.
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Robolectric's shadow player needs media info for a source before it can prepare and
        // start; an empty info is enough.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        PronouciationDetailActivity page = openFirstSound();
        assertEquals("Sound /ɪ/", page.getTitle().toString());
        assertEquals("Short vowel as in sit", text(page.getWindow().getDecorView(), R.id.description));
        assertEquals(R.drawable.thumb_s, AppDriver.image(page.getWindow().getDecorView(), R.id.image_pronoun));

        RecyclerView words = page.findViewById(R.id.rv_words);
        assertEquals(3, words.getAdapter().getItemCount());
        View word = AppDriver.row(words, 0);
        assertEquals("sit", text(word, R.id.word));
        assertEquals("/sɪt/", text(word, R.id.pronoun));
        word.performClick();
        // Tapping a word turns its text green and starts a player.
        assertEquals(page.getResources().getColor(R.color.green), ((TextView) word.findViewById(R.id.word)).getCurrentTextColor());
        assertTrue(players.stream().anyMatch(p -> p.getState() == ShadowMediaPlayer.State.STARTED));

        // The play button starts the sound's clip in the page's own VideoView, from a raw-resource
        // URI that ends in the clip's id.
        page.findViewById(R.id.button_play).performClick();
        ShadowVideoView video = shadowOf((VideoView) page.findViewById(R.id.video));
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        assertTrue(video.getVideoURIString().endsWith("/" + R.raw.clip));
    }

    @Test
    public void recycledRowOfAWordWithoutSoundPlaysNothing() {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // A word with audio and a bare word with none are bound to one holder in turn, as when a
        // row is recycled.
        Vocabulary withSound = new DBHandler(RuntimeEnvironment.getApplication()).getVocabularyByCategory(1).get(0);
        Vocabulary withoutSound = new Vocabulary();
        withoutSound.setEnglish("hush");
        VocabularyAdapter adapter = new VocabularyAdapter(RuntimeEnvironment.getApplication(), Arrays.asList(withSound, withoutSound));
        VocabularyAdapter.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(holder, 0);
        adapter.onBindViewHolder(holder, 1);
        // The click comes after rebinding to the soundless word. The player from the first bind
        // stays idle, and the text is not turned green.
        holder.itemView.performClick();
        assertEquals(ShadowMediaPlayer.State.IDLE, players.get(0).getState());
        assertNotEquals(RuntimeEnvironment.getApplication().getResources().getColor(R.color.green), ((TextView) holder.itemView.findViewById(R.id.word)).getCurrentTextColor());
    }

    @Test
    public void videoButtonPlaysTheSoundsVideo() {
        PronouciationDetailActivity page = openFirstSound();
        page.findViewById(R.id.button_play_video).performClick();
        VideoPlayerActivity player = AppDriver.follow(page, VideoPlayerActivity.class);
        // The video id travels as an extra. The player screen's only content child is a WebView
        // with JavaScript on, loading a URL that ends in that id.
        assertEquals("sound01", player.getIntent().getStringExtra("VIDEO_ID"));
        WebView web = (WebView) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/sound01"));
    }

    @Test
    public void everyGroupHasDecodedSoundsWithWords() {
        // Reads straight from DBHandler, with no screens, over every group that
        // Utility.getListMenuItem returns.
        DBHandler db = new DBHandler(RuntimeEnvironment.getApplication());
        int sounds = 0;
        for (MyMenuItem group : Utility.getListMenuItem()) {
            ArrayList<PronounListItem> items = db.getCategoryByMenu(group.getCategorySymbol(), false);
            assertFalse(group.getTitle(), items.isEmpty());
            for (PronounListItem item : items) {
                // Titles must read "Sound /symbol/" with no space in the symbol, descriptions may
                // hold only word characters, spaces, brackets and hyphens, and words must be
                // lower-case letters with a slash-wrapped pronunciation. Each assertion message
                // names the failing entry.
                assertTrue(item.getTitle(), item.getTitle().matches("Sound /\\S+/"));
                assertTrue(item.getPronounDescription(), item.getPronounDescription().matches("[\\w ()-]+"));
                ArrayList<Vocabulary> words = db.getVocabularyByCategory(item.getId());
                assertFalse(item.getTitle(), words.isEmpty());
                for (Vocabulary word : words) {
                    assertTrue(word.getEnglish(), word.getEnglish().matches("[a-z]+"));
                    assertTrue(word.getPinyin(), word.getPinyin().matches("/[^/]+/"));
                }
                sounds++;
            }
        }
        // All groups together hold 44 sounds, which pins the size of the shipped set.
        assertEquals(44, sounds);
    }

    @Test
    public void fiveStarViewFillsWholeStarsOnly() {
        FiveStarView stars = new FiveStarView(RuntimeEnvironment.getApplication(), null);
        // Stars fill only for whole values: 3.9 fills 3, not 4, while 0 and 5 fill none and all.
        stars.setStar(3.9f);
        assertEquals(3, AppDriver.filledStars(stars));
        stars.setStar(0f);
        assertEquals(0, AppDriver.filledStars(stars));
        stars.setStar(5f);
        assertEquals(5, AppDriver.filledStars(stars));
    }
}
