/*
 * Action that reads the settings screen's sound toggle and stores the result in the canvas's
 * global sound flag.
 */
package unnamed;

import calrarel.CalraRel;

final class SoundToggleAction implements Action {
	private SettingsScreen settingsScreen;

	static {
		CalraRel.classLoaded("hi");
	}

	SoundToggleAction(SettingsScreen settingsScreen) {
		this.settingsScreen = settingsScreen;
	}

	public final void execute() {
		// Only index 0 turns sound on; index 1 or any other index sets the flag to false.
		MainCanvas.soundEnabled = SettingsScreen.getSoundToggle(this.settingsScreen).getSelectedIndex() == 0;
	}

	public static void staticClinitSuperClone() {
		CalraRel.classLoaded("hi");
	}

	public static void staticSuperCleaningRoutine() {}
}
