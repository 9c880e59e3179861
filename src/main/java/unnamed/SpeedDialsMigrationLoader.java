/*
 * Reads speed dial titles and URLs from the provider and imports them through SpeedDialManager. A
 * null list, from a null cursor or missing columns, sets the error state at once. Otherwise
 * migrate runs on the task queue, imports the list, sets OK and lets the helper check whether both
 * loaders are done.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.List;

/**
 * 订阅数据
 */
final class SpeedDialsMigrationLoader extends MigrationCursorLoader {

    private List speedDials;
    final MiniMigrationHelper owner;

    public SpeedDialsMigrationLoader(MiniMigrationHelper aOwner, Context context) {
        super(context, Uri.parse("content://com.oupeng.mini.android.minidata.provider/speeddials"));
        owner = aOwner;
    }

    @Override
    protected final void migrate() {
        SpeedDialManager.getInstance().importPushed(speedDials);

        migrationState = MigrationCursorLoader.MIGRATION_STATE_OK;
        MiniMigrationHelper.finishMigrationIfDone(owner);
    }

    @Override
    protected final void handleCursor(Cursor cursor) {
        speedDials = MiniMigrationHelper.readTitledUrls(cursor);
        if (speedDials == null) {
            migrationState = MigrationCursorLoader.MIGRATION_STATE_ERROR;
            MiniMigrationHelper.finishMigrationIfDone(owner);
        } else {
            scheduleMigration();
        }
    }
}
