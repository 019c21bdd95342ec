/*
 * Stand-in for the Baidu TTS SDK's com.baidu.tts.client.SynthesizerTool (a vendor jar, not served).
 * Written from the app's callers, which only log what it tells about the engine and model files.
 */
package com.baidu.tts.client;

import java.io.File;

public class SynthesizerTool {

    public static String getEngineVersion() {
        return "stand-in";
    }

    public static String getEngineInfo() {
        return "stand-in engine: reports speech progress, makes no sound";
    }

    public static String getModelInfo(String path) {
        File file = new File(path);
        return file.isFile() ? path + " (" + file.length() + " bytes)" : path + " (missing)";
    }
}
