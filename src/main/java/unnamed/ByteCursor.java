/*
 * Steps position through a CharsetDetector's input up to inputLength.
 */
package unnamed;

final class ByteCursor {
    int startOffset = 0;
    int markPosition = 0;
    int position = 0;
    boolean closed = false;
    boolean atEnd = false;

    final int readUnsignedByte(CharsetDetector detector) {
        int result;
        if (this.position >= detector.inputLength) {
            this.atEnd = true;
            result = -1;
        } else {
            // Masking with 255 maps byte -1 to 255, keeping -1 free to mean end of input.
            result = detector.input[this.position++] & 255;
        }

        return result;
    }
}
