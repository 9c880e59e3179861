package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The saved state of one tab, written into the saved tab session.
 */
public interface StateStore {
    /**
     * A failed write propagates to the caller as IOException.
     */
    void writeTo(DataOutputStream out) throws IOException;
}
