/*
 * Picks one view helper implementation when the class loads, based on the running SDK level, and
 * forwards applyDefaults to it.
 */
package unnamed;

import android.os.Build;
import android.view.View;

public final class ViewCompat {
    static ViewCompatImpl IMPL = null;

    static {
        int version = Build.VERSION.SDK_INT;
        // The checks run from the highest level down and the first one met wins. SDK 18 takes the
        // 17-and-up branch, and anything below 7 gets the last fallback.
        if (version >= 21) {
            IMPL = new ConcreteBase();
        } else if (version >= 19) {
            IMPL = new ViewCompatApi19();
        } else if (version >= 17) {
            IMPL = new BrowserBaseHelper();

        } else if (version >= 16) {
            IMPL = new BaseHelper();

        } else if (version >= 14) {
            IMPL = new ViewCompatApi14();

        } else if (version >= 11) {
            IMPL = new ViewCompatApi11();
        } else if (version >= 9) {
            IMPL = new ViewCompatApi9();

        } else if (version >= 7) {
            IMPL = new ViewCompatApi7();
        } else {
            IMPL = new DrawableTinter();
        }

    }

    public ViewCompat() {

    }

    public static void applyDefaults(View v) {
        IMPL.applyDefaults(v);
    }
}
