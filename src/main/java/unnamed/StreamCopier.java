/*
 * Thread that copies an input stream to an output stream in 8 KB chunks and then flushes; an
 * IOException ends the copy silently, and both streams are closed however it ends.
 */
package unnamed;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class StreamCopier extends Thread {
    final InputStream input;
    final OutputStream output;

    public StreamCopier(InputStream input, OutputStream output) {
        this.input = input;
        this.output = output;
    }

    @Override
    public final void run() {
        byte[] buffer = new byte[8192];

        try {
            while (true) {
                int readCount = input.read(buffer);
                // A read that returns -1 at end of stream, or 0, stops the loop.
                if (readCount <= 0) {
                    break;
                }
                output.write(buffer, 0, readCount);
            }
            output.flush();
        } catch (IOException e) {
        } finally {
            CommonUtils.closeAllQuietly(new Closeable[]{input, output});
        }

    }
}
