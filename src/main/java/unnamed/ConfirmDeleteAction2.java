/*
 * Chooses how to delete the selection in the menu's content panel, always behind a yes/no prompt.
 * When isSelectedGroupOpen holds, an item with children is refused with a message and any other
 * item gets a DeleteSelectedAction prompt; otherwise the prompt runs DeleteAllAction for the
 * current name.
 */
package unnamed;

import calrarel.CalraRel;

final class ConfirmDeleteAction2 implements Action {
	/**
	 * The two delete actions reach the panel through this field, so they act on the same menu.
	 */
	final MenuScreen game;

	static {
		CalraRel.classLoaded("lb");
	}

	ConfirmDeleteAction2(MenuScreen g) {
		this.game = g;
	}

	public final void execute() {
		if (this.game.contentPanel.isSelectedGroupOpen()) {
			if ((this.game.contentPanel.getCurrentItem().getChildren() != null)
					&& (this.game.contentPanel.getCurrentItem().getChildren().length > 0)) {
				MainCanvas.showDialogMessage(Strings.getInstance().cannotDeleteMsg);
			} else {
				String[] textCmds = new String[] { Strings.getInstance().yesLabel, Strings.getInstance().noLabel };
				// Actions pair by index with textCmds: yes runs the delete, no runs defaultAction.
				Action[] actions = new Action[] { new DeleteSelectedAction(this), MainCanvas.defaultAction };
				MainCanvas.showChoiceDialog(Strings.getInstance().deleteAllPrefix + " "
						+ this.game.contentPanel.getCurrentItem().getName() + "?", textCmds, actions, 1);
			}
		} else {
			String[] textCmds = new String[] { Strings.getInstance().yesLabel, Strings.getInstance().noLabel };
			Action[] actions = new Action[] { new DeleteAllAction(this), MainCanvas.defaultAction };
			MainCanvas.showChoiceDialog(Strings.getInstance().deleteConfirmTitle + " "
					+ this.game.contentPanel.getCurrentName() + "?", textCmds, actions, 1);
		}
	}

	public static void staticClinitSuperClone() {
		CalraRel.classLoaded("lb");
	}

	public static void staticSuperCleaningRoutine() {}
}
