/*
 * Decides, per lookup term, whether SearchIndex.lookup may match it as a prefix.
 */
package unnamed;

interface TermFilter {
    boolean allowsPrefix(String str);
}
