package app.util;

/**
 * Hex MD5 of a string's bytes.
 */
public class StringHasher {
    public static String hash(String text) {
        return HexUtils.toHex(HashUtils.digest("MD5", text.getBytes()));
    }
}
