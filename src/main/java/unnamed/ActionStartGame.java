/*
 * Starts play when Settings2.connected is set. Otherwise it pops the current dialog and shows the
 * start-game hint.
 */
package unnamed;

import calrarel.CalraRel;

final class ActionStartGame implements Action {

    ActionStartGame(ChessGameCanvas screen) {
    }

    public final void execute() {
        if (Settings2.connected) {
            MainCanvas.showFirstMessage();
        } else {
            // The dialog is popped before the hint so the hint is not stacked on top of it.
            MainCanvas.popDialog();
            MainCanvas.showSimpleMessage(Strings.getInstance().startGameHint);
        }
    }

    static {
        CalraRel.classLoaded("jp");
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("jp");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
