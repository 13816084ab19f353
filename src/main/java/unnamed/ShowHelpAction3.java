package unnamed;

/**
 * Action to show the private info screen.
 */
final class ShowHelpAction3 implements Action {

    /**
     * Constructs the action for the given entry menu.
     *
     * @param room the parent entry menu
     */
    ShowHelpAction3(HomeMenu room) {
    }

    public final void execute() {
        MainCanvas.showAboutScreen();
    }
}
