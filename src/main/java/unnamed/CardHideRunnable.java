/*
 * Hides the scratch card view of a CardActivity when run. It uses INVISIBLE rather than GONE, so
 * the view keeps its layout space.
 */
package unnamed;

import android.view.View;

import com.solviro.reader.activity.lottery.cardCenter.CardActivity;

public class CardHideRunnable implements Runnable {
    final CardActivity activity;

    public CardHideRunnable(CardActivity cardActivity) {
        this.activity = cardActivity;
    }

    @Override
    public void run() {
        CardActivity.getGuaGuaKa(this.activity).setVisibility(View.INVISIBLE);
    }
}
