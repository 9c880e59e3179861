/*
 * A saved page item that also holds a URL string and a thumbnail bitmap; renaming moves the file
 * on disk before the title changes.
 */
package unnamed;

import android.graphics.Bitmap;

import com.lanvavik.browser.turbo.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

public final class SavedPageEntry extends SavedPageItem {
    public String url;

    Bitmap thumbnail;

    SavedPageEntry(int id, String uuid, int newsId,
                   String filename, long timeMillis, String title, Bitmap thumbnail,
                   String domain, long size) {
        // A timestamp of zero or less is replaced by the current time.
        super(id, uuid, newsId, filename, false, timeMillis > 0 ? timeMillis :
                System.currentTimeMillis(), domain, size);
        this.url = title;
        this.thumbnail = thumbnail;
    }

    /**
     * Renames the file within its folder, keeping the extension after the last dot: /sd/p/old.mht
     * with title new becomes /sd/p/new.mht. Returns a string resource id for an invalid name, a
     * path with no folder or no dot, an existing target or a failed rename. Otherwise it returns
     * the superclass result.
     */
    @Override
    final int setTitle(String title) {
        if (!FileUtils.isValidFileName(title)) {
            return R.string.savedpage_file_name_invalid;
        }

        File oldFile = new File(super.getFilename());
        String dirPath = oldFile.getParent();
        String fileName = oldFile.getName();
        int suffixStart = fileName.lastIndexOf(".");

        if (dirPath == null || suffixStart == -1) {
            return R.string.savedpage_edit_failed;
        }

        String newPath = dirPath + File.separator +
                title + fileName.substring(suffixStart);

        File newFile = new File(newPath);
        if (newFile.exists()) {
            return R.string.savedpage_same_name_error;
        }

        // The stored filename changes only after the rename has succeeded.
        if (oldFile.renameTo(newFile)) {
            super.setFilename(newPath);
            return super.setTitle(title);
        } else {
            return R.string.savedpage_edit_failed;
        }
    }

    public final String getFileUrl() {
        return "file://" + super.getFilename();
    }

    /**
     * Returns PNG bytes, or an empty array when there is no thumbnail.
     */
    public final byte[] getThumbnailBytes() {
        ByteArrayOutputStream thumbnailOutput = new ByteArrayOutputStream();
        thumbnailOutput.reset();
        if (this.thumbnail != null) {
            this.thumbnail.compress(Bitmap.CompressFormat.PNG, 100, thumbnailOutput);
        }

        try {
            thumbnailOutput.close();
        } catch (IOException e) {
        }

        return thumbnailOutput.toByteArray();
    }
}
