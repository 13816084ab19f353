/*
 * Closes the image view and turns off Settings2.showIcons, which OpenMediaAction later reads to
 * pick the flag it sends.
 */
package unnamed;

import calrarel.CalraRel;

final class DismissAction implements Action {
    static {
        CalraRel.classLoaded("cw");
    }

    /**
     * The screen argument is not kept.
     */
    DismissAction(ImageViewScreen imageViewScreen) {
    }

    public final void execute() {
        Settings2.showIcons = false;
        MainCanvas.closeImage();
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("cw");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
