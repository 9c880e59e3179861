/*
 * Maps a file name to a MIME type and one of six int categories. lookup takes the text after the
 * last dot, lowercases it and asks MimeTypeMap for its type, answering apk itself. It then picks
 * the category from the type's prefix. The is-methods each compare a category id with one
 * constant.
 */
package unnamed;

import android.webkit.MimeTypeMap;

import java.util.Locale;

/**
 * Sorts files into the categories that pick a download's icon, by the MIME type of their
 * extension.
 */
final class MimeCategories {
    static final int OTHER = 0;
    static final int MUSIC = 1;
    static final int VIDEO = 2;
    static final int IMAGE = 3;
    static final int TEXT = 4;
    static final int APK = 5;

    private static final String APK_MIME = "application/vnd.android.package-archive";

    private MimeCategories() {
    }

    /** Null when the name has no extension or MimeTypeMap does not know it. */
    static MimeInfo lookup(String fileName) {
        if (fileName == null) {
            return null;
        }
        // lastIndexOf takes only the final extension: "a.tar.gz" gives "gz".
        int dot = fileName.lastIndexOf('.');
        if (dot < 0) {
            return null;
        }
        // Locale.US keeps the lowercasing independent of the device language: "Photo.JPG" gives
        // "jpg".
        String ext = fileName.substring(dot + 1).toLowerCase(Locale.US);
        // apk is answered without MimeTypeMap, so a file ending in .apk gets APK_MIME and
        // therefore the APK category.
        String mime = "apk".equals(ext) ? APK_MIME
                : MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        if (mime == null) {
            return null;
        }
        // A known type that matches none of the branches below, such as an application/ type other
        // than the apk one, stays OTHER.
        int category = OTHER;
        if (mime.startsWith("audio/")) {
            category = MUSIC;
        } else if (mime.startsWith("video/")) {
            category = VIDEO;
        } else if (mime.startsWith("image/")) {
            category = IMAGE;
        } else if (mime.startsWith("text/")) {
            category = TEXT;
        } else if (APK_MIME.equals(mime)) {
            category = APK;
        }
        return new MimeInfo(mime, category);
    }

    static boolean isMusic(int category) {
        return category == MUSIC;
    }

    static boolean isVideo(int category) {
        return category == VIDEO;
    }

    static boolean isImage(int category) {
        return category == IMAGE;
    }

    static boolean isText(int category) {
        return category == TEXT;
    }

    static boolean isApk(int category) {
        return category == APK;
    }
}
