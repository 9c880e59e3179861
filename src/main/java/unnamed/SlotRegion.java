/*
 * Five regions, ordered from outside left through inside to outside right.
 */
package unnamed;

public enum SlotRegion
{
  OUTSIDE_LEFT,
  INSIDE_LEFT,
  INSIDE_CENTER,
  INSIDE_RIGHT,
  OUTSIDE_RIGHT;
}
