/*
 * Persists a string and a type as UTF text and then one byte. Only types from -128 to 127 read
 * back unchanged: 200 is written as one byte and read back as -56.
 */
package unnamed;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

final class StringRecord extends Persistable2 {
    String value;
    int type;

    StringRecord() {
    }

    StringRecord(String value, int type) {
        this.value = value;
        this.type = type;
    }

    final void readFrom(DataInput input) throws IOException {
        value = input.readUTF();
        type = input.readByte();
    }

    final void writeTo(DataOutput output) throws IOException {
        output.writeUTF(value);
        output.writeByte(type);
    }
}
