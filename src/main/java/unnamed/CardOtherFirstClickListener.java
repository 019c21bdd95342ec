/*
 * Forwards a tap to the click listener held statically by CardListAdapter, passing 1 to
 * clickCardOther. Nothing happens while that listener is null.
 */
package unnamed;

import android.view.View;

import com.solviro.reader.activity.lottery.cardCenter.CardListAdapter;

public class CardOtherFirstClickListener implements View.OnClickListener {
    final CardListAdapter adapter;

    public CardOtherFirstClickListener(CardListAdapter cardListAdapter) {
        this.adapter = cardListAdapter;
    }

    @Override
    public void onClick(View v) {
        if (CardListAdapter.getClickListener() == null) {
            return;
        }
        CardListAdapter.getClickListener().clickCardOther(1);
    }
}
