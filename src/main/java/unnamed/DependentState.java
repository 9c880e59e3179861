/*
 * Caches the last boolean state reported to it and relays each change to a wrapped listener, but
 * only while its group is enabled. The constructor adds the object to the group's subscribers, so
 * the group's update calls update here, which replays the cached state through onTrue or onFalse.
 * A report that repeats the cached state is dropped.
 */
package unnamed;

class DependentState implements Updatable, StateListener {
    /**
     * Null until the first onTrue, onFalse or onTrueRefresh call, so update has nothing to replay
     * before then.
     */
    private Boolean flag;
    protected final ObservableGroup group;
    protected final StateListener listener;

    DependentState(ObservableGroup group, StateListener listener) {
        this.group = group;
        this.listener = listener;
        this.group.subscribers.add(this);
    }

    @Override
    public void update() {
        if (this.group.isEnabled() && this.flag != null) {
            if (this.flag) {
                this.listener.onTrue();
            } else {
                this.listener.onFalse();
            }
        }
    }

    @Override
    public final void onTrue() {
        if (Boolean.TRUE.equals(this.flag)) {
            return;
        }
        this.flag = Boolean.TRUE;
        if (this.group.isEnabled()) {
            this.listener.onTrue();
        }
    }

    @Override
    public final void onFalse() {
        if (Boolean.FALSE.equals(this.flag)) {
            return;
        }
        this.flag = Boolean.FALSE;
        if (this.group.isEnabled()) {
            this.listener.onFalse();
        }
    }

    @Override
    public final void onTrueRefresh() {
        if (Boolean.TRUE.equals(this.flag)) {
            return;
        }
        this.flag = Boolean.TRUE;
        if (this.group.isEnabled()) {
            this.listener.onTrueRefresh();
        }
    }
}
