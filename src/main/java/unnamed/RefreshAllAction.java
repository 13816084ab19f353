/*
 * Action that returns to the main screen by calling, in order, popDialog, closeAllDialogs,
 * resetAllScreens, showMainScreen(true) and closeDialog on MainCanvas; its constructor argument is
 * unused.
 */
package unnamed;

import calrarel.CalraRel;

final class RefreshAllAction implements Action {
	static {
		CalraRel.classLoaded("");
	}
	RefreshAllAction(NetworkListener ctx) {
	}
	public final void execute() {
		MainCanvas.popDialog();
		MainCanvas.closeAllDialogs();
		MainCanvas.resetAllScreens();
		MainCanvas.showMainScreen(true);
		MainCanvas.closeDialog();
	}
	public static void staticClinitSuperClone() {
		CalraRel.classLoaded("");
	}
	public static void staticSuperCleaningRoutine() {}
}
