/*
 * Declares an interface with no members.
 */
package unnamed;

interface PagerMarker {
}
