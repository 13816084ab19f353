/*
 * Shows the chat screen prompt first, then asks the Network singleton to log out.
 */
package unnamed;

import calrarel.CalraRel;

final class LogoutAction2 implements Action {
	static {
		CalraRel.classLoaded("lf");
	}

	public final void execute() {
		MainCanvas.showChatScreenPrompt();
		Network.getInstance().logout();
	}

	public static void staticClinitSuperClone() {
		CalraRel.classLoaded("lf");
	}

	public static void staticSuperCleaningRoutine() {}
}
