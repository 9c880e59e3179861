/*
 * Chooses whether a fragment switch replaces or adds, and in which container.
 */
package unnamed;

public enum TransactionType {
    Replace,
    Add,
    ReplaceTopContainer,
    AddTopContainer,
}
