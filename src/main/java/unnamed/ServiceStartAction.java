/*
 * Asks the network to start a service for the canvas's current contact, with the game type of its
 * chat session, then shows the replay-request-sent notice.
 */
package unnamed;

import calrarel.CalraRel;

final class ServiceStartAction implements Action {
    private ChessGameCanvas owner;

    static {
        CalraRel.classLoaded("jz");
    }

    ServiceStartAction(ChessGameCanvas owner) {
        this.owner = owner;
    }

    public final void execute() {
        Network.getInstance().startService(owner.currentContact.getId(), ChessGameCanvas.getChatSessionOf(owner).gameType);
        MainCanvas.showSimpleMessage(Strings.getInstance().replayRequestSentText);
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("jz");
    }

    public static void staticSuperCleaningRoutine() {}
}
