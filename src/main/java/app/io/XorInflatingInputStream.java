package app.io;

import java.io.EOFException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;
import java.util.zip.ZipException;

/**
 * Reads a stream whose bytes were xored with one key byte before raw deflate, and returns the
 * inflated bytes.
 */
public class XorInflatingInputStream extends FilterInputStream {
    // Inflates the xor-decoded raw deflate data.
    protected final Inflater inflater = new Inflater(true);

    // Holds the last chunk read from the underlying stream.
    protected final byte[] buffer = new byte[512];
    protected int chunkLength;
    // Set once the stream has been closed.
    private boolean closed = false;

    // Set once a read reported that no more data is available.
    private boolean eof = false;

    // A single byte buffer to be used for read() calls.
    private byte[] singleByte = new byte[1];

    /**
     * so we don't have to allocate it repeatedly in the skip() method.
     */
    private final byte[] skipBuffer = new byte[512];

    /**
     * Applied to every byte of input before it reaches the inflater; xoring twice with the same
     * key restores the byte.
     */
    private final byte key;

    /**
     * Constructs and sets up the resources required for the decompression.
     *
     * @param in  The data input stream
     * @param key The byte every input byte is xored with before inflating.
     */
    public XorInflatingInputStream(InputStream in, byte key) {
        super(in);
        this.key = key;
    }

    /**
     * Closes the input stream. This releases all resources and makes it neither
     * possible to read further data nor to call the {@code available()} method.
     *
     * @throws IOException If an IO-Problem occurs.
     */
    @Override
    public void close() throws IOException {
        // The guard makes a second close a no-op, so the inflater is ended and the source closed
        // only once.
        if (!closed) {
            inflater.end();
            in.close();
            closed = true;
        }
    }

    /**
     * Mark and reset are not supported.
     */
    @Override
    public boolean markSupported() {
        return false;
    }

    /*
     * Ensure the stream is open.
     */
    private void ensureOpen() {
        try {
            if (closed) {
                throw new IOException("Stream closed");
            }
        } catch (Throwable t) {
            // The checked IOException escapes without a throws clause, so callers must still
            // expect it.
            throw sneakyThrow(t);
        }
    }

    /**
     * Reads the next byte of data from this input stream. If no data is
     * available, the result is {@code -1}. The caller can block until
     * there is data available.
     *
     * @return The unsigned value of the byte read.
     * @throws IOException If a problem occurs during reading from this input
     *                     stream.
     */
    @Override
    public int read() {
        ensureOpen();
        // Masking with 0xFF turns the signed byte into 0..255, keeping -1 free to mean end of
        // stream.
        return read(singleByte, 0, 1) != -1 ? singleByte[0] & 0xFF : -1;
    }

    /**
     * Reads decompressed data into an array of bytes and returns the actual
     * number of bytes read.
     *
     * @param buffer    the receive buffer for decompressed data.
     * @param byteCount the maximum number of bytes to read.
     * @return The actual number of decompressed bytes stored in the buffer,
     * -1 is returned if the input has reached its end.
     * @throws IOException If a problem occurs on input or if the input stream is
     *                     not in the expected format.
     */
    @Override
    public int read(byte[] buffer, int byteOffset, int byteCount) {
        try {
            ensureOpen();
            if (buffer == null) {
                throw new NullPointerException();
            }
            if (byteOffset < 0 || byteCount < 0 || byteCount > buffer.length - byteOffset) {
                throw new IndexOutOfBoundsException();
            }
            // A zero-length request returns 0 without touching the inflater or the source.
            if (byteCount == 0) {
                return 0;
            }

            try {
                while (true) {
                    // Zero output does not yet mean end of data; the inflater may only need more
                    // input, so the loop tries again after a refill.
                    int read = inflater.inflate(buffer, byteOffset, byteCount);
                    if (read != 0) {
                        return read;
                    }
                    // A preset dictionary is never supplied, so needing one is treated as end of
                    // stream, like a finished deflate stream.
                    if (inflater.finished() || inflater.needsDictionary()) {
                        eof = true;
                        return -1;
                    }

                    if (inflater.needsInput()) {
                        refillBuffer();
                    }
                }
            } catch (DataFormatException e) {
                String message = e.getMessage();
                // Format errors surface as ZipException, with a fallback text when the inflater
                // gives no message.
                throw new ZipException(message != null ? message : "Invalid data format");
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Loads the next chunk, decodes it with the key in place, and hands it to the inflater, which
     * reads from this buffer until it asks for more.
     */
    protected void refillBuffer() {
        try {
            ensureOpen();

            chunkLength = in.read(buffer, 0, buffer.length);
            // Running out of source before the deflate stream finishes is an error, not a normal
            // end.
            if (chunkLength == -1) {
                throw new EOFException("Unexpected end of input stream");
            }

            for (int i = 0; i < chunkLength; ++i) {
                buffer[i] ^= key;
            }

            inflater.setInput(buffer, 0, chunkLength);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Indicates whether this input stream supports decompressing data without
     * blocking.
     *
     * @return {@code 1} if there is possibly decompressable data,
     * {@code 0} if the end of the stream has been reached.
     * This method never blocks.
     * @throws IOException If the stream has been closed.
     */
    @Override
    public int available() {
        ensureOpen();
        // Reports 1 until a read has hit the end, so this only says whether more might come, never
        // how many bytes.
        return eof ? 0 : 1;
    }

    /**
     * Skips the specified number of bytes in the decompressed data.
     *
     * @param value the number of bytes to skip.
     * @return the actual number of decompressed bytes skipped.
     * @throws IOException if the input stream needs to be refilled but
     *                     cannot or if the input stream is corrupt.
     */
    @Override
    public long skip(long value) {
        if (value < 0L) {
            throw new IllegalArgumentException("skip " + value);
        }
        ensureOpen();
        // One call skips at most Integer.MAX_VALUE bytes; a larger request returns a smaller
        // count.
        int skipped = (int) Math.min(value, Integer.MAX_VALUE);
        int totalSkipped = 0;
        while (totalSkipped < skipped) {
            int toRead = Math.min(skipped - totalSkipped, skipBuffer.length);
            int read = read(skipBuffer, 0, toRead);
            // The skip stops early at end of data and returns the bytes actually skipped.
            if (read == -1) {
                eof = true;
                break;
            }
            totalSkipped += read;
        }
        return totalSkipped;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
