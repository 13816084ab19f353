package unnamed;

/**
 * Action to build the room list menu.
 */
final class BuildMenuAction2 implements Action {

    /** The parent entry menu whose items are being built. */
    private HomeMenu room;

    /**
     * Constructs the action for the given entry menu.
     *
     * @param room the parent entry menu
     */
    BuildMenuAction2(HomeMenu room) {
        this.room = room;
    }

    public final void execute() {
        room.clearCloseListeners();
        for (int i = 0; i < Settings2.rooms.length;) {
            MenuItem item = new MenuItem(Settings2.rooms[i].getDisplayName(),
                    new ShowEntryAction(this, i));
            room.addCloseListener(item);
            i++;
        }
        if (Settings2.rooms.length <= 5) {
            room.openSecondaryMenu(13, (MainCanvas.canvasHeight - BaseScreen.barHeight) - (5 * room.rowHeight));
        } else {
            room.openSecondaryMenu(13, -1);
        }
    }
}
