/*
 * Single-method callback that receives a LoadResult; it is the callback type that
 * BrowserController2.scheduleUpdate takes.
 */
package unnamed;

public interface LoadCallback {
    void onResult(LoadResult result);
}
