package unnamed;

/**
 * Scores input as a four-byte-per-code-point encoding by counting valid and invalid code points.
 */
abstract class CodepointScorer extends BaseDecoder {

    /**
     * Returns the code point whose four bytes start at offset i.
     */
    abstract int readCodepoint(byte[] b, int i);

    /*
     * Returns a match with a confidence score, or null when the input does not look like this encoding.
     * A leading byte order mark raises the confidence.
     */
    @Override final CharsetMatch detect(final CharsetDetector det) {
        byte[] b = det.input;
        // Rounds down to a whole number of 4-byte units, e.g. 10 bytes give 8; fewer than 4 bytes
        // give no match.
        int length = det.inputLength / 4 << 2;
        if (length == 0) {
            return null;
        }

        // A byte order mark as the first unit counts as a strong signal below.
        boolean bigEndian = readCodepoint(b, 0) == 0xfeff;
        int numValidCodePoints = 0;
        int numInvalidCodePoints = 0;

        for (int i = 0; i < length; i += 4) {
            int codePoint = readCodepoint(b, i);

            // Negative values, values from 0x10ffff up and surrogates count as invalid.
            if (codePoint < 0 || codePoint >= 0x10ffff
                || (codePoint >= 0xd800 && codePoint <= 0xdfff)) {
                numInvalidCodePoints++;
            } else {
                numValidCodePoints++;
            }
        }

        int confidence = 0;
        if (bigEndian && numInvalidCodePoints == 0) {
            confidence = 100;
        } else if (bigEndian && numValidCodePoints > numInvalidCodePoints * 10) {
            confidence = 80;
        } else if (numValidCodePoints > 3 && numInvalidCodePoints == 0) {
            confidence = 100;
        } else if (numValidCodePoints > 0 && numInvalidCodePoints == 0) {
            confidence = 80;
        } else if (numValidCodePoints > numInvalidCodePoints * 10) {
            confidence = 25;
        }

        return confidence == 0 ? null : new CharsetMatch(det, this, confidence);
    }

    @Override
    abstract String getName();
}
