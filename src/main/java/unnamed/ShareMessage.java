/*
 * Mutable share payload made of a title and a text, both set by the only constructor.
 */
package unnamed;

public class ShareMessage {
    public String title = "";
    public String text = "";

    public ShareMessage(String title, String text) {
        this.title = title;
        this.text = text;
    }
}
