package unnamed;

final class Utf8CharsetDetector extends CharsetRecognizer {

    @Override
    final CharsetMatch detect(CharsetDetector data) {
        byte[] inputBytes = data.input;
        int eofOffset = data.inputLength;

        // Go through the input, looking for bytes with their high bit set, but not
        // part of properly formed multibyte UTF-8 sequences.
        int bytesToCheck;
        int badSequences = 0;
        int multibyteSequences = 0;
        // A leading EF BB BF is the UTF-8 byte order mark.
        boolean hasBOM = (eofOffset >= 3 && (inputBytes[0] & 0xFF) == 0xef &&
                (inputBytes[1] & 0xFF) == 0xbb && (inputBytes[2] & 0xFF) == 0xbf);

        outerLoop:
        for (int i=0; i<eofOffset; i++) {
            byte b = inputBytes[i];
            if ((b & 0x80) == 0) {
                continue;  // ASCII
            }

            // Hi bit on char found.  Figure out how long the sequence should be
            if ((b & 0x0e0) == 0x0c0) {
                bytesToCheck = 1;
            } else if ((b & 0x0f0) == 0x0e0) {
                bytesToCheck = 2;
            } else if ((b & 0x0f8) == 0xf0) {
                bytesToCheck = 3;
            } else {
                // Hi bit on char was not a legal multi-byte utf-8 lead byte.
                badSequences++;
                if (badSequences > 5) {
                    break;   // Don't report success when too many errors are present.
                }
                // With 0 the do-while decrements to -1 and keeps consuming bytes until it finds a
                // non-continuation byte or the end of input.
                bytesToCheck = 0;
            }

            // Check the following bytes of the sequence for the required 10xxxxxx bit pattern.
            do {
                i++;
                if (i >= eofOffset) {
                    // A sequence cut off at the end of input counts as neither bad nor valid.
                    continue outerLoop;
                }
                if ((inputBytes[i] & 0x0c0) != 0x80) {
                    badSequences++;
                    continue outerLoop;
                }
            } while (--bytesToCheck != 0);

            multibyteSequences++; // Hit a valid multi-byte sequence.
        }

        // Example: 20 multibyte sequences with 1 bad one and no BOM give 25. Without any bad
        // sequence, more than 3 give 100.
        int confidence = 0;
        if (hasBOM && badSequences == 0)                    confidence = 100;
        else if (hasBOM && (multibyteSequences > 10*badSequences)) confidence = 80;
        else if (multibyteSequences > 3 && badSequences == 0) confidence = 100;
        else if (multibyteSequences > 0 && badSequences == 0) confidence = 80;
        else if (multibyteSequences == 0 && badSequences == 0) confidence = 10;
        else if (multibyteSequences > 10*badSequences) confidence = 25;

        return (confidence == 0)? null : new CharsetMatch(data, this, confidence);
    }

    @Override
    final String getName() {
        return "UTF-8";
    }
}
