/*
 * Runnable that applies a soft input mode to a window when run; it reads the public fields then,
 * so changes made earlier take effect.
 */
package unnamed;

import android.view.Window;

final class SoftInputModeApplier implements Runnable {
    public Window w;
    public SoftInputMode m;

    public SoftInputModeApplier(Window w, SoftInputMode m) {
        this.w = w;
        this.m = m;
    }

    @Override
    public final void run() {
        SoftInputManager.setSoftInputMode(this.w, this.m);
    }
}
