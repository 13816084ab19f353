/*
 * Action that closes every dialog, flags its item as requested and opens it through the network
 * singleton, choosing between two open calls.
 */
package unnamed;

import calrarel.CalraRel;

final class ConfirmAction implements Action {
	private AppContext item;

	static {
		CalraRel.classLoaded("hn");
	}

	ConfirmAction(AppContext item) {
		this.item = item;
	}

	public final void execute() {
		MainCanvas.closeAllDialogs();
		// The flag is set before either open call is issued.
		this.item.requested = true;
		// Only when the id equals the current user and isOwn holds is openOwn used; any other item
		// is opened by its id.
		if (this.item.id.equals(MainCanvas.currentUser) && AppContext.isOwn(this.item)) {
			Network.getInstance().openOwn(0, true);
		} else {
			Network.getInstance().open(this.item.id, 0, true);
		}
	}

	public static void staticClinitSuperClone() {
		CalraRel.classLoaded("hn");
	}

	public static void staticSuperCleaningRoutine() {}
}
