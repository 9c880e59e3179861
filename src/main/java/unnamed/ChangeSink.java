/*
 * Receives a reply's changed items, its completion mark and its new state.
 */
package unnamed;

interface ChangeSink {
    void markComplete();

    void addChange(SyncItem item);

    void setState(String state);
}
