package unnamed;

/**
 * Posted when the user clears cookies and site data.
 */
public class ClearCookiesEvent {
}
