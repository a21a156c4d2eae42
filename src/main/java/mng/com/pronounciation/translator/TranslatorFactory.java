package mng.com.pronounciation.translator;

public class TranslatorFactory {

    public enum TRANSLATOR_TYPE {
        SPEECH_TO_TEXT
    }

    private static final TranslatorFactory instance = new TranslatorFactory();

    public static TranslatorFactory getInstance() {
        return instance;
    }

    /**
     * Gives a new convertor of the type, reporting to callback. SPEECH_TO_TEXT is the only type.
     */
    public SpeechToTextConvertor getTranslator(TRANSLATOR_TYPE type, ConversionCallaback callback) {
        return new SpeechToTextConvertor(callback);
    }
}
