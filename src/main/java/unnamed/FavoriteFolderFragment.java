package unnamed;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanvavik.browser.turbo.R;
import com.opera.android.custom_views.PagableHorizontalScrollView;
import com.opera.android.custom_views.PageIndicatorView;

/**
 * The popup over the start page that shows the items of one speed-dial folder in a grid. A press
 * on an item goes to the listener.
 */
public final class FavoriteFolderFragment extends Fragment {
    private int folderId;
    private ItemTouchCallback listener;
    private FavoriteGridView grid;

    /**
     * folderId is kept only in this field, not in the fragment's arguments Bundle.
     */
    public static FavoriteFolderFragment create(int folderId) {
        final FavoriteFolderFragment fragment = new FavoriteFolderFragment();
        fragment.folderId = folderId;
        return fragment;
    }

    /**
     * May be called before or after the view exists; the grid gets the listener either way.
     */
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
        // The folder's items show as the start page shows its own: in pages of the favorites grid.
        final View root = inflater.inflate(R.layout.favorites_view, container, false);
        grid = (FavoriteGridView) root.findViewById(R.id.grid);
        grid.itemListener = listener;
        ((PageIndicatorView) root.findViewById(R.id.favorite_pager_indicator))
                .setPagerHost((PagableHorizontalScrollView) root.findViewById(R.id.favorites_scroll_view));
        // The columns are as wide as on the start page: the image and both side margins.
        final int marginLeft = getResources().getDimensionPixelSize(R.dimen.oupeng_grid_margin_left);
        final int marginRight = getResources().getDimensionPixelSize(R.dimen.oupeng_grid_margin_right);
        // Example: margins of 8 px and 8 px with a 64 px image give columns 80 px wide.
        grid.setColumnWidth(marginLeft + SpeedDialManager.getInstance().imageSize + marginRight);
        grid.setGridAdapter(new FavoritesGridAdapter(folder));
        return root;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Detaching the adapter makes it drop its folder listener.
        grid.setGridAdapter((FavoritesGridAdapter) null);
        // Cleared so setListener does not reach a grid whose view is gone.
        grid = null;
    }
}
