package mng.com.pronounciation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;

import java.time.Duration;

import mng.com.pronounciation.main.MainActivity;

/** Drives the app as a user does: from the launcher, by taps and the intents they start. */
public class AppDriver {

    public static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    public static void idle() {
        // Layout passes wait for the next frame, so the clock moves on a little.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Opens the screen that the last tap on from started. */
    public static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, next).setup().get();
        idle();
        return activity;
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

    /** Waits for the practice menu's score threads, then runs what they posted. */
    public static void waitForScores() throws InterruptedException {
        for (int i = 0; i < 200 && scoring(); i++) {
            Thread.sleep(25);
        }
        idle();
    }

    private static boolean scoring() {
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                if (frame.getClassName().startsWith("mng.com.pronounciation.main.LearningPronounFragment$")) {
                    return true;
                }
            }
        }
        return false;
    }
}
