/*
 * Fills a tab's missing thumbnail from the shared thumbnail cache, or otherwise asks the tab
 * listener for one. run stops if the tab is no longer in the container or already has a thumbnail.
 * Otherwise it prefers a decoded bitmap from the cache and falls back to stored data. It scales
 * the image into a pooled bitmap sized by createThumbnailRect and gives that to the tab.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.opera.android.TabContainer;

public final class ThumbnailCaptureTask
  implements Runnable
{
  final TabContainer container;
  final TabItem tab;

  ThumbnailCaptureTask(TabContainer container, TabItem tab)
  {
    this.container = container;
    this.tab = tab;
  }

  /**
   * Draws source over all of dest. When the aspect ratios differ, it crops from the top-left
   * corner instead of stretching.
   */
  static void drawSourceToDest(Bitmap source, Bitmap dest)
  {
		  int sw = source.getWidth();
		    int sh = source.getHeight();
		    int dw = dest.getWidth();
		    int dh = dest.getHeight();
		    Canvas canvas = new Canvas();
		    Paint paint = new Paint();
		    Rect rect = new Rect(0, 0, dw, dh);
		    canvas.setBitmap(dest);
		    if ((sw == dw) && (sh == dh))
		    {
		      canvas.drawBitmap(source, null, rect, paint);
		    }
		    else
		    {
		      boolean isSourceWideBitmap = sw > sh;
		      boolean isDestWideBitmap = dw > dh;
		      paint.setAntiAlias(false);
		      paint.setDither(false);
		      paint.setFilterBitmap(false);
		      // Same ratio and same orientation, so a plain scale with no crop.
		      if ((sw * dh == sh * dw) && (isSourceWideBitmap == isDestWideBitmap))
		      {
		        canvas.drawBitmap(source, null, rect, paint);
		      }
		      else if (isDestWideBitmap)
		      {
		        // Example: source 400×300 and dest 200×100 give 400×100/200 = 200, which is not
		        // over 300, so the top 400×200 strip is drawn.
		        boolean failed = sw * dh / dw > sh;
		        canvas.drawBitmap(source, failed ? new Rect(0, 0, sh * dw / dh, sh) : new Rect(0, 0, sw, sw * dh / dw), rect, paint);
		      }
		      else
		      {
		        boolean failed = sh * dw / dh > sw;
		        canvas.drawBitmap(source, (failed ? new Rect(0, 0, sw, sw * dh / dw) : new Rect(0, 0, sh * dw / dh, sh)), rect, paint);
		      }
		    }
  }
  
  @Override
  public final void run()
  {
    int tabIndex = TabContainer.getTabIndex(this.container, this.tab);
    if (tabIndex < 0 || this.tab.getThumbnail() != null) {
      return;
    }
    ThumbCache cache = TabContainer.getThumbCacheInstance();
    // The cache maps use the tab's hashCode as the key.
    Integer identifier = this.tab.hashCode();
    LightBitmapWrapper freshData = (LightBitmapWrapper)cache.bitmaps.get(identifier);
    LightDataWrapper storedData;
    LoadResult loadResult;
    // Stored data is read only when no decoded bitmap is cached for this tab.
    if ((freshData == null) && ((storedData = (LightDataWrapper)cache.datas.get(identifier)) != null)) {
      loadResult = LoadResult.wrapBitmapSource(storedData);
    } else {
      loadResult = null;
    }
    if ((loadResult == null) && (freshData != null)) {
      loadResult = new LoadResult(freshData);
    }
    PooledBitmap pooledMap;
    if ((loadResult != null) && (loadResult.getJavaBitmap() != null))
    {
      Rect thumbnailBounds = TabContainer.createThumbnailRect(loadResult.getJavaBitmap().bitmap.getWidth(), loadResult.getJavaBitmap().bitmap.getHeight());
      pooledMap = PooledBitmap.obtain(thumbnailBounds.width(), thumbnailBounds.height(), loadResult.nativeBitmap != null ? loadResult.nativeBitmap.getConfig() : loadResult.javaBitmap.bitmap.getConfig());
      if (pooledMap != null) {
      	drawSourceToDest(loadResult.getJavaBitmap().bitmap, pooledMap.bitmap);
      }
      // The load result is released after copying, and also when the pool returned nothing.
      loadResult.release();
    }
    else
    {
      pooledMap = null;
    }
    if (pooledMap == null)
    {
      // No cached image or no pooled bitmap, so the listener is asked for a thumbnail with a null
      // second argument and LoadType.None.
      TabContainer.getTabListener(this.container).requestThumbnail(this.tab, null, LoadType.None);
    }
    else
    {
      this.tab.setThumbnail(pooledMap, true);
      // This task's own pooled reference is released once the tab has been given the bitmap.
      pooledMap.release();
    }
  }
}
