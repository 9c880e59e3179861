/*
 * Marks a row in FolderListAdapter2.getView as a folder or a file.
 */
package unnamed;

enum EntryType3 {
    Folder, File
}
