/*
 * Background lookup of the address the IP service reports: a GET to the portal IP host stores the
 * value of a Remote-IP response header in IpFetcher. Whatever the outcome, completion is posted to
 * the main thread through IpFetcher's handler.
 */
package unnamed;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

final class IpFetchTask implements Runnable {
    IpFetchTask() {
    }

    @Override
    public final void run() {
        // The server reports the caller's address in the Remote-IP response header.
        try {
            BasicHttpParams basicHttpParams = new BasicHttpParams();
            // Sets 20-second limits both for connecting and for waiting on data.
            HttpConnectionParams.setConnectionTimeout(basicHttpParams, 20000);
            HttpConnectionParams.setSoTimeout(basicHttpParams, 20000);
            HttpClient httpClient = new DefaultHttpClient(basicHttpParams);
            HttpGet httpGet = new HttpGet("http://ip.portal.example/");
            CookieHelper.applyProxy(httpClient, AppContext.getMainActivity(), httpGet.getURI());
            HttpResponse response = httpClient.execute(httpGet);
            // Any status other than 200 leaves the previously stored IP unchanged.
            if (response.getStatusLine().getStatusCode() == 200) {
                for (Header header : response.getAllHeaders()) {
                    // The name is compared case-sensitively, and only the first matching header is
                    // used.
                    if (header.getName().equals("Remote-IP")) {
                        IpFetcher.setIp(header.getValue());
                        break;
                    }
                }
            }
        } catch (Exception e) {
        }
        // Also reached after any exception, because the catch swallows everything, so the running
        // flag is always cleared.
        IpFetcher.mainHandler.post(new IpFetchDoneTask(this));
    }
}
