/*
 * Drives the resend countdown on a BindPhoneDialog's code button. Each tick rewrites the button
 * label with the seconds remaining, and finishing re-enables the button.
 */
package unnamed;

import android.os.CountDownTimer;

import com.solviro.reader.activity.home.mine.BindPhoneDialog;

public class CodeCountDownTimer
extends CountDownTimer {
    final BindPhoneDialog dialog;

    public CodeCountDownTimer(BindPhoneDialog bindPhoneDialog, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.dialog = bindPhoneDialog;
    }

    public void onFinish() {
        this.dialog.setFetchPhoneCodeBtnEnable();
    }

    public void onTick(long l) {
        // Integer division truncates, so 59500 ms remaining shows as 59.
        BindPhoneDialog.getCodeButton(this.dialog).setText("还有" + l / 1000 + "秒");
    }
}
