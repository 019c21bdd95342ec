/*
 * Keeps ShelfBookAdapter's shared animate-clear flag false while a NineOldAndroids cover animation
 * runs, and sets it back to true when the animation ends. Resetting on cancel as well as on end
 * means an interrupted animation cannot leave the flag stuck at false.
 */
package unnamed;

import com.solviro.reader.activity.home.shelf.ShelfBookAdapter;

public class NineOldShelfCoverAnimatorListener
implements com.nineoldandroids.animation.Animator.AnimatorListener {
    final ShelfBookAdapter.BookViewHolder holder;

    public NineOldShelfCoverAnimatorListener(ShelfBookAdapter.BookViewHolder bookViewHolder) {
        this.holder = bookViewHolder;
    }

    public void onAnimationCancel(com.nineoldandroids.animation.Animator animator) {
        ShelfBookAdapter.setAnimateClear(true);
    }

    public void onAnimationEnd(com.nineoldandroids.animation.Animator animator) {
        ShelfBookAdapter.setAnimateClear(true);
    }

    public void onAnimationRepeat(com.nineoldandroids.animation.Animator animator) {
    }

    public void onAnimationStart(com.nineoldandroids.animation.Animator animator) {
        ShelfBookAdapter.setAnimateClear(false);
    }
}
