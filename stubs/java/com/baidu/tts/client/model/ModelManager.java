/*
 * Stand-in for the Baidu TTS SDK's com.baidu.tts.client.model.ModelManager (a vendor jar, not
 * served). Written from the app's callers, which only create it.
 */
package com.baidu.tts.client.model;

import android.content.Context;

public class ModelManager {

    public ModelManager(Context context) {
    }
}
