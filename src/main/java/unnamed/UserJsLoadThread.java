/*
 * Background thread that runs the injector's onStart loading, then schedules UserJsReloadTask with
 * a delay of 500.
 */
package unnamed;

import com.opera.base.ThreadUtils;

final class UserJsLoadThread extends Thread {

    final UserJsLoadTask owner;

    UserJsLoadThread(UserJsLoadTask task) {
        this.owner = task;
    }

    @Override
    public final void run() {
        this.owner.owner.onStart(this.owner.context);
        ThreadUtils.postDelayed(new UserJsReloadTask(this), 500);
    }
}
