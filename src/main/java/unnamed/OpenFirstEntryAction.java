package unnamed;

/**
 * Action to open the first room entry.
 */
final class OpenFirstEntryAction implements Action {

    /**
     * Constructs the action for the given menu.
     *
     * @param menu the parent entry menu
     */
    OpenFirstEntryAction(HomeMenu menu) {
    }

    public final void execute() {
        MainCanvas.handleLink(Settings2.rooms[0], MainCanvas.getInstance(), true);
    }
}
