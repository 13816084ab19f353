package unnamed;

import calrarel.CalraRel;

/**
 * Action that hands straight over to MainCanvas.closeDialog and keeps no state.
 */
final class ResetAction4 implements Action {
    static {
        CalraRel.classLoaded("ik");
    }

    ResetAction4(Settings settings) {
    }

    public final void execute() {
        MainCanvas.closeDialog();
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("ik");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
