package unnamed;

import calrarel.CalraRel;

/**
 * Stops the service with the current contact of the owning chat screen, then closes that chat.
 */
final class ServiceStopAction implements Action {
    private ConfirmAction2 owner;

    static {
        CalraRel.classLoaded("jy");
    }

    ServiceStopAction(ConfirmAction2 owner) {
        this.owner = owner;
    }

    public final void execute() {
        // Runs before endGame, while the contact and the chat session state are still reachable
        // through the owner.
        Network.getInstance().stopService(owner.owner.currentContact.getId(), ChessGameCanvas.getChatSessionOf(owner.owner).gameType);
        MainCanvas.popDialog();
        owner.owner.endGame();
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("jy");
    }

    public static void staticSuperCleaningRoutine() {}
}
