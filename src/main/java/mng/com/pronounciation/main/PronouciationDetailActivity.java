/*
 * Shows one pronunciation entry: its title, thumbnail, description, a short bundled clip and the
 * vocabulary under its category id. getInstance copies the entry's fields into intent extras, and
 * activityGettingStarted rebuilds a PronounListItem from them. It then looks up the raw video and
 * drawable by name and loads the word list from DBHandler. Three buttons replay the clip, open
 * VideoPlayerActivity with the entry's video id, or start PracticeActivity with the loaded words.
 * onResume refreshes the list and seeks the clip to 100 ms.
 */
package mng.com.pronounciation.main;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import mng.com.pronounciation.R;
import mng.com.pronounciation.common.BaseActivity;
import mng.com.pronounciation.common.Utility;
import mng.com.pronounciation.customcontrol.VocabularyAdapter;
import mng.com.pronounciation.db.DBHandler;
import mng.com.pronounciation.entity.PronounListItem;
import mng.com.pronounciation.entity.Vocabulary;

public class PronouciationDetailActivity extends BaseActivity{

    private VideoView videoView;
    private View btnPlay;
    private RecyclerView rvListWords;
    private VocabularyAdapter adapter;
    private ArrayList<Vocabulary> lstVocal;
    private TextView tvDescription;
    private ImageView imagePronoun;
    private View btnPractice;
    private View btnPlayYoutubeVideo;
    private PronounListItem selectedItem;

    private Toolbar mToolbar;

    /**
     * Called once from onCreate, after the toolbar is set. Any failure in reading extras, binding
     * views or querying the database is passed to Utility.handleException, which leaves the
     * remaining steps undone.
     */
    private void activityGettingStarted() {

        try {
            // The entry is rebuilt field by field from the extras written in getInstance, so both
            // sides must use the same keys.
            Bundle bundle = getIntent().getExtras();
            selectedItem = new PronounListItem();
            selectedItem.setId(bundle.getInt("KEY_ID"));
            selectedItem.setPronounDescription(bundle.getString("KEY_DESCRIPTION"));
            selectedItem.setTitle(bundle.getString("KEY_TITLE"));
            selectedItem.setThumbnail(bundle.getString("KEY_THUMBNAIL"));
            selectedItem.setVideo(bundle.getString("KEY_VIDEO"));
            selectedItem.setShortVideo(bundle.getString("KEY_SHORT_VIDEO"));

            videoView = findViewById(R.id.video);
            btnPlay = findViewById(R.id.button_play);
            rvListWords = findViewById(R.id.rv_words);
            imagePronoun = findViewById(R.id.image_pronoun);
            tvDescription = findViewById(R.id.description);
            btnPractice = findViewById(R.id.btnPractice);
            btnPlayYoutubeVideo = findViewById(R.id.button_play_video);
            setTitle(selectedItem.getTitle());

            // Identifies a particular resource. It requires the package name. Only use it when you really know what it is
            int id = getResources().getIdentifier("mng.com.pronounciation:raw/" +
                    selectedItem.getShortVideo(), null, null);

            String PATH_TO_VIDEO_FILE = "android.resource://" +
                    getPackageName() + "/" + id;

            videoView.setVideoURI(Uri.parse(PATH_TO_VIDEO_FILE));
            btnPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        // Seeking to 0 before start makes each tap replay the clip from the
                        // beginning, not resume it.
                        videoView.seekTo(0);
                        videoView.start();
                    }
                    catch (Exception ex){
                        Utility.handleException(ex);
                    }
                }
            });
            btnPlayYoutubeVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try{
                        Intent newIntent = new Intent(PronouciationDetailActivity.this, VideoPlayerActivity.class);
                        // Passes only the entry's video string, under the key "VIDEO_ID".
                        newIntent.putExtra("VIDEO_ID", selectedItem.getVideo());
                        startActivity(newIntent);
                    }
                    catch (Exception ex){
                        Utility.handleException(ex);
                    }
                }
            });
            btnPractice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        // lstVocal is assigned further down in this method. The listener reads the
                        // field when the button is clicked, so it gets the list loaded below.
                        Intent newIntent = PracticeActivity.getInstance(PronouciationDetailActivity.this, lstVocal);
                        startActivity(newIntent);
                    }
                    catch (Exception ex){
                        Utility.handleException(ex);
                    }
                }
            });
            // The thumbnail is resolved the same way as the video, with its name looked up under
            // the drawable type.
            int idImage = getResources().getIdentifier("mng.com.pronounciation:drawable/" +
                    selectedItem.getThumbnail(), null, null);
            imagePronoun.setImageResource(idImage);
            tvDescription.setText(selectedItem.getPronounDescription());
            DBHandler db = new DBHandler(this);
            lstVocal = db.getVocabularyByCategory(selectedItem.getId());
            // A span count of 1 gives a single-column list of words.
            GridLayoutManager gridLayout = new GridLayoutManager(this, 1);
            rvListWords.setLayoutManager(gridLayout);
            rvListWords.setItemAnimator(new DefaultItemAnimator());
            adapter = new VocabularyAdapter(this, lstVocal);
            rvListWords.setAdapter(adapter);
            // Nested scrolling is turned off and the size is not treated as fixed, so the list
            // lays out at its full height inside the screen's layout.
            rvListWords.setNestedScrollingEnabled(false);
            rvListWords.setHasFixedSize(false);

        } catch (Exception e) {
            Utility.handleException(e);
        }
    }

    public static Intent getInstance(Context context, PronounListItem item) {
        Intent intent = new Intent(context, PronouciationDetailActivity.class);
        intent.putExtra("KEY_ID", item.getId());
        intent.putExtra("KEY_DESCRIPTION", item.getPronounDescription());
        intent.putExtra("KEY_DESCRIPTIONVN", item.getPronounDescriptionVN());
        intent.putExtra("KEY_TITLE", item.getTitle());
        intent.putExtra("KEY_THUMBNAIL", item.getThumbnail());
        intent.putExtra("KEY_VIDEO", item.getVideo());
        intent.putExtra("KEY_SHORT_VIDEO", item.getShortVideo());

        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pronouciation_detail);
        mToolbar = findViewById(R.id.toolbar_actionbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        activityGettingStarted();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Redraws the words from the same list object, since the adapter is not given new data
            // here.
            adapter.notifyDataSetChanged();
            if (videoView != null) {
                // VideoView.seekTo takes milliseconds, so this positions the clip 100 ms in and
                // shows a frame in place of an empty view.
                videoView.seekTo(100);
            }
        } catch (Exception e) {
            Utility.handleException(e);
        }
    }
}
