package unnamed;

import calrarel.CalraRel;

/**
 * Made once by MainCanvas's static initialiser and dropped at once: nothing keeps or runs it, so
 * making it only loads this class. The frame thread is started by the MainCanvas constructor and
 * the start-up work is done by MainCanvas.setup, so nothing is left for it to do.
 */
final class StartupAction {
	static {
		CalraRel.classLoaded("");
	}
	StartupAction() {
	}
	public static void staticClinitSuperClone() {
		CalraRel.classLoaded("");
	}
	public static void staticSuperCleaningRoutine() {}
}
