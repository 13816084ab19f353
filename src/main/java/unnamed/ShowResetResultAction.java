/*
 * ResetRequestAction passes this as the follow-up to showMessageDialog. It closes every dialog,
 * then shows the sent message, and the constructor keeps nothing.
 */
package unnamed;

import calrarel.CalraRel;

final class ShowResetResultAction implements Action {
    ShowResetResultAction(ResetRequestAction resetRequestAction) {
    }

    public final void execute() {
        MainCanvas.closeAllDialogs();
        MainCanvas.showSimpleMessage(Strings.getInstance().sentMessage);
    }

    static {
        CalraRel.classLoaded("fj");
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("fj");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
