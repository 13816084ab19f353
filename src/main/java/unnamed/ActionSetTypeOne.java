/*
 * Sets the current contact to type 1 on the network, prepares a type-1 game on the canvas, shows
 * the game view and closes the dialog.
 */
package unnamed;

import calrarel.CalraRel;

final class ActionSetTypeOne implements Action {

    private ChessGameCanvas screen;

    ActionSetTypeOne(ChessGameCanvas screen) {
        this.screen = screen;
    }

    public final void execute() {
        MainCanvas.showChatScreenPrompt();
        // currentContact must be set, because its id is read here.
        Network.getInstance().setContactType(screen.currentContact.getId(), (short) 1);
        screen.prepareGame((short) 1);
        screen.showGameView();
        MainCanvas.closeDialog();
    }

    static {
        CalraRel.classLoaded("jm");
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("jm");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
