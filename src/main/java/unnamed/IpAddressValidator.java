/*
 * Checks that a string is a dotted IPv4 address of four 1–3 digit parts, none above 255; the regex
 * matcher is built lazily on first use.
 */
package unnamed;

final class IpAddressValidator {
    private static RegexMatcher pattern = null;

    public static boolean isValidIpv4(String str) {
        if (pattern == null) {
            pattern = new RegexMatcher("^(\\d{1,3})\\.(\\d{1,3})\\.(\\d{1,3})\\.(\\d{1,3})$");
        }
        String[] groups = pattern.match(str);
        if (groups == null) {
            return false;
        }
        for (int i = 0; i <= 3; i++) {
            String part = groups[i];
            if (part == null || part.length() <= 0) {
                return false;
            }
            try {
                if (255 < Integer.parseInt(part)) {
                    return false;
                }
            } catch (NumberFormatException e) {
                return false;
            }
        }
        return true;
    }
}
