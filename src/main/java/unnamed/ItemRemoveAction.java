/*
 * Menu action that shows the chat screen prompt and asks the network layer to remove a media item
 * by its id; the activating action passed in is not kept.
 */
package unnamed;

import calrarel.CalraRel;

final class ItemRemoveAction implements Action {
	private final CacheEntry	item;

	static {
		CalraRel.classLoaded("be");
	}

	ItemRemoveAction(ItemActivateAction activateAction, CacheEntry item) {
		this.item = item;
	}

	public final void execute() {
		MainCanvas.showChatScreenPrompt();
		Network.getInstance().remove(item.getMediaId());
	}

	public static void staticClinitSuperClone() {
		CalraRel.classLoaded("be");
	}
	public static void staticSuperCleaningRoutine() { }
}
