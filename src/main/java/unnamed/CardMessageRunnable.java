package unnamed;

import com.solviro.reader.activity.lottery.cardCenter.CardActivity;
import com.solviro.reader.util.JsonUtil;

import org.json.JSONObject;

/**
 * Requests the scratch result for the tag in the "message" field of the card-use reply.
 */
public class CardMessageRunnable implements Runnable {
    final CardActivity activity;
    final JSONObject json;

    public CardMessageRunnable(CardActivity cardActivity, JSONObject json) {
        this.activity = cardActivity;
        this.json = json;
    }

    @Override
    public void run() {
        CardActivity.requestResultOf(this.activity, JsonUtil.getString(this.json, "message"));
    }
}
