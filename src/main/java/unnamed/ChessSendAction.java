package unnamed;

/**
 * Menu form of the message bar's submit: sends the typed text as the submit key does.
 */
final class ChessSendAction implements Action {
    private ChessGameCanvas screen;

    ChessSendAction(ChessGameCanvas screen) {
        this.screen = screen;
    }

    public final void execute() {
        new SubmitAction(screen).execute();
    }
}
