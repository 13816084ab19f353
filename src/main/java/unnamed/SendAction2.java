/*
 * Send choice of the dialog opened by ShowDialogAction2, which passes itself in so that this
 * action can reach the owning context.
 */
package unnamed;

import calrarel.CalraRel;

final class SendAction2 implements Action {

	static {
		CalraRel.classLoaded("ai");
	}

	SendAction2(ShowDialogAction2 parent) {
		this.parent = parent;
	}

	public final void execute() {
		// Blank or space-only input does nothing and leaves the dialog open. Otherwise the
		// untrimmed text is sent.
		if (TextLayout.trimSpaces(MainCanvas.reserved2.getText())
				.length() > 0) {
			MainCanvas.popDialog();
			MainCanvas.showChatScreenPrompt();
			parent.owner.saveRequested = true;
			Network.getInstance().send(
					MainCanvas.reserved2.getText(), 0,
					false);
		}
	}

	public static void staticClinitSuperClone() {
		CalraRel.classLoaded("ai");
	}

	public static void staticSuperCleaningRoutine() {
	}

	private ShowDialogAction2 parent;
}
