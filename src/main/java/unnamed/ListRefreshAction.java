/*
 * Opens a secondary menu listing owner.mainItems from index mode2 up to, but not including, the
 * last item.
 */
package unnamed;

import calrarel.CalraRel;

final class ListRefreshAction implements Action {
    private BaseChatForm owner;

    static {
        CalraRel.classLoaded("ck");
    }

    ListRefreshAction(BaseChatForm baseChatForm) {
        this.owner = baseChatForm;
    }

    public final void execute() {
        this.owner.clearCloseListeners();
        // With mode2 = 2 and 5 items, indices 2 and 3 are added. When mode2 is at least size - 1,
        // the listeners are only cleared and no menu opens.
        for (int i = this.owner.mode2; i < this.owner.mainItems.size() - 1; i++) {
            this.owner.addCloseListener((MenuItem) this.owner.mainItems.get(i));
            this.owner.state = 1;
            // The menu is opened on every pass, right after each item is added; the second
            // argument is canvasHeight minus barHeight minus four rows of rowHeight2.
            this.owner.openSecondaryMenu(13, (MainCanvas.canvasHeight - BaseScreen.barHeight) - (this.owner.rowHeight2 * 4));
        }
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("ck");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
