/*
 * Lookup tables that translate enum constants into small dense case numbers, one array per enum,
 * indexed by ordinal(). Each array is sized to the enum's current constant count. A constant
 * listed here gets its number from 1 upward, and any constant not listed keeps the default 0. For
 * example, CONTEXT_MENU_ACTION[ContextMenuAction.PASTE.ordinal()] holds 5, so code that switches
 * on the table's value maps PASTE to case 5.
 */
package unnamed;

final class EnumSwitchMaps2 {
    static final int[] CONTEXT_MENU_ACTION = new int[ContextMenuAction.values().length];
    /**
     * Assigned in the static block below, after the context menu table is filled.
     */
    static final int[] PERMISSION_TYPE;
    static final int[] NAVIGATION_SOURCE;

    static {
        // Each assignment sits in its own try so that a constant absent from the enum at run time
        // throws NoSuchFieldError only for that slot. The slot stays 0 instead of failing
        // initialization of the whole class.
        try {
            CONTEXT_MENU_ACTION[ContextMenuAction.OPEN_IMAGE.ordinal()] = 1;
        } catch (NoSuchFieldError ignore) {
        }
        try {
            CONTEXT_MENU_ACTION[ContextMenuAction.SHARE_IMAGE.ordinal()] = 2;
        } catch (NoSuchFieldError ignore) {
        }
        try {
            CONTEXT_MENU_ACTION[ContextMenuAction.OPEN_IN_NEW_TAB_BACKGROUND.ordinal()] = 3;
        } catch (NoSuchFieldError ignore) {
        }
        try {
            CONTEXT_MENU_ACTION[ContextMenuAction.OPEN_IN_NEW_TAB.ordinal()] = 4;
        } catch (NoSuchFieldError ignore) {
        }
        try {
            CONTEXT_MENU_ACTION[ContextMenuAction.PASTE.ordinal()] = 5;
        } catch (NoSuchFieldError ignore) {
        }
        try {
            CONTEXT_MENU_ACTION[ContextMenuAction.SAVE_LINK.ordinal()] = 6;
        } catch (NoSuchFieldError ignore) {
        }
        try {
            CONTEXT_MENU_ACTION[ContextMenuAction.SAVE_URL.ordinal()] = 7;
        } catch (NoSuchFieldError ignore) {
        }
        try {
            CONTEXT_MENU_ACTION[ContextMenuAction.SELECT_TEXT.ordinal()] = 8;
        } catch (NoSuchFieldError ignore) {
        }
        try {
            CONTEXT_MENU_ACTION[ContextMenuAction.ADD_SEARCH_ENGINE.ordinal()] = 9;
        } catch (NoSuchFieldError ignore) {
        }
        // The numbering restarts at 1 for each enum, so equal numbers in different tables are
        // unrelated.
        PERMISSION_TYPE = new int[PermissionType.values().length];
        try {
            PERMISSION_TYPE[PermissionType.FullscreenPermission.ordinal()] = 1;
        } catch (NoSuchFieldError ignore) {
        }
        try {
            PERMISSION_TYPE[PermissionType.GeolocationPermission.ordinal()] = 2;
        } catch (NoSuchFieldError ignore) {
        }
        try {
            PERMISSION_TYPE[PermissionType.UserMediaPermission.ordinal()] = 3;
        } catch (NoSuchFieldError ignore) {
        }
        try {
            PERMISSION_TYPE[PermissionType.QuotaPermission.ordinal()] = 4;
        } catch (NoSuchFieldError ignore) {
        }
        // NavigationSource constants not listed here, such as UiLink, map to 0.
        NAVIGATION_SOURCE = new int[NavigationSource.values().length];
        try {
            NAVIGATION_SOURCE[NavigationSource.Favorite.ordinal()] = 1;
        } catch (NoSuchFieldError ignore) {
        }
        try {
            NAVIGATION_SOURCE[NavigationSource.Bookmark.ordinal()] = 2;
        } catch (NoSuchFieldError ignore) {
        }
        try {
            NAVIGATION_SOURCE[NavigationSource.History.ordinal()] = 3;
        } catch (NoSuchFieldError ignore) {
        }
        try {
            NAVIGATION_SOURCE[NavigationSource.LeftScreen.ordinal()] = 4;
        } catch (NoSuchFieldError ignore) {
        }
        try {
            NAVIGATION_SOURCE[NavigationSource.Typed.ordinal()] = 5;
        } catch (NoSuchFieldError ignore) {
        }
    }
}
