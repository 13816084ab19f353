/*
 * An Action that closes every dialog open on MainCanvas when executed; it holds no state.
 */
package unnamed;

import calrarel.CalraRel;

final class ExitAction5 implements Action {
    public final void execute() {
        MainCanvas.closeAllDialogs();
    }

    public static void staticSuperCleaningRoutine() {
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("ql");
    }

    static {
        staticClinitSuperClone();
    }
}
