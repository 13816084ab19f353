/*
 * Asks for confirmation before code entry: OK runs a TextBoxOpenAction, which opens the code input
 * box, and cancel runs MainCanvas.defaultAction.
 */
package unnamed;

import calrarel.CalraRel;

final class ConfirmMenuAction implements Action {
    ConfirmMenuAction(LoginScreen loginScreen) {
    }

    public final void execute() {
        MainCanvas.showChoiceDialog(Strings.getInstance().olaPrompt, new String[]{Strings.getInstance().okLabel, Strings.getInstance().cancelLabel}, new Action[]{new TextBoxOpenAction(this), MainCanvas.defaultAction}, 1);
    }

    static {
        CalraRel.classLoaded("fk");
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("fk");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
