package unnamed;

/**
 * A start page whose content is refreshed each time a session shows it.
 */
public interface RefreshableStartPageItem extends StartPageItem {
    /**
     * Expect repeated calls, one for each showing.
     */
    void refresh();
}
