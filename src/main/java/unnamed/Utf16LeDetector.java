/*
 * Reports UTF-16LE with confidence 100 when the input starts with the FF FE byte order mark.
 */
package unnamed;

final class Utf16LeDetector extends BaseDecoder {

    @Override
    final CharsetMatch detect(CharsetDetector det) {
        byte[] input = det.input;
        // Masking with 0xFF makes signed bytes compare as 0 to 255.
        if (input.length >= 2
                && (input[0] & 0x00FF) == 0x00FF
                && (input[1] & 0x00FF) == 0x00FE) {

            // FF FE 00 00 is the UTF-32LE mark, so no match is claimed.
            if (input.length >= 4 && input[2] == 0 && input[3] == 0) {
                return null;
            }
            return new CharsetMatch(det, this, 100);
        }
        return null;
    }

    @Override
    final String getCharsetName() {
        return "UTF-16LE";
    }
}
