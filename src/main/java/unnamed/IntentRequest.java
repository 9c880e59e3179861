/*
 * Wraps an Intent with a public handled flag that starts false and can be set by whoever processes
 * the request.
 */
package unnamed;

import android.content.Intent;

@ThreadObject
public class IntentRequest
{

	public IntentRequest(Intent intent) {
		this.handled = false;
        	this.intent = intent;
    	}

    	public final Intent intent;
    	public boolean handled;
}
