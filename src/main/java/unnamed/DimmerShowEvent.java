package unnamed;

/**
 * The main dimmers are to show over the page.
 */
public class DimmerShowEvent {
}
