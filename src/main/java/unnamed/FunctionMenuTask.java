/*
 * Task, built with a TaskId, whose run calls ensureInitialized on the function menu.
 */
package unnamed;

import com.opera.android.OperaFunctionMenu;

public final class FunctionMenuTask extends Task {
    final OperaFunctionMenu menu;

    public FunctionMenuTask(final OperaFunctionMenu menu,
            final TaskId args) {
        super(args);
        this.menu = menu;
    }

    @Override
    public final void run() {
        menu.ensureInitialized();
    }
}
