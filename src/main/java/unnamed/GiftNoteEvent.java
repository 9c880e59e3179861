package unnamed;

/**
 * Posted when the current gift note changes. A note id of -1 with no content clears the note.
 */
public final class GiftNoteEvent {
    /**
     * noteContent may be null, both when clearing and when the server sent no content.
     */
    public final int noteId;
    public final String noteContent;

    /**
     * Constructs a GiftNoteEvent
     * @param noteId the note id received from server
     * @param content the content of the note
     */
    public GiftNoteEvent(int noteId, String content) {
        this.noteId = noteId;
        this.noteContent = content;
    }
}
