/*
 * Met when the main activity exists and the activity class's total up time reaches the stored Long
 * threshold.
 */
package unnamed;

import com.opera.android.OperaMainActivity;

final class TotalUpTimeCondition extends BaseCondition {
  TotalUpTimeCondition(Long value) {
    super(value);
  }

  @Override
  public final boolean isMet() {
    return AppContext.getMainActivity() != null && OperaMainActivity.getTotalUpTime() >= (Long) value;
  }
}
