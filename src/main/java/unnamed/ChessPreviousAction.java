package unnamed;

/**
 * The chat window's Send submenu: its one item, Send, is placed like the media submenu.
 */
final class ChessPreviousAction implements Action {
    private ChessGameCanvas screen;

    ChessPreviousAction(ChessGameCanvas screen) {
        this.screen = screen;
    }

    public final void execute() {
        screen.clearCloseListeners();
        screen.addCloseListener(ChessGameCanvas.getSendCommand(screen));
        screen.openSecondaryMenu(13, -1);
    }
}
