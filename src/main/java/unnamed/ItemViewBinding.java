/*
 * Links a favorite to the grid view currently showing it and rebinds that view when the favorite's
 * title or thumbnail changes.
 */
package unnamed;

import android.view.View;

import java.lang.ref.WeakReference;

final class ItemViewBinding implements FavoriteListener2 {
	final FavoriteGridController controller;
	public final FavoriteItem3 item;
	/**
	 * A weak reference, so the item's listener list does not keep a discarded view alive.
	 */
	public final WeakReference viewRef;

	public ItemViewBinding(FavoriteGridController controller, FavoriteItem3 item, View view) {
		super();
		this.controller = controller;
		this.item = item;
		this.viewRef = new WeakReference(view);
	}

	@Override
	public final void onChanged(FavoriteItem3 item, FavoriteChangeType eventDispatcher) {
		View view = (View) this.viewRef.get();
		// Other change types are ignored, and nothing happens once the view has been collected.
		if (view != null && (eventDispatcher == FavoriteChangeType.THUMBNAIL_CHANGED
				|| eventDispatcher == FavoriteChangeType.TITLE_CHANGED)) {
			controller.bindView(view.getContext(), view, item);
		}

	}
}
