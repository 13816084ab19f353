/*
 * Starts a two-dialog confirmation for the owner's contact. Mode 2 asks to delete, with
 * ConfirmDeleteStepAction on OK. Any other mode asks to confirm stopping following, with
 * CancelAction on OK. Cancel runs the default action.
 */
package unnamed;

import calrarel.CalraRel;

final class ConfirmDeleteAction implements Action {

	final AppContext owner;

	static {
		CalraRel.classLoaded("hr");
	}

	ConfirmDeleteAction(AppContext appContext) {
		owner = appContext;
	}

	public final void execute() {
		if (owner.mode == 2) {
			MainCanvas.showChoiceDialog(Strings.getInstance().deleteConfirmTitle, new String[] {
					Strings.getInstance().okLabel, Strings.getInstance().cancelLabel }, new Action[] {
					new ConfirmDeleteStepAction(this), MainCanvas.defaultAction }, 1);
		} else {
			MainCanvas.showChoiceDialog(Strings.getInstance().confirmStopFollowingText, new String[] {
					Strings.getInstance().okLabel, Strings.getInstance().cancelLabel }, new Action[] {
					new CancelAction(this), MainCanvas.defaultAction }, 1);
		}
	}

	public static void staticClinitSuperClone() {
		CalraRel.classLoaded("hr");
	}

	public static void staticSuperCleaningRoutine() {
	}
}
