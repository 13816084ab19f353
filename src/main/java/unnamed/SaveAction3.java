/*
 * An Action that, when executed, shows the chat screen prompt, flags its context as needing a save
 * and asks the network singleton to sync settings.
 */
package unnamed;

import calrarel.CalraRel;

final class SaveAction3 implements Action {

	static {
		CalraRel.classLoaded("ag");
	}

	SaveAction3(AppContext ctx1) {
		ctx = ctx1;
	}

	public final void execute() {
		MainCanvas.showChatScreenPrompt();
		ctx.saveRequested = true;
		Network.getInstance().syncSettings();
	}

	public static void staticClinitSuperClone() {
		CalraRel.classLoaded("ag");
	}

	public static void staticSuperCleaningRoutine() {
	}

	private AppContext ctx;
}
