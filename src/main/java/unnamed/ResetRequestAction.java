/*
 * Checks the text in MainCanvas.reserved2 and sends it as a "RESET" message to "8031", or pushes a
 * notification when the text is too short.
 */
package unnamed;

import calrarel.CalraRel;

final class ResetRequestAction implements Action {
    ResetRequestAction(ChoiceMenuAction2 choiceMenuAction2) {
    }

    public final void execute() {
        // Trimmed text of 3 characters or fewer is rejected: " abc " trims to length 3 and fails,
        // while "abcd" passes.
        if (MainCanvas.reserved2.getText() == null || TextLayout.trimSpaces(MainCanvas.reserved2.getText()).length() <= 3) {
            MainCanvas.pushNotification(Strings.getInstance().inputTooShortMessage, 5);
            return;
        }
        MainCanvas.closeAllDialogs();
        MainCanvas.showChatScreenPrompt();
        // The untrimmed text is what gets sent.
        MainCanvas.showMessageDialog("RESET " + MainCanvas.reserved2.getText(), "8031", new ShowResetResultAction(this));
    }

    static {
        CalraRel.classLoaded("fi");
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("fi");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
