/*
 * Keeps ShelfBookAdapter's shared animate-select flag false while a NineOldAndroids animation
 * runs, and sets it back to true when the animation ends. Resetting on cancel as well as on end
 * means an interrupted animation cannot leave the flag stuck at false.
 */
package unnamed;

import com.solviro.reader.activity.home.shelf.ShelfBookAdapter;

public class NineOldShelfAnimatorListener
implements com.nineoldandroids.animation.Animator.AnimatorListener {
    final ShelfBookAdapter.BookViewHolder holder;

    public NineOldShelfAnimatorListener(ShelfBookAdapter.BookViewHolder bookViewHolder) {
        this.holder = bookViewHolder;
    }

    public void onAnimationCancel(com.nineoldandroids.animation.Animator animator) {
        ShelfBookAdapter.setAnimateSelect(true);
    }

    public void onAnimationEnd(com.nineoldandroids.animation.Animator animator) {
        ShelfBookAdapter.setAnimateSelect(true);
    }

    public void onAnimationRepeat(com.nineoldandroids.animation.Animator animator) {
    }

    public void onAnimationStart(com.nineoldandroids.animation.Animator animator) {
        ShelfBookAdapter.setAnimateSelect(false);
    }
}
