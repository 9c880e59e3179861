/*
 * Tells whether a matching URL rule admits or rejects a script.
 */
package unnamed;

enum RuleType {
    INCLUDE, EXCLUDE
}
