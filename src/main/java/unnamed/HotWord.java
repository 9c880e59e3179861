package unnamed;

/**
 * One entry of a search hot-word list: the word handed on when it is tapped, and the label shown.
 */
public final class HotWord {
    public final String word;
    public final String text;

    /**
     * word is what a tap hands on and text is what the row shows, so the two may differ.
     */
    public HotWord(String word, String text) {
        this.word = word;
        this.text = text;
    }
}
