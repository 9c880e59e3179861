/*
 * Holds a single Adapter reference in a public, mutable field.
 */
package unnamed;

import android.widget.Adapter;

public class AdapterHolder {

    public AdapterHolder(Adapter adapter) {
        this.adapter = adapter;
    }

    public Adapter adapter;
}
