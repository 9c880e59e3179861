/*
 * Collects one reply: changed items in the order addChange receives them, whether the reply was
 * complete, and its state, with null meaning no new state.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * 同步中的条目更新
 */
public final class ChangeSet implements ChangeSink {
    List changes = new ArrayList();
    boolean complete = false;
    String state = null;

    protected ChangeSet() {
    }

    public final void markComplete() {
        complete = true;
    }

    public final void addChange(SyncItem item) {
        changes.add(item);
    }

    public final void setState(String state) {
        this.state = state;
    }
}
