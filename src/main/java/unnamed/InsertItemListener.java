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
        // insertText receives the smiley text, and the caret then moves forward by the length of that
        // text.
        this.owner.messageBar.insertText(SmileyIcons.smileyTexts[ChessGameCanvas.getOverlayPopup(this.owner).selectedIndex]);
        this.owner.messageBar.cursor += SmileyIcons.smileyTexts[ChessGameCanvas.getOverlayPopup(this.owner).selectedIndex].length();
        // The overlay is dismissed only after the text and caret have been updated.
        this.owner.closeSmileyPanel();
    }

    public static void staticSuperCleaningRoutine() {
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("lu");
    }
}
