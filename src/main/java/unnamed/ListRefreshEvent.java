package unnamed;

/**
 * The search state of the main screen is to be applied again.
 */
public class ListRefreshEvent {
}
