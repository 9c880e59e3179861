/*
 * Receives the parsed update result, which is null when no response body was read.
 */
package unnamed;

interface UpdateCallback {
    void onUpdateResult(UpgradeInfo updateInfo);
}
