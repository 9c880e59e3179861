/*
 * Prefetches thumbnails for the speed dial items on screen and, once, deletes every disk cache
 * file that does not belong to them. The visible count comes from the grid's page callback, the
 * two sizes from BitmapLoader, and the started flag from the start-up task. cleanupDiskCache runs
 * after each of these and acts only once all are present. Each prefetch records its cache file
 * name in pendingFiles, and the cleanup keeps only those files. Afterwards the manager listens to
 * the whole item tree: added or changed items are prefetched, and moves and removals are merged
 * into one delayed re-prefetch.
 */
package unnamed;

import android.util.Log;

import com.lanvavik.browser.turbo.R;
import com.opera.base.ThreadUtils;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

public final class ThumbnailCacheManager implements FavoriteListener2, FolderListener, PageSelectionListener, ThumbnailSizeListener
{
    /**
     * 延迟加载任务
     */
    private final Runnable scheduledTask = new ThumbnailScheduleRunnable(this);
    /**
     * 等待载入事件
     */
    boolean scheduled;
    /**
     * Set after the single cleanup pass; from then on cleanupDiskCache does nothing.
     */
    private boolean finished;
    /**
     * 图标是否已开始加载
     */
    boolean started;
    /**
     * 可见的Item数量
     */
    private int visibleCount;
    /**
     * shortcut模式下的尺寸信息
     */
    private ThumbnailSize thumbSize;
    /**
     * 文件夹中图标的尺寸信息
     */
    private ThumbnailSize smallSize;
    /**
     * Cache file names already handled by loadThumbnail; the cleanup keeps only these files.
     */
    private final Set<String> pendingFiles = new HashSet<>();

    /**
     * Takes the grid's visible count and the thumbnail sizes as they become known, and starts its
     * one-time disk cache cleanup with the start-up tasks.
     */
    public ThumbnailCacheManager()
    {
        FavoriteGridView.setLayoutCallback(this);
        BitmapLoader.sizeListener = this;
        TaskRunner.getInstance().enqueue(new ThumbnailStartRunnable(this, TaskId.CreateThumbnailDiskCache));
    }

    @Override
    public final void onChildMoved()
    {
        scheduleCleanup();
    }

    @Override
    public final void onPageSelected(int index)
    {
        // The value is stored as the number of root positions treated as visible, and a pending
        // cleanup is retried.
        visibleCount = index;
        cleanupDiskCache();
    }

    @Override
    public final void onChildAdded(FavoriteItem3 item)
    {
        // While a delayed refresh is pending, the item is left to that refresh instead of being
        // prefetched now.
        if (!scheduled)
        {
            // 真正加载指定item的预览图里
            prefetch(item);
        }
        // 为它添加监听器
        addListenersRecursive(item);
    }

    @Override
    public final void onChanged(FavoriteItem3 item, FavoriteChangeType type)
    {
        if (type == FavoriteChangeType.THUMBNAIL_CHANGED && !scheduled)
        {
            // 图标变化时候重新加载
            prefetch(item);
        }
    }

    @Override
    public final void onChildRemoved(FavoriteItem3 item)
    {
        removeListenersRecursive(item);
        // 稍后重新加载可见图标
        scheduleCleanup();
    }

    /**
     * 回调 图标的大小信息都初始化完毕，记录所有的
     *
     * @param thumb {@literal true} shortcut的尺寸，{@literal false} 文件夹中图标的尺寸
     * @param size  图标尺寸信息
     */
    @Override
    public final void onSizeChanged(boolean thumb, ThumbnailSize size)
    {
        if (thumb)
        {
            thumbSize = size;
        } else
        {
            smallSize = size;
        }
        cleanupDiskCache();
    }

    /**
     * 添加定时任务器
     */
    private void scheduleCleanup()
    {
        // 还未添加
        if (!scheduled)
        {
            // 3秒后执行
            ThreadUtils.postDelayed(scheduledTask, 3000L);
            // The delayed task clears scheduled and re-prefetches the visible items, so every
            // request made within the 3 seconds shares one run.
            scheduled = true;
        }
    }

    /**
     * 为item及其下面的所有图标添加监听器
     *
     * @param item 父Item
     */
    private void addListenersRecursive(FavoriteItem3 item)
    {
        // Items whose isLocked() is true are handled as FavoriteFolder2: the manager listens to
        // the folder and recurses into its children. Any other item gets an item listener.
        if (!item.isLocked())
        {
            item.addListener(this);
        } else
        {
            FavoriteFolder2 folder = (FavoriteFolder2) item;
            folder.addListener((FolderListener) this);
            int child = folder.getChildCount();
            for (int i = 0; i < child; i++)
            {
                addListenersRecursive(folder.getChild(i));
            }
        }
    }

