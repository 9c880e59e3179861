/*
 * Comparator that orders typed entries most recently used first.
 */
package unnamed;

import java.util.Comparator;

final class TypedEntryComparator implements Comparator {
    final TypedSuggestionProvider owner;

    TypedEntryComparator(TypedSuggestionProvider provider) {
        this.owner = provider;
    }

    /**
     * Right minus left: lastUsed 100 against 50 gives -50, so the entry with 100 sorts first.
     */
    public final int compare(Object left, Object right) {
        TypedEntry2 lTypedEntry = (TypedEntry2) left;
        TypedEntry2 rTypedEntry = (TypedEntry2) right;
        return rTypedEntry.lastUsed - lTypedEntry.lastUsed;
    }
}
