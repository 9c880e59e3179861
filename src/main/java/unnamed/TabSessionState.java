/*
 * Reads and writes a tab list in version-1 format: the version, the active index, the tab count,
 * then each tab's state in order. Reading rejects any other version and any count of zero or less,
 * clamps the active index into range and marks the matching tab as pinned. Writing emits the same
 * layout from the current fields.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

/**
 * Persisted state of a list of tabs.
 */
public final class TabSessionState implements Persistable {

    // Version 1:
    // - activeIndex: int32_t
    // - tabCount: int32_t
    // - tab[0..tabCount]: tab state
    public List tabs;
    public int activeIndex;

    @Override
    public final void readFrom(DataInputStream in) throws IOException {
        int version = in.readInt();
        // A version mismatch throws before anything else is read, so the fields keep their old
        // values.
        if (version != 1) {
            throw new IOException("Unhandled version " + version + ", expected 1");
        }

        // The index is read before the count but clamped only after the count is known; for
        // example, 7 with 3 tabs becomes 2, and -1 becomes 0.
        activeIndex = in.readInt();

        int tabCount = in.readInt();
        if (tabCount <= 0) {
            throw new IOException("Invalid tab count: " + tabCount);
        }

        // Keep the stored active index within the tab range.
        activeIndex = CommonUtils.clampInt(0, activeIndex, tabCount - 1);

        tabs = new LinkedList();
        for (int i = 0; i < tabCount; ++i) {
            HistoryState pageEntries = new HistoryState();
            // Set before the tab's own state is read, which flags the tab at the clamped active
            // index.
            pageEntries.pinned = i == activeIndex;
            pageEntries.readFrom(in);

            tabs.add(pageEntries);
        }
    }

    @Override
    public final void writeTo(DataOutputStream out) throws IOException {
        out.writeInt(1); // version 1
        // The index is written as stored, with no clamping on this side.
        out.writeInt(activeIndex);
        out.writeInt(tabs.size());
        for (StateStore tabState : (List<StateStore>) tabs) {
            tabState.writeTo(out);
        }
    }
}
