/*
 * Action that submits the id of the item held by the DialogOpenAction that created it, then pops
 * the dialog.
 */
package unnamed;

import calrarel.CalraRel;

final class DismissAction3 implements Action {
	private DialogOpenAction owner;

	static {
		CalraRel.classLoaded("ho");
	}

	DismissAction3(DialogOpenAction owner) {
		this.owner = owner;
	}

	public final void execute() {
		Network.getInstance().submit(this.owner.item.id);
		MainCanvas.popDialog();
	}

	public static void staticClinitSuperClone() {
		CalraRel.classLoaded("ho");
	}

	public static void staticSuperCleaningRoutine() {}
}
