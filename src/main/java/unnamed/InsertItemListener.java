package unnamed;

import calrarel.CalraRel;

final class InsertItemListener implements Action {
    private ChessGameCanvas owner;

    static {
        CalraRel.classLoaded("lu");
    }

    InsertItemListener(ChessGameCanvas owner2) {
        this.owner = owner2;
    }

    public final void execute() {
        // setText receives the smiley text, and the caret then moves forward by the length of that
        // text.
        ChessGameCanvas.attachedBttmBar.setText(SmileyIcons.smileyTexts[ChessGameCanvas.getOverlayPopup(this.owner).smileyIndex]);
        ChessGameCanvas.attachedBttmBar.caretPosition += SmileyIcons.smileyTexts[ChessGameCanvas.getOverlayPopup(this.owner).smileyIndex].length();
        // The overlay is dismissed only after the text and caret have been updated.
        this.owner.resumeFromOverlay();
    }

    public static void staticSuperCleaningRoutine() {
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("lu");
    }
}
