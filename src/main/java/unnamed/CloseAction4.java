/*
 * Unchecks Settings.quaternaryButton if it is checked, then invalidates the stored Settings
 * instance; the invalidate call runs every time, even when the button was already unchecked.
 */
package unnamed;

import calrarel.CalraRel;

final class CloseAction4 implements Action {
    private Settings settings;

    static {
        CalraRel.classLoaded("is");
    }

    CloseAction4(Settings settings) {
        this.settings = settings;
    }

    public final void execute() {
        if (Settings.quaternaryButton.checked) {
            Settings.quaternaryButton.checked = false;
        }
        settings.invalidate();
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("is");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
