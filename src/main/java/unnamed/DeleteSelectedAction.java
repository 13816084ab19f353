/*
 * Confirmed branch that removes the current item through Network by name and then from the local
 * panel.
 */
package unnamed;

import calrarel.CalraRel;

final class DeleteSelectedAction implements Action {
	private ConfirmDeleteAction2 confirm;

	static {
		CalraRel.classLoaded("lc");
	}

	DeleteSelectedAction(ConfirmDeleteAction2 coord) {
		this.confirm = coord;
	}

	public final void execute() {
		MainCanvas.showSimpleMessage(Strings.getInstance().doneMessage);
		Network.getInstance().removeContact(
				this.confirm.game.contentPanel.getCurrentItem().getName(), (short) 0);
		MainCanvas.closeAllDialogs();
		// The current item is read again after closeAllDialogs, so the selection must still match
		// the one sent.
		this.confirm.game.contentPanel.removeItem(this.confirm.game.contentPanel.getCurrentItem()
				.getName());
	}

	public static void staticClinitSuperClone() {
		CalraRel.classLoaded("lc");
	}

	public static void staticSuperCleaningRoutine() {}
}
