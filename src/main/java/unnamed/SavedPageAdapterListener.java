/*
 * Keeps SavedPageAdapter in step with SavedPageManager: on each list-change event it swaps in the
 * root folder's children and redraws.
 */
package unnamed;

final class SavedPageAdapterListener {
	final SavedPageAdapter adapter;
	
	SavedPageAdapterListener(SavedPageAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Subscribe
	public final void onSavedPagesChanged(SavedPageListChangedEvent event) {
		adapter.items = SavedPageManager.getInstance().rootFolder.getChildren();
		adapter.notifyDataSetChanged();
	}
}
