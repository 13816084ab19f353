/*
 * Yes-branch of PermissionPromptAction's dialog: closes every open dialog, then raises alert
 * message 9.
 */
package unnamed;

import calrarel.CalraRel;

final class ExitAction implements Action {
    static {
        CalraRel.classLoaded("cj");
    }

    ExitAction(PermissionPromptAction permissionPromptAction) {
    }

    public final void execute() {
        MainCanvas.closeAllDialogs();
        MainCanvas.showAlertMessage((short) 9);
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("cj");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
