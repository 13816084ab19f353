/*
 * Asks the user to confirm an XT request. Labels pair with actions by index, so OK runs an
 * XtRequestAction and cancel runs MainCanvas.defaultAction.
 */
package unnamed;

import calrarel.CalraRel;

final class XtMenuAction implements Action {
    XtMenuAction(LoginScreen loginScreen) {
    }

    public final void execute() {
        MainCanvas.showChoiceDialog(Strings.getInstance().xtPrompt, new String[]{Strings.getInstance().okLabel, Strings.getInstance().cancelLabel}, new Action[]{new XtRequestAction(this), MainCanvas.defaultAction}, 4);
    }

    static {
        CalraRel.classLoaded("fn");
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("fn");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
