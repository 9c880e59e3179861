/*
 * Callback for a suggestion that was picked or changed; BookmarkHistoryItemCallback implements
 * both.
 */
package unnamed;

public interface ItemCallback {
    void onItemSelected(Suggestion s);
    void onItemChanged(Suggestion s);
}
