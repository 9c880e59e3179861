/*
 * Opens streams for a file in a named subdirectory of the app's files directory. basePath is read
 * once, when the singleton is created.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class FileStorage {
    private static final FileStorage INSTANCE = new FileStorage();
    private String basePath = AppContext.getAppContext().getFilesDir().getPath();

    public static FileStorage getInstance() {
        return INSTANCE;
    }

    /**
     * An existing plain file at the directory path is deleted and replaced by a directory;
     * FileOutputStream truncates any existing file content.
     */
    public final OutputStream openOutputStream(String dirName, String fileName) throws IOException {
        String dirPath = basePath + "/" + dirName;
        File dirFile = new File(dirPath);
        if(!dirFile.exists()) {
            dirFile.mkdirs();
        } else if(!dirFile.isDirectory()) {
            dirFile.delete();
            dirFile.mkdirs();
        }
        File file = new File(dirPath, fileName);
        if(!file.exists()) {
            file.createNewFile();
        }
        return new FileOutputStream(file);
    }

    /**
     * No directory is created here, so a missing file raises FileNotFoundException.
     */
    public final InputStream openInputStream(String dirName, String fileName) throws FileNotFoundException {
        String filePath = basePath + "/" + dirName + "/" + fileName;
        return new FileInputStream(filePath);
    }
}
