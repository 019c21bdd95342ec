/*
 * Deferred half of the purchase refresh: BoughtDiscountReceiver posts it, and when run it calls
 * clickRefresh on the receiver's fragment.
 */
package unnamed;

class BoughtDiscountRefreshRunnable implements Runnable {
    final BoughtDiscountReceiver receiver;

    BoughtDiscountRefreshRunnable(BoughtDiscountReceiver boughtDiscountReceiver) {
        this.receiver = boughtDiscountReceiver;
    }

    @Override
    public void run() {
        this.receiver.fragment.clickRefresh();
    }
}
