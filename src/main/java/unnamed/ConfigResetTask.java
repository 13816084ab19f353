/*
 * An Action that, when run, sets entry 20 of the shared settings values to "1", saves the settings
 * store, then closes the profile screen.
 */
package unnamed;

import calrarel.CalraRel;

final class ConfigResetTask
        implements Action {

    /**
     * The screen argument is ignored and no reference to it is kept.
     */
    ConfigResetTask(TermsScreen screen) {
    }

    public final void execute() {
        SettingsStore.values[20] = "1";
        SettingsStore.getInstance().save();
        MainCanvas.closeProfileScreen();
    }

    static {
        CalraRel.classLoaded("hb");
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("hb");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
