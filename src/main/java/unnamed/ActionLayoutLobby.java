package unnamed;

import calrarel.CalraRel;

final class ActionLayoutLobby implements Action {

    private ChessGameCanvas screen;

    ActionLayoutLobby(ChessGameCanvas screen) {
        this.screen = screen;
    }

    /**
     * Accept, decline and call are always added. Hangup is added only when extra commands are
     * enabled. The -1 passed to placeAt differs from the game layout's computed height.
     */
    public final void execute() {
        screen.resetLayout();
        screen.addCommand(ChessGameCanvas.getAcceptCommand(screen));
        screen.addCommand(ChessGameCanvas.getDeclineCommand(screen));
        screen.addCommand(ChessGameCanvas.getCallCommand(screen));
        if (Settings2.extraCommands) {
            screen.addCommand(ChessGameCanvas.getHangupCommand(screen));
        }

        screen.placeAt(13, -1);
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
