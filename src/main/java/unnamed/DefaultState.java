package unnamed;

/**
 * The speed-dial root folder's state while nothing else is put on it.
 */
final class DefaultState {
}
