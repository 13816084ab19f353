package unnamed;

/**
 * The shared no/cancel choice of a dialog (MainCanvas.cancelAction): closes the top dialog
 * without doing anything else; a stacked one comes back.
 */
final class CancelDialogAction implements Action {

	CancelDialogAction() {
	}

	public final void execute() {
		MainCanvas.popDialog();
	}
}
