package unnamed;

/**
 * Posted when the user clears saved passwords, so the WebView forgets them.
 */
public class ClearCredentialsEvent {
}
