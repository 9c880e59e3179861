/*
 * Callback that receives the tag of a clicked menu item view.
 */
package unnamed;

public interface ItemClickListener {

    void onItemClick(Object tag);
}
