/*
 * Handles the reply to a phone-code request made from a BindPhoneDialog. The message text is
 * parsed as JSON: a true result field starts the dialog's countdown, and any other reply is passed
 * to the dialog's code-response display.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.solviro.reader.activity.home.mine.BindPhoneDialog;
import com.solviro.reader.util.JsonUtil;

import org.json.JSONObject;

public class BindPhoneHandlerCallback
implements Handler.Callback {
    final BindPhoneDialog dialog;

    public BindPhoneHandlerCallback(BindPhoneDialog bindPhoneDialog) {
        this.dialog = bindPhoneDialog;
    }

    @Override
    public boolean handleMessage(Message message) {
        String string = (String)message.obj;
        System.out.println("--->信息：" + string);
        JSONObject jSONObject = JsonUtil.getJSONObject(string);
        if (JsonUtil.getBoolean(jSONObject, "result")) {
            BindPhoneDialog.startCountdownOf(this.dialog);
        } else {
            BindPhoneDialog.showCodeResponseOf(this.dialog, jSONObject);
        }
        // Both branches reach this line, so the progress dialog closes whether the request
        // succeeded or failed.
        BindPhoneDialog.getProgressDialog(this.dialog).dismiss();
        return true;
    }
}
