/*
 * A condition whose isMet always returns false.
 */
package unnamed;

final class NeverCondition implements Condition {
  private NeverCondition() {
  }

  NeverCondition(byte ignored) {
    this();
  }

  @Override
  public final boolean isMet() {
    return false;
  }
}
