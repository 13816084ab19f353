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
        this.owner.messageBar.setText(SmileyIcons.smileyTexts[ChessGameCanvas.getOverlayPopup(this.owner).smileyIndex]);
        this.owner.messageBar.caretPosition += SmileyIcons.smileyTexts[ChessGameCanvas.getOverlayPopup(this.owner).smileyIndex].length();
        // The overlay is dismissed only after the text and caret have been updated.
        this.owner.closeSmileyPanel();
    }

    public static void staticSuperCleaningRoutine() {
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("lu");
    }
}
