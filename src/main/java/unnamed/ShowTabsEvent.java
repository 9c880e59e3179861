package unnamed;

/**
 * The tab button of the bottom bar was pressed: the tabs are to be shown.
 */
public final class ShowTabsEvent {
}
