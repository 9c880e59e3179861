/*
 * A package-private subclass of BaseHelper that adds no members of its own.
 */
package unnamed;

class BrowserBaseHelper extends BaseHelper {}
