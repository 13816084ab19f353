/*
 * Runs as a menu action on its owning chat form: it clears the form's close listeners, then
 * re-registers main menu items and opens a secondary menu for each.
 */
package unnamed;

final class LayoutAction implements Action {
    private BaseChatForm owner;

    static {
        calrarel.CalraRel.classLoaded("cc");
    }

    LayoutAction(BaseChatForm f) {
        owner = f;
    }

    public final void execute() {
        owner.clearCloseListeners();

        // Index 0 is skipped, and if mode2 is 1 or less the loop body never runs, so the form is
        // left with no close listeners and no menu opened.
        for (int i = 1; i < owner.mode2; i++) {
            owner.addCloseListener((MenuItem) owner.mainItems.get(i));
            owner.state = 1;
            // The menu's vertical position is the canvas height minus the bar height minus five
            // rows, placing it five row heights above the bottom bar.
            owner.openSecondaryMenu(13, MainCanvas.canvasHeight - BaseScreen.barHeight - 5 * owner.rowHeight2);
        }
    }

    public static void staticClinitSuperClone() {
        calrarel.CalraRel.classLoaded("cc");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
