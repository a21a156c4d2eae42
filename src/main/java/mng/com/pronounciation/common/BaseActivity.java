package mng.com.pronounciation.common;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of every screen. Screens that build themselves in activityLoad leave onCreate to this class.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityLoad();
    }

    /**
     * Runs at the end of onCreate. Does nothing unless overridden.
     */
    protected void activityLoad() {
    }
}
