package unnamed;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Takes the dimming overlay away while the screen is off or locked and brings it back once the
 * user is present.
 */
final class ScreenStateReceiver extends BroadcastReceiver {
    final CutSceneController controller;

    private ScreenStateReceiver(CutSceneController controller) {
        this.controller = controller;
    }

    /**
     * The byte argument is ignored.
     */
    ScreenStateReceiver(CutSceneController controller, byte unused) {
        this(controller);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Any other action, or a null one, leaves the overlay as it is.
        String action = intent.getAction();
        if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            // Reason 2 is the one unsuppress takes below, so the screen-off and screen-on calls
            // pair up.
            controller.suppress(2);
        } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
            controller.unsuppress(2);
        } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
            // With the lock screen up the overlay waits for USER_PRESENT.
            KeyguardManager keyguard = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
            // With no keyguard service the screen counts as unlocked, so the overlay comes back at
            // once.
            if (keyguard == null || !keyguard.inKeyguardRestrictedInputMode()) {
                controller.unsuppress(2);
            }
        }
    }
}
