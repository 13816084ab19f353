package unnamed;

/**
 * OK of the status dialog opened by ShowListMenuAction: sends the typed status, or clears it when
 * only spaces were typed, shows it on the list screen, then closes the dialog.
 */
final class ListMenuItems implements Action {

    private ShowListMenuAction parent;

    ListMenuItems(ShowListMenuAction parent) {
        this.parent = parent;
    }

    public final void execute() {
        if (TextLayout.trimSpaces(MainCanvas.reserved2.getText()) != null
                && TextLayout.trimSpaces(MainCanvas.reserved2.getText()).length() > 0) {
            Network.getInstance().sendProfileUpdate((short) 2, (short) 0, MainCanvas.reserved2.getText(), (short) 0);
            this.parent.game.setTitle(MainCanvas.reserved2.getText());
        } else {
            Network.getInstance().sendProfileUpdate((short) 2, (short) 0, null, (short) 0);
            this.parent.game.setTitle("");
        }
        MainCanvas.popDialog();
    }
}
