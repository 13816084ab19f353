/*
 * When the shared text field holds non-blank text, sends a create-name request with that text and
 * VoiceRecordForm.fileName, opens a message for them, closes the dialog and shows the saved
 * notice. Blank text does nothing, and the constructor ignores its form argument.
 */
package unnamed;

import calrarel.CalraRel;

final class CreateNameListener implements Action {
    static {
        CalraRel.classLoaded("lt");
    }

    CreateNameListener(VoiceRecordForm form) {
    }

    public final void execute() {
        if (TextLayout.trimSpaces(MainCanvas.reserved2.getText()) != null && TextLayout.trimSpaces(MainCanvas.reserved2.getText()).length() > 0) {
            Network.getInstance().createName(MainCanvas.reserved2.getText(), VoiceRecordForm.fileName);
            MainCanvas.openMessage(MainCanvas.reserved2.getText(), VoiceRecordForm.fileName);
            MainCanvas.popDialog();
            MainCanvas.showSimpleMessage(Strings.getInstance().savedMessage);
        }
    }

    public static void staticSuperCleaningRoutine() {
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("lt");
    }
}
