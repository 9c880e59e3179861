package unnamed;

/**
 * A file's MIME type and the MimeCategories category it falls in.
 */
final class MimeInfo {
    final String mimeType;
    /**
     * The category this MIME type falls in, as MimeCategories numbers it.
     */
    final int typeId;

    MimeInfo(String mimeType, int typeId) {
        this.mimeType = mimeType;
        this.typeId = typeId;
    }
}
