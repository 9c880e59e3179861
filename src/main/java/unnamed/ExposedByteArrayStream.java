/*
 * Returns the stream's backing array; only its first size() bytes are written.
 */
package unnamed;

import java.io.ByteArrayOutputStream;

final class ExposedByteArrayStream extends ByteArrayOutputStream {
    public final byte[] getBuffer() {
        return this.buf;
    }
}
