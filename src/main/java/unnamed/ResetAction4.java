package unnamed;

import calrarel.CalraRel;

/**
 * Action that hands straight over to MainCanvas.reset and keeps no state.
 */
final class ResetAction4 implements Action {
    static {
        CalraRel.classLoaded("ik");
    }

    ResetAction4(Settings settings) {
    }

    public final void execute() {
        MainCanvas.reset();
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("ik");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
