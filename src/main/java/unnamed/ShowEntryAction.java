package unnamed;

/**
 * Action to open the room entry at the given index.
 */
final class ShowEntryAction implements Action {

    /** Index of the entry in the room list. */
    private final int index;

    /**
     * Constructs the action for the given entry index.
     *
     * @param menu  the action that built the menu (unused)
     * @param index the entry index
     */
    ShowEntryAction(BuildMenuAction2 menu, int index) {
        this.index = index;
    }

    public final void execute() {
        MainCanvas.handleLink(Settings2.rooms[index], MainCanvas.getInstance(), true);
    }
}
