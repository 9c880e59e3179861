package unnamed;

/**
 * Refreshes the grid data whenever a ToggleState event is delivered.
 */
final class DataEventHandler
{

  final FavoritesGrid grid;

  private DataEventHandler(FavoritesGrid grid)
  {
    this.grid = grid;
  }

  @Subscribe
  public final void onDataEvent(ToggleState event)
  {
    grid.refreshData();
  }
}
