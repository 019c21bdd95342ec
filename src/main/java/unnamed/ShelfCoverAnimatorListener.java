/*
 * Keeps ShelfBookAdapter's shared animate-clear flag false while a platform android.animation
 * cover animation runs, and sets it back to true on end. Resetting on cancel too means an
 * interrupted animation cannot leave the flag stuck at false.
 */
package unnamed;

import android.animation.Animator;

import com.solviro.reader.activity.home.shelf.ShelfBookAdapter;

public class ShelfCoverAnimatorListener
implements Animator.AnimatorListener {
    final ShelfBookAdapter.BookViewHolder holder;

    public ShelfCoverAnimatorListener(ShelfBookAdapter.BookViewHolder bookViewHolder) {
        this.holder = bookViewHolder;
    }

    public void onAnimationCancel(Animator animator) {
        ShelfBookAdapter.setAnimateClear(true);
    }

    public void onAnimationEnd(Animator animator) {
        ShelfBookAdapter.setAnimateClear(true);
    }

    public void onAnimationRepeat(Animator animator) {
    }

    public void onAnimationStart(Animator animator) {
        ShelfBookAdapter.setAnimateClear(false);
    }
}
