/*
 * An Action that stores the owning settings screen's choices through SettingsScreen.saveSettings,
 * and only then closes the about screen.
 */
package unnamed;

import calrarel.CalraRel;

final class GamePauseTask
        implements Action {

    /**
     * The screen whose settings are saved; set once by the constructor.
     */
    private SettingsScreen owner;

    GamePauseTask(SettingsScreen screen) {
        this.owner = screen;
    }

    public final void execute() {
        SettingsScreen.saveSettings(this.owner);
        MainCanvas.closeAboutScreen();
    }

    static {
        CalraRel.classLoaded("hd");
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("hd");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
