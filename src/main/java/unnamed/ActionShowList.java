/*
 * Action that opens MainCanvas's link screen. It keeps nothing from its constructor argument.
 */
package unnamed;

import calrarel.CalraRel;

final class ActionShowList implements Action {

    /**
     * The canvas argument is ignored.
     */
    ActionShowList(ChessGameCanvas parent) {
    }

    public final void execute() {
        MainCanvas.showLinkScreen();
    }

    static {
        CalraRel.classLoaded("jd");
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("jd");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
