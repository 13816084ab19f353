package unnamed;

/**
 * Opens the list's view submenu: move up or move down, whichever the list's view mode allows,
 * and the score item.
 */
final class ResetAction implements Action {

    private MenuScreen screen;

    ResetAction(MenuScreen screen) {
        this.screen = screen;
    }

    public final void execute() {
        this.screen.clearCloseListeners();
        MenuScreen.refreshModeCommands(this.screen);
        this.screen.openSecondaryMenu(13, -1);
    }
}
