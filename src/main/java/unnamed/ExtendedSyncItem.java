/*
 * SyncItem subtype adding five string fields.
 */
package unnamed;

final class ExtendedSyncItem extends SyncItem {
    String primary;
    String secondary;
    String tertiary;
    String quaternary;
    String quinary;
}
