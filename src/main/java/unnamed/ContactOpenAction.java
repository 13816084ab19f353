/*
 * Shows the chat screen prompt, then opens the owner's chat. A group chat is opened by chatId
 * alone, any other chat by chatName and chatId.
 */
package unnamed;

import calrarel.CalraRel;

final class ContactOpenAction implements Action {

	private AppContext owner;

	static {
		CalraRel.classLoaded("hq");
	}

	ContactOpenAction(AppContext x) {
		owner = x;
	}

	public final void execute() {
		MainCanvas.showChatScreenPrompt();
		if (AppContext.isGroupChat(owner))
			Network.getInstance().openChat(owner.chatId, false);
		else
			Network.getInstance().openChat(owner.chatName, owner.chatId, false);
	}

	public static void staticClinitSuperClone() {
		CalraRel.classLoaded("hq");
	}

	public static void staticSuperCleaningRoutine() {
	}
}
