/*
 * Binary form of a tab's back/forward list. The stream holds a version int, the current index, the
 * entry count, and then three UTF strings per entry (title, url, label). Version 2 streams go on
 * with a highlight id count, the ids, and a boolean. readFrom accepts version 1 and version 2;
 * writeTo always writes version 2. The pinned flag is not part of the stream.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class HistoryState implements StateStore {
    public List entries;
    public int currentIndex;
    public int[] highlightIds;
    public boolean encrypted;
    public boolean pinned;

    public final HistoryRecord getCurrent() {
        // Assumes entries holds an entry at currentIndex, which readFrom ensures by rejecting
        // empty lists.
        return (HistoryRecord) entries.get(currentIndex);
    }

    public final void readFrom(DataInputStream stream) throws IOException {
        int version = stream.readInt();
        if (version <= 0 || version > 2) {
            throw new IOException("Unhandled version " + version + ", expected 2");
        }
        int tempCurrent = stream.readInt();
        int count = stream.readInt();
        // Zero or negative counts are rejected, so getCurrent always has an entry after a
        // successful read.
        if (count <= 0) {
            throw new IOException("Invalid history entry count: " + count);
        }
        // The stored index is bounded by 0 and count - 1 before any entries are read.
        currentIndex = CommonUtils.clampInt(0, tempCurrent, count - 1);
        entries = new ArrayList();
        for (int i = 0; i < count; ++i) {
            entries.add(new HistoryRecord(stream.readUTF(), stream.readUTF(), stream.readUTF()));
        }
        // Version 1 streams leave highlightIds and encrypted at their previous values.
        if (version == 2) {
            int hlCount = stream.readInt();
            highlightIds = new int[hlCount];
            for (int i = 0; i < hlCount; ++i) {
                highlightIds[i] = stream.readInt();
            }
            encrypted = stream.readBoolean();
        }
    }

    @Override
    public final void writeTo(DataOutputStream stream) throws IOException {
        stream.writeInt(2);
        int count = entries.size();
        stream.writeInt(currentIndex);
        stream.writeInt(count);
        // DataOutputStream.writeUTF throws NullPointerException for a null string, so every title,
        // url and label must be non-null.
        for (HistoryRecord e : (List<HistoryRecord>) entries) {
            stream.writeUTF(e.title);
            stream.writeUTF(e.url);
            stream.writeUTF(e.label);
        }
        // A null id array is written as count 0, so it reads back as an empty array rather than
        // null.
        if (highlightIds != null) {
            stream.writeInt(highlightIds.length);
            for (int id : highlightIds) stream.writeInt(id);
        } else {
            stream.writeInt(0);
        }
        stream.writeBoolean(true);
    }
}
