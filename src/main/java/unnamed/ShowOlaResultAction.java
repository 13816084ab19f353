/*
 * OlaSubmitAction passes this as the follow-up to showMessageDialog. It closes every dialog, then
 * shows the sent message, and the constructor keeps nothing.
 */
package unnamed;

import calrarel.CalraRel;

final class ShowOlaResultAction implements Action {
    ShowOlaResultAction(OlaSubmitAction olaSubmitAction) {
    }

    public final void execute() {
        MainCanvas.closeAllDialogs();
        MainCanvas.showSimpleMessage(Strings.getInstance().sentMessage);
    }

    static {
        CalraRel.classLoaded("fq");
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("fq");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
