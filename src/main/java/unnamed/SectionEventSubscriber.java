package unnamed;

final class SectionEventSubscriber {
    final SortedDownloadView view;

    private SectionEventSubscriber(SortedDownloadView view) {
        this.view = view;
    }

    SectionEventSubscriber(SortedDownloadView view, byte b) {
        this(view);
    }

    @Subscribe
    public final void onDownloadRemoved(DownloadRemovedEvent event) {
        view.removeItem(event.download);
    }

    @Subscribe
    public final void onSelectionModeChanged(SelectionModeEvent event) {
        view.setEditMode(event.enabled);
    }

    /**
     * A download that runs again after its file broke is added to the downloading section, so it
     * leaves this downloaded one.
     */
    @Subscribe
    public final void onDownloadAdded(DownloadAddedEvent event) {
        view.removeItem(event.download);
    }
}
