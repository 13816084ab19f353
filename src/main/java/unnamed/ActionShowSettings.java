/*
 * Action that opens MainCanvas's help screen. It keeps nothing from its constructor argument.
 */
package unnamed;

import calrarel.CalraRel;

final class ActionShowSettings implements Action {

    /**
     * The canvas argument is ignored.
     */
    ActionShowSettings(ChessGameCanvas parent) {
    }

    public final void execute() {
        MainCanvas.showHelpScreen();
    }

    static {
        CalraRel.classLoaded("je");
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("je");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
