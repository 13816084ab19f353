/*
 * An Action that turns vibration on or off from the owning screen's vibrate toggle.
 */
package unnamed;

import calrarel.CalraRel;

final class SoundFlagTask
        implements Action {

    private SettingsScreen owner;

    SoundFlagTask(SettingsScreen screen) {
        this.owner = screen;
    }

    public final void execute() {
        // Index 0 means on; any other index, including -1, turns vibration off.
        MainCanvas.vibrateEnabled = SettingsScreen.getVibrateToggle(this.owner).getSelectedIndex() == 0;
    }

    static {
        CalraRel.classLoaded("hf");
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("hf");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
