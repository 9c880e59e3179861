/*
 * Wraps an input stream, detects a Unicode byte order mark in its first four bytes and exposes the
 * detected charset name in encoding, falling back to the caller's default. The constructor
 * consumes the mark and pushes the remaining look-ahead bytes back into a PushbackInputStream, so
 * reads through this wrapper start right after the mark.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;

public final class BomInputStream extends InputStream {

    private PushbackInputStream stream;
    /**
     * Set by the constructor to the enc argument when no mark is found. It stays null if reading
     * the first bytes throws.
     */
    public String encoding;

    public BomInputStream(InputStream inputStream, String enc) {
        byte[] bom = new byte[4];
        try {
            stream = new PushbackInputStream(inputStream, 4);
            int charsRead = stream.read(bom, 0, 4);
            int pos;
            // The four-byte UTF-32 marks are tested first because the UTF-32LE mark FF FE 00 00
            // begins with the UTF-16LE mark FF FE and would otherwise be taken for it.
            if (bom[0] == (byte) 0x00 && bom[1] == (byte) 0x00
                    && bom[2] == (byte) 0xFE && bom[3] == (byte) 0xFF) {
                // pos is the number of read bytes that follow the mark and must go back to the
                // stream. For example, 4 bytes read with a UTF-8 mark gives pos 1, so only bom[3]
                // is unread.
                pos = charsRead - 4;
                encoding = "UTF-32BE";
            } else if (bom[0] == (byte) 0xFF && bom[1] == (byte) 0xFE
                    && bom[2] == (byte) 0x00 && bom[3] == (byte) 0x00) {
                pos = charsRead - 4;
                encoding = "UTF-32LE";
            } else if (bom[0] == (byte) 0xEF && bom[1] == (byte) 0xBB
                    && bom[2] == (byte) 0xBF) {
                pos = charsRead - 3;
                encoding = "UTF-8";
            } else if (bom[0] == (byte) 0xFE && bom[1] == (byte) 0xFF) {
                pos = charsRead - 2;
                encoding = "UTF-16BE";
            } else if (bom[0] == (byte) 0xFF && bom[1] == (byte) 0xFE) {
                pos = charsRead - 2;
                encoding = "UTF-16LE";
            } else {
                pos = charsRead;
                encoding = enc;
            }
            // On an empty stream read returns -1, so pos is negative; with short reads pos can be
            // zero. In both cases nothing is pushed back.
            if (pos > 0) {
                stream.unread(bom, charsRead - pos, pos);
            }
        } catch (Exception e) {
            // ignored
        }
    }

    public int read() throws IOException {
        return stream.read();
    }

    public int read(byte[] buffer, int offset, int length) throws IOException {
        return stream.read(buffer, offset, length);
    }

    public void close() throws IOException {
        stream.close();
    }
}
