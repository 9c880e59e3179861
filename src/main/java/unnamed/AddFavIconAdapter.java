/*
 * Adapts a list of XmlElementProcessor entries to rows that show each title with a square icon
 * above it. getView reuses or inflates an add_fav_item row and reads the icon either from the
 * app's assets under add_fav/ or from iconDir, depending on useAssets. When loading fails it falls
 * back to the default_url drawable. getItem and getItemId carry no data; the entry is stored as
 * the row's tag instead. Separate static helpers cache a notification icon whose file path is kept
 * in settings.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvavik.browser.turbo.R;
import com.opera.android.custom_views.CheckableFrameLayout;
import com.opera.android.settings.SettingsManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public final class AddFavIconAdapter extends BaseAdapter
{
    /**
     * Shared by all adapters. getNotifyIcon fills it lazily and only clearNotifyIcon empties it,
     * so a new path in settings is not read while an icon is cached.
     */
    private static Drawable cachedIcon;
    private List items;
    private File iconDir;
    private int iconSize;
    private boolean useAssets;

    AddFavIconAdapter(List items, File iconDir, int iconSize, boolean useAssets)
    {
        this.items = items;
        this.iconDir = iconDir;
        this.iconSize = iconSize;
        this.useAssets = useAssets;
    }

    /**
     * Returns an icon only while the add_fav_notify setting is false: the cached drawable if there
     * is one, else one decoded from the stored path. An empty path or a true setting gives null. A
     * decode that yields null leaves the cache empty, so the next call tries the file again.
     */
    static Drawable getNotifyIcon()
    {
        boolean b;
        if (!SettingsManager.getInstance().getBoolean("add_fav_notify"))
        {
            b = true;
        }
        else
        {
            b = false;
        }
        
        if (b)
        {
            if (AddFavIconAdapter.cachedIcon != null)
            {
                return AddFavIconAdapter.cachedIcon;
            }
            String path = SettingsManager.getInstance().getString("add_fav_notify_icon_path");
            if (!TextUtils.isEmpty((CharSequence)path))
            {
                path = new File(path).getAbsolutePath();
                AddFavIconAdapter.cachedIcon = BitmapDrawable.createFromPath(path);
                return AddFavIconAdapter.cachedIcon;
            }
        }
        
        return null;
    }

    /**
     * Empties both the cache and the stored path, so getNotifyIcon returns null until a new path
     * is saved.
     */
    static void clearNotifyIcon()
    {
        AddFavIconAdapter.cachedIcon = null;
        SettingsManager.getInstance().setString("add_fav_notify_icon_path", "");
    }

    @Override
    public final int getCount()
    {
        return items.size();
    }

    @Override
    public final Object getItem(int position)
    {
        return null;
    }

    @Override
    public final long getItemId(int position)
    {
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        // Stays null when the asset can't be opened or decoded, or when the file under iconDir is
        // missing or unreadable; that selects the fallback below.
        Drawable iconDrawable = null;
        Context context = parent.getContext();
        if (convertView == null)
        {
            convertView = LayoutInflater.from(context).inflate(R.layout.add_fav_item, parent, false);
        }

        TextView titleView = (TextView)convertView.findViewById(R.id.content);
        XmlElementProcessor item = (XmlElementProcessor)this.items.get(position);
        titleView.setText(item.title);
        
        if (this.useAssets)
        {
            InputStream fileStream = null;
            
            try
            {
                fileStream = context.getAssets().open("add_fav/" + item.getFileName());
                iconDrawable = Drawable.createFromStream(fileStream, null);
            }
            catch (IOException e)
            {
                // falls back to the default icon below
            }
            finally
            {
                // Closes the stream whether opening and decoding succeeded or threw.
                CommonUtils.closeAllQuietly(fileStream);
            }
        }
        else
        {
            iconDrawable = Drawable.createFromPath(new File(this.iconDir, item.getFileName()).getAbsolutePath());
        }

        if (iconDrawable == null)
        {
            iconDrawable = titleView.getResources().getDrawable(R.drawable.default_url);
        }

        ((CheckableFrameLayout)convertView).locked = false;
        // The row root must be a CheckableFrameLayout for the cast above. setCompoundDrawables
        // draws with the drawable's own bounds, so they must be set first: an iconSize of 48 gives
        // a 48 by 48 square at 0,0.
        iconDrawable.setBounds(0, 0, this.iconSize, this.iconSize);
        titleView.setCompoundDrawables(null, iconDrawable, null, null);
        // The row's tag holds the entry, since getItem returns null for every position.
        convertView.setTag(item);
        
        return convertView;
    }
}
