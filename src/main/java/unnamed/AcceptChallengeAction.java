package unnamed;

/**
 * Accepts the other player's request to replay: the server is told, the board starts again in
 * the chat window, then every dialog is closed.
 */
final class AcceptChallengeAction implements Action {
    private final String sender;
    private final int game;

    AcceptChallengeAction(String sender, int game) {
        this.sender = sender;
        this.game = game;
    }

    public final void execute() {
        Network.getInstance().answerReplay(sender, (short) game, true);
        MainCanvas.chatWindowScreen.handleRestart((short) game);
        MainCanvas.closeAllDialogs();
    }
}
