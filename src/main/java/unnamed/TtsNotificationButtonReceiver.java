/*
 * Toggles text-to-speech playback from the notification button. A broadcast with the button action
 * and ButtonId 1 resumes a paused synthesizer or pauses a running one. It then updates the
 * notification with the chapter name and the new playing state.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solviro.reader.activity.read.ReadFragment;

public class TtsNotificationButtonReceiver extends BroadcastReceiver {

    ReadFragment fragment;

    public TtsNotificationButtonReceiver(ReadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("com.solviro.reader.NotificationButtonClick")) {
            int buttonId = intent.getIntExtra("ButtonId", 0);
            // Any ButtonId other than 1 is ignored.
            switch (buttonId) {
                case 1:
                    // When isTTSPaused is true the synthesizer is resumed and the notification
                    // gets true; the other branch pauses it and passes false.
                    if (fragment.isTTSPaused) {
                        if (fragment.mSpeechSynthesizer != null) {
                            // 会话恢复
                            fragment.mSpeechSynthesizer.resume();
                            fragment.changeTTSNotification(fragment.chapterName, true);
                        }
                    } else {
                        if (fragment.mSpeechSynthesizer != null) {
                            // 会话暂停
                            fragment.mSpeechSynthesizer.pause();
                            fragment.changeTTSNotification(fragment.chapterName, false);
                        }
                    }
                    fragment.isTTSPaused = !fragment.isTTSPaused;
                    break;
            }
        }
    }
}
