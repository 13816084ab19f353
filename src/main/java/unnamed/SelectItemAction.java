package unnamed;

/**
 * Action that shows a message and leaves the room of the screen's current contact.
 */
final class SelectItemAction implements Action {

    /** The target screen. */
    private ChessGameCanvas screen;

    /**
     * Constructs the action for the given screen.
     *
     * @param screen the target screen
     */
    SelectItemAction(ChessGameCanvas screen) {
        this.screen = screen;
    }

    public final void execute() {
        MainCanvas.showDialogMessage(Strings.getInstance().waitText);
        Network.getInstance().sendClose(screen.currentContact.confId, screen.currentContact.getProvider());
    }
}
