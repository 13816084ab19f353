/*
 * Pastes MainCanvas.clipboardText into the game canvas's message bar after
 * TextUtil.decodeEmoticons, then refreshes the bar, shows the idle view and invalidates the canvas
 * so it is drawn again.
 */
package unnamed;

import calrarel.CalraRel;

final class DisplayRefreshAction2 implements Action {
    private ChessGameCanvas owner;

    static {
        CalraRel.classLoaded("kb");
    }

    DisplayRefreshAction2(ChessGameCanvas owner) {
        this.owner = owner;
    }

    public final void execute() {
        owner.messageBar.setText(TextUtil.decodeEmoticons(MainCanvas.clipboardText));
        owner.messageBar.refresh();
        owner.showIdle();
        owner.invalidate();
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("kb");
    }

    public static void staticSuperCleaningRoutine() {}
}
