package unnamed;

import calrarel.CalraRel;

/**
 * Action whose only effect is MainCanvas.closeAllDialogs; it ignores the constructor's form and,
 * unlike QuitAction2, shows no alert.
 */
final class ResumeAction3 implements Action {

    ResumeAction3(VoiceRecordForm form) {
    }

    public final void execute() {
        MainCanvas.closeAllDialogs();
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("lq");
    }

    public static void staticSuperCleaningRoutine() {
    }

    static {
        CalraRel.classLoaded("lq");
    }
}
