package unnamed;

/**
 * Action to open the edit name dialog for the room.
 */
final class EditNameAction implements Action {

    /** The parent entry menu. */
    final HomeMenu room;

    /**
     * Constructs the action for the given entry menu.
     *
     * @param room the parent entry menu
     */
    EditNameAction(HomeMenu room) {
        this.room = room;
    }

    public final void execute() {
        String[] options = new String[]{
            Strings.getInstance().saveLabel, Strings.getInstance().backLabel
        };
        Action[] actions = new Action[]{
            new SaveNameAction2(this), MainCanvas.defaultAction
        };
        MainCanvas.showChoiceDialog(Strings.getInstance().statusMessageText, options, actions, 4);
        if (MainCanvas.lastMessage != null) {
            MainCanvas.reserved2.setText(MainCanvas.lastMessage);
        }
    }
}
