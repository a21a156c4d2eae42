/*
 * Practice screen that steps through the vocabulary list handed over by getInstance one word at a
 * time. Page buttons and horizontal swipes move through it and wrap around both ends. For the
 * shown word it plays the stored sound, toggles the favourite bookmark in Realm, and on a mic tap
 * starts speech recognition through a SpeechToTextConvertor whose callbacks land in this activity.
 * onSuccess scores each recognized candidate against the English word, shows the best on the
 * rating bar and saves it with RealmHelper. IS_LISTENING links the mic button, ripple animation
 * and recognizer teardown, and every page change stops listening first.
 */
package mng.com.pronounciation.main;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.speech.SpeechRecognizer;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.skyfishjy.library.RippleBackground;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import mng.com.pronounciation.R;
import mng.com.pronounciation.common.BaseActivity;
import mng.com.pronounciation.common.Connectivity;
import mng.com.pronounciation.common.Utility;
import mng.com.pronounciation.db.RealmHelper;
import mng.com.pronounciation.entity.Vocabulary;
import mng.com.pronounciation.translator.ConversionCallaback;
import mng.com.pronounciation.translator.SpeechToTextConvertor;
import mng.com.pronounciation.translator.TranslatorFactory;

public class PracticeActivity extends BaseActivity implements ConversionCallaback {

    /**
     * The list travels through the static field, not the Intent, so this call must run before the
     * activity starts. The Intent carries no extras, and every instance shares the same list.
     */
    public static Intent getInstance(Context context, ArrayList<Vocabulary> lstVoca) {
        Intent intent = new Intent(context, PracticeActivity.class);
        PracticeActivity.lstVoca = lstVoca;
        return intent;
    }

    public static ArrayList<Vocabulary> lstVoca;

    /**
     * Set in initActivity when lstVoca is non-null; nextPage and backPage keep the index between 0
     * and TOTAL_VOCABULARY - 1 by wrapping.
     */
    private Integer TOTAL_VOCABULARY;
    private Integer CURRENT_VOCABULARY_INDEX;
    private Locale LAST_LOCALE;
    private RatingBar rbSimilar;
    private ImageView btnSpeech;
    private LinearLayout btnClose, btnBookmark, btnNext, btnBack;
    private RippleBackground rippleSpeech;
    private TextView txtCurrentPage, txtCurrentWord, txtCurrentWordLatin;
    private ImageView ivBookmark;
    private View btnVolume;
    private Vocabulary currentItem;
    /**
     * True while a recognition is in progress. The mic button toggles on it, and onSuccess,
     * onErrorOccured, onCompletion, stopListen and an offline promptSpeechInput reset it.
     */
    private Boolean IS_LISTENING = false;
    /**
     * One player is reused for every clip: playMp3 resets it before each new source, and onDestroy
     * releases it.
     */
    private MediaPlayer mediaPlayer = new MediaPlayer();

