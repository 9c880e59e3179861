/*
 * Saved state with no content: writeTo leaves the stream untouched.
 */
package unnamed;

import java.io.DataOutputStream;

public final class EmptyPageState implements StateStore {
    public EmptyPageState() {
        super();
    }

    @Override
    public final void writeTo(final DataOutputStream s) {
    }
}
