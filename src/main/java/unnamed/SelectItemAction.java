package unnamed;

/**
 * Block: shows the wait and has the server drop the screen's current contact from its conference.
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
        Network.getInstance().block(screen.currentContact.confId, screen.currentContact.getId());
    }
}
