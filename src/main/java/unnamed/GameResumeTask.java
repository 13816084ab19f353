/*
 * An Action that puts back the owning settings screen's values through
 * SettingsScreen.restoreSettings, and only then closes the about screen.
 */
package unnamed;

import calrarel.CalraRel;

final class GameResumeTask
        implements Action {

    /**
     * The screen whose settings are restored; set once by the constructor.
     */
    private SettingsScreen owner;

    GameResumeTask(SettingsScreen screen) {
        this.owner = screen;
    }

    public final void execute() {
        SettingsScreen.restoreSettings(this.owner);
        MainCanvas.closeAboutScreen();
    }

    static {
        CalraRel.classLoaded("he");
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("he");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
