/*
 * Keeps HTTP cookies in an in-memory BasicCookieStore, loads them from named shared preferences
 * when built, and writes them back only when flush is called. Each cookie is stored as one
 * tab-separated string of name, value, domain, path, expiry millis and secure flag, with empty
 * fields for a null domain, path or expiry. The CookieStore methods only change memory under the
 * object's lock, so their changes are kept only if flush runs.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.cookie.BasicClientCookie;

/**
 * A cookie store kept in the shared preferences of the given name. Cookies are read when it is
 * made and written back by flush.
 */
public final class PersistentCookieStore implements CookieStore {
    private final BasicCookieStore cookies = new BasicCookieStore();
    private final SharedPreferences preferences;

    public PersistentCookieStore(String name, Context context) {
        this.preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        for (Map.Entry<String, ?> entry : this.preferences.getAll().entrySet()) {
            // The limit of -1 keeps empty fields, so a cookie with no domain, path or expiry still
            // splits into six parts; stored values with any other count are skipped.
            String[] parts = String.valueOf(entry.getValue()).split("\t", -1);
            if (parts.length == 6) {
                BasicClientCookie cookie = new BasicClientCookie(parts[0], parts[1]);
                cookie.setDomain(parts[2].isEmpty() ? null : parts[2]);
                cookie.setPath(parts[3].isEmpty() ? null : parts[3]);
                cookie.setExpiryDate(parts[4].isEmpty() ? null : new Date(Long.parseLong(parts[4])));
                cookie.setSecure(Boolean.parseBoolean(parts[5]));
                this.cookies.addCookie(cookie);
            }
        }
    }

    @Override
    public synchronized void addCookie(Cookie cookie) {
        this.cookies.addCookie(cookie);
    }

    @Override
    public synchronized List<Cookie> getCookies() {
        return this.cookies.getCookies();
    }

    @Override
    public synchronized boolean clearExpired(Date date) {
        return this.cookies.clearExpired(date);
    }

    @Override
    public synchronized void clear() {
        this.cookies.clear();
    }

    /**
     * Writes the unexpired cookies to the preferences, replacing what was stored.
     */
    public synchronized void flush() {
        // Expired cookies are dropped first so flush never writes them.
        this.cookies.clearExpired(new Date());
        // Clearing the editor makes the written set replace all stored entries, so cookies removed
        // from memory also leave storage.
        SharedPreferences.Editor editor = this.preferences.edit().clear();
        List<Cookie> list = new ArrayList<Cookie>(this.cookies.getCookies());
        for (Cookie cookie : list) {
            String domain = cookie.getDomain() == null ? "" : cookie.getDomain();
            String path = cookie.getPath() == null ? "" : cookie.getPath();
            String expiry = cookie.getExpiryDate() == null ? "" : String.valueOf(cookie.getExpiryDate().getTime());
            // The key joins domain, path and name, so same-named cookies on different domains or
            // paths get separate entries.
            editor.putString(domain + ";" + path + ";" + cookie.getName(),
                    cookie.getName() + "\t" + cookie.getValue() + "\t" + domain + "\t" + path + "\t" + expiry + "\t" + cookie.isSecure());
        }
        // apply writes in the background.
        editor.apply();
    }
}
