package unnamed;

import calrarel.CalraRel;

/**
 * Opens the item at a fixed index of GameState.items when run.
 */
final class OpenItemAction implements Action {

    private final int index;

    /**
     * The list menu argument is not kept; only the index is stored.
     */
    OpenItemAction(ListMenuAction listMenuAction, int index) {
        this.index = index;
    }

    public final void run() {
        // Throws if the index is no longer inside GameState.items when run.
        MainCanvas.openItem(GameState.items[this.index], MainCanvas.getInstance(), true);
    }

    static {
        CalraRel.classLoaded("fc");
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("fc");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
