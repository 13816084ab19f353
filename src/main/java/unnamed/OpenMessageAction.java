/*
 * Closes the top dialog and shows the chat prompt. It then marks the owner's messages as open and
 * asks Network to open the chat for the stored target, passing 0 and false.
 */
package unnamed;

import calrarel.CalraRel;

final class OpenMessageAction implements Action {
	private AppContext owner;
	private final String target;
	
	static {
		CalraRel.classLoaded("pj");
	}
	
	OpenMessageAction(AppContext owner, String target) {
		this.owner = owner;
		this.target = target;
	}
	
	public final void execute() {
		MainCanvas.popDialog();
		MainCanvas.showChatScreenPrompt();
		owner.messagesOpen = true;
		Network.getInstance().openChat(target, 0, false);
	}
	
	public static void staticClinitSuperClone() {
		CalraRel.classLoaded("pj");
	}
	
	public static void staticSuperCleaningRoutine() {
	}
}
