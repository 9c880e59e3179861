package unnamed;

/**
 * Posted when a tab navigates through its history: the address field leaves its editing state.
 */
public class ClearFocusEvent {
}
