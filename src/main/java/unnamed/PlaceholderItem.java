/*
 * A subclass of LegacySuggestionBase that adds no members of its own.
 */
package unnamed;

class PlaceholderItem extends LegacySuggestionBase {
}
