package unnamed;

import calrarel.CalraRel;

final class NewGameAction implements Action {
    static {
        CalraRel.classLoaded("cv");
    }

    NewGameAction(Screen screen) {
    }

    /**
     * Shows the wait message, then asks the network to log out.
     */
    public final void perform() {
        App.showDialogMessage(Strings.get().waitText);
        GameController.getNetwork().logout();
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("cv");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
