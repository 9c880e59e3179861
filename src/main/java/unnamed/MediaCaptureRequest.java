package unnamed;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import java.io.File;
import java.util.List;

/**
 * One file chooser request of a page: the types it accepts, the capture it asked for and where a
 * camera photo goes. The chosen file's path, or a failure, goes to the listener once.
 */
final class MediaCaptureRequest implements ActivityResultCallback {
    private final FileChooserListener listener;
    /**
     * Must be set before any accepts check. Each type is trimmed before matching.
     */
    List<String> acceptTypes;
    String captureType;
    Uri outputUri;

    MediaCaptureRequest(FileChooserListener listener) {
        this.listener = listener;
    }

    private boolean accepts(String prefix) {
        for (String type : acceptTypes) {
            if (type.trim().startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    final boolean acceptsImage() {
        return accepts("image/");
    }

    final boolean acceptsVideo() {
        return accepts("video/");
    }

    final boolean acceptsAudio() {
        return accepts("audio/");
    }

    /**
     * An empty type or a wildcard accepts any file.
     */
    final boolean acceptsAll() {
        for (String type : acceptTypes) {
            // An empty list gives false here.
            if (type.trim().length() == 0 || type.trim().equals("*/*")) {
                return true;
            }
        }
        return false;
    }

    final void cancel() {
        // Reports failure with no path.
        listener.onResult(false, null);
    }

    @Override
    public final void onResult(ActivityResultDispatcher dispatcher, int resultCode,
                               ContentResolver contentResolver, Intent intent) {
        // A cancelled or failed pick reports failure.
        if (resultCode != Activity.RESULT_OK) {
            cancel();
            return;
        }
        Uri uri = intent != null ? intent.getData() : null;
        String path = null;
        if (uri == null) {
            // The camera writes to outputUri and returns no data.
            if (outputUri != null && new File(outputUri.getPath()).exists()) {
                path = outputUri.getPath();
            }
        } else if ("file".equals(uri.getScheme())) {
            path = uri.getPath();
        } else if ("content".equals(uri.getScheme())) {
            // The path comes from the "_data" column. If no row comes back, path stays null.
            Cursor cursor = contentResolver.query(uri, new String[] {"_data"}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    path = cursor.getString(0);
                }
                // The cursor is closed whether or not a row was found.
                cursor.close();
            }
        }
        // Every route ends here or in cancel, so the listener hears once per result. Other schemes
        // report failure.
        listener.onResult(path != null, path);
    }
}
