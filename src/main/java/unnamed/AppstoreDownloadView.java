package unnamed;

import android.content.Context;
import android.view.View;

import com.lanvavik.browser.turbo.R;
import com.opera.android.OupengAppstoreSuggestionView;
import com.opera.android.OupengAppstoreSuggestionView.ActionButton;

final class AppstoreDownloadView extends OupengAppstoreSuggestionView {

	private DownloadEventListener3 listener3;

	AppstoreDownloadView(Context context) {
		super(context);
	}

	/**
	 * Stores the new state and refreshes the action button only when it differs, so repeated
	 * events change nothing.
	 */
	void updateState(DownloadState2 state) {
		OupengAppStoreItem common = (OupengAppStoreItem) item;
		if (common.state != state) {
			common.state = state;
			((ActionButton) findViewById(R.id.action_button)).setActionState(common.state);
		}
	}

	@Override
	public final void onAttachedToWindow() {
		super.onAttachedToWindow();
		// A fresh listener is registered on each attach and unregistered on detach, so a detached
		// view gets no download events.
		this.listener3 = new DownloadEventListener3(this, (byte) 0);
		EventBus.register(listener3);
	}

	@Override
	public final void onClick(View v) {
		if (v.getId() == R.id.action_button) {
			OupengAppStoreItem common = (OupengAppStoreItem) item;
			DownloadItem download = common.detail;
			switch (common.state) {
				case INSTALLED:
					if (download != null) {
						AppUtils.launchApp(AppContext.getAppContext(), download.packageName);
					}
					break;
				case DOWNLOADED:
					if (download != null) {
						download.open();
					}
					break;
				case NOT_START:
					// addDownload may return null; the item then keeps NOT_START and nothing is
					// posted.
					DownloadItem downloadItem = DownloadManager2.getInstance().addDownload(common.author, null, true, null, common.version, null, null, null, -1L, false);
					if (null != downloadItem) {
						common.detail = downloadItem;
						updateState(DownloadState2.DOWNLOADING);
						EventBus.post(new FileHolder(downloadItem));
						common.packageName = common.version;
						EventBus.post(new SuggestionHolder(common));
					}
					break;
				default:
					break;
			}
			// The keyboard is hidden after any action-button click, whatever the state.
			SoftInputManager.hideKeyboard(AppContext.getMainActivity().getCurrentFocus());
		} else {
			super.onClick(v);
		}
	}

	@Override
	protected final void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		EventBus.unregister(listener3);
	}
}
