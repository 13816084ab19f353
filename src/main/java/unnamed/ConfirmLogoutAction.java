package unnamed;

/**
 * Action that asks for confirmation before opening the current room,
 * or shows a message when there is no room.
 */
final class ConfirmLogoutAction implements Action {

    /** The parent entry menu. */
    final HomeMenu room;

    /**
     * Constructs the action for the given entry menu.
     *
     * @param room the parent entry menu
     */
    ConfirmLogoutAction(HomeMenu room) {
        this.room = room;
    }

    public final void execute() {
        if (HomeMenu.getCurrentPage(this.room) == null || HomeMenu.getCurrentPage(this.room).isEmpty()) {
            MainCanvas.showSimpleMessage(Strings.getInstance().joinRoomFirstText);
            return;
        }
        String[] options = new String[]{
            Strings.getInstance().okLabel, Strings.getInstance().backLabel
        };
        Action[] actions = new Action[]{
            new ShowRoomInfoAction2(this), MainCanvas.defaultAction
        };
        MainCanvas.showChoiceDialog(Strings.getInstance().chatToGroupAltText, options, actions, 1);
    }
}
