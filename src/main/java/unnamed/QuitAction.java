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
     * Opens the submenu of the base list commands: create group, add friend, alias and delete.
     */
    public final void execute() {
        this.screen.clearCloseListeners();
        this.screen.addBaseCommands();
        this.screen.openSecondaryMenu(13, -1);
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("cr");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
