/*
 * Interface for views that take a tint color list and a Porter-Duff mode that controls how the
 * tint is blended.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

public interface TintableView {
	void setTintList(ColorStateList tint);

	void setTintMode(PorterDuff.Mode tintMode);
}
