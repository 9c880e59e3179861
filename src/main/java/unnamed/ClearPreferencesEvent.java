package unnamed;

/**
 * Posted before all app preferences are wiped, so running parts drop what they hold.
 */
public class ClearPreferencesEvent {
}
