package unnamed;

import android.content.DialogInterface;

import com.solviro.reader.activity.setting.MoneyActivity;

public class MoneyDialogDismissListener implements DialogInterface.OnClickListener {
    
    final MoneyActivity activity;

    public MoneyDialogDismissListener(MoneyActivity activity) {
        this.activity = activity;
    }

    /**
     * The visitor chose to pay without binding a phone; the next pay click goes on to the order.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        MoneyActivity.confirmVisitorPay(activity);
    }
}
