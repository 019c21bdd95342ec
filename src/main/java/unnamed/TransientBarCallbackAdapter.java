/*
 * Forwards show and dismiss requests for one bottom bar to BaseTransientBottomBar's shared static
 * handler, as messages carrying the bar.
 */
package unnamed;

import android.support.design.widget.BaseTransientBottomBar;

public class TransientBarCallbackAdapter implements TransientBarManager.ViewCallback {

    final BaseTransientBottomBar bar;

    public TransientBarCallbackAdapter(BaseTransientBottomBar bar) {
        this.bar = bar;
    }

    // Message 0 shows the bar, message 1 dismisses it
    @Override
    public void show() {

        BaseTransientBottomBar.sHandler.sendMessage(BaseTransientBottomBar.sHandler.obtainMessage(
                0, bar));
    }

    @Override
    public void dismiss(int event) {

        // The dismiss event travels as the message's first int argument, so the handler receives
        // it alongside the bar.
        BaseTransientBottomBar.sHandler.sendMessage(BaseTransientBottomBar.sHandler.obtainMessage(
                1, event, 0, bar));
    }
}
