package unnamed;

import calrarel.CalraRel;

/**
 * Opens the item at a fixed index of Settings2.servers when run.
 */
final class OpenItemAction implements Action {

    private final int index;

    /**
     * The list menu argument is not kept; only the index is stored.
     */
    OpenItemAction(ListMenuAction listMenuAction, int index) {
        this.index = index;
    }

    public final void execute() {
        // Throws if the index is no longer inside Settings2.servers when run.
        MainCanvas.handleLink(Settings2.servers[this.index], MainCanvas.getInstance(), true);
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
