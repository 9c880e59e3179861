/*
 * Single callback that parses one DOM element and may raise SyncError.
 */
package unnamed;

import org.w3c.dom.Element;

public interface ElementParser {
    void parse(Element element) throws SyncError;
}
