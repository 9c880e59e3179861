/*
 * Filename filter that accepts any name ending in ".sig" and ignores the directory argument;
 * UpdateProvider uses it to list such files in the app's files directory.
 */
package app.update;

import java.io.File;
import java.io.FilenameFilter;

class SigFileFilter implements FilenameFilter {
    final UpdateProvider outer;

    SigFileFilter(UpdateProvider outer) {
        super();
        this.outer = outer;
    }

    @Override
    public boolean accept(File file, String str) {
        return str.endsWith(".sig");
    }
}
