/*
 * Forwards a tap on a card's use control to the click listener that CardListAdapter keeps
 * statically, passing the card id and use count fixed when this listener was built.
 */
package unnamed;

import android.view.View;

import com.solviro.reader.activity.lottery.cardCenter.CardListAdapter;

public class CardUseItemClickListener implements View.OnClickListener {
    final CardListAdapter adapter;
    final int cardId;
    final int useCount;

    public CardUseItemClickListener(CardListAdapter cardListAdapter, int cardId, int useCount) {
        this.adapter = cardListAdapter;
        this.cardId = cardId;
        this.useCount = useCount;
    }

    @Override
    public void onClick(View v) {
        // With no listener registered the tap does nothing; the getter is read again below, not
        // cached.
        if (CardListAdapter.getClickListener() == null) {
            return;
        }
        CardListAdapter.getClickListener().clickCardUse(this.cardId, this.useCount);
    }
}
