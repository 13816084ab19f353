/*
 * An Action that closes every dialog on MainCanvas and then shows the exiting text as a simple
 * message, in that order.
 */
package unnamed;

import calrarel.CalraRel;

final class ExitWithMessageAction implements Action {
    /**
     * The owner argument is accepted but not stored.
     */
    ExitWithMessageAction(CreateGroupAction owner) {
    }

    public final void execute() {
        MainCanvas.closeAllDialogs();
        MainCanvas.showSimpleMessage(Strings.getInstance().exiting);
    }

    public static void staticSuperCleaningRoutine() {
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("qm");
    }

    static {
        staticClinitSuperClone();
    }
}
