/*
 * Dialog button listener on the money screen that opens the bind phone screen. The dialog index
 * passed in is ignored, so any button wired to this listener opens it.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.solviro.reader.activity.setting.MoneyActivity;
import com.solviro.reader.activity.userinfo.BindPhoneActivity;

public class MoneyBindPhoneListener implements DialogInterface.OnClickListener {

    final MoneyActivity activity;

    public MoneyBindPhoneListener(MoneyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(activity, BindPhoneActivity.class);
        activity.startActivity(intent);
    }
}
