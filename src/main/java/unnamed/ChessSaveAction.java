package unnamed;

/**
 * The chat window's "save" submenu, offered only for an Ola contact outside a conference: the
 * contact's profile and removing the contact.
 */
final class ChessSaveAction implements Action {
    private ChessGameCanvas screen;

    ChessSaveAction(ChessGameCanvas screen) {
        this.screen = screen;
    }

    public final void execute() {
        screen.clearCloseListeners();
        screen.addCloseListener(ChessGameCanvas.getProfileCommand(screen));
        screen.addCloseListener(ChessGameCanvas.getRemoveFriendCommand(screen));
        screen.openSecondaryMenu(13, -1);
    }
}
