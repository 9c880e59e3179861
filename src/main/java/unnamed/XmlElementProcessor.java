package unnamed;

import android.view.View;

import org.w3c.dom.Element;

public class XmlElementProcessor implements ElementHandler {
    public final ViewContext owner;
    public String title;
    public String url;
    public ViewState handler;
    public XmlNodeMapper nodeFilter;
    public XmlNodeTypes nodeStore;

    public XmlElementProcessor(ViewContext owner) {
        this.owner = owner;
    }

    public static XmlElementProcessor create(View view, ViewContext context) {
        return new ViewBinder(view, context);
    }

    public void onRequest() {}

    public void onBind(View view) {}

    public void onBindWithData(View view, Object data) {}

    @Override
    public final void parse(Element element) {
        // Only data-type elements with a non-zero status get the mapped id appended; "parent" and
        // "previous" text uses the last nodeFilter chosen, which is null if none was chosen yet.
        if(XmlNodeTypes.getDataTypeIndex(element.getNodeName()) >= 0 &&
                XmlNodeTypes.getStatusIndex(element.getAttribute("status")) != 0) {
            String value = element.getAttribute("id");
            nodeFilter = XmlNodeTypes.getProviders(this.nodeStore)[XmlNodeTypes.getDataTypeIndex(element.getNodeName())];
            // The id becomes "value(mapped)".
            element.setAttribute("id", value + "(" + nodeFilter.map(value) + ")");
        } else if("parent".equals(element.getNodeName()) || "previous".equals(element.getNodeName())) {
            String value = element.getTextContent().trim();
            if(value != null && value.length() != 0) {
                element.setTextContent(value + "(" + nodeFilter.map(value) + ")");
            }
        }
    }

    public final String getFileName() {
        // The file name comes from the MD5 of url, so the same URL always gives the same name.
        return OpAndroidSystem.hashString(this.url, "MD5") + ".png";
    }
}
