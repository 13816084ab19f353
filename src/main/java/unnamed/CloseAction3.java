/*
 * An Action that keeps the application context it was built with and, when executed, closes it
 * through AppContext.close.
 */
package unnamed;

import calrarel.CalraRel;

final class CloseAction3 implements Action {

	static {
		CalraRel.classLoaded("af");
	}

	CloseAction3(AppContext ctx1) {
		ctx = ctx1;
	}

	public final void execute() {
		AppContext.close(ctx);
	}

	public static void staticClinitSuperClone() {
		CalraRel.classLoaded("af");
	}

	public static void staticSuperCleaningRoutine() {
	}

	private AppContext ctx;
}
