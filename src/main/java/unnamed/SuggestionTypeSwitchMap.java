/*
 * Package-private class with no members; it holds no state.
 */
package unnamed;

final class SuggestionTypeSwitchMap {
}
