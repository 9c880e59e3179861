/*
 * Callback that receives the custom check box that was clicked.
 */
package unnamed;

import com.opera.android.custom_views.CheckBox;

public interface CheckBoxChangeListener {
    void onCheckBoxClicked(CheckBox view);
}
