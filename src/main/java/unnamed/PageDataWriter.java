/*
 * Writes a fixed sequence of length-prefixed strings and zeroed numeric fields, taken from a page
 * entry, into an in-memory buffer. The constructor does all the writing, and callers read the
 * result from buffer.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Serializes a page entry into a little-endian byte buffer.
 */
final class PageDataWriter {
	final ByteArrayOutputStream buffer;

	public PageDataWriter(PageEntry entry) {
		this.buffer = new ByteArrayOutputStream();
		String title = entry.title();
		// The order of these writes is the byte layout. Every field after the label is a constant.
		writeString(title);
		writeString(title);
		writeString(entry.label());
		writeString("text/html");
		writeString("");
		writeString("");
		writeZeroFloat();
		writeZeroFloat();
		writeInt(0);
		writeInt(0);
		writeInt(0);
		buffer.write(0);
		writeInt(0);
	}

	private void writeZeroFloat() {
		writeInt(Float.floatToIntBits(0.0f));
	}

	private void writeInt(int value) {
		// ByteArrayOutputStream.write(int) keeps only the low 8 bits of each shifted value, so 258
		// is written as 02 01 00 00.
		buffer.write(value);
		buffer.write(value >> 8);
		buffer.write(value >> 16);
		buffer.write(value >> 24);
	}

	private void writeString(String string) {
		// A string is written as a 4-byte length followed by its UTF-8 bytes. Null and empty
		// strings both become a bare zero length. The length counts bytes, not chars, so "é"
		// writes a length of 2.
		if (string != null && string.length() > 0) {
			try {
				byte[] bytes = string.getBytes("UTF-8");
				writeInt(bytes.length);
				buffer.write(bytes);
			} catch (IOException ignored) {}
		} else {
			writeInt(0);
		}
	}
}
