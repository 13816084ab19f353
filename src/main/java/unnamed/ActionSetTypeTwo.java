/*
 * Sets the current contact to type 2 on the network, prepares a type-2 game on the canvas, shows
 * the game view and closes the dialog.
 */
package unnamed;

import calrarel.CalraRel;

final class ActionSetTypeTwo implements Action {

    private ChessGameCanvas screen;

    ActionSetTypeTwo(ChessGameCanvas screen) {
        this.screen = screen;
    }

    public final void execute() {
        MainCanvas.showChatScreenPrompt();
        // currentContact must be set, because its id is read here.
        Network.getInstance().setContactType(screen.currentContact.getId(), (short) 2);
        screen.prepareGame((short) 2);
        screen.showGameView();
        MainCanvas.closeDialog();
    }

    static {
        CalraRel.classLoaded("jl");
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("jl");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
