package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solviro.reader.activity.read.BaseReadFragment;

/**
 * Loads the next chapter in the background when the broadcast arrives.
 */
public class NextChapterBgReceiver extends BroadcastReceiver {
    final BaseReadFragment fragment;

    public NextChapterBgReceiver(BaseReadFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Every broadcast delivered here starts a background load; the intent's contents are never
     * read.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.loadNextChapterBg();
    }
}
