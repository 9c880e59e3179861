/*
 * Suggests typed entries for the input: only entries marked userTyped whose key, after
 * UrlEncoder.stripWww, starts with the input treated the same way, ordered most recently used
 * first.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 手动输入
 */
final class TypedSuggestionProvider implements SuggestionProvider2 {
    final TypedHistoryManager owner;
    private final Comparator comparator;

    private TypedSuggestionProvider(TypedHistoryManager owner) {
        this.owner = owner;
        comparator = new TypedEntryComparator(this);
    }

    TypedSuggestionProvider(TypedHistoryManager owner, byte unused) {
        this(owner);
    }

    public final List getSuggestions(String value) {
        List list = new LinkedList();
        // Empty input returns an empty list.
        if (value.length() > 0) {
            List matches = new ArrayList();
            String prefix = UrlEncoder.stripWww(value);
            TypedHistoryManager manager = owner;
            int size = manager.entries.size();

            for (int i = 0; i < size; ++i) {
                TypedEntry2 entry = (TypedEntry2) manager.entries.valueAt(i);
                if (entry.userTyped && UrlEncoder.stripWww(entry.key).startsWith(prefix)) {
                    matches.add(entry);
                }
            }

            Collections.sort(matches, comparator);
            int index = 0;

            // Rank is 900 plus 299 minus the position, floored at 900: the first match gets 1199,
            // the second gets 1198, and every match from the 300th on gets 900.
            for (Iterator iterator = matches.iterator(); iterator.hasNext(); ++index) {
                TypedEntry2 entry = (TypedEntry2) iterator.next();
                int score = Math.max(0, 299 - index) + 900;
                list.add(new TypedSuggestionItem(entry, score));
            }
        }
        return list;
    }

    public final boolean isEnabled() {
        return true;
    }
}
