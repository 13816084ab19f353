/*
 * Action that calls MainCanvas.popDialog when executed; the NetworkListener given to the
 * constructor is neither stored nor used.
 */
package unnamed;

import calrarel.CalraRel;

final class ClearScreenAction implements Action {
	static {
		CalraRel.classLoaded("");
	}
	ClearScreenAction(NetworkListener ctx) {
	}
	public final void execute() {
		MainCanvas.popDialog();
	}
	public static void staticClinitSuperClone() {
		CalraRel.classLoaded("");
	}
	public static void staticSuperCleaningRoutine() {}
}
