/*
 * Forwards each subscribed ToggleState event's enabled flag to the grid as its night mode.
 */
package unnamed;

final class DataEventHandler
{

  final FavoriteGridView grid;

  DataEventHandler(FavoriteGridView grid)
  {
    this.grid = grid;
  }

  @Subscribe
  public final void onDataEvent(ToggleState event)
  {
    grid.setNightMode(event.enabled);
  }
}
