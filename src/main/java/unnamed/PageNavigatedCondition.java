/*
 * Met when the main activity exists and its navigationCount is at least the stored Integer
 * threshold.
 */
package unnamed;

import com.opera.android.OperaMainActivity;

final class PageNavigatedCondition extends BaseCondition {
  PageNavigatedCondition(Integer count) {
    super(count);
  }

  @Override
  public final boolean isMet() {
    OperaMainActivity activity = AppContext.getMainActivity();
    return activity != null && activity.navigationCount >= (Integer) value;
  }
}
