/*
 * Callback a swipe gesture asks whether each direction may swipe, and for its slop distance.
 */
package unnamed;

public abstract interface SwipeCallback
{
  public abstract boolean canSwipe(boolean forward);
  
  public abstract int getSlop();
}
