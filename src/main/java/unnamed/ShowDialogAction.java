/*
 * Action that opens an OK/Cancel choice dialog under the prompt title and then limits
 * MainCanvas.reserved2 to 140. While CaptureScreen.uploadPending is set, OK runs
 * ConfirmDeleteAction3; otherwise it runs RenameAction2. In both cases Cancel runs the default
 * action.
 */
package unnamed;

import calrarel.CalraRel;

final class ShowDialogAction implements Action {
	static {
		CalraRel.classLoaded("");
	}
	ShowDialogAction(CaptureScreen ctx) {
	}
	public final void execute() {
		if (CaptureScreen.uploadPending) {
			String[] items = new String[] {Strings.getInstance().okLabel, Strings.getInstance().cancelLabel};
			Action[] actions = new Action[] {new ConfirmDeleteAction3(this), MainCanvas.defaultAction};
			MainCanvas.showChoiceDialog(Strings.getInstance().promptTitle, items, actions, 4);
			MainCanvas.reserved2.setMaxLength(140);
			return;
		}
		String[] items = new String[] {Strings.getInstance().okLabel, Strings.getInstance().cancelLabel};
		Action[] actions = new Action[] {new RenameAction2(this), MainCanvas.defaultAction};
		MainCanvas.showChoiceDialog(Strings.getInstance().promptTitle, items, actions, 4);
		MainCanvas.reserved2.setMaxLength(140);
	}
	public static void staticClinitSuperClone() {
		CalraRel.classLoaded("");
	}
	public static void staticSuperCleaningRoutine() {}
}
