package unnamed;

/**
 * Source of a navigation, each with a one-byte character code (-1 when it has none).
 */
public enum NavigationSource
{
    Typed(116), // "t"
    SearchQuery(115), // "s"
    History(104), // "h"
    SavedPage(-1),
    Link(-1),
    UiLink(-1),
    News(-1),
    Favorite(102), // "f"
    Bookmark(98), // "b"
    External(101), // "e"
    HomeScreenShortcut(-1),
    LeftScreen(108); // "l"

    public Object tag;

    private final byte code;

    /**
     * Codes of -1 are stored as the byte -1 and mean the source has no character code.
     */
    private NavigationSource(int code)
    {
        //Encode the char code
        this.code = (byte) code;
    }

}
