package unnamed;

/**
 * Action that hands the screen's current contact to the chats screen.
 */
final class ScreenCloseAction implements Action {

    /** The source screen. */
    private ChessGameCanvas screen;

    /**
     * Constructs the action for the given screen.
     *
     * @param screen the source screen
     */
    ScreenCloseAction(ChessGameCanvas screen) {
        this.screen = screen;
    }

    public final void execute() {
        MainCanvas.curtChatsScreen.removeChat(screen.currentContact);
    }
}
