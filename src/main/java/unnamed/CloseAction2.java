/*
 * Action that returns to the main screen by calling MainCanvas.showMainScreen(true); the
 * RegisterScreen passed to the constructor is not kept.
 */
package unnamed;

import calrarel.CalraRel;

final class CloseAction2 implements Action {
	static {
		CalraRel.classLoaded("pt");
	}
	
	CloseAction2(RegisterScreen owner) {
		
	}
	
	public final void execute() {
		MainCanvas.showMainScreen(true);
	}
	
	public static void staticClinitSuperClone() {
		CalraRel.classLoaded("pt");
	}
	
	public static void staticSuperCleaningRoutine() {
	}
}
