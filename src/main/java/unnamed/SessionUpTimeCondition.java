/*
 * Met when the main activity exists and the activity class's session up time reaches the stored
 * Long threshold.
 */
package unnamed;

import com.opera.android.OperaMainActivity;

final class SessionUpTimeCondition extends BaseCondition {
  SessionUpTimeCondition(Long l) {
    super(l);
  }

  @Override
  public final boolean isMet() {
    return AppContext.getMainActivity() != null && OperaMainActivity.getSessionUpTime() >= (Long) value;
  }
}
