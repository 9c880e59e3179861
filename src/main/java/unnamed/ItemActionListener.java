/*
 * Receives each grid action together with the item's view and its favorite.
 */
package unnamed;

import android.view.View;

public interface ItemActionListener {
	void onItemAction(ItemAction action, View view, FavoriteItem3 item);
}
