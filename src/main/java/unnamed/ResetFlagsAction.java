/*
 * Action that unchecks the primary, secondary and tertiary settings buttons, leaving the
 * quaternary one as it is, and then invalidates the Settings instance it was built with.
 */
package unnamed;

import calrarel.CalraRel;

final class ResetFlagsAction implements Action {
    private Settings settings;

    static {
        CalraRel.classLoaded("ij");
    }

    ResetFlagsAction(Settings settings) {
        this.settings = settings;
    }

    public final void execute() {
        Settings.primaryButton.checked = false;
        Settings.secondaryButton.checked = false;
        Settings.tertiaryButton.checked = false;
        settings.invalidate();
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("ij");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
