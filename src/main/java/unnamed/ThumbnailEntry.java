/*
 * Cache entry for one rendered thumbnail. It loads the bitmap from a raw file in the thumbnail
 * cache directory, or decodes and renders it from a resource or image file and can save the result
 * back. It also tracks a state whose change to READY calls the waiting listeners once and then
 * drops them.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public final class ThumbnailEntry extends CachedResource {
    /**
     * Raw set holding ThumbnailListener2 objects; a listener added twice is stored once.
     */
    public final Set listeners = new HashSet();
    private final ThumbnailKey key;
    public Bitmap bitmap;
    public EntryState state;

    public ThumbnailEntry(ThumbnailKey key) {
        this.key = key;
        this.state = EntryState.INITIAL;
    }

    /**
     * Static and synchronized, so resource decodes from all entries run one at a time.
     */
    private static synchronized Bitmap decodeResource(Resources resources, int id,
                                                      BitmapFactory.Options options) {
        return BitmapFactory.decodeResource(resources, id, options);
    }

    @Override
    public final int size() {
        // Four bytes per pixel, matching ARGB_8888. Multiplication binds before the shift, so 100
        // x 50 gives 5000 << 2 = 20000.
        return key.width * key.height << 2;
    }

    public final Bitmap loadBitmap(Resources resources, boolean shouldSave) {
        // The raw file named by key.getCacheName is tried first. A missing file falls through
        // silently, while any other IOException deletes the file and falls through to decoding.
        String path = ThumbnailCache.getCacheDir() + "/" + key.getCacheName();
        try {
            return BitmapUtils.loadRaw(path);
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
            // delete invalid cached file
            File f = new File(path);
            f.delete();
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = false;
        options.inDither = false;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap sourceBitmap;
        // Resource keys decode key.resId. File keys decode the file and, if that returns null,
        // decode key.index as a resource id.
        if (key.filePath == null) {
            sourceBitmap = decodeResource(resources, key.resId, options);
        } else {
            sourceBitmap = BitmapUtils.decodeFileWithOptions(key.filePath, options);
            if (sourceBitmap == null) {
                sourceBitmap = decodeResource(resources, key.index, options);
            }
        }

        Bitmap bitmap = ThumbnailRenderer.render(resources, sourceBitmap, key.width, key.height,
                key.radius);
        // Only a bitmap decoded from a file is recycled after rendering; a resource-decoded source
        // is left alone.
        if (key.filePath != null) {
            sourceBitmap.recycle();
        }

        // A save failure is only logged, and the rendered bitmap is still returned.
        if (shouldSave) {
            // save bitmap to raw bitmap file for later use
            try {
                BitmapUtils.saveRaw(bitmap, path);
            } catch (IOException e) {
                Log.e("ThumbnailProvider", "Save bitmap to raw file " + path + " failed");
            }
        }

        return bitmap;
    }

    public final void addListener(ThumbnailListener2 l) {
        listeners.add(l);
    }

    /**
     * Setting the same state again does nothing. Each listener is called at most once and the set
     * is then cleared, so a listener that wants a later notification must add itself again.
     */
    public final void setState(EntryState state) {
        if (this.state != state) {
            this.state = state;
            if (this.state == EntryState.READY) {
                Iterator i = listeners.iterator();
                while (i.hasNext()) {
                    ThumbnailListener2 l = (ThumbnailListener2) i.next();
                    l.onThumbnailReady(key);
                }
                listeners.clear();
            }
        }
    }

    public final void removeListener(ThumbnailListener2 l) {
        listeners.remove(l);
    }
}
