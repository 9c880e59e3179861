/*
 * Empty class with no state or behaviour; instances carry only their type.
 */
package unnamed;

public class EmptyMarker {}
