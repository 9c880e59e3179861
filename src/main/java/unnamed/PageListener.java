/*
 * Callback that receives a page's new URL and new title as they change.
 */
package unnamed;

public interface PageListener {
    void onUrlChanged(String url);

    void onTitleChanged(String title);
}
