/*
 * Receives tap, press and release of a favorite item, with its view on tap and release.
 */
package unnamed;

import android.view.View;

public abstract interface ItemTouchCallback
{

  public abstract void onItemTapped(View view, FavoriteItem3 item);

  public abstract void onItemPressed(FavoriteItem3 item);

  public abstract void onItemReleased(View view, FavoriteItem3 item);
}
