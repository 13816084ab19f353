/*
 * Action that clears Settings.quaternaryButton's checked flag when it is set, then calls
 * invalidate on the Settings instance passed to the constructor, whether or not the flag was set.
 */
package unnamed;

import calrarel.CalraRel;

final class BackAction implements Action {
    private Settings settings;

    static {
        CalraRel.classLoaded("io");
    }

    BackAction(Settings settings) {
        this.settings = settings;
    }

    public final void execute() {
        if (Settings.quaternaryButton.checked) {
            Settings.quaternaryButton.checked = false;
        }
        settings.invalidate();
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("io");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
