/*
 * Action that closes the chess canvas it was built with when executed.
 */
package unnamed;

import calrarel.CalraRel;

final class ActionCallV implements Action {

    private ChessGameCanvas screen;

    ActionCallV(ChessGameCanvas screen) {
        this.screen = screen;
    }

    public final void execute() {
        screen.close();
    }

    static {
        // Runs once at class load; staticClinitSuperClone makes the same call again.
        CalraRel.classLoaded("ji");
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("ji");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
