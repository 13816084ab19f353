/*
 * Shows the connect prompt, where connect runs a ConnectAction and cancel runs the default action.
 * It then sets the shared MainCanvas.reserved2 to show a count and hold at most 140 characters.
 */
package unnamed;

import calrarel.CalraRel;

final class MenuOpenAction implements Action {
    MenuOpenAction(LoginScreen loginScreen) {
    }

    public final void execute() {
        MainCanvas.showChoiceDialog(Strings.getInstance().connectPrompt, new String[]{Strings.getInstance().connectLabel, Strings.getInstance().cancelLabel}, new Action[]{new ConnectAction(this), MainCanvas.defaultAction}, 4);
        MainCanvas.reserved2.showCount = true;
        MainCanvas.reserved2.setMaxLength(140);
    }

    static {
        CalraRel.classLoaded("fu");
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("fu");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
