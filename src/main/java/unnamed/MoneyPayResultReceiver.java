/*
 * Receives the payment result broadcast for the money screen. It dismisses the progress indicator,
 * unregisters from WeChat and reloads user info for every result. Only a success is reported to
 * TalkingData.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solviro.reader.activity.setting.MoneyActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.util.StringUtil;
import com.tendcloud.appcpa.TalkingDataAppCpa;

public class MoneyPayResultReceiver extends BroadcastReceiver {
    
    final MoneyActivity activity;

    public MoneyPayResultReceiver(MoneyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        MoneyActivity.dismissProgress(activity);
        MoneyActivity.getWeiXinUtil(activity).unRegisterFromWx();
        MoneyActivity.reloadUserInfo(activity);
        // A missing success extra counts as failure, so nothing is reported.
        if (intent.getBooleanExtra("success", false)) {
            String prepayId = intent.getStringExtra("prepayId");
            String userId = String.valueOf(ReaderApplication.getInstance().getMyUserId());
            // The amount is read from the amount view in yuan, and onPay takes the smallest unit.
            // For example, 50 is reported as 5000.
            int amount = StringUtil.str2Int(MoneyActivity.getAmountView(activity).getText().toString());
            TalkingDataAppCpa.onPay(userId, prepayId, amount * 100, "CNY", "WXPay");
        }
    }

}
