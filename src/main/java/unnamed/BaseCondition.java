/*
 * Holds the constructor parameter that subclasses read as their threshold.
 */
package unnamed;

abstract class BaseCondition implements Condition {
  protected Object value;

  BaseCondition(Object param) {
    value = param;
  }
}
