/*
 * Pairs an item id with a bit set of changed fields, stored as two ints with the id first;
 * readFrom reads back the order writeTo writes.
 */
package unnamed;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

final class ItemRecord extends Persistable2 {
    int itemId;
    int flags;

    ItemRecord() {
    }

    ItemRecord(int itemId, int flags) {
        this.itemId = itemId;
        this.flags = flags;
    }

    final void readFrom(DataInput input) throws IOException {
        itemId = input.readInt();
        flags = input.readInt();
    }

    final void writeTo(DataOutput output) throws IOException {
        output.writeInt(itemId);
        output.writeInt(flags);
    }
}
