/*
 * Two providers, one per scope, that ask the manager singleton for their scope's current selection
 * on every call, so callers get the latest choice.
 */
package unnamed;

enum SearchEngineProvider implements SearchEngineProviderSource {
    OMNI_BAR_SEACH_ENGINE_PROVIDER(SearchScope.OMNI_BAR),
    SEARCH_VIEW_SEACH_ENGINE_PROVIDER(SearchScope.SEARCH_VIEW);

    SearchScope scope;

    SearchEngineProvider(SearchScope targetScope) {
        this.scope = targetScope;
    }

    @Override
    public final SearchProvider getEngine() {
        return SearchEngineManager.getInstance().getSelectedEngine(scope);
    }
}
