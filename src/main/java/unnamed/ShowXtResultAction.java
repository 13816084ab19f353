/*
 * XtRequestAction passes this as the follow-up to showMessageDialog. It closes every dialog, then
 * shows the sent message, and the constructor keeps nothing.
 */
package unnamed;

import calrarel.CalraRel;

final class ShowXtResultAction implements Action {
    ShowXtResultAction(XtRequestAction xtRequestAction) {
    }

    public final void execute() {
        MainCanvas.closeAllDialogs();
        MainCanvas.showSimpleMessage(Strings.getInstance().sentMessage);
    }

    static {
        CalraRel.classLoaded("ff");
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("ff");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
