/*
 * Codes carried in the intent type extra, each optionally tied to the action an intent must have
 * when matchesType checks actions.
 */
package unnamed;

import android.content.Intent;

public enum IntentType {
    /**
     * Code 0 is what matchesType assumes when an intent has no type extra.
     */
    NONE (0),
    HOMESCREEN_SHORTCUT (2, Intent.ACTION_MAIN),
    CNM_MESSAGE (3, Intent.ACTION_VIEW),
    /**
     * Has no action, so it matches only when action checking is off.
     */
    UMENG_FEEDBACK (4),
    BOOKMARK_HOMESCREEN_SHORTCUT (5, Intent.ACTION_MAIN),
    BARCODE_HOMESCREEN_SHORTCUT (6, Intent.ACTION_MAIN),
    CLIPBOARD_SEARCH (9, Intent.ACTION_VIEW),
    ENTER_SEARCH_MODE (10, Intent.ACTION_MAIN),
    ;
    final int code;
    final String action;

    IntentType(final int code) {
        this(code, null);
    }

    IntentType(final int code, final String action) {
        this.code = code;
        this.action = action;
    }
}
