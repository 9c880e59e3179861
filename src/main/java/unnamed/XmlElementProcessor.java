/*
 * Element parser that annotates XML ids and parent or previous text with display names from the
 * LinkSyncManager providers in nodeStore. getFileName derives a PNG file name from url. create
 * returns a PositionedChild, and the on* hooks are empty here.
 */
package unnamed;

import android.view.View;

import org.w3c.dom.Element;

public class XmlElementProcessor implements ElementParser {
    /**
     * Set once at construction; the other fields are public and assigned from outside.
     */
    public final TouchDispatchLayout owner;
    public String title;
    public String url;
    public ViewState dragListener;
    public LinkHandler nodeFilter;
    public LinkSyncManager nodeStore;

    public XmlElementProcessor(TouchDispatchLayout owner) {
        this.owner = owner;
    }

    public static XmlElementProcessor create(View view, TouchDispatchLayout context) {
        // Always builds the PositionedChild subclass from the view and layout.
        return new PositionedChild(view, context);
    }

    public void onRequest() {}

    public void onBind(View view) {}

    public void onBindWithData(View view, Object data) {}

    @Override
    public final void parse(Element element) {
        // Only data-type elements with a non-zero status get the mapped id appended; "parent" and
        // "previous" text uses the last nodeFilter chosen, and is left as is if none was chosen yet.
        if(LinkSyncManager.getDataTypeIndex(element.getNodeName()) >= 0 &&
                LinkSyncManager.getStatusIndex(element.getAttribute("status")) != 0) {
            String value = element.getAttribute("id");
            nodeFilter = LinkSyncManager.getProviders(this.nodeStore)[LinkSyncManager.getDataTypeIndex(element.getNodeName())];
            // Example: id a, which the provider names b, becomes a(b).
            element.setAttribute("id", value + "(" + nodeFilter.getDisplayName(value) + ")");
        } else if("parent".equals(element.getNodeName()) || "previous".equals(element.getNodeName())) {
            String value = element.getTextContent().trim();
            if(value != null && value.length() != 0 && nodeFilter != null) {
                element.setTextContent(value + "(" + nodeFilter.getDisplayName(value) + ")");
            }
        }
    }

    /**
     * Appends .png to the MD5 hash of url from CommonUtils.hashString, so equal urls give equal
     * names.
     */
    public final String getFileName() {
        return CommonUtils.hashString(this.url, "MD5") + ".png";
    }
}
