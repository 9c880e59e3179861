/*
 * Told a view's new scroll offsets.
 */
package unnamed;

import android.view.View;

public interface ScrollListener {

    void onScrolled(View view, int scrollX, int scrollY);
}
