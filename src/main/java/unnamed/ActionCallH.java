/*
 * Action that switches the chess canvas it was built with to its game view when executed.
 */
package unnamed;

import calrarel.CalraRel;

final class ActionCallH implements Action {

    private ChessGameCanvas screen;

    ActionCallH(ChessGameCanvas screen) {
        this.screen = screen;
    }

    public final void execute() {
        screen.showGameView();
    }

    static {
        // Runs once at class load; staticClinitSuperClone makes the same call again.
        CalraRel.classLoaded("jj");
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("jj");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
