/*
 * Base for loaders that read one provider URI and then migrate the rows. Each delivered cursor is
 * handed to handleCursor, after which the loader resets itself. Subclasses schedule migrate on the
 * task queue and move migrationState from idle to OK or error.
 */
package unnamed;

import android.content.Context;
import android.content.CursorLoader;
import android.database.Cursor;
import android.net.Uri;

abstract class MigrationCursorLoader extends CursorLoader {
    static final int MIGRATION_STATE_OK = 1;//可用
    static final int MIGRATION_STATE_ERROR = -1;//异常
    static final int MIGRATION_STATE_IDLE = 0;//默认空状态

    int migrationState = MIGRATION_STATE_IDLE;

    public MigrationCursorLoader(Context context, Uri uri) {
        super(context, uri, null, null, null, null);
    }

    protected abstract void migrate();

    protected abstract void handleCursor(Cursor c);

    protected final void scheduleMigration() {
        TaskRunner.getInstance().enqueue(new MigrationTask(this, TaskId.MigrateFavoritesFromMini));
    }

    @Override
    public void deliverResult(Cursor cursor) {
        super.deliverResult(cursor);

        handleCursor(cursor);
        reset();
    }

    @Override
    public Cursor loadInBackground() {
        try {
            return super.loadInBackground();
        } catch (Exception e) {
            // There may be no oupeng mini in this device.
        }
        // A failed query yields a null cursor, which the subclass readers turn into the error
        // state.
        return null;
    }

}
