package unnamed;

/**
 * Requests a fresh layout of the input menu and, when it is attached, of its parent.
 */
class EmoticonInputMenuLayoutRunnable implements Runnable {

    final EmoticonInputMenuLayoutListener layoutListener;

    EmoticonInputMenuLayoutRunnable(EmoticonInputMenuLayoutListener layoutListener) {
        this.layoutListener = layoutListener;
    }

    @Override
    public void run() {
        layoutListener.menu.requestLayout();
        if (layoutListener.menu.getParent() != null)
            layoutListener.menu.getParent().requestLayout();
    }
}
