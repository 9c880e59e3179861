/*
 * Lazily builds the single MarketingCenter, which owns the MarketingCenter preferences and the
 * GiftManager built on them; triggerCheck runs that setup on the task runner.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.opera.android.settings.SettingsManager;

public final class MarketingCenter {

    private GiftManager giftManager;
    private SharedPreferences preferences;
    private static MarketingCenter instance = null;

    private MarketingCenter() {
    }

    /**
     * Synchronized so concurrent first calls create one instance and one GiftManager.
     */
    public synchronized static MarketingCenter getInstance() {
        if (instance == null) {
            instance = new MarketingCenter();
            // init SharedPreferences
            instance.preferences = AppContext.getMainActivity()
                    .getSharedPreferences("MarketingCenter", Context.MODE_PRIVATE);

            // clear the stored data when coming from an old settings version
            SettingsManager settingsManager = SettingsManager.getInstance();
            if (settingsManager.isFirstRunAfterUpgrade(AppContext.getAppContext())) {
                // commit writes synchronously, so the cleared state is in place before GiftManager
                // reads these preferences.
                if (settingsManager.storedVersionCode < 36) {
                    SharedPreferences.Editor editor = instance.preferences.edit();
                    editor.clear();
                    editor.commit();
                }
            }
            instance.giftManager = new GiftManager(instance.preferences);
        }

        return instance;
    }

    /**
     * Queues the check task instead of initializing on the caller's thread.
     */
    public static void triggerCheck() {
        TaskRunner.getInstance().enqueue(new MarketingCenterCheckTask(TaskId.ForceMarketingCenterCheck));
    }
}
