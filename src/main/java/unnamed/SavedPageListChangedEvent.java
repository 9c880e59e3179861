package unnamed;

/**
 * Posted when the saved page tree or its selection changed, so lists showing it refresh.
 */
public class SavedPageListChangedEvent {
}
