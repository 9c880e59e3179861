/*
 * Event-bus subscribers that route logout, activity, turbo and note-reset events to GiftManager
 * and its PingStats.
 */
package unnamed;

final class GiftEventHandler {
    final GiftManager gift;

    GiftEventHandler(GiftManager gift) {
        this.gift = gift;
    }

    @Subscribe
    public final void onUserLogout(ClearCookiesEvent event) {
        UserAccount.getInstance().signOut(null);
    }

    @Subscribe
    public final void onPingTimeCheck(ActiveEvent event) {
        gift.checkPingTime();
    }

    @Subscribe
    public final void onPingTimeRecheck(TextEvent event) {
        gift.checkPingTime();
    }

    @Subscribe
    public final void onTurboSaved(LongPair pair) {
        PingStats stats = gift.stats;
        long usage = pair.second;
        // pair.second is total usage and pair.first what remained; for example, first 300 and
        // second 1000 add 1000 to usage and 700 to saved.
        long saved = pair.second - pair.first;
        stats.turboUsage = usage + stats.turboUsage;
        stats.turboSaved += saved;
        UserProfile.getInstance().put("turbo_usage", stats.turboUsage);
        UserProfile.getInstance().put("turbo_saved", stats.turboSaved);
        stats.checkThreshold();
    }

    @Subscribe
    public final void onNoteReset(GiftRefreshEvent event) {
        // Only an unread note is marked read and cleared with a -1 note event; the credit ping,
        // index page and state event run every time.
        if (gift.lastNoteId != gift.curNoteId) {
            gift.lastNoteId = gift.curNoteId;
            gift.saveState();
            EventBus.post(new GiftNoteEvent(-1, null));
        }
        gift.checkCreditPing();
        GiftWebFragment.openIndex();
        EventBus.post(new GiftStateChangedEvent());
    }
}
