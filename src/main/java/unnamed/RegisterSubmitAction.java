package unnamed;

import calrarel.CalraRel;

final class RegisterSubmitAction implements Action {
    static {
        CalraRel.classLoaded("cp");
    }

    RegisterSubmitAction(ShowMenuAction showMenuAction) {
    }

    /**
     * Checks fields in order: reserved2, reserved3 and reserved5 must be non-empty. Then reserved3
     * must equal reserved5 and be at least 6 characters.
     */
    public final void perform() {
        if (App.reserved2.getText() == null || App.reserved2.getText().length() <= 0) {
            App.pushNotification(Strings.get().emptyFieldText, 5);
        } else if (App.reserved3.getText() == null || App.reserved3.getText().length() <= 0) {
            App.pushNotification(Strings.get().emptyFieldText, 5);
        } else if (App.reserved5.getText() == null || App.reserved5.getText().length() <= 0) {
            App.pushNotification(Strings.get().emptyFieldText, 5);
        } else if (App.reserved3.getText().equals(App.reserved5.getText())) {
            if (App.reserved3.getText().length() < 6) {
                App.pushNotification(Strings.get().tooShortText, 5);
            } else if (App.reserved2.getText().equals(App.reserved3.getText())) {
                App.closeAllDialogs();
            } else {
                App.showDialogMessage(Strings.get().waitText);
                // reserved11 is set before login is called, so it is already true by the time any
                // result is handled.
                App.reserved11 = true;
                GameController.getNetwork().login(App.reserved2.getText(), App.reserved3.getText());
            }
        } else {
            App.pushNotification(Strings.get().mismatchText, 5);
        }
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("cp");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
