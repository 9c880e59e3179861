/*
 * Receives the outcome of a pull request and settles LinkSyncManager's request state. A response
 * is walked by XmlSyncParser with a SyncElementHandler. Success or failure is then reported to
 * each SyncListener through applyRemote, requestInFlight is cleared, and a sync queued meanwhile
 * is run at once.
 */
package unnamed;

import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

final class SyncResponseHandler implements SyncResponseListener {
    final LinkSyncManager owner;

    SyncResponseHandler(LinkSyncManager owner) {
        this.owner = owner;
    }

    static String getChildText(Element element, String tag) {
        NodeList nodeList = element.getChildNodes();
        if (nodeList != null) {
            for (int i = 0; i < nodeList.getLength(); i++) {
                Node node = nodeList.item(i);
                // Only the first child with a matching name counts; null means the tag is absent.
                if (tag.equals(node.getNodeName())) {
                    String text = node.getTextContent();
                    if (text == null) {
                        return "";
                    }
                    return text;
                }
            }
        }
        return null;
    }

    final ChangeSink getDataHandler(int index) {
        return owner.dataHandlers[index];
    }

    @Override
    public final void onSyncResponse(Document response) {
        owner.httpRequest = null;

        boolean ok = true;
        try {
            new XmlSyncParser(new SyncElementHandler(this)).parse(response.getDocumentElement());

        } catch (SyncError e) {
            int code = e.errorCode;
            String message = e.message;
            this.onSyncError(code);
            ok = false;
        } catch (Exception e) {
            e.getMessage();
            // Any other exception is reported as error 3, which counts toward the retries.
            this.onSyncError(3);
            ok = false;
        }

        if (ok) {
            LinkSyncManager m = owner;
            for (SyncListener listener : (List<SyncListener>) m.listeners) {
                listener.applyRemote(true);
            }
            m.needsSync = false;
            m.retryState.retryCount = 0;
            m.requestInFlight = false;
            if (m.syncQueued) {
                m.scheduleSyncIfEarlier(0);
            }

        }
    }

    @Override
    public final void onSyncError(int error) {
        owner.httpRequest = null;
        // Codes 100-199 set the account state to 0 and are not retried; code 2, used by abortSync,
        // is not retried either.
        if (error >= 100 && error < 200) {
            owner.accountManager.setState(0);
        } else if (error != 2) {
            RetryState mState2 = owner.retryState;
            // Each retry is 2000 ms out unless a sync is already due sooner; the fourth failure in
            // a row schedules nothing extra.
            if (mState2.retryCount < 3) {
                mState2.retryCount++;
                mState2.owner.scheduleSyncIfEarlier(2000);
            }
        }
        LinkSyncManager m = owner;
        for (SyncListener listener : (List<SyncListener>) m.listeners) {
            listener.applyRemote(false);
        }
        m.requestInFlight = false;
        // abortSync clears syncQueued before reporting error 2, so an abort never starts the
        // queued follow-up.
        if (m.syncQueued) {
            m.scheduleSyncIfEarlier(0);
        }
    }
}
