/*
 * Action that deletes the item reached through its ConfirmDeleteAction and then pops the top
 * dialog off the canvas.
 */
package unnamed;

import calrarel.CalraRel;

final class CancelAction implements Action {
	private ConfirmDeleteAction owner;

	static {
		CalraRel.classLoaded("hm");
	}

	CancelAction(ConfirmDeleteAction owner) {
		this.owner = owner;
	}

	public final void execute() {
		// The id comes through two links: the stored ConfirmDeleteAction, then that object's own
		// owner field.
		Network.getInstance().deleteItem(this.owner.owner.id, null);
		MainCanvas.popDialog();
	}

	public static void staticClinitSuperClone() {
		CalraRel.classLoaded("hm");
	}

	public static void staticSuperCleaningRoutine() {}
}
