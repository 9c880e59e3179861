/*
 * Holds the suggestion providers and a sorted set of their results. updateQuery first removes
 * items whose isRemovable is false and keeps the rest. It then adds results from each enabled
 * provider and calls onResultsChanged, which subclasses override. Items are ordered, and also
 * deduplicated, by their compareTo.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * 用来管理各种suggestion列表项的提供者
 */
public class SuggestionController {

    public String query;
    public SearchEngineProviderSource host;
    public final List providers;
    /**
     * A TreeSet treats items that compare equal as one, so a later equal suggestion is not added;
     * items must be Comparable.
     */
    public final SortedSet items;

    public SuggestionController(SearchEngineProviderSource host) {
        this.host = host;
        providers = new ArrayList();
        items = new TreeSet();
        // Called from the constructor, so a subclass override runs before that subclass's own
        // field initializers.
        initProviders();
    }

    //召唤所有开启的"项提供者"提供输入值对应的推荐项，项按每个Item的compareTo排序。
    public void updateQuery(String query, SearchBarType searchBarType) {
        this.query = query;

        // Example: a TopUrlItem, whose isRemovable returns false, is dropped here on every new
        // query, while removable items carry over.
        for (final Iterator<Suggestion> it = this.items.iterator(); it.hasNext(); ) {
            if (!it.next().isRemovable()) {
                it.remove();
            }
        }
        for (final SuggestionProvider2 provider : (List<SuggestionProvider2>) this.providers) {
            //只使用开启的provider
            if (provider.isEnabled()) {
                this.items.addAll(provider.getSuggestions(query));
            }
        }

        onResultsChanged();
    }

    /**
     * Unlike clearItems, this does not call onResultsChanged, so the caller must refresh.
     */
    public final void removeItemsOfType(final SuggestionType type) {
        for (final Iterator<Suggestion> it = this.items.iterator(); it.hasNext(); ) {
            if (it.next().getType() == type) {
                it.remove();
            }
        }
    }

    //结果变化时的回调，子类覆盖
    public void onResultsChanged() {
    }

    //注册所有的项提供者
    protected void initProviders() {
        // Providers are queried in this order, but the final item order comes only from compareTo.
        this.providers.add(new ScoredFavoriteProvider());
        this.providers.add(new FavoriteHistoryProvider());
        this.providers.add(new UrlHistoryProvider());
        this.providers.add(new SearchProvider2(this, host));
        this.providers.add(new TypedUrlProvider());
    }

    public final void clearItems() {
        this.items.clear();
        onResultsChanged();
    }
}
