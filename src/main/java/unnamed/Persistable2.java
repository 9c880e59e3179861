/*
 * Records that write their fields to a stream and read them back in that order.
 */
package unnamed;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * 持久化接口
 */
abstract class Persistable2 {
    abstract void readFrom(DataInput input) throws IOException;

    abstract void writeTo(DataOutput output) throws IOException;
}
