package unnamed;

/**
 * Action to save an edited name from the edit name dialog.
 */
final class SaveNameAction2 implements Action {

    /** The parent edit name action. */
    private EditNameAction parent;

    /**
     * Constructs the action for the given parent.
     *
     * @param parent the parent edit name action
     */
    SaveNameAction2(EditNameAction parent) {
        this.parent = parent;
    }

    public final void execute() {
        if (TextLayout.trimSpaces(MainCanvas.reserved2.getText()) != null
                && TextLayout.trimSpaces(MainCanvas.reserved2.getText()).length() > 0) {
            Network.getInstance().sendProfileUpdate((short) 2, (short) 0, MainCanvas.reserved2.getText(), (short) 0);
            this.parent.room.setTitle(MainCanvas.reserved2.getText());
        } else {
            Network.getInstance().sendProfileUpdate((short) 2, (short) 0, null, (short) 0);
            this.parent.room.setTitle("");
        }
        MainCanvas.popDialog();
    }
}