    /**
     * 移除指定Item以及它下面的所有图标的监听器
     */
    private void removeListenersRecursive(FavoriteItem3 item)
    {
        if (!item.isLocked())
        {
            item.removeListener(this);
        } else
        {
            FavoriteFolder2 folder = (FavoriteFolder2) item;
            folder.removeListener((FolderListener) this);
            int child = folder.getChildCount();
            for (int i = 0; i < child; i++)
            {
                removeListenersRecursive(folder.getChild(i));
            }
        }
    }

    private static int getPosition(FavoriteItem3 item)
    {
        return item.folder.indexOfItem(item);
    }

    /**
     * 加载指定item下的所有可见图标
     */
    private void prefetch(FavoriteItem3 item)
    {
        // Root items load only when their position is below visibleCount: a folder loads up to its
        // first four children at the small size, and other items load at the thumb size. A folder
        // child loads only if it is among the folder's first four and the folder's position is
        // below visibleCount; for example, with visibleCount 8, a folder at position 2 with six
        // children loads children 0 to 3.
        if (item.folder == SpeedDialManager.getInstance().getRootFolder())
        {
            // 只加载可见图标
            if (getPosition(item) < visibleCount)
            {
                if (item.isLocked())
                {
                    FavoriteFolder2 folder = (FavoriteFolder2) item;

                    int max = Math.min(4, folder.getChildCount());
                    for (int i = 0; i < max; i++)
                    {
                        FavoriteItem3 child = folder.getChild(i);
                        loadThumbnail(child, false);
                    }
                } else
                {
                    loadThumbnail(item, true);
                }
            }
        } else if (getPosition(item) < 4 && getPosition(item.folder) < visibleCount)
        {
            loadThumbnail(item, false);
        }
    }

    /**
     * 加载图标
     */
    private void loadThumbnail(FavoriteItem3 item, boolean thumbnail)
    {
        // Nothing happens until the matching size has been reported, nor when the item has no
        // thumbnail URL.
        ThumbnailSize size = thumbnail ? thumbSize : smallSize;
        if (size != null && item.getThumbnailUrl() != null)
        {
            String iconUrl = item.getThumbnailUrl();
            SpeedDialManager.getInstance();
            int width = size.width;
            int height = size.height;
            int sourceType = size.radius;
            ThumbnailKey key = new ThumbnailKey(0, iconUrl, R.drawable.placeholder, width, height, sourceType);
            ThumbnailCache cacheManager = ThumbnailCache.getInstance();
            ThumbnailEntry entry = cacheManager.getThumbnail(key);
            String tmpPath = ThumbnailCache.getCacheDir() + "/" + key.getCacheName();
            // Each cache name is handled once: it is recorded before the disk check, so a later
            // call for the same key does nothing. A decode starts only when the file is not
            // already on disk.
            boolean exists = pendingFiles.contains(key.getCacheName());
            if (!exists)
            {
                pendingFiles.add(key.getCacheName());
                if (!new File(tmpPath).exists())
                {
                    ThumbnailDecodeTask task = new ThumbnailDecodeTask(this, entry);
                    task.execute();
                }
            }
        }
    }

    /**
     * Runs at most once, and only after the start-up task has run, the visible count is positive
     * and at least one size is known; each of those events calls it, so whichever comes last
     * triggers it.
     */
    final void cleanupDiskCache()
    {
        // 未准备好时不需要清理
        if (finished || !started || visibleCount <= 0 || thumbSize == null && smallSize == null)
        {
            return;
        }
        // 把所有可见的图标准备一下
        prefetchVisible();
        // 获取所有缓存
        File tmpDir = new File(ThumbnailCache.getCacheDir());
        // Prefetching first fills pendingFiles, so this pass deletes every cached file that does
        // not belong to a visible thumbnail; a failed delete is logged and skipped, and a null
        // listing skips deletion.
        String[] tmpFiles = tmpDir.list();
        if (tmpFiles != null)
        {
            for (String fileName : tmpFiles)
            {
                boolean isConsistent = pendingFiles.contains(fileName);
                if (!isConsistent && !new File(tmpDir, fileName).delete())
                {
                    Log.e("ThumbnailDiskCache", "delete " + fileName + "  in " + tmpDir.getAbsolutePath() + " failed");
                }
            }
        }
        // Listeners are attached only after the cleanup, so tree changes drive prefetches from
        // then on.
        addListenersRecursive(SpeedDialManager.getInstance().getRootFolder());
        finished = true;
    }

    final void prefetchVisible()
    {
        FavoriteFolder2 icons = SpeedDialManager.getInstance().getRootFolder();
        int count = icons.getChildCount();
        // Only the first visibleCount root items are considered; for example, 12 items with
        // visibleCount 8 prefetch positions 0 to 7.
        count = Math.min(count, visibleCount);
        for (int i = 0; i < count; i++)
        {
            FavoriteItem3 item = icons.getChild(i);
            prefetch(item);
        }
    }
}
