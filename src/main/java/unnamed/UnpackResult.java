package unnamed;

/**
 * What unpacking the native engine's libraries gave: the browser component that the engine proxy
 * hands out and the install callback keeps for the main activity.
 */
public class UnpackResult {
}
