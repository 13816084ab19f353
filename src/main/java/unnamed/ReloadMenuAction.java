/*
 * An Action that closes the top dialog on MainCanvas and then calls invalidate() on the canvas's
 * current screen, in that order.
 */
package unnamed;

import calrarel.CalraRel;

final class ReloadMenuAction implements Action {
    public final void execute() {
        MainCanvas.popDialog();
        MainCanvas.getCurrentScreenStatic().invalidate();
    }

    public static void staticSuperCleaningRoutine() {
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("qk");
    }

    static {
        staticClinitSuperClone();
    }
}
