package unnamed;

import android.text.TextUtils;

import com.opera.android.settings.SettingsManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user: passport, profile and credit, kept in settings. Signing in stores a
 * passport under "oupeng_user_passport"; listeners hear of every change of it, and work queued
 * with runWhenLoggedIn runs once a passport is there.
 */
public final class UserAccount {
    private static final UserAccount instance = new UserAccount();

    public String passport;
    private final List<UserAccountListener> listeners = new ArrayList<UserAccountListener>();
    private final List<Runnable> pendingLogin = new ArrayList<Runnable>();
    /**
     * The sign-in state listeners were last told of; onSettingChanged compares the new passport
     * with it.
     */
    private boolean loggedIn;

    private UserAccount() {
        // Read once here; after this, onSettingChanged keeps the field in step with the setting.
        passport = SettingsManager.getInstance().getString("oupeng_user_passport");
        loggedIn = !TextUtils.isEmpty(passport);
        // Registered so that changes of the passport setting reach onSettingChanged.
        EventBus.register(this);
    }

    public static UserAccount getInstance() {
        return instance;
    }

    /**
     * Reads the setting each time instead of the cached field.
     */
    public static boolean isLoggedIn() {
        return !TextUtils.isEmpty(SettingsManager.getInstance().getString("oupeng_user_passport"));
    }

    public static int getCredit() {
        return SettingsManager.getInstance().getInt("oupeng_user_credit");
    }

    public static String getPhone() {
        return SettingsManager.getInstance().getString("oupeng_user_phone");
    }

    public static String getNickName() {
        return SettingsManager.getInstance().getString("oupeng_user_nickname");
    }

    public static String getUserName() {
        return SettingsManager.getInstance().getString("oupeng_user_name");
    }

    /**
     * Runs the task now when signed in, else once the user has signed in. A null task only waits.
     */
    public static void runWhenLoggedIn(Runnable task) {
        if (isLoggedIn()) {
            if (task != null) {
                task.run();
            }
        } else if (task != null) {
            // Held until a passport change that leaves the user signed in.
            instance.pendingLogin.add(task);
        }
    }

    /**
     * The profile comes with the passport, so it is ready whenever the user is signed in.
     */
    public static void runOnPortraitReady(Runnable task) {
        // When signed out the task is dropped, not queued.
        if (isLoggedIn()) {
            task.run();
        }
    }

    public final void addListener(UserAccountListener listener) {
        listeners.add(listener);
    }

    /**
     * The cookie that authenticates the user to the sync server.
     */
    public final String getCookie() {
        // With no passport the value reads "passport=null".
        return "passport=" + passport;
    }

    /**
     * State 0 means the server no longer takes the passport: the user is signed out.
     */
    public final void setState(int state) {
        if (state == 0) {
            signOut(null);
        }
    }

    public final void signOut(Runnable done) {
        // Only the setting is cleared here; the passport field and listeners change in
        // onSettingChanged.
        SettingsManager.getInstance().setString("oupeng_user_passport", null);
        if (done != null) {
            done.run();
        }
    }

    @Subscribe
    public final void onSettingChanged(UrlEvent event) {
        if (!"oupeng_user_passport".equals(event.url)) {
            return;
        }
        String newPassport = SettingsManager.getInstance().getString("oupeng_user_passport");
        boolean nowLoggedIn = !TextUtils.isEmpty(newPassport);
        // A switch from one signed-in passport to another counts as a user change: listeners
        // refresh instead of hearing a login change.
        boolean changedUser = loggedIn && nowLoggedIn && !newPassport.equals(passport);
        passport = newPassport;
        if (changedUser) {
            // Iterates a copy so listeners can add listeners while being told.
            for (UserAccountListener listener : new ArrayList<UserAccountListener>(listeners)) {
                listener.onRefresh();
            }
        } else if (nowLoggedIn != loggedIn) {
            // Updated only on sign-in or sign-out; a user switch leaves it true.
            loggedIn = nowLoggedIn;
            for (UserAccountListener listener : new ArrayList<UserAccountListener>(listeners)) {
                listener.onLoginChanged(nowLoggedIn);
            }
        }
        if (nowLoggedIn) {
            // Copied and cleared first, so tasks queued while these run do not join this loop.
            List<Runnable> tasks = new ArrayList<Runnable>(pendingLogin);
            pendingLogin.clear();
            for (Runnable task : tasks) {
                task.run();
            }
        }
    }
}
