/*
 * Action bound to one AppContext that steps it forward, then reopens its secondary menu with the
 * arguments 13 and -1, like BackAction2.
 */
package unnamed;

import calrarel.CalraRel;

final class ForwardAction implements Action {
	private AppContext screen;
	static {
		CalraRel.classLoaded("");
	}
	ForwardAction(AppContext screen) {
		this.screen = screen;
	}
	public final void execute() {
		AppContext.forward(screen);
		screen.openSecondaryMenu(13, -1);
	}
	public static void staticClinitSuperClone() {
		CalraRel.classLoaded("");
	}
	public static void staticSuperCleaningRoutine() {}
}
