package unnamed;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * A locally removed item, kept until the next sync reports it to the server: its data type and
 * guid.
 */
final class RemovedItem extends Persistable2 {
    int type;
    String guid;

    RemovedItem() {
    }

    RemovedItem(String guid, int type) {
        this.guid = guid;
        this.type = type;
    }

    /**
     * Must read in writeTo's order: the int type, then the UTF guid.
     */
    final void readFrom(DataInput input) throws IOException {
        type = input.readInt();
        guid = input.readUTF();
    }

    final void writeTo(DataOutput output) throws IOException {
        output.writeInt(type);
        // writeUTF throws on a null guid, and on one over 65535 encoded bytes.
        output.writeUTF(guid);
    }
}
