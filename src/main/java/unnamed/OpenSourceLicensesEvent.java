package unnamed;

/**
 * Asks the main screen to show the open source licences.
 */
public class OpenSourceLicensesEvent {
}
