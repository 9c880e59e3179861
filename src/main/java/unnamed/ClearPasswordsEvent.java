package unnamed;

/**
 * Posted when the user clears saved passwords while the engine is running.
 */
public class ClearPasswordsEvent {
}
