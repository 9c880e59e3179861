/*
 * Empty subclass of DrawableTinter that adds no members of its own.
 */
package unnamed;

class LegacySuggestionBase extends DrawableTinter {
}
