package unnamed;

/**
 * Refuses the other player's request to replay and closes the dialog; the finished board stays.
 */
final class RejectChallengeAction implements Action {
    private final String sender;
    private final int game;

    RejectChallengeAction(String sender, int game) {
        this.sender = sender;
        this.game = game;
    }

    public final void execute() {
        Network.getInstance().answerReplay(sender, (short) game, false);
        MainCanvas.popDialog();
    }
}
