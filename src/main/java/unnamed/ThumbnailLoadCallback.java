package unnamed;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.lanvavik.browser.turbo.R;
import com.opera.android.TabContainer;
import com.opera.android.settings.SettingsManager;

/**
 * Sets a tab's thumbnail from a loaded bitmap, or from a solid placeholder when there is none.
 */
public final class ThumbnailLoadCallback implements LoadCallback
{
  final TabContainer container;
  final TabItem tab;
  
  ThumbnailLoadCallback(TabContainer container, TabItem tab)
  {
    this.container = container;
    this.tab = tab;
  }
  
  @Override
  public final void onResult(LoadResult result)
  {
    PooledBitmap thumb = null;
    if (result != null)
    {
      int sourceW = result.getJavaBitmap().bitmap.getWidth();
      int sourceH = result.getJavaBitmap().bitmap.getHeight();
      Rect rect = TabContainer.createThumbnailRect(sourceW, sourceH);
      int w = rect.width();
      int h = rect.height();
      if ((sourceW == w) && (sourceH == h)) {
        // Same size as the target: the loaded bitmap is used without a copy.
        thumb = result.getJavaBitmap();
      } else {
        // Otherwise a new bitmap of the target size is created; the source pixels are not drawn
        // into it here.
        thumb = result.getFactory().newBitmap(w, h);
      }
    }
    if (thumb == null)
    {
      Rect frame = TabMenuAdapter.getFixedBounds();
      int width = frame.width();
      int height = frame.height();
      boolean nightModeActive = SettingsManager.getInstance().getBoolean("night_mode");
      int colorId;
      if (nightModeActive) {
        colorId = R.color.night_mode_bg;
      } else {
        colorId = R.color.main_bg;
      }
      // Placeholder in the page background color for the current night-mode setting, using RGB_565
      // since no alpha is needed.
      thumb = PooledBitmap.obtainFilled(width, height, Bitmap.Config.RGB_565, AppContext.getAppContext().getResources().getColor(colorId));
    }
    this.tab.setThumbnail(thumb, false);
    // Refreshes the list so the new thumbnail shows.
    TabContainer.getTabListView(this.container).refresh(TabContainer.getTabListFor(this.container), true, this.tab);
  }
}
