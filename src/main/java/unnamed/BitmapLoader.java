/*
 * Loads a thumbnail for one target. load() builds a ThumbnailKey from the current id, URL,
 * placeholder, size and size type, and looks up the shared ThumbnailCache entry. It then shows a
 * ready bitmap, joins a decode already in progress, or starts a new decode task, registering
 * itself on the entry so onThumbnailReady is called when the decode ends. Callers set the public
 * fields and setSize before load(); reset() detaches from the entry and clears the target. The
 * first loader of each size kind also reports that size to the static sizeListener.
 */
package unnamed;

import android.content.res.Resources;

import java.util.concurrent.RejectedExecutionException;

public final class BitmapLoader implements ThumbnailListener2
{
    public static ThumbnailSizeListener sizeListener;
    private static ThumbnailSize sharedLargeSize;
    private static ThumbnailSize sharedSmallSize;
    /**
     * 总是是传递给目标
     */
    public final BitmapTarget target;
    /**
     * 位图解析的任务
     */
    BitmapDecodeTask task;
    /**
     * 用于解码的资源
     */
    final Resources resources;
    /**
     * 图标地址
     */
    public String defaultBitmapUrl;
    public int defaultBitmapId;
    /**
     * 占位图资源
     */
    public int placeholderId;
    /**
     * 尺寸类型
     */
    public int defaultSize;
    /**
     * 相关的缓存条目
     */
    ThumbnailEntry entry;
    /**
     * 通过宽高以及id确定的文件key
     */
    private ThumbnailKey key;
    /**
     * 宽
     */
    private int width;
    /**
     * 高
     */
    private int height;
    /**
     * 默认尺寸
     */
    private boolean useLarge;

    public BitmapLoader(Resources resources, BitmapTarget target)
    {
        this.resources = resources;
        this.target = target;
    }

    /**
     * Drops this loader's interest in its decode task. The task is cancelled and the entry
     * returned to INITIAL only when this loader is the entry's sole listener; otherwise other
     * waiters still need the result.
     */
    private void cancelTask()
    {
        if (task != null)
        {
            // This task is no longer of interest.
            if (entry.listeners.size() == 1 && entry.listeners.contains(this))
            {
                // No other clients wait for this task, so cancel it.
                task.cancel(false);
                entry.setState(EntryState.INITIAL);
                task = null;
            }
            else
            {
                task = null;
            }
        }
    }

    public final void reset()
    {
        cancelTask();
        if (entry != null)
        {
            entry.removeListener(this);
        }
        defaultBitmapId = 0;
        placeholderId = 0;
        defaultBitmapUrl = null;
        entry = null;
        key = null;
        target.showBitmap(null);
    }

    public final void setSize(int width, int height, boolean defaultState)
    {
        this.width = width;
        this.height = height;
        useLarge = defaultState;
    }

    @Override
    public final void onThumbnailReady(ThumbnailKey key)
    {
        // Ignores notifications for any key other than the one last requested, and every
        // notification after reset() has cleared the key.
        if (this.key == null || !this.key.equals(key))
        {
            return;
        }
        target.showBitmap(entry.bitmap);
        target.clearBitmap();
    }

    /**
     * 重新加载图标并且显示
     */
    public final void load()
    {
        // Skips work when the size is not yet known, when there is neither an id nor a URL, or
        // when the current fields match the loaded key; for example, calling load() twice with
        // unchanged fields does nothing the second time.
        if (width == 0 || height == 0 || (defaultBitmapId == 0 && defaultBitmapUrl == null) || (key != null && key.matches(defaultBitmapId, defaultBitmapUrl, placeholderId, width, height, defaultSize)))
        {
            return;
        }
        cancelTask();
        if (entry != null)
        {
            entry.removeListener(this);
        }
        if (sizeListener != null)
        {
            // The shared sizes are static, so only the first loader of each kind reports one: the
            // large size goes out with flag false and the small one with true.
            if (sharedLargeSize == null && useLarge)
            {
                sharedLargeSize = new ThumbnailSize(width, height, defaultSize);
                sizeListener.onSizeChanged(false, sharedLargeSize);
            }
            else if (sharedSmallSize == null && !useLarge)
            {
                sharedSmallSize = new ThumbnailSize(width, height, defaultSize);
                sizeListener.onSizeChanged(true, sharedSmallSize);
            }
        }
        key = new ThumbnailKey(defaultBitmapId, defaultBitmapUrl, placeholderId, width, height, defaultSize);
        ThumbnailCache cacheManager = ThumbnailCache.getInstance();
        entry = ThumbnailCache.getThumbnail(key);
        // 正在解析
        if (entry.state == EntryState.DECODING)
        {
            // 直接添加到等待列表
            entry.addListener(this);
        }
        else if (entry.state == EntryState.READY && entry.bitmap != null)
        {
            target.showBitmap(entry.bitmap);
        }
        else
        {
            entry.addListener(this);
            task = new ExecutorBitmapDecodeTask(this);
            try
            {
                TaskRunner runner = TaskRunner.getInstance();
                if (runner.ready)
                {
                    task.start();
                }
                else
                {
                    // Without a ready runner, the decode runs synchronously on the calling thread
                    // and the result is delivered at once.
                    BitmapDecodeTask decodeTask = task;
                    decodeTask.decode();
                    decodeTask.deliverResult();
                }
            }
            catch (RejectedExecutionException ignored)
            {
                // The executor is too busy.
                entry.removeListener(this);
                entry.setState(EntryState.INITIAL);
                task = null;
                entry = null;
                key = null;
                target.clearBitmap();
            }
        }
    }
}