    private SpeechToTextConvertor speechToText;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pronunciation_practice);
        initActivity();
    }

    private void initActivity() {
        try {

            btnClose = findViewById(R.id.btnClose);
            txtCurrentPage = findViewById(R.id.txtCurrentPage);

            btnVolume = findViewById(R.id.btnVolume);
            btnBookmark = findViewById(R.id.btnBookmark);

            ivBookmark = findViewById(R.id.image_bookmark);
            txtCurrentWord = findViewById(R.id.txtCurrentWord);
            txtCurrentWordLatin = findViewById(R.id.txtCurrentWordLatin);
            rbSimilar = findViewById(R.id.rbSimilar);
            btnSpeech = findViewById(R.id.btnSpeech);
            btnBack = findViewById(R.id.btnBack);
            btnNext = findViewById(R.id.btnNext);

            rippleSpeech = findViewById(R.id.rippleMicro);

            btnSpeech.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Starting sets the flag and ripple before promptSpeechInput, which undoes
                        // both when offline; stopping destroys the convertor's recognizer
                        // directly.
                        if (IS_LISTENING == false) {
                            IS_LISTENING = true;
                            rippleSpeech.startRippleAnimation();
                            promptSpeechInput(v);
                        } else {
                            IS_LISTENING = false;
                            rippleSpeech.stopRippleAnimation();
                            speechToText.getSpeechRecognizer().destroy();
                        }
                    } catch (Exception ex) {
                        Utility.handleException(ex);
                    }
                }
            });

            btnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            btnNext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        nextPage();
                    } catch (Exception ex) {
                        Utility.handleException(ex);
                    }
                }
            });

            btnBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        backPage();
                    } catch (Exception ex) {
                        Utility.handleException(ex);
                    }
                }
            });

            btnBookmark.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Realm is changed before the in-memory flag and icon, so if the database
                        // call throws, the handler runs and the screen keeps the old state.
                        RealmHelper realmHelper = new RealmHelper();
                        if (currentItem.isFavorite()) {
                            realmHelper.deleteFavouriteItemById(currentItem.getId());
                            currentItem.setFavorite(false);
                            ivBookmark.setImageResource(R.drawable.ic_bookmark);
                        } else {
                            realmHelper.addFavouriteItem(currentItem);
                            currentItem.setFavorite(true);
                            ivBookmark.setImageResource(R.drawable.bookmark_highlight);
                        }
                    } catch (Exception ex) {
                        Utility.handleException(ex);
                    }
                }
            });

            btnVolume.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playMp3(currentItem.getSound());
                }
            });

            // Runtime permission prompts exist only from API 23; older versions grant RECORD_AUDIO
            // at install time.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestForPermission();
            }

            // The first word is shown as page 1 of N; with a null list nothing is displayed and
            // both counters stay unset.
            if (lstVoca != null) {
                this.TOTAL_VOCABULARY = lstVoca.size();
                this.CURRENT_VOCABULARY_INDEX = 0;
                showCurrentVocabulary(lstVoca.get(CURRENT_VOCABULARY_INDEX));
            }
        } catch (Exception ex) {
            Utility.handleException(ex);
        }
    }

    /**
     * Adds the permission to permissionsList whenever it is not granted. Returns false only when
     * it is missing and shouldShowRequestPermissionRationale is false; a granted permission, or a
     * missing one with a rationale, returns true.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private boolean isPermissionGranted(List<String> permissionsList, String permission) {
        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission);
            if (!shouldShowRequestPermissionRationale(permission))
                return false;
        }
        return true;
    }

    /**
     * The player is given a file descriptor, so the raw bytes are first written to a temp file in
     * the cache directory. reset returns the player to idle so a new source can be set even after
     * an earlier clip, and prepare blocks until this clip can start.
     */
    private void playMp3(byte[] mp3SoundByteArray) {
        try {
            File tempMp3 = File.createTempFile("tempfile", "mp3", getCacheDir());
            tempMp3.deleteOnExit();
            FileOutputStream fos = new FileOutputStream(tempMp3);
            try {
                fos.write(mp3SoundByteArray);
            } finally {
                fos.close();
            }
            mediaPlayer.reset();
            FileInputStream fis = new FileInputStream(tempMp3);
            mediaPlayer.setDataSource(fis.getFD());
            fis.close();
            // The player keeps its own descriptor, so the file can go now.
            tempMp3.delete();

            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception ex) {
            Utility.handleException(ex);
        }
    }

    /**
     * Recognition runs only when the network check passes. The convertor gets this activity as its
     * ConversionCallaback and is kept in speechToText so that stopListen, onErrorOccured and
     * onStop can destroy its recognizer.
     */
    private void promptSpeechInput(View v) {
        if (Connectivity.isConnected(PracticeActivity.this)) {
            this.speechToText = TranslatorFactory.getInstance().getTranslator(TranslatorFactory.TRANSLATOR_TYPE.SPEECH_TO_TEXT, this).initialize("", PracticeActivity.this, this.LAST_LOCALE);
        } else {
            // Nothing listens, so the microphone goes back to idle.
            IS_LISTENING = false;
            rippleSpeech.stopRippleAnimation();
            Toast.makeText(PracticeActivity.this, R.string.internet_unavaiable, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Only RECORD_AUDIO is checked. When isPermissionGranted returns false, an explanation dialog
     * appears and the request goes out only on OK, so Cancel sends nothing. A missing permission
     * with a rationale skips the dialog and is requested at once under request code 124.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void requestForPermission() {
        String strAccessNeeded = "";
        final List<String> permissionsList = new ArrayList<String>();
        List<String> lstAccessNeeded = new ArrayList<String>();
        if (!isPermissionGranted(permissionsList, android.Manifest.permission.RECORD_AUDIO)) {
            lstAccessNeeded.add(getResources().getString(R.string.permission_speech_to_text));
        }

        if (permissionsList.size() > 0) {

            if (lstAccessNeeded.size() > 0) {
                // Joins the access descriptions after the prefix: one entry gives "prefix A", two
                // give "prefix A, B".
                strAccessNeeded = getResources().getString(R.string.need_to_grant_access_to) + " ";
                strAccessNeeded += lstAccessNeeded.get(0);
                for (int i = 1; i < lstAccessNeeded.size(); i++) {
                    strAccessNeeded += ", " + lstAccessNeeded.get(i);
                }
                this.showMessageOKCancel(strAccessNeeded,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                requestPermissions(permissionsList.toArray(new String[permissionsList.size()]),
                                        124);

                            }
                        });
                return;
            }
            requestPermissions(permissionsList.toArray(new String[permissionsList.size()]),
                    124);
        }
    }

    /**
     * A null vocabulary leaves the screen unchanged. The page label is one-based, so index 2 of 5
     * words shows 3/5, and the rating bar starts from this word's stored star.
     */
    private void showCurrentVocabulary(Vocabulary vocabulary) {
        if (vocabulary != null) {
            currentItem = vocabulary;
            txtCurrentWord.setText(vocabulary.getEnglish());
            txtCurrentWordLatin.setText(vocabulary.getPinyin());
            txtCurrentPage.setText((this.CURRENT_VOCABULARY_INDEX + 1) + "/" + this.TOTAL_VOCABULARY);
            rbSimilar.setRating(currentItem.getStar());

            // check if favorite or not
            if (vocabulary.isFavorite()) {
                ivBookmark.setImageResource(R.drawable.bookmark_highlight);
            } else {
                ivBookmark.setImageResource(R.drawable.ic_bookmark);
            }
        }
    }

    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(PracticeActivity.this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }

    /**
     * X positions of touch-down and touch-up, kept between the two events of one swipe in
     * onTouchEvent.
     */
    private float x1, x2;

    /**
     * Runs before every page change because onSuccess scores against currentItem; destroying the
     * recognizer here keeps a pending result from being rated against the next word.
     */
    private void stopListen() {
        try {
            if (IS_LISTENING) {
                IS_LISTENING = false;
                rippleSpeech.stopRippleAnimation();
                if (this.speechToText != null) {
                    this.speechToText.getSpeechRecognizer().destroy();
                }
            }
        } catch (Exception ex) {
            Utility.handleException(ex);
        }
    }

    void backPage() {
        stopListen();

        // Wraps to the end: with 5 words, index 0 becomes 5 here and 4 after the decrement, while
        // any other index just drops by one.
        CURRENT_VOCABULARY_INDEX = CURRENT_VOCABULARY_INDEX > 0 ? CURRENT_VOCABULARY_INDEX : TOTAL_VOCABULARY;
        CURRENT_VOCABULARY_INDEX--;
        showCurrentVocabulary(lstVoca.get(CURRENT_VOCABULARY_INDEX));
    }

    void nextPage() {
        stopListen();

        // Wraps to the start: with 5 words, index 4 goes to 0 and index 1 goes to 2.
        CURRENT_VOCABULARY_INDEX = CURRENT_VOCABULARY_INDEX < TOTAL_VOCABULARY - 1 ? CURRENT_VOCABULARY_INDEX + 1 : 0;
        showCurrentVocabulary(lstVoca.get(CURRENT_VOCABULARY_INDEX));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public void onErrorOccured(int errorCode, String errorMessage) {
        try {
            this.IS_LISTENING = false;
            rippleSpeech.stopRippleAnimation();

            // Only the busy error destroys the recognizer; every error clears the listening flag,
            // stops the ripple and shows errorMessage as a toast.
            if (errorCode == SpeechRecognizer.ERROR_RECOGNIZER_BUSY) {
                this.speechToText.getSpeechRecognizer().destroy();
            }
            Toast.makeText(PracticeActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
        } catch (Exception ex) {
            Utility.handleException(ex);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            // The recognizer is destroyed whenever the screen leaves the foreground; the next mic
            // tap creates a new convertor through promptSpeechInput.
            if (this.speechToText != null) {
                this.speechToText.getSpeechRecognizer().destroy();
            }
        } catch (Exception ex) {
            Utility.handleException(ex);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After release the player cannot be used again, which matches the activity ending here.
        mediaPlayer.release();
    }

    @Override
    public void onSuccess(ArrayList<String> results) {
        try {
            this.IS_LISTENING = false;
            rippleSpeech.stopRippleAnimation();
            // Each non-null candidate is compared with the English word and the highest score
            // wins, so candidates scoring 1.5 and 4.0 give 4.0. Because max starts at 0, the
            // rating and saved star become 0 when no candidate scores above 0. Null or empty
            // results keep the old rating and ask the user to speak again.
            if (results != null && results.size() > 0) {
                float max = 0;

                for (String candidate : results) {
                    if (candidate == null) continue;
                    float points = Utility.getStarForSimilarString(currentItem.getEnglish(), candidate);
                    if (points > max) {
                        max = points;
                    }
                }

                rbSimilar.setRating(max);
                // store score to DB
                RealmHelper realmHelper = new RealmHelper();
                // Saves the best score for currentItem through RealmHelper.
                realmHelper.updateVocabularyStar(currentItem, max);
            } else {
                Toast.makeText(PracticeActivity.this, R.string.please_say_again, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {
            Utility.handleException(ex);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent touchevent) {
        try {
            // A swipe counts when the finger moves more than 150 pixels horizontally between down
            // and up; moving right goes back, moving left goes forward. Down at 400 and up at 200
            // gives a delta of 200 and shows the next word. Only touches that child views do not
            // consume reach this method.
            switch (touchevent.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    x1 = touchevent.getX();
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    x2 = touchevent.getX();
                    float deltaX = Math.abs(x2 - x1);

                    if (deltaX > 150) {
                        // Left to Right sweep action
                        if (x2 > x1) {
                            backPage();
                        } else {
                            nextPage();
                        }
                    }
                    break;
                }
            }
        } catch (Exception ex) {
            Utility.handleException(ex);
        }
        return super.onTouchEvent(touchevent);
    }

    @Override
    public void onCompletion() {
        this.IS_LISTENING = false;
    }
}
