/*
 * Keeps one process-wide TextToSpeech engine for Chinese spoken prompts. The engine starts
 * asynchronously, and speakText stays silent until the init callback has set the language and
 * marked the engine ready.
 */
package com.lorvabex.util;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

/**
 * 语音播报（导航提示）
 */
public class SpeechUtils {
    private static SpeechUtils instance;
    private TextToSpeech textToSpeech;
    private boolean ready;

    private SpeechUtils(Context context) {
        textToSpeech = new TextToSpeech(context.getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    int result = textToSpeech.setLanguage(Locale.CHINA);
                    // ready stays false if the engine fails to start or lacks Chinese data, so
                    // every later speakText call is dropped.
                    ready = result != TextToSpeech.LANG_MISSING_DATA && result != TextToSpeech.LANG_NOT_SUPPORTED;
                    textToSpeech.setSpeechRate(1.0f);
                }
            }
        });
    }

    public static synchronized SpeechUtils getInstance(Context context) {
        if (instance == null) {
            instance = new SpeechUtils(context);
        }
        return instance;
    }

    public void speakText(String text) {
        if (ready && text != null) {
            // QUEUE_FLUSH cuts off any prompt still playing, so only the newest one is heard.
            textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null, null);
        }
    }
}
