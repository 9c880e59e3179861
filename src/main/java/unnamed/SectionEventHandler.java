package unnamed;

import com.opera.android.history.OupengHistorySectionView;

/**
 * Bus subscriber of one history section while it is attached: a changed selection updates the
 * header checkbox, a removed entry drops its row.
 */
public final class SectionEventHandler {
    final OupengHistorySectionView section;

    private SectionEventHandler(OupengHistorySectionView section) {
        this.section = section;
    }

    /**
     * The byte argument is ignored.
     */
    public SectionEventHandler(OupengHistorySectionView section, byte unused) {
        this(section);
    }

    @Subscribe
    public final void onSelectionChanged(SelectionChangedEvent event) {
        // Any selection change refreshes the header checkbox, whether it selected or deselected.
        OupengHistorySectionView.refreshSelection(section);
    }

    @Subscribe
    public final void onHistoryChanged(HistoryChangeEvent event) {
        // Only removals touch the section; other kinds of history change are ignored here.
        if (event.type == HistoryChangeEvent.Type.REMOVE) {
            section.removeItem(event.item.id);
        }
    }
}
