/*
 * Marks the me screen active and shows the chat screen prompt on MainCanvas, then asks the network
 * again for service info on the game canvas's current contact.
 */
package unnamed;

import calrarel.CalraRel;

final class ServiceReloadAction implements Action {
    private ChessGameCanvas owner;

    static {
        CalraRel.classLoaded("ka");
    }

    ServiceReloadAction(ChessGameCanvas owner) {
        this.owner = owner;
    }

    public final void execute() {
        MainCanvas.markMeScreenActive();
        MainCanvas.showChatScreenPrompt();
        // Ask for the details on this service again.
        Network.getInstance().requestServiceInfo(owner.currentContact.getId(), 0, false);
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("ka");
    }

    public static void staticSuperCleaningRoutine() {}
}
