/*
 * Xors every byte with one fixed key. Both array writes send each byte through the single-byte
 * write, so the wrapped stream receives one write call per byte.
 */
package app.io;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Xors every written byte with a fixed key.
 */
public class XorOutputStream extends FilterOutputStream {

    final byte key;

    public XorOutputStream(OutputStream os, byte key) {
        super(os);
        this.key = key;
    }

    @Override
    public void write(int b) throws IOException {
        // For example, byte 0x41 with key 0x0F writes 0x4E.
        out.write(((b & 0xFF) ^ key));
    }

    @Override
    public void write(byte[] b) throws IOException {
        for (int i = 0; i < b.length; i++) {
            write(b[i]);
        }
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        for (int i = 0; i < len; i++) {
            write(b[off + i]);
        }
    }
}
