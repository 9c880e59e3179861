/*
 * Eagerly created singleton that holds a Context in a public field for callers to set and read.
 */
package unnamed;

import android.content.Context;

public final class AppContextHolder {

    private static AppContextHolder INSTANCE = new AppContextHolder();

    public Context context;

    protected AppContextHolder() {

    }

    public static AppContextHolder getInstance() {
        return INSTANCE;
    }
}
