package unnamed;

import com.opera.android.actionbar.OmniBar;

/**
 * Shows or hides the omnibar's private mode button when private mode is turned on or off.
 */
public final class ModeChangeSubscriber {
    final OmniBar omniBar;

    private ModeChangeSubscriber(OmniBar omniBar) {
        this.omniBar = omniBar;
    }

    /**
     * The byte argument is ignored; it only gives this constructor its own signature.
     */
    public ModeChangeSubscriber(OmniBar omniBar, byte unused) {
        this(omniBar);
    }

    @Subscribe
    public final void onSettingChanged(UrlEvent event) {
        // Setting events carry the setting's name in url, and any other name is ignored.
        if ("private_mode".equals(event.url)) {
            omniBar.updatePrivateModeButton(true);
        }
    }
}
