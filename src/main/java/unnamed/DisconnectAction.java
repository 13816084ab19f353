/*
 * Shows the chat screen prompt first, then asks the Network singleton to disconnect.
 */
package unnamed;

import calrarel.CalraRel;

final class DisconnectAction implements Action {
	static {
		CalraRel.classLoaded("le");
	}

	public final void execute() {
		MainCanvas.showChatScreenPrompt();
		Network.getInstance().disconnect();
	}

	public static void staticClinitSuperClone() {
		CalraRel.classLoaded("le");
	}

	public static void staticSuperCleaningRoutine() {}
}
