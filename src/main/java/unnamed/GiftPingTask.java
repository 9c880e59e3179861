/*
 * Runnable that sends a gift ping through GiftManager when run.
 */
package unnamed;

final class GiftPingTask implements Runnable {
    final GiftManager gift;

    GiftPingTask(GiftManager gift) {
        this.gift = gift;
    }

    @Override
    public final void run() {
        gift.sendPing();
    }
}
