/*
 * AsyncTask that downloads queued thumbnails one at a time over a single HTTP client and request,
 * publishing each result as a progress update. On the main thread, a null result removes that
 * favorite from the manager and bytes are stored in its thumbnails map. When the background work
 * ends, whether normally or through an exception, onPostExecute makes the manager deliver its
 * favorites.
 */
package unnamed;

import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

final class PushedContentFetchTask extends AsyncTask
{
    final FavoritesManager manager;
    private HttpGet request;
    private AndroidHttpClient connection;
    private HttpContext httpContext;

    PushedContentFetchTask(FavoritesManager manager)
    {
        this.manager = manager;
    }

    private Void fetchInBackground(FetchItem... items)
    {
        try
        {
            // The first item's URL seeds the shared request, so items must not be empty, which
            // startFetching ensures. An invalid URL here abandons the whole batch, yet delivery
            // still happens.
            this.request = new HttpGet(items[0].itemUrl);
        }
        catch (IllegalArgumentException e)
        {
            return null;
        }
        try
        {
            this.connection = AndroidHttpClient.newInstance("Nimbus Android Pushed Content");
            this.httpContext = new BasicHttpContext();
            HttpParams params = this.request.getParams();
            // Both the connection and the read timeout are 10,000 ms.
            HttpConnectionParams.setConnectionTimeout(params, 10000);
            HttpConnectionParams.setSoTimeout(params, 10000);
            this.request.setParams(params);
            this.request.setHeader("Connection", "Keep-Alive");
            AndroidHttpClient.modifyRequestToAcceptGzipResponse(this.request);
            CookieHelper.applyProxy(this.connection, AppContext.getAppContext(), this.request.getURI());
            // An exception ends the loop early; items already published keep their results, and
            // later ones are neither stored nor removed.
            for (FetchItem item : items)
            {
                byte[] data = downloadWithRetry(item.itemUrl);
                publishProgress(new FetchResult[]{new FetchResult(item.itemId, data)});
            }
            return null;
        }
        catch (Exception e)
        {
            return null;
        }
        finally
        {
            this.connection.close();
        }
    }

    /**
     * Makes up to three attempts and retries only on IOException; a non-200 status or any other
     * exception gives up at once and returns null. For example, two IOExceptions followed by a 200
     * return the body on the third attempt, while three IOExceptions return null.
     */
    private byte[] downloadWithRetry(String url)
    {
        byte[] result = null;
        int i = 0;
        while (i < 3)
        {
            InputStream inputStream = null;
            try
            {
                // The shared request is pointed at each URL in turn instead of a new one being
                // built.
                this.request.setURI(new URI(url));
                HttpResponse response = this.connection.execute(this.request, this.httpContext);
                if (response.getStatusLine().getStatusCode() != 200)
                {
                    if (response.getEntity() != null)
                    {
                        // The body of a non-200 response is opened only so it can be closed.
                        inputStream = response.getEntity().getContent();
                    }
                    CommonUtils.closeAllQuietly(new Closeable[]{inputStream});
                    break;
                }
                inputStream = AndroidHttpClient.getUngzippedContent(response.getEntity());
                result = CommonUtils.readAllBytes(inputStream);
            }
            catch (IOException e)
            {
                // 网络错误时重试
                CommonUtils.closeAllQuietly(new Closeable[]{inputStream});
                i++;
                continue;
            }
            catch (Exception e)
            {
                CommonUtils.closeAllQuietly(new Closeable[]{inputStream});
                break;
            }
            catch (Throwable e)
            {
                CommonUtils.closeAllQuietly(new Closeable[]{inputStream});
                throw e;
            }
            CommonUtils.closeAllQuietly(new Closeable[]{inputStream});
            break;
        }
        return result;
    }

    @Override
    protected final Object doInBackground(Object[] objArr)
    {
        return fetchInBackground((FetchItem[]) objArr);
    }

    @Override
    protected final void onPostExecute(Object obj)
    {
        this.manager.deliverFavorites();
    }

    @Override
    protected final void onProgressUpdate(Object[] objArr)
    {
        FetchResult[] fetchResultArr = (FetchResult[]) objArr;
        if (fetchResultArr[0].data == null)
        {
            this.manager.removeFavoriteById(fetchResultArr[0].itemId);
        }
        else
        {
            this.manager.thumbnails.put(fetchResultArr[0].itemId, fetchResultArr[0].data);
        }
    }
}
