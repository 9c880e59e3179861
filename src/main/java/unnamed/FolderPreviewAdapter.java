/*
 * Grid controller for a folder preview. It has one view type, and each cell is a thumbnail image
 * showing the item's thumbnail URL or a placeholder. Cells are reported as not interactive.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanvavik.browser.turbo.R;
import com.opera.android.custom_views.ThumbnailImageView;

public final class FolderPreviewAdapter extends FavoriteGridController
{
    @Override
    public final int getViewTypeCount()
    {
        return 1;
    }
    
    @Override
    protected final View createView(Context context, ViewGroup parent, ViewType viewType)
    {
        return LayoutInflater.from(context).inflate(R.layout.grid_folder_preview_item, parent, false);
    }

    @Override
    protected final void bindView(Context context, View view, FavoriteItem3 item)
    {
        // The layout's root must be a ThumbnailImageView, or this cast throws ClassCastException.
        ThumbnailImageView folderPreview = (ThumbnailImageView)view;
        String entry = item.getThumbnailUrl();
        SpeedDialManager.getInstance();
        
        if (entry != null)
        {
            folderPreview.setImageUrl(entry);
        }
        else
        {
        	folderPreview.setMode(R.drawable.placeholder);
        }
    }

    @Override
    protected final boolean isInteractive()
    {
        return false;
    }
}
