/*
 * Opens an OK/Cancel dialog whose OK runs AddFriendAction2, and prefills the shared text field
 * with the current contact's name.
 */
package unnamed;

import calrarel.CalraRel;

final class SaveAction implements Action {
	private ChessGameCanvas menu;

	static {
		CalraRel.classLoaded("lj");
	}

	SaveAction(ChessGameCanvas coord) {
		this.menu = coord;
	}

	public final void execute() {
		String[] textCmds = new String[] { Strings.getInstance().okLabel, Strings.getInstance().cancelLabel };
		Action[] actions = new Action[] { new AddFriendAction2(this), MainCanvas.defaultAction };
		MainCanvas.showChoiceDialog(Strings.getInstance().addThisNickText, textCmds, actions, 3);

		// Filled after the dialog is shown; AddFriendAction2 reads whatever the field holds when
		// OK runs.
		MainCanvas.reserved2.setText(this.menu.currentContact.getName());
		MainCanvas.reserved2.setFocused(true);
	}

	public static void staticClinitSuperClone() {
		CalraRel.classLoaded("lj");
	}

	public static void staticSuperCleaningRoutine() {}
}
