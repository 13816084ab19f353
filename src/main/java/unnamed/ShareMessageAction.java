/*
 * Closes the dialogs left by the share prompt, records the item in MainCanvas.photoBox when that
 * exists, closes the me screen and asks Network to share CaptureScreen.title2.
 */
package unnamed;

import calrarel.CalraRel;

final class ShareMessageAction implements Action {
    static {
        CalraRel.classLoaded("cs");
    }

    ShareMessageAction(ChatMenuAction chatMenuAction) {
    }

    public final void execute() {
        MainCanvas.popDialog();
        MainCanvas.closeDialog();
        if (MainCanvas.photoBox != null) {
            // String.valueOf turns a null title2 into "null" for photoBox, while shareMessage
            // receives title2 unchanged.
            MainCanvas.photoBox.add(String.valueOf(CaptureScreen.title2), ImageViewScreen.title3);
        }
        MainCanvas.closeMeScreen();
        MainCanvas.popDialog();
        // The share request is sent only after all the dialog and screen closing steps have run.
        Network.getInstance().shareMessage(CaptureScreen.title2);
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("cs");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
