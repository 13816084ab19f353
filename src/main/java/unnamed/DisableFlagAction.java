/*
 * Action that sets the enabled flag of MainCanvas.reserved2 to false and then requests a repaint
 * of the canvas, keeping no state of its own.
 */
package unnamed;

import calrarel.CalraRel;

final class DisableFlagAction implements Action {
    static {
        CalraRel.classLoaded("ih");
    }

    DisableFlagAction(Settings settings) {
    }

    public final void execute() {
        MainCanvas.reserved2.enabled = false;
        MainCanvas.requestRepaint();
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("ih");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
