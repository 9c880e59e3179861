/*
 * Contract for state written to and read back from Data streams.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public interface Persistable {
    void readFrom(DataInputStream stream) throws IOException;

    void writeTo(DataOutputStream stream) throws IOException;
}
