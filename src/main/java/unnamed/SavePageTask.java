/*
 * Deferred saved-page save for the favorite editor. It closes the editor when the page saves or
 * when there is no tab; otherwise it shows a short failure toast and keeps the editor open.
 */
package unnamed;

import com.lanvavik.browser.turbo.R;

final class SavePageTask implements Runnable {
    final FavoriteEditor owner;
    final String title;

    SavePageTask(FavoriteEditor editor, String title) {
        owner = editor;
        this.title = title;
    }

    @Override
    public final void run() {
        if (owner.favoriteModel == null || owner.favoriteModel.savePage(title)) {
            owner.popBackStack();
        } else {
            ThemedToast.makeText(owner.getActivity(), R.string.savedpage_save_failed, 0).show();
        }
    }


}
