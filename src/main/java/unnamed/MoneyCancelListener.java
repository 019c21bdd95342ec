/*
 * Cancel listener for a dialog on the money screen. Cancelling runs no code here, so only the
 * dialog itself closes.
 */
package unnamed;

import android.content.DialogInterface;

import com.solviro.reader.activity.setting.MoneyActivity;

public class MoneyCancelListener implements DialogInterface.OnCancelListener {
    
    final MoneyActivity activity;

    public MoneyCancelListener(MoneyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
    }

}
