/*
 * Stand-in for the Baidu TTS SDK's com.baidu.tts.client.SpeechSynthesizer (a vendor jar with native
 * engines, not served; the engine is not rebuilt and makes no sound). Written from the app's
 * callers: speak queues the text and reports, on the main looper and one after another, synthesis
 * start and finish, speech start, speech progress character by character at a pace set by
 * PARAM_SPEED, and speech finish, with the utterance id it was given. pause holds the progress,
 * resume goes on from there, stop drops the queue, release also forgets the listener.
 */
package com.baidu.tts.client;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class SpeechSynthesizer {

    public static final String PARAM_SPEAKER = "spk";
    public static final String PARAM_SPEED = "spd";
    public static final String PARAM_MIX_MODE = "mix_mode";
    public static final String PARAM_AUDIO_ENCODE = "aue";
    public static final String PARAM_AUDIO_RATE = "rate";
    public static final String PARAM_VOCODER_OPTIM_LEVEL = "vocoder_optim_level";
    public static final String PARAM_TTS_TEXT_MODEL_FILE = "tts_text_model_file";
    public static final String PARAM_TTS_SPEECH_MODEL_FILE = "tts_speech_model_file";

    public static final String MIX_MODE_DEFAULT = "MIX_MODE_DEFAULT";
    public static final String AUDIO_ENCODE_AMR = "1";
    public static final String AUDIO_BITRATE_AMR_18K25 = "18250";

    private static SpeechSynthesizer instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, String> params = new HashMap<String, String>();
    private final LinkedList<String[]> queue = new LinkedList<String[]>();
    private SpeechSynthesizerListener listener;
    private boolean initialized;
    private boolean paused;
    /** The utterance being spoken ({text, id}) and the characters spoken of it so far. */
    private String[] current;
    private int spoken;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            advance();
        }
    };

    public static synchronized SpeechSynthesizer getInstance() {
        if (instance == null) {
            instance = new SpeechSynthesizer();
        }
        return instance;
    }

    public void setContext(Context context) {
    }

    public void setSpeechSynthesizerListener(SpeechSynthesizerListener listener) {
        this.listener = listener;
    }

    public void setAppId(String appId) {
    }

    public void setApiKey(String apiKey, String secretKey) {
    }

    public void setParam(String key, String value) {
        params.put(key, value);
    }

    public void initTts(TtsMode mode) {
        initialized = true;
    }

    public void loadModel(String speechModelPath, String textModelPath) {
        params.put(PARAM_TTS_SPEECH_MODEL_FILE, speechModelPath);
        params.put(PARAM_TTS_TEXT_MODEL_FILE, textModelPath);
    }

    /** 0 when the text is queued, -1 before initTts or without text. */
    public int speak(String text, String utteranceId) {
        if (!initialized || text == null || text.length() == 0) {
            return -1;
        }
        queue.add(new String[]{text, utteranceId});
        if (current == null && !paused) {
            schedule(0);
        }
        return 0;
    }

    public void pause() {
        paused = true;
        handler.removeCallbacks(step);
    }

    public void resume() {
        if (paused) {
            paused = false;
            if (current != null || !queue.isEmpty()) {
                schedule(0);
            }
        }
    }

    public void stop() {
        handler.removeCallbacks(step);
        queue.clear();
        current = null;
        paused = false;
    }

    public void release() {
        stop();
        listener = null;
        initialized = false;
    }

    private void advance() {
        if (listener == null) {
            return;
        }
        if (current == null) {
            if (queue.isEmpty()) {
                return;
            }
            current = queue.removeFirst();
            spoken = 0;
            listener.onSynthesizeStart(current[1]);
            listener.onSynthesizeFinish(current[1]);
            listener.onSpeechStart(current[1]);
        } else if (spoken < current[0].length()) {
            spoken++;
            listener.onSpeechProgressChanged(current[1], spoken);
        } else {
            String id = current[1];
            current = null;
            listener.onSpeechFinish(id);
        }
        // A listener may have stopped, paused or released the engine in its callback.
        if (listener != null && !paused && (current != null || !queue.isEmpty())) {
            schedule(current != null ? charMillis() : 0);
        }
    }

    private void schedule(long delay) {
        handler.removeCallbacks(step);
        handler.postDelayed(step, delay);
    }

    /** About five characters a second at the default speed 5, faster as the speed goes up to 9. */
    private long charMillis() {
        int speed = 5;
        try {
            speed = Integer.parseInt(params.get(PARAM_SPEED));
        } catch (NumberFormatException e) {
            // keeps the default speed
        }
        return 2000 / (Math.max(0, speed) + 5);
    }
}
