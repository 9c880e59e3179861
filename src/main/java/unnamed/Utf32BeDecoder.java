/*
 * Scorer named UTF-32BE that reads each code point as four big-endian bytes.
 */
package unnamed;

final class Utf32BeDecoder extends CodepointScorer {
	@Override
	final String getName() {
		return "UTF-32BE";
	}

	@Override
	final int readCodepoint(byte[] buf, int i) {
		// Masking with 255 stops sign extension, so bytes 00 00 00 41 give 65; four bytes must be
		// readable from i.
		return (buf[i] & 255) << 24 | (buf[i + 1] & 255) << 16 | (buf[i + 2] & 255) << 8 | buf[i + 3] & 255;
	}
}
