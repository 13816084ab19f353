/*
 * Action that asks the donate question in a choice dialog with OK and Cancel labels; OK runs a new
 * DonateAction and Cancel runs MainCanvas.defaultAction.
 */
package unnamed;

import calrarel.CalraRel;

final class ShowMenuAction2 implements Action {
    static {
        CalraRel.classLoaded("iq");
    }

    ShowMenuAction2(AboutScreen aboutScreen) {
    }

    public final void execute() {
        String[] labels = {Strings.getInstance().okLabel, Strings.getInstance().cancelLabel};
        // Actions pair with labels by position, so both arrays must keep the same order.
        Action[] actions = {new DonateAction(this), MainCanvas.defaultAction};
        MainCanvas.showChoiceDialog(Strings.getInstance().donateQuestion, labels, actions, 14);
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("iq");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
