package unnamed;

/**
 * Which buttons the top action bar shows beside the omnibar.
 */
public enum ToolbarState {
    /**
     * SearchEngine is the state a tap on the address switches to, as TopBarCallback does.
     */
    StartPagePlaceHolder, OnlyOmniBar, SearchEngine, TabsAndOperaMenu
}
