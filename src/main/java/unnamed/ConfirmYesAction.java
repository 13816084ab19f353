/*
 * Final step of the delete chain. It sends removeContact with the owner's chatName, reached
 * through both parent links, and the text of MainCanvas.reserved2, then closes the dialog.
 */
package unnamed;

import calrarel.CalraRel;

final class ConfirmYesAction implements Action {
	private ConfirmDeleteStepAction parent;

	static {
		CalraRel.classLoaded("ht");
	}

	ConfirmYesAction(ConfirmDeleteStepAction parent) {
		this.parent = parent;
	}

	public final void execute() {
		Network.getInstance().removeContact(parent.parent.owner.chatName, MainCanvas.reserved2.getText());
		MainCanvas.popDialog();
	}

	public static void staticClinitSuperClone() {
		CalraRel.classLoaded("ht");
	}

	public static void staticSuperCleaningRoutine() {
	}
}
