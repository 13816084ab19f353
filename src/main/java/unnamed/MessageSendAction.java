package unnamed;

/**
 * Opens the alias dialog (mode 13) for the selected contact: an input for the new alias above a
 * check box that clears it instead. OK runs SubmitInputAction.
 */
final class MessageSendAction implements Action {

    final MenuScreen view;

    MessageSendAction(MenuScreen view) {
        this.view = view;
    }

    public final void execute() {
        Settings.playerName = this.view.contentPanel.getCurrentItem().getId();
        String[] labels = new String[]{Strings.getInstance().okLabel, Strings.getInstance().cancelLabel};
        Action[] actions = new Action[]{new SubmitInputAction(this), MainCanvas.defaultAction};
        MainCanvas.showChoiceDialog(Strings.getInstance().changeAliasText, labels, actions, 13);
    }
}
