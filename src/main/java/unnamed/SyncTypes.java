/*
 * Maps sync type names to slots in LinkSyncManager's provider array and offers enable, query and
 * sync-start helpers. A slot holding null is skipped by setEnabled and reads as disabled in
 * isEnabled.
 */
package unnamed;

import java.util.HashMap;

final class SyncTypes {
    static HashMap typeCodes = new HashMap();

    static {
        typeCodes.put("favorite", 1);
        typeCodes.put("search_engine", 0);
        typeCodes.put("history", 3);
        typeCodes.put("bookmark", 4);
    }

    static String getLinkSyncUrl() {
        return "https://ops.browser.example/operalink";
    }

    static String getPassportUrl() {
        return "https://passport.browser.example/";
    }

    static void setEnabled(String type, boolean enabled) {
        LinkSyncManager instance = LinkSyncManager.getInstance();
        // A name missing from typeCodes yields null, and unboxing it to int throws
        // NullPointerException.
        int typeCode = (Integer) typeCodes.get(type);
        if (instance.providers[typeCode] != null) {
            instance.providers[typeCode].setEnabled(enabled);
        }
    }

    static boolean isEnabled(String type) {
        LinkSyncManager instance = LinkSyncManager.getInstance();
        int typeCode = (Integer) typeCodes.get(type);
        return instance.providers[typeCode] != null && instance.providers[typeCode].enabled;
    }

    static void startSync() {
        LinkSyncManager.getInstance().scheduleSyncIfEarlier(0);
    }
}
