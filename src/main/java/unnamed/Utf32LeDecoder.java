/*
 * Reads four bytes at offset as a little-endian code point, so bytes 41 00 00 00 give 0x41.
 */
package unnamed;

final class Utf32LeDecoder extends CodepointScorer
{
    @Override
    final int readCodepoint(final byte[] array, final int offset) {
        return ((0xFF & array[offset + 3]) << 24 | (0xFF & array[offset + 2]) << 16 | (0xFF & array[offset + 1]) << 8 | (0xFF & array[offset]));
    }

    @Override
    final String getName() {
        return "UTF-32LE";
    }
}
