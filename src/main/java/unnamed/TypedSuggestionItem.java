/*
 * Wraps a typed entry as a TYPED suggestion, using its key as both title and URL and the rank
 * given by the provider as its position; it cannot be removed.
 */
package unnamed;

final class TypedSuggestionItem extends Suggestion {
    private final TypedEntry2 entry;
    private final int rank;

    public TypedSuggestionItem(TypedEntry2 typedEntry, int rank) {
        super(false);
        this.entry = typedEntry;
        this.rank = rank;
    }

    public final SuggestionType getType() {
        return SuggestionType.TYPED;
    }

    public final String getTitle() {
        return "" + entry.key;
    }

    public final String getUrl() {
        return entry.key;
    }

    public final boolean isRemovable() {
        return false;
    }

    public final int getPosition() {
        return rank;
    }
}
