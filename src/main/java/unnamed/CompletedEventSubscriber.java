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
     * On a resume event, pending completions are dropped and both tips are hidden, so no stale
     * tips remain.
     */
    @Subscribe
    public final void onDownloadScanned(ResumeEvent event) {
        owner.completedDownloads.clear();
        owner.dismissSingleTip();
        owner.dismissMultiTip();
    }
}
