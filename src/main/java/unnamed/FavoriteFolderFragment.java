package unnamed;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanvavik.browser.turbo.R;

/**
 * The popup over the start page that shows the items of one speed-dial folder in a grid. A press
 * on an item goes to the listener.
 */
public final class FavoriteFolderFragment extends Fragment {
    private int folderId;
    private ItemTouchCallback listener;
    private FavoriteGridView grid;

    public static FavoriteFolderFragment create(int folderId) {
        final FavoriteFolderFragment fragment = new FavoriteFolderFragment();
        fragment.folderId = folderId;
        return fragment;
    }

    public final void setListener(ItemTouchCallback listener) {
        this.listener = listener;
        if (grid != null) {
            grid.itemListener = listener;
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final FavoriteFolder2 folder = (FavoriteFolder2) SpeedDialManager.getInstance().getRootFolder()
                .findChildById(folderId);
        grid = new FavoriteGridView(inflater.getContext());
        grid.itemListener = listener;
        // The columns are as wide as on the start page: the image and both side margins.
        final int marginLeft = getResources().getDimensionPixelSize(R.dimen.oupeng_grid_margin_left);
        final int marginRight = getResources().getDimensionPixelSize(R.dimen.oupeng_grid_margin_right);
        grid.setColumnWidth(marginLeft + SpeedDialManager.getInstance().imageSize + marginRight);
        grid.setGridAdapter(new FavoritesGridAdapter(folder));
        return grid;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Detaching the adapter makes it drop its folder listener.
        grid.setGridAdapter((FavoritesGridAdapter) null);
        grid = null;
    }
}
