/*
 * Shows the wait message, then asks Network to log out; the screen passed to the constructor is
 * not kept.
 */
package unnamed;

import calrarel.CalraRel;

final class NewGameAction implements Action {
    static {
        CalraRel.classLoaded("cv");
    }

    NewGameAction(MenuScreen screen) {
    }

    public final void execute() {
        MainCanvas.showDialogMessage(Strings.getInstance().waitText);
        Network.getInstance().logout();
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("cv");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
