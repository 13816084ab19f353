/*
 * Second confirmation step. It closes the first dialog, then shows a prompt titled with the delete
 * label and a colon, whose OK runs ConfirmYesAction. The parent link lets that action reach the
 * owner's chat name.
 */
package unnamed;

import calrarel.CalraRel;

final class ConfirmDeleteStepAction implements Action {

	final ConfirmDeleteAction parent;

	static {
		CalraRel.classLoaded("hu");
	}

	ConfirmDeleteStepAction(ConfirmDeleteAction confirmDeleteAction) {
		parent = confirmDeleteAction;
	}

	public final void execute() {
		MainCanvas.popDialog();

		MainCanvas
				.showChoiceDialog(
						new StringBuffer(String.valueOf(Strings.getInstance().deleteLabel)).append(":")
								.toString(),
						new String[] {Strings.getInstance().okLabel, Strings.getInstance().cancelLabel},
						new Action[] {new ConfirmYesAction(this), MainCanvas.defaultAction}, 4);

	}

	public static void staticClinitSuperClone() {
		CalraRel.classLoaded("hu");
	}

	public static void staticSuperCleaningRoutine() {
	}
}
