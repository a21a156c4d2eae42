package mng.com.pronounciation.main;

import android.os.Bundle;
import android.webkit.WebView;

import mng.com.pronounciation.common.BaseActivity;

/**
 * Plays the video whose id comes in the "VIDEO_ID" extra, from its embed page.
 */
public class VideoPlayerActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        setContentView(webView);
        webView.loadUrl("https://www.youtube.com/embed/" + getIntent().getStringExtra("VIDEO_ID"));
    }
}
