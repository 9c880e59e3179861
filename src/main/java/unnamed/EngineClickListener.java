/*
 * Forwards a click on a search engine icon to the selection listener of the pager adapter that
 * owns the grid, passing the SearchProvider stored in the clicked view's tag.
 */
package unnamed;

import android.view.View;

final class EngineClickListener implements android.view.View.OnClickListener {

    EngineClickListener(SearchEngineGridAdapter searchenginegridadapter) {
        super();
        adapter = searchenginegridadapter;
    }

    @Override
    public final void onClick(View view)
    {
        // A null listener turns the click into a no-op.
        if (adapter.owner.listener != null) {
            adapter.owner.listener.onEngineSelected((SearchProvider) view.getTag());
        }
    }
    final SearchEngineGridAdapter adapter;
}
