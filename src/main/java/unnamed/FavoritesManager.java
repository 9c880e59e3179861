/*
 * Singleton that parses favorites XML, taken either from bundled assets or from downloaded pushed
 * content, into a list of favorites and folders. Downloaded content enters through validate(),
 * which parses it and posts FavoritesLauncher. That calls startFetching, which downloads queued
 * thumbnails with PushedContentFetchTask before deliverFavorites hands the list to the listener,
 * clears the state and wakes the waiting validate(). Bundled content goes through
 * loadPreinstalledFavorites(), which registers entries with SpeedDialManager directly when the
 * bundled version differs from the stored one. The parsing flag tells the shared parser which path
 * is running.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.opera.android.settings.SettingsManager;
import com.opera.base.ThreadUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public final class FavoritesManager implements ContentValidator
{
    private static FavoritesManager INSTANCE = new FavoritesManager();

    /**
     * 已加载的数据
     */
    private final List<FavoriteEntry> favorites = new ArrayList<>();
    /**
     * 用于接受已加载数据的监听器
     */
    FavoritesConsumer listener;
    /**
     * 是否明确加载完成（附带监听器）
     */
    private boolean loaded;
    /**
     * 正在加载资源的地址
     */
    private String resourcePath = "";
    /**
     * 加载的预览数据
     */
    final Map<Integer, byte[]> thumbnails = new HashMap<>();
    /**
     * 下载队列
     */
    private final List<FetchItem> fetchQueue = new ArrayList<>();
    /**
     * 当前正在解析的收藏夹
     */
    private PushedFolderSyncItem currentFolder;
    /**
     * 当前正在解析的收藏夹项目
     */
    private Favorite currentFavorite;
    /**
     * 是否正在加载预装配置
     */
    private volatile boolean parsing;

    public static FavoritesManager getInstance()
    {
        return INSTANCE;
    }

    private FavoritesManager()
    {
    }

    /**
     * 把未下载的添加到主页下载的任务队列
     */
    private synchronized void queueFetch(int id, String thumbUrl)
    {
        int currentId = SpeedDialManager.getInstance().resourceVariant;
        // The URL is resourcePath, the variant, a slash, the variant again, a slash and the thumb;
        // for example, resourcePath "res/", variant 3 and thumb "a.png" give "res/3/3/a.png".
        String url = resourcePath + currentId + "/" + currentId + '/' + thumbUrl;
        fetchQueue.add(new FetchItem(id, url));
    }

    /**
     * 从下载的收藏夹配置里面读取信息
     */
    private synchronized void parseElement(XmlPullParser parser)
    {
        // Handles one start tag. Favorites sets resourcePath, FavoriteFolder opens a folder that
        // collects the favorites that follow until its end tag, and Favorite builds an entry.
        String name = parser.getName();
        if ("Favorites".equals(name))
        {
            // 根元素，记录资源地址
            resourcePath = parser.getAttributeValue(null, "resourcePath");
        }
        else if ("Favorite".equals(name))
        {
            // 如果是一个图标
            int id = AppUtils.parseIntOrDefault(parser.getAttributeValue(null, "id"), 0);
            String title = parser.getAttributeValue(null, "title");
            String url = parser.getAttributeValue(null, "url");
            String thumb = parser.getAttributeValue(null, "thumb");
            String originUrl = parser.getAttributeValue(null, "originalUrl");
            boolean persist = Boolean.parseBoolean(parser.getAttributeValue(null, "_persistent"));

            // originalUrl is appended as a query parameter unless the URL already carries one.
            if (!TextUtils.isEmpty(originUrl) && !url.contains("originalUrl="))
            {
                // 把原始地址也添加进去
                url = UrlEncoder.appendParam(url, "originalUrl", originUrl);
            }

            // 包装一个新的收藏
            currentFavorite = new Favorite(id, title, url, thumb);
            // _persistent only takes effect for bundled content, where parsing is true.
            if (parsing && persist)
            {
                currentFavorite.persistent = true;
            }

            // 主页中是否已包含有它？
            if (!SpeedDialManager.getInstance().isDeleted(currentFavorite.id))
            {
                // Reached only for ids the speed dial does not report as deleted; deleted ones are
                // neither listed nor fetched.
                if (currentFolder != null)
                {
                    // 如果有正在处理的收藏夹，添加到其中
                    currentFolder.children.add(currentFavorite);
                }
                else
                {
                    // 否则，直接添加
                    favorites.add(currentFavorite);
                }

                // 复制一些信息出来
                int cId = currentFavorite.id;
                String thumbUrl = currentFavorite.thumb;
                // Bundled content never queues a download; downloaded content queues one only when
                // isTitleChanged reports a change for this id and thumb.
                boolean needFetch = !parsing && SpeedDialManager.getInstance().isTitleChanged(cId, thumbUrl);
                if (needFetch)
                {
                    // 添加到下载队列中
                    queueFetch(cId, thumbUrl);
                }
            }
        }
        else if ("FavoriteFolder".equals(name))
        {
            // 创建一个收藏夹
            int id = AppUtils.parseIntOrDefault(parser.getAttributeValue(null, "id"), 0);
            String title = parser.getAttributeValue(null, "title");
            // The folder waits in currentFolder and is added to the list only at its end tag, by
            // which time all its children are in place.
            currentFolder = new PushedFolderSyncItem(id, title);
        }
    }

    private synchronized void onFolderEnd(XmlPullParser parser)
    {
        String folder = "FavoriteFolder";
        // Every end tag except FavoriteFolder is ignored; favorites after a folder closes go to
        // the top level again.
        if (folder.equals(parser.getName()))
        {
            favorites.add(currentFolder);
            currentFolder = null;
        }
    }

    /**
     * 解析收藏夹配置
     *
     * @param in 配置输入流
     */
    private synchronized boolean parseStream(InputStream in)
    {
        boolean success = true;
        try
        {
            // The document is walked once, with start tags going to parseElement and end tags
            // going to onFolderEnd.
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(in, "UTF-8");
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    parseElement(parser);
                } else if (eventType == XmlPullParser.END_TAG) {
                    onFolderEnd(parser);
                }
                eventType = parser.next();
            }
        }
        catch (XmlPullParserException e)
        {
            // Any XML or I/O error discards everything parsed so far and makes the method return
            // false.
            success = false;
            reset();
        }
        catch (IOException e)
        {
            success = false;
            reset();
        }
        return success;
    }

    private static byte[] readThumbnailAsset(Favorite item)
    {
        try
        {
            // Reads the bundled thumbnail bytes for a preinstalled favorite; any failure,
            // including a missing asset, yields null.
            String path = "preinstall/favorites/res/" + item.thumb;
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            AppUtils.copyStream(AppContext.getAppContext().getAssets().open(path), output);
            return output.toByteArray();
        }
        catch (Exception e)
        {
            return null;
        }
    }

    private static String readVersion(Context c)
    {
        String version;
        try
        {
            version = CommonUtils.readStreamToString(c.getAssets().open("preinstall/favorites/version"), Charset.defaultCharset());
        }
        catch (Exception e)
        {
            version = null;
        }
        // A missing or unreadable version asset becomes the empty string.
        return version != null ? version : "";
    }

    final void deliverFavorites()
    {
        // Without a listener nothing is delivered, the parsed state is kept, and loaded is not
        // set.
        if (listener != null)
        {
            synchronized (this)
            {
                // The view is backed by favorites, which reset() empties right afterwards, and
                // thumbnails is cleared too, so the listener must copy what it needs during this
                // call.
                listener.onFavoritesLoaded(Collections.unmodifiableList(favorites));
            }
            reset();
            thumbnails.clear();
            // This is what releases validate()'s wait loop.
            markLoaded();
        }
    }

    synchronized void removeFavoriteById(int id)
    {
        // Removes only the first favorite with this id, at the top level or inside a folder;
        // folder ids themselves are not compared. PushedContentFetchTask calls this when a
        // thumbnail download yields nothing.
        for (Iterator<FavoriteEntry> iter = favorites.iterator(); iter.hasNext();) 
        {
            FavoriteEntry item = iter.next();
            if (!item.isFolder()) {
                if (item.id == id) {
                    iter.remove();
                    break;
                }
            } else {
                PushedFolderSyncItem folder = (PushedFolderSyncItem) item;
                boolean removed = false;
                for (Iterator<Favorite> iterator = folder.children.iterator(); iterator.hasNext();) 
                {
                    Favorite child = iterator.next();
                    if (child.id == id) {
                        iterator.remove();
                        removed = true;
                        break;
                    }
                }
                if (removed) {
                    break;
                }
            }
        }
    }

    /**
     * Downloads the queued thumbnails when there are any and delivers once the task finishes; with
     * an empty queue it delivers at once. The task receives a copy of the queue as an array.
     */
    final synchronized void startFetching()
    {
        // 有下载任务
        if (!fetchQueue.isEmpty())
        {
            // 开始后台下载
            new PushedContentFetchTask(this).execute(fetchQueue.toArray(new FetchItem[fetchQueue.size()]));
        }
        else
        {
            // 无下载任务
            deliverFavorites();
        }
    }

    private synchronized void markLoaded()
    {
        loaded = true;
        notifyAll();
    }

    private synchronized void reset()
    {
        // Clears the parse results and the download queue, but not thumbnails, loaded or
        // resourcePath.
        favorites.clear();
        currentFavorite = null;
        currentFolder = null;
        fetchQueue.clear();
    }

    private void removePersistentFavorites()
    {
        // Only top-level favorites are checked for the persistent flag; folder children are not.
        Set<Integer> ids = new HashSet<>();
        for (FavoriteEntry item : favorites)
        {
            if (item instanceof Favorite && ((Favorite) item).persistent) {
                ids.add(item.id);
            }
        }
        if (ids.size() > 0) {
            SpeedDialManager.getInstance().visit(new FavoriteRemovalListener(this, ids));
        }
    }

    private synchronized void registerFavorites()
    {
        SpeedDialManager api = SpeedDialManager.getInstance();
        // Each insertion's return value feeds the next call. Top-level favorites chain through
        // position, a folder's children chain through index under the folder's position, and empty
        // folders are skipped.
        int position = -1;
        for (FavoriteEntry item : favorites)
        {
            if (item.isFolder())
            {
                PushedFolderSyncItem folder = (PushedFolderSyncItem) item;
                if (folder.getChildCount() != 0)
                {
                    position = SpeedDialManager.insertFolder(position, folder);
                    int index = -1;
                    for (Favorite favorite : (List<Favorite>) folder.children)
                    {
                        byte[] bytes = readThumbnailAsset(favorite);
                        index = SpeedDialManager.insertPushed(position, index, favorite, bytes);
                    }
                }
            }
            else
            {
                Favorite favorite = (Favorite) item;
                byte[] bytes = readThumbnailAsset(favorite);
                position = SpeedDialManager.insertPushed(-1, position, favorite, bytes);
            }
        }
    }

    /**
     * @param listener 设置数据接受者
     */
    public final synchronized void setListener(FavoritesConsumer listener)
    {
        this.listener = listener;
    }

    public final synchronized boolean containsId(int id)
    {
        // Checks top-level favorites and folder children, but not the folders' own ids.
        for (FavoriteEntry item : favorites)
        {
            if (!item.isFolder())
            {
                if (item.id == id)
                {
                    return true;
                }
            }
            else
            {
                Iterator<?> iterator = ((PushedFolderSyncItem) item).children.iterator();
                while (iterator.hasNext())
                {
                    if (((FavoriteEntry) iterator.next()).id == id)
                    {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public final boolean loadPreinstalledFavorites(Context context)
    {
        // A full reload happens when there is no stored version file or when its content differs
        // from the bundled version asset; an equal version returns false without parsing.
        File versionFile = new File(PushedContentManager.instance.getResDir(ContentType.FAVORITES), "/version");
        // parsing stays true for the whole load, so _persistent flags are honored and no thumbnail
        // downloads are queued.
        parsing = true;
        boolean success;
        String updateVersion = readVersion(context);
        if (!versionFile.exists() || !updateVersion.equals(FileUtils.readFileToString(versionFile, Charset.defaultCharset())))
        {
            try
            {
                InputStream in = context.getAssets().open("preinstall/favorites/config.xml");
                success = parseStream(in);
                if (success)
                {
                    // After a successful parse, the existing titles, the pushed order file and the
                    // order-changed setting are cleared before the new entries are registered.
                    SpeedDialManager.getInstance().clearTitles();
                    // 删除排序文件
                    SpeedDialManager speedDial = SpeedDialManager.getInstance();
                    new File(speedDial.pushedDir, "local_pushed_orders.dat").delete();
                    SettingsManager.getInstance().setBoolean("pushed_relative_order_changed", false);
                    // 注册新的列表
                    registerFavorites();
                    // 删除所有持久化的记录
                    removePersistentFavorites();
                    // 写入新的版本标识
                    FileUtils.ensureDirectory(versionFile.getParentFile());
                    // The version is written only after registration, so an exception before this
                    // point leaves the old version and a later call reloads again.
                    FileUtils.writeFile(updateVersion, versionFile, Charset.defaultCharset());
                    // The parsed list is cleared here because the entries now live in the speed
                    // dial; nothing is delivered to the listener on this path.
                    reset();
                    PushedContentManager.instance.resetState(ContentType.FAVORITES);
                }
            }
            catch (Exception e)
            {
                // 发生异常
                success = false;
            }
        }
        else
        {
            // 不用升级
            success = false;
        }
        // Reached after success, after no update, and after a caught exception.
        parsing = false;
        return success;
    }

    @Override
    public final boolean validate(byte[] data)
    {
        boolean success = true;
        // Downloaded content is parsed with parsing false, so _persistent is ignored and changed
        // thumbnails are queued.
        parsing = false;
        InputStream in = new ByteArrayInputStream(data);
        success = parseStream(in);
        // On success, fetching and delivery are posted to run later instead of being called from
        // here.
        if (success)
        {
            // 延迟执行下载任务
            ThreadUtils.post(new FavoritesLauncher(this));
        }
        // If parsing failed, nothing posts delivery, so this returns without waiting.
        synchronized (this)
        {
            // Blocks until markLoaded runs, and an interrupt only resumes the wait. Once loaded is
            // true, later calls return without waiting.
            while (success && !loaded)
            {
                try
                {
                    // wait() releases this lock, so the posted startFetching and deliverFavorites
                    // can acquire it meanwhile.
                    wait();
                }
                catch (InterruptedException e) {
                }
            }
        }
        return success;
    }
}
