/*
 * Stand-in for the Baidu TTS SDK's com.baidu.tts.client.TtsMode (a vendor jar, not served).
 * Written from the app's callers.
 */
package com.baidu.tts.client;

public enum TtsMode {
    MIX
}
