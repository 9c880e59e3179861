/*
 * Supplies a dialog for a context; release is called when it will not be shown.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;

public interface DialogProvider {
  Dialog createDialog(Context context);

  void release();
}
