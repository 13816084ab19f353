/*
 * Action that shows the wait text as a dialog message and then opens the alert screen.
 */
package unnamed;

import calrarel.CalraRel;

final class ActionOpenMenu implements Action {

    private ChessGameCanvas screen;

    ActionOpenMenu(ChessGameCanvas screen) {
        this.screen = screen;
    }

    public final void execute() {
        // The message is set before the alert screen opens.
        MainCanvas.showDialogMessage(Strings.getInstance().waitText);
        MainCanvas.openAlertScreen();
    }

    static {
        CalraRel.classLoaded("jg");
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("jg");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
