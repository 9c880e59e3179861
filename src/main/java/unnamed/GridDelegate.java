/*
 * Passes its configuration straight to DelegateBase and adds no behavior of its own.
 */
package unnamed;

public final class GridDelegate extends DelegateBase
{

  public GridDelegate(DelegateConfig config)
  {
    super(config);
  }
}
