package unnamed;

/**
 * The shared choice that dismisses a dialog (MainCanvas.defaultAction): the OK of a plain message
 * and the cancel of a confirmation. Only the top dialog goes; a stacked one comes back.
 */
final class CloseDialogAction implements Action {

	CloseDialogAction() {
	}

	public final void execute() {
		MainCanvas.popDialog();
	}
}
