/*
 * Keeps ShelfBookAdapter's shared animate-select flag false while a platform android.animation
 * animation runs, and sets it back to true on end. Resetting on cancel too means an interrupted
 * animation cannot leave the flag stuck at false.
 */
package unnamed;

import android.animation.Animator;

import com.solviro.reader.activity.home.shelf.ShelfBookAdapter;

public class ShelfAnimatorListener
implements Animator.AnimatorListener {
    final ShelfBookAdapter.BookViewHolder holder;

    public ShelfAnimatorListener(ShelfBookAdapter.BookViewHolder bookViewHolder) {
        this.holder = bookViewHolder;
    }

    public void onAnimationCancel(Animator animator) {
        ShelfBookAdapter.setAnimateSelect(true);
    }

    public void onAnimationEnd(Animator animator) {
        ShelfBookAdapter.setAnimateSelect(true);
    }

    public void onAnimationRepeat(Animator animator) {
    }

    public void onAnimationStart(Animator animator) {
        ShelfBookAdapter.setAnimateSelect(false);
    }
}
