package unnamed;

/**
 * Posted when the user leaves the app with "clear browsing records" checked.
 */
public class ClearHistoryEvent {
}
