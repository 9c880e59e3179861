package unnamed;

/**
 * A listener that can be attached to UI elements to implement back and forward
 * navigation for history entries.
 */
public final class HistoryNavigationListener implements ItemClickListener {
    private final boolean back;

    public HistoryNavigationListener(final boolean direction) {
        back = direction;
    }

    @Override
    public final void onItemClick(final Object item) {
        final Integer index = (Integer) item;
        if (index.intValue() > 0) {
            final NavigationDirection direction = back ? NavigationDirection.BACK
                    : NavigationDirection.FORWARD;
            EventBus.post(new NavigationEvent(direction, index.intValue()));
        }
    }
}
