package unnamed;

import calrarel.CalraRel;

final class SendAction implements Action {
    private MenuScreen screen;

    static {
        CalraRel.classLoaded("cq");
    }

    SendAction(MenuScreen screen) {
        this.screen = screen;
    }

    /**
     * Clears the input, submits, then posts key 13 with -1 as the second argument.
     */
    public final void execute() {
        this.screen.clearCloseListeners();
        this.screen.submit();
        this.screen.openSecondaryMenu(13, -1);
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("cq");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
