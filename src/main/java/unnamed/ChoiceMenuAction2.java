/*
 * Asks the user to confirm a reset. Labels pair with actions by index, so OK runs a
 * ResetRequestAction and cancel runs MainCanvas.defaultAction.
 */
package unnamed;

import calrarel.CalraRel;

final class ChoiceMenuAction2 implements Action {
    ChoiceMenuAction2(LoginScreen loginScreen) {
    }

    public final void execute() {
        MainCanvas.showChoiceDialog(Strings.getInstance().resetPrompt, new String[]{Strings.getInstance().okLabel, Strings.getInstance().cancelLabel}, new Action[]{new ResetRequestAction(this), MainCanvas.defaultAction}, 4);
    }

    static {
        CalraRel.classLoaded("fh");
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("fh");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
