/*
 * Recognises horizontal swipes and turns a completed one into a single back or forward navigation
 * of the current tab. onTouchEvent acts only when a callback exists, the gesture_navigation
 * setting is on and the current tab can move in some direction. On a move, the gesture locks a
 * direction when the drag passes the slop or starts in an edge zone and is mostly horizontal. It
 * then slides an edge indicator in. On release it posts SingleStepNavigation only if the indicator
 * slid fully in. A second finger, a vertical drag or a reversal resets it.
 */
package unnamed;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import com.lanvavik.browser.turbo.R;
import com.opera.android.settings.SettingsManager;

public final class SwipeNavigationGesture
{
  public static SwipeNavigationGesture instance;
  private View backwardIndicator;
  private boolean canBackward;
  private boolean canForward;
  private SwipeCallback callback = null;
  private View forwardIndicator;
  private int gutterSize;
  /**
   * Indicator translation in pixels: 0 means fully slid in, and plus or minus indicatorSize means
   * hidden at its edge.
   */
  private int indicatorOffset = 0;
  private int indicatorSize;
  private int lastX;
  private int edgeThreshold;
  /**
   * X where the direction locked; indicator progress is measured from here, not from startX.
   */
  private int lockX;
  private SwipeDirection swipeDirection = SwipeDirection.NONE;
  private int startX;
  private int startY;
  
  public SwipeNavigationGesture(SwipeCallback callback)
  {
    Activity activity = AppContext.getMainActivity();
    this.forwardIndicator = activity.findViewById(R.id.swipe_forward_indicator);
    this.backwardIndicator = activity.findViewById(R.id.swipe_backward_indicator);
    this.indicatorSize = activity.getResources().getDimensionPixelSize(R.dimen.swipe_indicator_size);
    this.gutterSize = activity.getResources().getDimensionPixelSize(R.dimen.swipe_gesture_default_gutter_size);
    this.callback = callback;
  }
  
  private void reset()
  {
    // Nothing is cleared unless a direction was locked; the down handler sets canForward and
    // canBackward again anyway.
    if (this.swipeDirection != SwipeDirection.NONE)
    {
      (this.swipeDirection == SwipeDirection.FORWARD ? this.forwardIndicator : this.backwardIndicator).setVisibility(View.GONE);
      this.indicatorOffset = 0;
      this.canForward = false;
      this.canBackward = false;
      this.swipeDirection = SwipeDirection.NONE;
    }
  }
  
  /**
   * True when the drag starts within edgeThreshold of the left edge and moves right, or within it
   * of the right edge and moves left.
   */
  private boolean isInEdgeZone(float startX, float deltaX, View eventSpace)
  {
    return ((startX < this.edgeThreshold) && (deltaX > 0)) || ((startX > eventSpace.getWidth() - this.edgeThreshold) && (deltaX < 0));
  }
  
  public final boolean onTouchEvent(MotionEvent event, View eventSpace)
  {
    TabItem currentTabData = AppContext.getMainActivity().tabManager.getCurrentTab();
    if ((this.callback != null) && (SettingsManager.getInstance().getBoolean("gesture_navigation")) && (currentTabData != null) && ((currentTabData.canGoForward()) || (currentTabData.hasPreloadedPage()) || (currentTabData.canGoBack()))) {
      switch (event.getActionMasked())
      {
      // ACTION_DOWN clears old state, records the start point and asks the callback which
      // directions are allowed.
      case 0: 
        reset();
        this.lastX = (this.startX = (int)event.getX());
        this.startY = ((int)event.getY());
        this.canForward = this.callback.canSwipe(true);
        this.canBackward = this.callback.canSwipe(false);
        break;
      // ACTION_CANCEL drops the gesture without navigating.
      case 3: 
        reset();
        break;
      // ACTION_UP navigates only when the offset has reached 0, that is when the finger travelled
      // at least indicatorSize past lockX.
      case 1: 
        if ((this.swipeDirection != SwipeDirection.NONE) && (this.indicatorOffset == 0)) {
          EventBus.post(new SingleStepNavigation(this.swipeDirection == SwipeDirection.FORWARD ? NavigationDirection.FORWARD : NavigationDirection.BACK));
        }
        reset();
        break;
      // ACTION_MOVE locks or tracks the direction.
      case 2: 
        float deltaX = event.getX() - this.startX;
        int deltaY = (int)(event.getY() - this.startY);
        // Dragging left, with a negative deltaX, means forward.
        boolean gestureIsForward = deltaX < 0.0F;
        int slopThreshold = this.callback.getSlop();
        // Once the callback refuses a direction during this gesture, it stays refused until the
        // next down.
        this.canForward &= this.callback.canSwipe(true);
        this.canBackward &= this.callback.canSwipe(false);
        // Example: a 1080 px wide view with a 48 px gutter gives an edge zone of min(108, 48) = 48
        // px.
        this.edgeThreshold = Math.min(eventSpace.getWidth() / 10, this.gutterSize);
        if ((event.getPointerCount() == 1) && (this.swipeDirection == SwipeDirection.NONE)) {
          if (((gestureIsForward ? this.canForward : this.canBackward) && (Math.abs(deltaX) > slopThreshold)) || (isInEdgeZone(this.startX, deltaX, eventSpace))) {
            // Requires a mostly horizontal drag. Example: deltaX 60 and deltaY 20 give a ratio of
            // 3 and pass; deltaY 40 gives 1.5 and fails.
            if ((deltaY == 0) || (Math.abs(deltaX / deltaY) > 2.0F))
            {
              // An edge-zone drag still needs the tab itself to be able to go that way, otherwise
              // nothing locks.
              if ((gestureIsForward) && ((currentTabData.canGoForward()) || (currentTabData.hasPreloadedPage()))) {
                this.swipeDirection = SwipeDirection.FORWARD;
              } else if (!gestureIsForward && (currentTabData.canGoBack())) {
                this.swipeDirection = SwipeDirection.BACKWARD;
              }
              if (this.swipeDirection != SwipeDirection.NONE) {
                this.lockX = ((int)event.getX());
              }
            }
          }
        }
        if (this.swipeDirection != SwipeDirection.NONE) {
          // Aborts on a second finger, on a callback refusal outside the edge zone, on a mostly
          // vertical drag, or on a step against the locked direction.
          if ((event.getPointerCount() > 1) || ((!this.callback.canSwipe(gestureIsForward)) && (!isInEdgeZone(this.startX, deltaX, eventSpace))) || ((deltaY != 0) && (Math.abs(deltaX / deltaY) < 2.0F)) || ((event.getX() - this.lastX < 0.0F) != (this.swipeDirection == SwipeDirection.FORWARD))) {
            reset();
          } else {
            View indicatorView = this.swipeDirection == SwipeDirection.FORWARD ? this.forwardIndicator : this.backwardIndicator;
            indicatorView.setVisibility(View.VISIBLE);
            // Example: with indicatorSize 100 and the finger 30 px past lockX, the forward offset
            // is 70 and the backward offset is -70. At 100 px or more, both reach 0.
            int distance = Math.min(Math.abs(Math.abs((int)event.getX() - this.lockX)), this.indicatorSize);
            this.indicatorOffset = (this.swipeDirection == SwipeDirection.FORWARD ? this.indicatorSize - distance : -this.indicatorSize + distance);
            indicatorView.setTranslationX(this.indicatorOffset);
          }
        }
        this.lastX = ((int)event.getX());
      }
    }
    // Reports whether a direction is locked after handling this event.
    return this.swipeDirection != SwipeDirection.NONE;
  }
  
}
