/*
 * Action that holds no state and only shows the settings notice through the canvas's simple
 * message dialog.
 */
package unnamed;

import calrarel.CalraRel;

// Shows a message from the string table
final class ShowScreenAction implements Action {
	static {
		CalraRel.classLoaded("hh");
	}

	ShowScreenAction(SettingsScreen settingsScreen) {
	}

	public final void execute() {
		MainCanvas.showSimpleMessage(Strings.getInstance().settingsNotice);
	}

	public static void staticClinitSuperClone() {
		CalraRel.classLoaded("hh");
	}

	public static void staticSuperCleaningRoutine() {}
}
