/*
 * Decodes the tagged binary format. Each public read takes a one-byte tag, checks it against the
 * expected type (1 byte, 3 int, 5 string, 6 bytes, 8 object array) and throws IOException on a
 * mismatch. It then reads the payload big-endian through DataInputStream. Strings, byte blocks and
 * string arrays carry a signed 16-bit length or count, and zero or less yields null. Values must
 * be read in the order they were written.
 */
package app.io;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads values that are each preceded by a one-byte type tag.
 */
public class DataReader {
	private final DataInputStream in;

	public DataReader(InputStream in) {
		this.in = new DataInputStream(in);
	}

	private String readLengthPrefixedString() throws IOException {
		// readShort is signed, so two length bytes above 32767 give a negative length and null.
		// Length 0 also gives null, so empty and null strings read back the same.
		int len = in.readShort();
		if (len > 0) {
			byte[] bytes = new byte[len];
			// Throws EOFException when the source ends before the announced length was read.
			in.readFully(bytes);
			// Decoded with the platform default charset.
			return new String(bytes);
		} else
			return null;
	}

	/**
	 * The count is followed by plain length-prefixed strings, with no tag per element.
	 */
	private String[] readStringArray() throws IOException {
		int n = in.readShort();
		if (n > 0) {
			String[] arr = new String[n];
			for (int i = 0; i < n; i++) {
				arr[i] = readLengthPrefixedString();
			}
			return arr;
		} else {
			return null;
		}
	}

	private byte[] readLengthPrefixedBytes() throws IOException {
		int n = in.readShort();
		if (n > 0) {
			byte[] bytes = new byte[n];
			in.readFully(bytes);
			return bytes;
		} else
			return null;
	}

	public void close() {
		try {
			in.close();
		} catch (IOException e) {
			// ignore
		}
	}

	public byte readByte() throws IOException {
		// At end of stream read returns -1, which fails the check and is reported as type -1.
		int type = in.read();
		if (type != 1) {
			throw new IOException(String.format(
					"Invalid type %d, expected %d", type, 1));
		}
		// A missing payload byte reads as -1 and is cast to byte -1; no exception is thrown.
		return (byte) in.read();
	}

	public int readInt() throws IOException {
		int type = in.read();
		if (type != 3) {
			throw new IOException(String.format(
					"Invalid type %d, expected %d", type, 3));
		}
		return in.readInt();
	}

	public String readString() throws IOException {
		int type = in.read();
		if (type != 5) {
			throw new IOException(String.format(
					"Invalid type %d, expected %d", type, 5));
		}
		return readLengthPrefixedString();
	}

	public byte[] readBytes() throws IOException {
		int type = in.read();
		if (type != 6) {
			throw new IOException(String.format(
					"Invalid type %d, expected %d", type, 6));
		}
		return readLengthPrefixedBytes();
	}

	public Object[] readObjectArray() throws IOException {
		int type = in.read();
		if (type != 8) {
			throw new IOException(String.format(
					"Invalid type %d, expected %d", type, 8));
		}
		int n = in.readShort();
		if (n > 0) {
			Object[] arr = new Object[n];
			for (int i = 0; i < n; i++) {
				// each element carries its own type tag
				type = in.read();
				// Tags match the payloads of the single-value reads, plus 2 for short, 4 for long
				// and 7 for a string array. For example, the bytes 08 00 01 03 00 00 00 2A decode
				// to {42}.
				switch (type) {
				case 1:
					arr[i] = (byte) in.read();
					break;
				case 2:
					arr[i] = in.readShort();
					break;
				case 3:
					arr[i] = in.readInt();
					break;
				case 4:
					arr[i] = in.readLong();
					break;
				case 5:
					arr[i] = readLengthPrefixedString();
					break;
				case 6:
					arr[i] = readLengthPrefixedBytes();
					break;
				case 7:
					arr[i] = readStringArray();
					break;
				default:
					throw new IOException("Unsupported object type " + type);
				}
			}
			return arr;
		} else {
			return null;
		}
	}
}
