package unnamed;

/**
 * A {@link SyncListener} that refreshes the bookmark list of the hosting
 * {@link BookmarkFragment}.
 */
final class NightModeListener2 implements SyncListener {
    /**
     * The hosting {@link BookmarkFragment}.
     */
    final BookmarkFragment owner;

    private NightModeListener2(BookmarkFragment owner) {
        this.owner = owner;
    }

    NightModeListener2(BookmarkFragment owner, byte unused) {
        this(owner);
    }

    /**
     * Both reset and applyRemote just redraw the bookmark list. sendChanges does nothing.
     */
    @Override
    public final void reset() {
        owner.adapter.notifyDataSetChanged();
    }

    @Override
    public final void sendChanges(SyncRequest request) {
    }

    @Override
    public final void applyRemote(boolean enabled) {
        owner.adapter.notifyDataSetChanged();
    }
}
