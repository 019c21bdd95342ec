package unnamed;

import com.solviro.reader.activity.lottery.cardCenter.CardActivity;
import com.solviro.reader.util.JsonUtil;

import org.json.JSONObject;

/**
 * Shows the "message" field of a response JSON through the card activity.
 */
public class CardMessageRunnable implements Runnable {
    final CardActivity activity;
    final JSONObject json;

    public CardMessageRunnable(CardActivity cardActivity, JSONObject jSONObject) {
        this.activity = cardActivity;
        this.json = jSONObject;
    }

    @Override
    public void run() {
        CardActivity.showMessage(this.activity, JsonUtil.getString(this.json, "message"));
    }
}
