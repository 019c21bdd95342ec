/*
 * Stand-in for the Baidu TTS SDK's com.baidu.tts.client.SpeechError (a vendor jar, not served).
 * Written from the app's callers, which only receive and print it; the stand-in engine reports no
 * errors.
 */
package com.baidu.tts.client;

public class SpeechError {
}
