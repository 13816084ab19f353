/*
 * Picker entry for one group. It closes the dialog, shows the chat prompt, sets groupPicked, and
 * opens the group whose id is at groupIndex in Settings2.groupIds.
 */
package unnamed;

import calrarel.CalraRel;

final class GroupSelectAction implements Action {
	private AppContext owner;
	private final int groupIndex;

	static {
		CalraRel.classLoaded("hs");
	}

	GroupSelectAction(AppContext appContext, int groupIndex) {
		owner = appContext;
		this.groupIndex = groupIndex;
	}

	public final void execute() {
		MainCanvas.popDialog();
		MainCanvas.showChatScreenPrompt();
		owner.groupPicked = true;
		Network.getInstance().openGroup(Settings2.groupIds[groupIndex], 0, false);
	}

	public static void staticClinitSuperClone() {
		CalraRel.classLoaded("hs");
	}

	public static void staticSuperCleaningRoutine() {
	}
}
