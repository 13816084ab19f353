/*
 * Checks three MainCanvas fields before logging in: reserved2, inputTwo and inputThree must all be
 * non-empty, and inputTwo must equal inputThree and be at least 6 characters long. Each failed
 * check pushes a notification with 5 and stops.
 */
package unnamed;

import calrarel.CalraRel;

final class RegisterSubmitAction implements Action {
    static {
        CalraRel.classLoaded("cp");
    }

    RegisterSubmitAction(ShowMenuAction showMenuAction) {
    }

    public final void execute() {
        // These checks do not trim, so a field holding only spaces passes.
        if (MainCanvas.reserved2.getText() == null || MainCanvas.reserved2.getText().length() <= 0) {
            MainCanvas.pushNotification(Strings.getInstance().emptyFieldText, 5);
        } else if (MainCanvas.inputTwo.getText() == null || MainCanvas.inputTwo.getText().length() <= 0) {
            MainCanvas.pushNotification(Strings.getInstance().emptyFieldText, 5);
        } else if (MainCanvas.inputThree.getText() == null || MainCanvas.inputThree.getText().length() <= 0) {
            MainCanvas.pushNotification(Strings.getInstance().emptyFieldText, 5);
        } else if (MainCanvas.inputTwo.getText().equals(MainCanvas.inputThree.getText())) {
            // "abc12" (5 characters) is refused; "abc123" passes.
            if (MainCanvas.inputTwo.getText().length() < 6) {
                MainCanvas.pushNotification(Strings.getInstance().shortPasswordMsg, 5);
            } else if (MainCanvas.reserved2.getText().equals(MainCanvas.inputTwo.getText())) {
                MainCanvas.closeAllDialogs();
            } else {
                MainCanvas.showDialogMessage(Strings.getInstance().waitText);
                // autoLogin is set before the login call, which takes the reserved2 text first and
                // the inputTwo text second.
                MainCanvas.autoLogin = true;
                Network.getInstance().login(MainCanvas.reserved2.getText(), MainCanvas.inputTwo.getText());
            }
        } else {
            MainCanvas.pushNotification(Strings.getInstance().passwordMismatchMsg, 5);
        }
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("cp");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
