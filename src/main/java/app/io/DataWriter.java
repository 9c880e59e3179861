/*
 * Encodes values in the tagged format that DataReader decodes. Each value is a one-byte tag (1
 * byte, 2 short, 3 int, 4 long, 5 string, 6 bytes, 7 string array, 8 object array) followed by the
 * big-endian payload from DataOutputStream. Strings and byte blocks get a 16-bit length prefix,
 * and null and empty both write length 0.
 */
package app.io;

import android.text.TextUtils;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.InvalidParameterException;

/**
 * Writes values that are each preceded by a one-byte type tag.
 */
public class DataWriter {
	private final DataOutputStream out;

	public DataWriter(OutputStream os) {
		out = new DataOutputStream(os);
	}

	public void close() {
		try {
			out.close();
		} catch (IOException e) {
			// ignore
		}
	}

	public void writeByte(byte b) throws IOException {
		out.write(1);
		out.write(b);
	}

	public void writeInt(int n) throws IOException {
		out.write(3);
		out.writeInt(n);
	}

	public void writeLong(long n) throws IOException {
		out.write(4);
		out.writeLong(n);
	}

	public void writeString(String s) throws IOException {
		out.write(5);
		if (s != null) {
			// Encoded with the platform default charset.
			byte[] bytes = s.getBytes();
			// The cast keeps only the low 16 bits, so a 70000-byte string writes length 4464 while
			// all 70000 bytes follow.
			out.writeShort((short) bytes.length);
			if (bytes.length > 0)
				out.write(bytes);
		} else {
			out.writeShort(0);
		}
	}

	public void writeShort(short n) throws IOException {
		out.write(2);
		out.writeShort(n);
	}

	public void writeBytes(byte[] bytes) throws IOException {
		out.write(6);
		if (bytes != null && bytes.length > 0) {
			out.writeShort((short) bytes.length);
			out.write(bytes);
		} else {
			out.writeShort(0);
		}
	}

	public void writeObjects(Object[] arr) throws IOException {
		out.write(8);
		if (arr != null && arr.length > 0) {
			out.writeShort(arr.length);
			// Each element goes through a single-value writer, so it carries its own tag, as
			// readObjectArray expects.
			for (Object o : arr) {
				if (o == null)
					continue;
				if (o instanceof Byte) {
					writeByte((Byte) o);
				} else if (o instanceof Short) {
					writeShort((Short) o);
				} else if (o instanceof Integer) {
					writeInt((Integer) o);
				} else if (o instanceof Long) {
					writeLong((Long) o);
				} else if (o instanceof String) {
					writeString((String) o);
				} else if (o instanceof byte[]) {
					writeBytes((byte[]) o);
				} else if (o instanceof String[]) {
					writeStrings((String[]) o);
				} else {
					// Any elements before the unsupported one are already in the stream when this
					// throws.
					throw new InvalidParameterException(
							"Unsupported data type " + o.getClass().getName());
				}
			}
		} else {
			out.writeShort(0);
		}
	}

	public void writeStrings(String[] arr) throws IOException {
		out.write(7);
		if (arr != null && arr.length > 0) {
			out.writeShort(arr.length);
			for (String s : arr) {
				// Null and empty strings are both written as length 0.
				if (TextUtils.isEmpty(s)) {
					out.writeShort(0);
				} else {
					byte[] bytes = s.getBytes();
					out.writeShort((short) bytes.length);
					if (bytes.length > 0)
						out.write(bytes);
				}
			}
		} else {
			out.writeShort(0);
		}
	}
}
