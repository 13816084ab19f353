/*
 * Opens the about screen when run. The constructor ignores the login screen it is given, and the
 * action keeps no state.
 */
package unnamed;

import calrarel.CalraRel;

final class OpenPanelAction implements Action {
    OpenPanelAction(LoginScreen loginScreen) {
    }

    public final void execute() {
        MainCanvas.showAboutScreen();
    }

    static {
        CalraRel.classLoaded("fr");
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("fr");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
