package unnamed;

/**
 * The main dimmers shown by DimmerShowEvent are to go away.
 */
public class DimmerHideEvent {
}
