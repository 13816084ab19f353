/*
 * An Action whose execute only closes the current dialog on MainCanvas; it holds no state.
 */
package unnamed;

import calrarel.CalraRel;

final class DisplayRefreshAction implements Action {
    public final void execute() {
        MainCanvas.closeDialog();
    }

    public static void staticSuperCleaningRoutine() {
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("qi");
    }

    static {
        staticClinitSuperClone();
    }
}
