/*
 * Opens an OK/Cancel dialog titled with phoneLabel whose OK runs AddFriendAction, then caps the
 * shared reserved2 field at 20 characters.
 */
package unnamed;

import calrarel.CalraRel;

final class ShowHelpAction implements Action {
	final MenuScreen game;

	static {
		CalraRel.classLoaded("lg");
	}

	ShowHelpAction(MenuScreen g) {
		this.game = g;
	}

	public final void execute() {
		String[] textCmds = new String[] { Strings.getInstance().okLabel, Strings.getInstance().cancelLabel };
		Action[] actions = new Action[] { new AddFriendAction(this), MainCanvas.defaultAction };
		MainCanvas.showChoiceDialog(Strings.getInstance().phoneLabel, textCmds, actions, 4);

		// Applied after the dialog is built, to the same static field SaveAction also fills.
		MainCanvas.reserved2.setMaxLength(20);
	}

	public static void staticClinitSuperClone() {
		CalraRel.classLoaded("lg");
	}

	public static void staticSuperCleaningRoutine() {}
}
