package unnamed;

import calrarel.CalraRel;

final class ActionLayoutLobby implements Action {

    private ChessGameCanvas screen;

    ActionLayoutLobby(ChessGameCanvas screen) {
        this.screen = screen;
    }

    /**
     * Accept, decline and call are always added. Hangup is added only when extra commands are
     * enabled. The -1 passed to openSecondaryMenu differs from the game layout's computed height.
     */
    public final void execute() {
        screen.clearCloseListeners();
        screen.addCloseListener(ChessGameCanvas.getAcceptCommand(screen));
        screen.addCloseListener(ChessGameCanvas.getDeclineCommand(screen));
        screen.addCloseListener(ChessGameCanvas.getCallCommand(screen));
        if (Settings2.extraCommands) {
            screen.addCloseListener(ChessGameCanvas.getHangupCommand(screen));
        }

        screen.openSecondaryMenu(13, -1);
    }

    static {
        CalraRel.classLoaded("jn");
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("jn");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
