/*
 * Scores a charset detector's buffer for ISO-2022-KR by its escape sequence; a zero score means no
 * match, so newMatch returns null.
 */
package unnamed;

final class Iso2022KrCharset extends EncodingScorer {
	private byte[][] escapeSequences = {
		{(byte)0x1b, (byte)'$', (byte)')', (byte)'C'}  // '\x1b$)C'
	};

	@Override
	final CharsetMatch newMatch(CharsetDetector d) {
		int confidence = computeScore(d.buffer, d.bufferLength, escapeSequences);
		return (confidence == 0) ? null : new CharsetMatch(d, this, confidence);
	}

	@Override
	final String getName() {
		return "ISO-2022-KR";
	}
}
