/*
 * Replaces the top dialog with a password-change choice: changeText runs RegisterSubmitAction,
 * which validates the fields, and cancelLabel runs MainCanvas.defaultAction.
 */
package unnamed;

import calrarel.CalraRel;

final class ShowMenuAction implements Action {
    static {
        CalraRel.classLoaded("cn");
    }

    ShowMenuAction(MenuScreen screen) {
    }

    public final void execute() {
        String[] items = new String[]{Strings.getInstance().changeText, Strings.getInstance().cancelLabel};
        Action[] actions = new Action[2];
        // actions[0] pairs with changeText and actions[1] with cancelLabel.
        actions[0] = new RegisterSubmitAction(this);
        actions[1] = MainCanvas.defaultAction;
        MainCanvas.popDialog();
        MainCanvas.showChoiceDialog(Strings.getInstance().passwordLabelText, items, actions, 8);
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("cn");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
