/*
 * An Action that keeps the application context it was built with and, when executed, reloads it
 * through AppContext.reload.
 */
package unnamed;

import calrarel.CalraRel;

final class ReloadAction5 implements Action {

	static {
		CalraRel.classLoaded("ah");
	}

	ReloadAction5(AppContext ctx1) {
		ctx = ctx1;
	}

	public final void execute() {
		AppContext.reload(ctx);
	}

	public static void staticClinitSuperClone() {
		CalraRel.classLoaded("ah");
	}

	public static void staticSuperCleaningRoutine() {
	}

	private AppContext ctx;
}
