/*
 * Action whose execute leaves Settings.quaternaryButton unchecked and then calls invalidate on the
 * Settings object it was built with; the same steps run on every call.
 */
package unnamed;

import calrarel.CalraRel;

final class ExitAction2 implements Action {
    private Settings settings;

    static {
        CalraRel.classLoaded("ir");
    }

    ExitAction2(Settings settings) {
        this.settings = settings;
    }

    public final void execute() {
        if (Settings.quaternaryButton.checked) {
            Settings.quaternaryButton.checked = false;
        }
        settings.invalidate();
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("ir");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
