/*
 * Selects how a word is compared: EXACT needs equality, while the other two can allow prefix
 * matches.
 */
package unnamed;

enum MatchMode {
   EXACT,
   PARTIAL_IF_LONG_ENOUGH,
   PARTIAL
}
