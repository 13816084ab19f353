package unnamed;

import calrarel.CalraRel;

final class ResetOrAdvanceListener implements Action {
    private ChessGameCanvas owner;

    static {
        CalraRel.classLoaded("lv");
    }

    ResetOrAdvanceListener(ChessGameCanvas owner2) {
        this.owner = owner2;
    }

    public final void execute() {
        // With no game (gameType 0) the smiley panel opens; during a game the board is shown again.
        if (ChessGameCanvas.getChatSessionOf(this.owner).gameType == 0) {
            ChessGameCanvas.resumeOverlayOf(this.owner);
        } else {
            this.owner.showGameView();
        }
    }

    public static void staticSuperCleaningRoutine() {
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("lv");
    }
}
