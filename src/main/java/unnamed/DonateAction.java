/*
 * Action that closes the current dialog, then opens a message dialog whose text is "DONATE " plus
 * the current text of MainCanvas.reserved2, passing a new ShowSettingsAction as the dialog's
 * action.
 */
package unnamed;

import calrarel.CalraRel;

final class DonateAction implements Action {
    static {
        CalraRel.classLoaded("ip");
    }

    DonateAction(ShowMenuAction2 showMenuAction2) {
    }

    public final void execute() {
        MainCanvas.closeDialog();
        MainCanvas.showMessageDialog((new StringBuffer("DONATE ")).append(MainCanvas.reserved2.getText()).toString(),
                "5550", new ShowSettingsAction(this));
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("ip");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
