/*
 * Replaces the MenuScreen's secondary menu with the commands that addMainCommands adds, then opens
 * it.
 */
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
     * Opens the submenu of the status and account commands that addMainCommands adds.
     */
    public final void execute() {
        this.screen.clearCloseListeners();
        this.screen.addMainCommands();
        // Passes -1 as the second argument, as QuitAction does; RefreshAction passes selectedIndex
        // instead.
        this.screen.openSecondaryMenu(13, -1);
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("cq");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
