package unnamed;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Walks a sync reply depth first and hands every element below the root to the element parser,
 * a container before its children.
 */
final class XmlSyncParser {
    private final ElementParser parser;

    XmlSyncParser(ElementParser parser) {
        this.parser = parser;
    }

    final void parse(Element root) throws SyncError {
        for (Node child = root.getFirstChild(); child != null; child = child.getNextSibling()) {
            // Text and other non-element nodes are skipped.
            if (child.getNodeType() == Node.ELEMENT_NODE) {
                parser.parse((Element) child);
                // The parent goes to the element parser before its children are walked; a
                // SyncError stops the whole walk.
                parse((Element) child);
            }
        }
    }
}
