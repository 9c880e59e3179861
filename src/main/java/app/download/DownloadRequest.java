/*
 * One download job: a URL, a destination path, an opaque tag and a network mask, plus result
 * fields that DownloadTask fills in. isNetworkAllowed maps the current network type to bits of the
 * mask. Equality and ordering cover url, path and tag, so the pending skip-list set can detect
 * duplicates.
 */
package app.download;

import android.content.Context;

import app.net.http.NetworkUtils;

public class DownloadRequest implements Comparable<DownloadRequest> {

    /**
     * Set by processQueue when bytes were written; isPersistent then tells it to rename the temp
     * file onto path.
     */
    public static final int FLAG_SUCCESS = (1 << 0);

    public final String url;
    public final String path;
    public final Object tag;
    public final int networkMask;

    /**
     * Bytes copied to the temp file. Set to 0 when a download is aborted or the stream ends more
     * than 1 KB short.
     */
    public long bytesWritten = 0L;
    public int flags = 0;

    public DownloadRequest(String url, String path, Object tag, int networkMask) {
        this.url = url;
        this.path = path;
        this.tag = tag;
        this.networkMask = networkMask;
    }

    /**
     * Type 1 needs bit 2, types 2 and 3 need bit 4, and type 9 needs bit 1. Any other type is
     * refused unless the mask is 7. Example: mask 6 on type 9 gives 6 & 1 = 0, so false.
     */
    public static boolean isNetworkAllowed(Context context, int networkMask) {
        // 掩码 7 表示任意网络均可
        if (networkMask == 7) {
            return true;
        }

        int currentType = NetworkUtils.getNetworkType(context);
        switch (currentType) {
            case 1:
                return (networkMask & 2) == 2;
            case 2:
            case 3:
                return (networkMask & 4) == 4;
            case 9:
                return (networkMask & 1) == 1;
        }
        return false;
    }

    @Override
    public int compareTo(DownloadRequest another) {
        return compareWith(another);
    }

    /**
     * Orders by url, then path, then tag; returns 0 exactly when equals() holds.
     */
    public int compareWith(DownloadRequest another) {
        if (equals(another)) {
            return 0;
        }
        int c = compareStrings(url, another.url);
        if (c != 0) return c;
        c = compareStrings(path, another.path);
        if (c != 0) return c;
        if (tag == null) return -1;
        if (another.tag == null) return 1;
        // Unequal tags are ordered by hashCode, then by string form, then by identity hash, so
        // they only tie at 0 in rare collisions.
        c = Integer.compare(tag.hashCode(), another.tag.hashCode());
        if (c != 0) return c;
        c = compareStrings(String.valueOf(tag), String.valueOf(another.tag));
        if (c != 0) return c;
        return Integer.compare(System.identityHashCode(tag), System.identityHashCode(another.tag));
    }

    private static int compareStrings(String a, String b) {
        if (a == null) return b == null ? 0 : -1;
        if (b == null) return 1;
        return a.compareTo(b);
    }

    public void addFlag(int flag) {
        flags |= flag;
    }

    public boolean isPersistent() {
        return (flags & FLAG_SUCCESS) != 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DownloadRequest that = (DownloadRequest) o;
        if (url == null || that.url == null) {
            if (url != that.url) {
                return false;
            }
        }

        if (path == null || that.path == null) {
            if (path != that.path) {
                return false;
            }
        }

        if (tag == null || that.tag == null) {
            if (tag != that.tag) {
                return false;
            }
        }

        if (url != null && that.url != null && !url.equals(that.url)) return false;
        if (path != null && that.path != null && !path.equals(that.path)) return false;
        if (tag != null && that.tag != null) {
            return tag.equals(that.tag);
        }

        return true;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
