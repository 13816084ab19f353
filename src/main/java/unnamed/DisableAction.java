package unnamed;

import calrarel.CalraRel;

/**
 * Closes every dialog and then ends the wait of the screen held by the login action.
 */
final class DisableAction implements Action {

    private LoginAction panel;

    DisableAction(LoginAction loginAction) {
        this.panel = loginAction;
    }

    public final void execute() {
        MainCanvas.closeAllDialogs();
        this.panel.screen.setWaiting(false);
    }

    static {
        CalraRel.classLoaded("fs");
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("fs");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
