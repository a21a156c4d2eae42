/*
 * Wraps the platform SpeechRecognizer. initialize builds a free-form recognition intent and
 * creates a recogniser bound to the activity. It routes the recogniser's results, errors and
 * end-of-speech events to the callback given at construction, then starts listening. Error codes
 * become short messages before the callback sees them. getSpeechRecognizer returns null until
 * initialize runs, and each initialize call creates a new recogniser and replaces the field.
 */
package mng.com.pronounciation.translator;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import java.util.Locale;

/**
 * Listens through the platform's SpeechRecognizer and hands what it hears to the callback.
 */
public class SpeechToTextConvertor {

    /**
     * Set once at construction; every routed listener event reports here.
     */
    private final ConversionCallaback callback;
    private SpeechRecognizer speechRecognizer;

    public SpeechToTextConvertor(ConversionCallaback callback) {
        this.callback = callback;
    }

    /**
     * Starts listening in the locale's language, or the default one when locale is null.
     */
    public SpeechToTextConvertor initialize(String message, Activity activity, Locale locale) {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        // toLanguageTag gives a BCP 47 tag, such as en-US for Locale.US, which is the form
        // EXTRA_LANGUAGE takes.
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, (locale != null ? locale : Locale.getDefault()).toLanguageTag());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, message);

        speechRecognizer = SpeechRecognizer.createSpeechRecognizer(activity);
        speechRecognizer.setRecognitionListener(new RecognitionListener() {
            @Override
            public void onResults(Bundle results) {
                // The candidate list goes on as the recogniser built it. It may be empty, and it
                // is null if the bundle lacks the key.
                callback.onSuccess(results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION));
            }

            @Override
            public void onError(int error) {
                callback.onErrorOccured(error, getErrorMessage(error));
            }

            @Override
            public void onEndOfSpeech() {
                // Completion means the user stopped speaking, not that results have arrived;
                // results come only through onResults.
                callback.onCompletion();
            }

            // The remaining listener events are ignored.
            @Override
            public void onReadyForSpeech(Bundle params) {
            }

            @Override
            public void onBeginningOfSpeech() {
            }

            @Override
            public void onRmsChanged(float rmsdB) {
            }

            @Override
            public void onBufferReceived(byte[] buffer) {
            }

            @Override
            public void onPartialResults(Bundle partialResults) {
            }

            @Override
            public void onEvent(int eventType, Bundle params) {
            }
        });
        // Listening starts before returning, so the convertor handed back is already active.
        speechRecognizer.startListening(intent);
        return this;
    }

    public SpeechRecognizer getSpeechRecognizer() {
        return speechRecognizer;
    }

    /**
     * Both network codes share one message, and any code not listed falls to the generic text. For
     * example, ERROR_NO_MATCH gives "No match", the text the practice screen shows in a toast.
     */
    private static String getErrorMessage(int error) {
        switch (error) {
            case SpeechRecognizer.ERROR_AUDIO:
                return "Audio recording error";
            case SpeechRecognizer.ERROR_CLIENT:
                return "Client side error";
            case SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS:
                return "Insufficient permissions";
            case SpeechRecognizer.ERROR_NETWORK:
            case SpeechRecognizer.ERROR_NETWORK_TIMEOUT:
                return "Network error";
            case SpeechRecognizer.ERROR_NO_MATCH:
                return "No match";
            case SpeechRecognizer.ERROR_RECOGNIZER_BUSY:
                return "Recognition service busy";
            case SpeechRecognizer.ERROR_SERVER:
                return "Server error";
            case SpeechRecognizer.ERROR_SPEECH_TIMEOUT:
                return "No speech input";
            default:
                return "Speech recognition error";
        }
    }
}
