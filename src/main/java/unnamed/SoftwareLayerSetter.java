package unnamed;

import android.view.View;

/**
 * Switches a view to software rendering; 1 is View.LAYER_TYPE_SOFTWARE.
 */
class SoftwareLayerSetter extends PlaceholderItem {
    public final void setLayer(View view) {
        view.setLayerType(1, null);
    }
}
