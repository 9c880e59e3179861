package unnamed;

/**
 * Reads a stored "user:password" value; the user part ends at the first colon (a Basic
 * authentication user id holds none).
 */
final class CredentialParser {
    private CredentialParser() {
    }

    /**
     * Returns {user, password}, or null when the value has no colon.
     */
    static String[] parse(String credentials) {
        // Splits at the first colon, so the password may hold colons: "a:b:c" gives user "a" and
        // password "b:c". ":" gives two empty strings.
        int colon = credentials.indexOf(':');
        if (colon < 0) {
            return null;
        }
        return new String[] { credentials.substring(0, colon), credentials.substring(colon + 1) };
    }
}
