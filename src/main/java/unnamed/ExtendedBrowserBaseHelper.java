/*
 * Non-final, empty subclass of BrowserBaseHelper; ConcreteBase extends it without adding anything.
 */
package unnamed;

class ExtendedBrowserBaseHelper extends BrowserBaseHelper {}
