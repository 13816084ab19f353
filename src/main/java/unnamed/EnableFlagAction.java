/*
 * Action that sets MainCanvas.reserved2.enabled to true and then requests a repaint;
 * DisableFlagAction does the reverse step the same way.
 */
package unnamed;

import calrarel.CalraRel;

final class EnableFlagAction implements Action {
    static {
        CalraRel.classLoaded("im");
    }

    EnableFlagAction(Settings settings) {
    }

    public final void execute() {
        MainCanvas.reserved2.enabled = true;
        MainCanvas.requestRepaint();
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("im");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
