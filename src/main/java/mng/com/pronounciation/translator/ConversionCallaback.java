/*
 * Carries three events: the recognised candidates, a failure with its code and message, and end of
 * speech.
 */
package mng.com.pronounciation.translator;

import java.util.ArrayList;

/**
 * Receives what a convertor produces.
 */
public interface ConversionCallaback {

    void onSuccess(ArrayList<String> results);

    void onErrorOccured(int errorCode, String errorMessage);

    void onCompletion();
}
