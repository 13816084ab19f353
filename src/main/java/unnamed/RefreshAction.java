/*
 * Rebuilds the MenuScreen's secondary menu so that it holds only disconnectCommand and
 * logoutCommand2.
 */
package unnamed;

import calrarel.CalraRel;

final class RefreshAction implements Action {
    private MenuScreen screen;

    static {
        CalraRel.classLoaded("cx");
    }

    RefreshAction(MenuScreen screen) {
        this.screen = screen;
    }

    /**
     * Opens a submenu with the disconnect and sign-out commands.
     */
    public final void execute() {
        // Clearing first keeps commands from an earlier submenu out of this one.
        this.screen.clearCloseListeners();
        this.screen.addCloseListener(MenuScreen.disconnectCommand);
        this.screen.addCloseListener(MenuScreen.logoutCommand2);
        // Passes the screen's selectedIndex, whereas SendAction and QuitAction pass -1.
        this.screen.openSecondaryMenu(13, this.screen.selectedIndex);
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("cx");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
