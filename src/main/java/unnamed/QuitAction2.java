/*
 * Action that calls MainCanvas.closeAllDialogs and then shows alert message 10; the form passed to
 * the constructor is not stored.
 */
package unnamed;

import calrarel.CalraRel;

final class QuitAction2 implements Action {

    QuitAction2(VoiceRecordForm form) {
    }

    public final void execute() {
        MainCanvas.closeAllDialogs();
        MainCanvas.showAlertMessage((short) 10);
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("lp");
    }

    public static void staticSuperCleaningRoutine() {
    }

    static {
        CalraRel.classLoaded("lp");
    }
}
