/*
 * Final, empty subclass of ExtendedBrowserBaseHelper that inherits all of its behaviour.
 */
package unnamed;

final class ConcreteBase extends ExtendedBrowserBaseHelper {}
