/*
 * Runnable that makes the main layout recompute its keyboard height; MainLayout posts it on
 * attach.
 */
package unnamed;

final class KeyboardHeightUpdater implements Runnable {
    final MainLayout view;

    KeyboardHeightUpdater(MainLayout mainlayout) {
        view = mainlayout;
    }

    @Override
    public final void run() {
        view.updateKeyboardHeight();
    }


}
