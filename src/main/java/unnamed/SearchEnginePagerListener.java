package unnamed;

import com.opera.android.actionbar.ActionBar;

/**
 * An engine picked in the "more engines" panel becomes the omnibar's engine, and the panel
 * closes.
 */
public final class SearchEnginePagerListener implements EngineSelectionListener {
    final ActionBar actionBar;

    public SearchEnginePagerListener(ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    @Override
    public final void onEngineSelected(SearchProvider searchProvider) {
        // Only the omnibar's engine changes; other search scopes keep theirs.
        SearchEngineManager.getInstance().setSelectedEngine(searchProvider, SearchScope.OMNI_BAR);
        // The panel closes only after the new engine is set.
        ActionBar.dismissPopupsOf(actionBar);
    }
}
