/*
 * Requests a new grid layout whenever the observed adapter data changes or is invalidated.
 */
package unnamed;

import android.database.DataSetObserver;

final class GridDataObserver extends DataSetObserver
{

  final FavoriteGridView grid;

  GridDataObserver(FavoriteGridView grid)
  {
    this.grid = grid;
  }

  @Override
  public final void onChanged()
  {
    grid.requestLayout();
  }

  @Override
  public final void onInvalidated()
  {
    grid.requestLayout();
  }
}
