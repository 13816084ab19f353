package unnamed;

import calrarel.CalraRel;

final class QuitAction implements Action {
    private MenuScreen screen;

    static {
        CalraRel.classLoaded("cr");
    }

    QuitAction(MenuScreen screen) {
        this.screen = screen;
    }

    /**
     * The same sequence as SendAction, except cancel() replaces submit().
     */
    public final void execute() {
        this.screen.clearCloseListeners();
        this.screen.cancel();
        this.screen.openSecondaryMenu(13, -1);
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("cr");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
