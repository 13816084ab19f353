/*
 * Closes every dialog, then shows the connect-done message. The constructor takes a ConnectAction
 * but keeps nothing.
 */
package unnamed;

import calrarel.CalraRel;

final class ShowInfoAction implements Action {
    ShowInfoAction(ConnectAction connectAction) {
    }

    public final void execute() {
        MainCanvas.closeAllDialogs();
        MainCanvas.showSimpleMessage(Strings.getInstance().connectDoneMessage);
    }

    static {
        CalraRel.classLoaded("fl");
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("fl");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
