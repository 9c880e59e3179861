package unnamed;

final class CompletedEventSubscriber {
    final DownloadTipManager owner;

    private CompletedEventSubscriber(DownloadTipManager owner) {
        this.owner = owner;
    }

    CompletedEventSubscriber(DownloadTipManager owner, byte b) {
        this(owner);
    }

    /**
     * When the downloads screen is shown, pending completions are dropped and both tips are
     * hidden, so no stale tips remain.
     */
    @Subscribe
    public final void onDownloadsShown(ResumeEvent event) {
        owner.completedDownloads.clear();
        owner.dismissSingleTip();
        owner.dismissMultiTip();
    }
}
