/*
 * Decodes one thumbnail entry's bitmap in an AsyncTask. Construction marks the entry DECODING,
 * doInBackground calls decode, and onPostExecute calls deliverResult. deliverResult stores the
 * bitmap, marks the entry READY and clears the loader's task field if this is still its current
 * task. The loader is held weakly, so a pending task does not keep it reachable.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import java.lang.ref.WeakReference;

abstract class BitmapDecodeTask extends AsyncTask
{
    /**
     * 条目
     */
    private final ThumbnailEntry entry;
    /**
     * 载入器
     */
    private final WeakReference<BitmapLoader> owner;
    /**
     * 解码用的资源
     */
    private final Resources resources;
    /**
     * 保存解析结果
     */
    private Bitmap result;

    public BitmapDecodeTask(BitmapLoader loader)
    {
        owner = new WeakReference<>(loader);
        entry = loader.entry;
        resources = loader.resources;
        entry.setState(EntryState.DECODING);
    }

    public abstract void start();

    /**
     * 解码数据，在后台开始工作
     */
    final Integer decode()
    {
        // A task cancelled before it runs skips decoding and leaves result null.
        if (!isCancelled())
        {
            try
            {
                // Any failure is swallowed, so result stays null and deliverResult still marks the
                // entry READY, with a null bitmap.
                result = entry.loadBitmap(resources, false);
            }
            catch (Throwable ignored)
            {
            }
        }
        return 0;
    }

    /**
     * 把解码得到的位图保存并且告知状态变化的监听器
     */
    final void deliverResult()
    {
        entry.bitmap = result;
        entry.setState(EntryState.READY);
        BitmapLoader loader = owner.get();
        // A loader that has since started another task keeps that one.
        if (loader != null && loader.task == this)
        {
            loader.task = null;
        }
    }

    @Override
    protected Object doInBackground(Object[] params)
    {
        return decode();
    }

    @Override
    protected void onPostExecute(Object result)
    {
        deliverResult();
    }
}
