/*
 * An Action that opens a two-choice dialog: send runs a SendAction2 bound to this object, and
 * cancel runs the canvas default action.
 */
package unnamed;

import calrarel.CalraRel;

final class ShowDialogAction2 implements Action {

	static {
		CalraRel.classLoaded("aj");
	}

	ShowDialogAction2(AppContext ctx) {
		owner = ctx;
	}

	public final void execute() {
		String options[] = {
				Strings.getInstance().sendLabel,
				Strings.getInstance().cancelLabel };
		Action actions[] = { new SendAction2(this),
				MainCanvas.defaultAction };

		MainCanvas.showChoiceDialog(Strings.getInstance().addFriendEmpty,
				options, actions, 4);
	}

	public static void staticClinitSuperClone() {
		CalraRel.classLoaded("aj");
	}

	public static void staticSuperCleaningRoutine() {
	}

	/**
	 * SendAction2 reads this to flag the context for saving.
	 */
	final AppContext owner;
}
