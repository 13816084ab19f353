/*
 * No-branch of PermissionPromptAction's dialog: only closes all dialogs, leaving
 * CaptureScreen.closing as true, the value that prompt set.
 */
package unnamed;

import calrarel.CalraRel;

final class ExitPromptAction implements Action {
    static {
        CalraRel.classLoaded("ci");
    }

    ExitPromptAction(PermissionPromptAction permissionPromptAction) {
    }

    public final void execute() {
        MainCanvas.closeAllDialogs();
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("ci");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
