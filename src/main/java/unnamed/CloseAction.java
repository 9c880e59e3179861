package unnamed;

/**
 * Posted when the navigation-stack popup's exit button is pressed.
 */
final class CloseAction {
}
