package unnamed;

/**
 * Keeps the container's entries in step with the history of a tab's parts: flush hands the
 * container the combined entries of all parts, and a change of the part shown flushes them again.
 */
final class PageUpdater implements BrowserContainerLayout.Listener {
    final ProxyBrowserView owner;

    private PageUpdater(ProxyBrowserView owner) {
        this.owner = owner;
    }

    /**
     * The byte argument is ignored; only the signature differs.
     */
    PageUpdater(ProxyBrowserView owner, byte unused) {
        this(owner);
    }

    /** The entries of all parts in order, with the selected entry of the given part current. */
    final PageEntryList getEntries(WebTab selected) {
        int size = this.owner.parts.size();
        int[] sizes = new int[size];
        PageEntryList[] lists = new PageEntryList[size];
        int count = 0;
        // Stays 0 when selected is not one of the parts.
        int currentPos = 0;
        for (int i = 0; i < size; i++) {
            WebTab part = (WebTab) this.owner.parts.get(i);
            PageEntryList history = part.getHistory();
            if (part == selected) {
                // history.id() is the current entry within this part, and count is the number of
                // entries in earlier parts. Example: parts of 3 and 2 entries, with the second
                // part current at its entry 1, give currentPos 4.
                currentPos = count + history.id();
            }
            sizes[i] = history.size();
            lists[i] = history;
            count += sizes[i];
        }
        return new FixedPartSnapshot(this.owner, count, lists, currentPos, sizes);
    }

    /** Hands the container the entries of the tab in view; a hidden tab's entries wait. */
    final void flush() {
        // Nothing is sent while hidden, without a view or without a current part; a later flush
        // sends the whole list.
        if (this.owner.visible && this.owner.webView != null && this.owner.currentPart != null) {
            this.owner.webView.restoreParts(getEntries(this.owner.currentPart), false);
        }
    }

    @Override
    public final void onCurrentIndexChanged(int index) {
        flush();
    }
}
