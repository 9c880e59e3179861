/*
 * Direction a swipe has locked into, or NONE while no swipe is active.
 */
package unnamed;

enum SwipeDirection
{
  NONE, FORWARD, BACKWARD;
}
