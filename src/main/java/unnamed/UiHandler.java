/*
 * Runs worker replies on the controller's UI looper and dispatches them by message code.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

final class UiHandler extends Handler {
	final SavedPageController owner;
	
	UiHandler(SavedPageController owner) {
		super();
		this.owner = owner;
	}
	
	public final void handleMessage(Message message) {
		switch (message.what) {
		
		case 1: {// item loaded
    		// Code 1 hands each loaded item to listener, which must be set before loading starts.
    		owner.listener.onItemLoaded((SavedPageItem) message.obj);
    		break;
		}
		
		case 2: {// complete loading
			// Code 2 marks loading as done by setting changed, without calling listener.
			owner.changed = true;
    		break;
		}
		
		case 5: {// item updated
			owner.listener.onComplete();
			break;
		}
		}
	}
}
