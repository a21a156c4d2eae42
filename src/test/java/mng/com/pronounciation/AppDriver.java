package mng.com.pronounciation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import mng.com.pronounciation.main.MainActivity;
import mng.com.pronounciation.main.PracticeActivity;
import mng.com.pronounciation.main.PracticeListActivity;

/** Drives the app as a user does: from the launcher, by taps and the intents they start. */
public class AppDriver {

    private static final Map<Activity, ActivityController<?>> controllers = new HashMap<>();

    public static MainActivity start() {
        controllers.clear();
        return open(Robolectric.buildActivity(MainActivity.class));
    }

    private static <T extends Activity> T open(ActivityController<T> controller) {
        T activity = controller.setup().get();
        controllers.put(activity, controller);
        idle();
        return activity;
    }

    /** Brings a screen back to the front, as when the one above it closes. */
    public static void reopen(Activity activity) {
        controllers.get(activity).pause().stop().restart().start().resume();
        idle();
    }

    public static void idle() {
        // Layout passes wait for the next frame, so the clock moves on a little.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        // The practice menu computes its scores in threads of its own: wait for them, then run
        // what they post.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("Thread-")) {
                try {
                    thread.join(5000);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the screen that the last tap on from started. */
    public static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return open(Robolectric.buildActivity(type, next));
    }

    /** The row view at position of a RecyclerView or a ListView, laid out. */
    public static View row(ViewGroup list, int position) {
        if (list instanceof RecyclerView) {
            ((RecyclerView) list).scrollToPosition(position);
            idle();
            return ((RecyclerView) list).findViewHolderForAdapterPosition(position).itemView;
        }
        idle();
        return list.getChildAt(position);
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The resource that an ImageView shows. */
    public static int image(View parent, int id) {
        return shadowOf(((ImageView) parent.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** How many stars of a FiveStarView are filled. */
    public static int filledStars(View stars) {
        int filled = 0;
        for (int i = 0; i < 5; i++) {
            ImageView star = (ImageView) ((ViewGroup) stars).getChildAt(i);
            filled += shadowOf(star.getDrawable()).getCreatedFromResId() == R.drawable.star_fill ? 1 : 0;
        }
        return filled;
    }

    /** Menu Practice, then the group at position; RECORD_AUDIO is granted for what follows. */
    public static PracticeListActivity practiceGroup(MainActivity main, int position) {
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        shadowOf(main).clickMenuItem(R.id.action_practice);
        idle();
        row(main.findViewById(R.id.rv_category), position).performClick();
        return follow(main, PracticeListActivity.class);
    }

    public static PracticeActivity practiceSound(PracticeListActivity list, int position) {
        ListView sounds = list.findViewById(R.id.listview);
        sounds.performItemClick(row(sounds, position), position, 0);
        return follow(list, PracticeActivity.class);
    }

    /** Taps the microphone; the recogniser then hears these candidates. */
    public static void say(PracticeActivity practice, String... heard) {
        practice.findViewById(R.id.btnSpeech).performClick();
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(heard)));
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results);
        idle();
    }
}
