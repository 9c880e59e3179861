package app.net.http;

import org.apache.http.Header;
import org.apache.http.HttpResponse;

/**
 * Content encoding checks of responses.
 */
public class ContentEncodingUtils {

    /**
     * Checks whether the response body is gzip encoded.
     *
     * @param response the response
     * @return true when the last Content-Encoding header is gzip
     */
    public static boolean isGzipEncoded(HttpResponse response) {
        Header header = response.getLastHeader("Content-Encoding");
        return (header != null) && "gzip".equalsIgnoreCase(header.getValue());
    }
}
