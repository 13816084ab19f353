/*
 * Checks the nickname typed into reserved2 and, if it is non-blank and not already an alias in
 * olaList's panel, requests adding it to the group chosen in optionList, then closes the dialog.
 */
package unnamed;

import calrarel.CalraRel;

final class AddFriendAction2 implements Action {
	static {
		CalraRel.classLoaded("ll");
	}

	/**
	 * The SaveAction argument is not kept.
	 */
	AddFriendAction2(SaveAction saveAction) {}

	public final void execute() {
		if ((TextLayout.trimSpaces(MainCanvas.reserved2.getText()) == null)
				|| (TextLayout.trimSpaces(MainCanvas.reserved2.getText()).length() <= 0)) {
			MainCanvas.pushNotification(Strings.getInstance().userEmpty, 5);
		} else if (MainCanvas.olaList.contentPanel.hasAlias(MainCanvas.reserved2.getText()
				.toLowerCase())) {
			MainCanvas.pushNotification(Strings.getInstance().nameExistsMsg, 5);
		} else {
			Network.getInstance().addContact(MainCanvas.reserved2.getText().toLowerCase(),
					MainCanvas.optionList.getSelectedLabel(), (short) 0);
			MainCanvas.popDialog();
			MainCanvas.showSimpleMessage(Strings.getInstance().doneMessage);
		}
	}

	public static void staticClinitSuperClone() {
		CalraRel.classLoaded("ll");
	}

	public static void staticSuperCleaningRoutine() {}
}
