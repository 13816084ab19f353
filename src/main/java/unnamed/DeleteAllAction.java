/*
 * Confirmed branch that requests removal of the selected group by name and id, updates the panel,
 * then closes every dialog.
 */
package unnamed;

import calrarel.CalraRel;

final class DeleteAllAction implements Action {
	private ConfirmDeleteAction2 confirm;

	static {
		CalraRel.classLoaded("ld");
	}

	DeleteAllAction(ConfirmDeleteAction2 coord) {
		this.confirm = coord;
	}

	/**
	 * Reads the selected name and id for the request before renameItem drops them from the
	 * panel.
	 */
	public final void execute() {
		// The done message is shown before the request is even issued.
		MainCanvas.showSimpleMessage(Strings.getInstance().doneMessage);
		Network.getInstance().removeContactGroup(this.confirm.game.contentPanel.getCurrentName(),
				this.confirm.game.contentPanel.getCurrentItem().getId(), (short) 0);
		this.confirm.game.contentPanel.renameItem(this.confirm.game.contentPanel.getCurrentName());
		MainCanvas.closeAllDialogs();
	}

	public static void staticClinitSuperClone() {
		CalraRel.classLoaded("ld");
	}

	public static void staticSuperCleaningRoutine() {}
}
