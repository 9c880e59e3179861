package unnamed;

import android.webkit.JavascriptInterface;

import com.opera.android.settings.SettingsManager;

/** The script object "OupengBrowser" of the user-center pages. */
final class PassportJsInterface {
    final UserCenterFragment fragment;

    PassportJsInterface(UserCenterFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The sign-in page hands the signed-in user's passport and profile; they are kept in the
     * settings that UserAccount reads, when the page is the service's own. Scripts call in on the
     * page's own thread, so the check and the settings change (and what listens to it) run on the
     * UI thread.
     */
    @JavascriptInterface
    public void login(final String passport, final String userName, final String nickName, final String phone,
            final int credit) {
        fragment.container.post(new Runnable() {
            @Override
            public void run() {
                if (!ServiceUrls.isServicePage(fragment.getWebView().getUrl())) {
                    return;
                }
                SettingsManager settings = SettingsManager.getInstance();
                settings.setString("oupeng_user_name", userName);
                settings.setString("oupeng_user_nickname", nickName);
                settings.setString("oupeng_user_phone", phone);
                settings.setInt("oupeng_user_credit", credit);
                settings.setString("oupeng_user_passport", passport);
            }
        });
    }
}
