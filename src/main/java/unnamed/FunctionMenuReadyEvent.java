package unnamed;

/**
 * Something that the open function menu would cover is about to show: the menu closes.
 */
public final class FunctionMenuReadyEvent {
}
