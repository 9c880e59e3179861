/*
 * A yes-or-no check that the factory-built conditions implement.
 */
package unnamed;

public interface Condition {
  boolean isMet();
}
