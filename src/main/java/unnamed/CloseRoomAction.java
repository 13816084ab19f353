package unnamed;

/**
 * Action to close the current room.
 */
final class CloseRoomAction implements Action {

    /** The parent entry menu. */
    private HomeMenu room;

    /**
     * Constructs the action for the given entry menu.
     *
     * @param room the parent entry menu
     */
    CloseRoomAction(HomeMenu room) {
        this.room = room;
    }

    public final void execute() {
        if (HomeMenu.getCurrentPage(this.room) != null) {
            Network.getInstance().leave(HomeMenu.getCurrentPage(this.room).getLastSeen());
        }
        MainCanvas.closePublicRoom();
    }
}
