/*
 * Action bound to one AppContext that steps it back, then reopens its secondary menu with the
 * arguments 13 and -1.
 */
package unnamed;

import calrarel.CalraRel;

final class BackAction2 implements Action {
	private AppContext screen;
	static {
		CalraRel.classLoaded("");
	}
	BackAction2(AppContext screen) {
		this.screen = screen;
	}
	public final void execute() {
		AppContext.back(screen);
		screen.openSecondaryMenu(13, -1);
	}
	public static void staticClinitSuperClone() {
		CalraRel.classLoaded("");
	}
	public static void staticSuperCleaningRoutine() {}
}
