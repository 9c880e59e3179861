/*
 * Base for n-gram charset recognizers: the helpers build a parser from the given int and byte
 * tables and return its parse result, using byte 32 (ASCII space) as spaceChar by default and 64
 * (EBCDIC space) for the EBCDIC variant.
 */
package unnamed;

abstract class CodecHelper extends CharsetRecognizer {
    @Override
    abstract String getName();

    CodecHelper() {
    }

    static int match(CharsetDetector detector, int[] input, byte[] output) {
        return match(detector, input, output, (byte) 32);
    }

    static int match(CharsetDetector detector, int[] input, byte[] output, byte spaceChar) {
        return new NGramParser(input, output).parse(detector, spaceChar);
    }

    static int matchEbcdic(CharsetDetector detector, int[] input, byte[] output) {
        return new EbcdicNGramParser(input, output).parse(detector, (byte) 64);
    }
}
