/*
 * EventBus subscriber that closes the controller's open title edit dialog when settings change.
 */
package unnamed;

final class DialogDismissSubscriber {
	final FavoriteGridController controller;

	private DialogDismissSubscriber(FavoriteGridController controller) {
		super();
		this.controller = controller;
	}

	/**
	 * The byte argument is ignored and only selects this package-visible constructor.
	 */
	DialogDismissSubscriber(FavoriteGridController controller, byte unused) {
		this(controller);
	}

	@Subscribe
	public final void onDismissRequested(SettingsChangedEvent event) {
		controller.dismissEditDialog();
	}
}
