/*
 * Shows a cancelable, indeterminate progress dialog on the fragment, then posts an auto-subscribe
 * request for the current book on a StringSyncThread. That thread is built with the fragment's
 * handler and the code 1001.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.solviro.reader.R;
import com.solviro.reader.activity.read.ReadFragment;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumMethodType;

public class AutoSubscribeClickListener implements DialogInterface.OnClickListener {

    ReadFragment fragment;

    public AutoSubscribeClickListener(ReadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ReadFragment.setProgressDialog(fragment, ProgressDialog.show(fragment.getActivity(), fragment.getString(R.string.dialog_title),
                fragment.getString(R.string.autosubscribe_oking), true, true));
        // For bookId 42 the path is /book/42/autoSubscribe?auto=true.
        String url = "/book/" + fragment.bookId + "/autoSubscribe?auto=true";
        // The thread is stored on the fragment before execute, so the fragment holds the running
        // request.
        ReadFragment.setAutoBuyThread(fragment, new StringSyncThread(ReadFragment.getHandler(fragment), url, 1001));
        ReadFragment.getAutoBuyThread(fragment).execute(EnumMethodType.POST);
    }
}
