/*
 * Sets up a POST request to url whose response is parsed as XML and delivered to callback, through
 * handler when it is non-null. post adds form parameters to that request.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

final class XmlFetcher
{
    final XmlCallback callback;
    final Handler handler;
    HttpRequest2 request = null;

    public XmlFetcher(Context context, String url, XmlCallback callback, Handler handler)
    {
        this.callback = callback;
        this.handler = handler;
        
        request = new HttpRequest2(context, url);
        request.method = HttpMethod.POST;
        // The request is replaced by what setListener returns; the byte argument only selects the
        // package-visible constructor.
        request = request.setListener(new XmlResponseHandler(this, (byte)0));
    }

    public final void post(String key, String value)
    {
        request.addParam(key, value);
    }
}
