/*
 * Pairs a fixed enabled flag with the TextView it belongs to.
 */
package unnamed;

import android.widget.TextView;

public class ToggleViewHolder {
  public final boolean enabled;
  public final TextView textView;

  public ToggleViewHolder(boolean enabled, TextView textView) {
    this.enabled = enabled;
    this.textView = textView;
  }

}
