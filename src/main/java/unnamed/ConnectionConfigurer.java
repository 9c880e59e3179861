package unnamed;

import java.net.HttpURLConnection;

/**
 * Handed the first accepted connection of a download thread, to read its headers before the
 * thread goes on.
 */
interface ConnectionConfigurer {
    /**
     * The thread waits for this call, so reading headers here holds the download back.
     */
    void configure(HttpURLConnection connection);
}
