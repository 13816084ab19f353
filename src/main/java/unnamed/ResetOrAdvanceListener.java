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
        // A netStatus of 0 resumes the overlay; any other status brings the chat back into view.
        if (ChessGameCanvas.getChatSessionOf(this.owner).netStatus == 0) {
            ChessGameCanvas.resumeOverlayOf(this.owner);
        } else {
            this.owner.ensureChatVisible();
        }
    }

    public static void staticSuperCleaningRoutine() {
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("lv");
    }
}
