/*
 * Wraps an input stream and keeps a running total, readable through getCount, by adding each read
 * or skip result to a counter while the call passes straight to the wrapped stream.
 */
package app.io;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class CountingInputStream extends FilterInputStream {
	/**
	 * Holds the same stream as the inherited in, and every override reads through it directly.
	 */
	InputStream src;
	long count = 0;
	
	public CountingInputStream(InputStream in) {
		super(in);
		src = in;
	}
	
	public long getCount() {
		return count;
	}

	@Override
	public int read() throws IOException {
		int res = src.read();
		count++;
		return res;
	}

	@Override
	public int read(byte[] buffer) throws IOException {
		int res = src.read(buffer);
		count+=res;
		return res;
	}

	@Override
	public int read(byte[] buffer, int offset, int count) throws IOException {
		int res = src.read(buffer, offset, count);
		// The parameter named count shadows the field, so the total is updated through this.
		this.count += res;
		return res;
	}

	@Override
	public long skip(long byteCount) throws IOException {
		long res = src.skip(byteCount);
		count+=res;
		return res;
	}
}
