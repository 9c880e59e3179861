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
     * An added download is removed from this view.
     */
    @Subscribe
    public final void onDownloadAdded(DownloadAddedEvent event) {
        view.removeItem(event.download);
    }
}
