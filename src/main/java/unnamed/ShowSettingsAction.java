package unnamed;

import calrarel.CalraRel;

/**
 * Action that closes every open dialog and then shows the donate-sent message; DonateAction passes
 * one to its message dialog.
 */
final class ShowSettingsAction implements Action {
    static {
        CalraRel.classLoaded("in");
    }

    ShowSettingsAction(DonateAction donateAction) {
    }

    public final void execute() {
        MainCanvas.closeAllDialogs();
        MainCanvas.showSimpleMessage(Strings.getInstance().donateSentMessage);
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("in");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
