/*
 * Acts only when the animation ends. It shows the fragment's status view and read info, and also
 * the send-danmaku bar when danmaku is enabled.
 */
package unnamed;

import android.view.View;

import com.solviro.reader.activity.read.ReadFragment;
import com.nineoldandroids.animation.Animator;

public class OpenStatusAnimatorListener implements Animator.AnimatorListener {

    ReadFragment fragment;

    public OpenStatusAnimatorListener(ReadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        fragment.openStatusView.setVisibility(View.VISIBLE);
        ReadFragment.showReadInfo(fragment);
        // The send bar is only made visible here, so a disabled setting leaves its visibility as
        // it was.
        if (fragment.isDanmakuEnabled)
            fragment.layout_sendDanmaku.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
