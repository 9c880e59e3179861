/*
 * Holds the file attribute of one icon element read from the saved-page index XML.
 */
package unnamed;

final class SavedPageIcon {
    final SavedPageManager manager;
    public String fileName;

    SavedPageIcon(SavedPageManager instance) {
        manager = instance;
    }
}
