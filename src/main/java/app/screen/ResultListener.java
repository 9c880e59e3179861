/*
 * Receives update info: refreshed, with ownCheck for own checks, and shown.
 */
package app.screen;

import app.update.UpdateInfo;

public interface ResultListener {

    void onInfoRefreshed(UpdateInfo info, boolean ownCheck);

    void onInfoShown(UpdateInfo info);
}
