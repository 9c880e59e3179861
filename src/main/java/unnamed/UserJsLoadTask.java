/*
 * Task queued by UserJsInjector.start; when run, it moves script loading onto a new
 * minimum-priority thread.
 */
package unnamed;

import android.content.Context;

final class UserJsLoadTask extends Task {

    final UserJsInjector owner;

    final Context context;

    UserJsLoadTask(UserJsInjector injector, TaskId taskId, Context context) {
        super(taskId);
        this.owner = injector;
        this.context = context;
    }

    @Override
    public final void run() {
        UserJsLoadThread thread = new UserJsLoadThread(this);
        thread.setPriority(Thread.MIN_PRIORITY);
        thread.start();
    }
}
