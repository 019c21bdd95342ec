package unnamed;

import android.content.DialogInterface;

import com.solviro.reader.activity.setting.MoneyActivity;

public class MoneyDialogDismissListener implements DialogInterface.OnClickListener {
    
    final MoneyActivity activity;

    public MoneyDialogDismissListener(MoneyActivity activity) {
        this.activity = activity;
    }

    /**
     * A no-op: the click and the button are ignored.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
