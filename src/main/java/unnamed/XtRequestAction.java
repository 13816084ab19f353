/*
 * Checks the text in MainCanvas.reserved2 and sends it as an "XT" message to "8031", or pushes a
 * notification when the text is too short.
 */
package unnamed;

import calrarel.CalraRel;

final class XtRequestAction implements Action {
    XtRequestAction(XtMenuAction xtMenuAction) {
    }

    public final void execute() {
        // Trimmed text of 3 characters or fewer is rejected: " ab " fails, while "abcd" passes.
        if (MainCanvas.reserved2.getText() == null || TextLayout.trimSpaces(MainCanvas.reserved2.getText()).length() <= 3) {
            MainCanvas.pushNotification(Strings.getInstance().inputTooShortMessage, 5);
            return;
        }
        MainCanvas.closeAllDialogs();
        MainCanvas.showChatScreenPrompt();
        // The untrimmed text is what gets sent.
        MainCanvas.showMessageDialog("XT " + MainCanvas.reserved2.getText(), "8031", new ShowXtResultAction(this));
    }

    static {
        CalraRel.classLoaded("fp");
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("fp");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
