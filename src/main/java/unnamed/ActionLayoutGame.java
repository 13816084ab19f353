/*
 * Rebuilds the canvas's secondary menu for the in-game layout with the away and busy commands,
 * then opens it.
 */
package unnamed;

import calrarel.CalraRel;

final class ActionLayoutGame implements Action {

    private ChessGameCanvas screen;

    ActionLayoutGame(ChessGameCanvas screen) {
        this.screen = screen;
    }

    public final void execute() {
        // Clearing first keeps listeners from earlier layouts out of the menu.
        screen.clearCloseListeners();
        screen.addCloseListener(ChessGameCanvas.getAwayCommand(screen));
        screen.addCloseListener(ChessGameCanvas.getBusyCommand(screen));
        // Height example: with canvasHeight 320, barHeight 20 and marginTop 4, this gives 320 - 20
        // - 16 = 284.
        screen.openSecondaryMenu(13, MainCanvas.canvasHeight - BaseScreen.barHeight - 4 * screen.marginTop);
    }

    static {
        CalraRel.classLoaded("jk");
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("jk");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
