package unnamed;

import calrarel.CalraRel;

final class ClearScreenAction implements Action {
	static {
		CalraRel.classLoaded("");
	}
	ClearScreenAction(Context ctx) {
	}
	public final void run() {
		MainCanvas.popDialog();
	}
	public static void staticClinitSuperClone() {
		CalraRel.classLoaded("");
	}
	public static void staticSuperCleaningRoutine() {}
}
