package unnamed;

/**
 * Asks for confirmation, then removes the chat's contact from the contact list on the server;
 * the list comes back updated.
 */
final class ChessRemoveFriendAction implements Action {
    private ChessGameCanvas screen;
    private boolean confirmed;

    ChessRemoveFriendAction(ChessGameCanvas screen) {
        this.screen = screen;
    }

    private ChessRemoveFriendAction(ChessGameCanvas screen, boolean confirmed) {
        this.screen = screen;
        this.confirmed = confirmed;
    }

    public final void execute() {
        if (!confirmed) {
            String[] labels = new String[]{Strings.getInstance().okLabel, Strings.getInstance().cancelLabel};
            Action[] actions = new Action[]{new ChessRemoveFriendAction(screen, true), MainCanvas.defaultAction};
            MainCanvas.showChoiceDialog(Strings.getInstance().confirmTitle, labels, actions, 1);
            return;
        }
        MainCanvas.popDialog();
        Network.getInstance().removeContact(screen.currentContact.getId(), screen.currentContact.getProvider());
    }
}
