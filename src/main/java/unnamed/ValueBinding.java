/*
 * Extends DependentState with a cached int or string value. The value is forwarded to the wrapped
 * ValueSink only when it changes and the group is enabled. update replays the cached value first,
 * then the cached boolean state.
 */
package unnamed;

final class ValueBinding extends DependentState implements ValueSink {
    private Object value;

    ValueBinding(ObservableGroup group, ValueSink listener) {
        super(group, listener);
    }

    @Override
    public final ValueSink setIntValue(int value) {
        // One boxed field serves both kinds, so an int 5 set after the string "5" still counts as
        // a change.
        if (Integer.valueOf(value).equals(this.value)) {
            return this;
        }
        this.value = value;

        if (this.group.isEnabled()) {
            ((ValueSink) this.listener).setIntValue(value);
        }

        return this;
    }

    @Override
    public final ValueSink setStringValue(String value) {
        // The argument must not be null, since equals is called on it.
        if (value.equals(this.value)) {
            return this;
        }
        this.value = value;

        if (this.group.isEnabled()) {
            ((ValueSink) this.listener).setStringValue(value);
        }

        return this;
    }

    @Override
    public final void update() {
        if (this.group.isEnabled()) {
            if (this.value instanceof Integer) {
                ((ValueSink) this.listener).setIntValue((Integer) this.value);
            } else if (this.value instanceof String) {
                ((ValueSink) this.listener).setStringValue((String) this.value);
            }
        }
        super.update();
    }
}
