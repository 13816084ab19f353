package unnamed;

import calrarel.CalraRel;

final class ConfirmAction2 implements Action {
	final ChessGameCanvas owner;

	static {
		CalraRel.classLoaded("jw");
	}

	ConfirmAction2(ChessGameCanvas owner) {
		this.owner = owner;
	}

	/**
	 * Asks for confirmation; only the first button goes on to ServiceStopAction, the second uses
	 * the default action.
	 */
	public final void execute() {
		String[] labels = new String[]{Strings.getInstance().okLabel, Strings.getInstance().cancelLabel};
		Action[] actions = new Action[]{new ServiceStopAction(this), MainCanvas.defaultAction};
		MainCanvas.showChoiceDialog(Strings.getInstance().confirmTitle, labels, actions, 1);
	}

	public static void staticClinitSuperClone() {
		CalraRel.classLoaded("jw");
	}

	public static void staticSuperCleaningRoutine() {
	}
}
