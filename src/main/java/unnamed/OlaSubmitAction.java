/*
 * Checks the code typed into MainCanvas.alertScreen. If the code is long enough, it sends the code
 * as an "OLA" message to "8331" and passes ShowOlaResultAction as the follow-up.
 */
package unnamed;

import javax.microedition.lcdui.TextBox;

import calrarel.CalraRel;

final class OlaSubmitAction implements Action {
    OlaSubmitAction(TextBoxOpenAction textBoxOpenAction) {
    }

    public final void execute() {
        // the entered code needs at least 8 characters
        if (((TextBox) MainCanvas.alertScreen).getString() == null || ((TextBox) MainCanvas.alertScreen).getString().length() < 8) {
            // A 7-character entry, for example, stops here, so the dialog is not popped.
            MainCanvas.showSimpleMessage(Strings.getInstance().codeTooShortMessage);
            return;
        }
        // The dialog is popped only after the length check passes.
        MainCanvas.popDialog();
        MainCanvas.showChatScreenPrompt();
        MainCanvas.showMessageDialog("OLA " + ((TextBox) MainCanvas.alertScreen).getString(), "8331", new ShowOlaResultAction(this));
    }

    static {
        CalraRel.classLoaded("fo");
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("fo");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
