package unnamed;

/**
 * Asks for a nick to chat to; OK runs SaveProfileAction, which opens the chat with the contact of
 * that nick, or with a new entry for it when the list does not hold it.
 */
final class ProfileHolder implements Action {

    final MenuScreen screen;

    ProfileHolder(MenuScreen screen) {
        this.screen = screen;
    }

    public final void execute() {
        String[] labels = new String[]{Strings.getInstance().okLabel, Strings.getInstance().cancelLabel};
        Action[] actions = new Action[]{new SaveProfileAction(this), MainCanvas.defaultAction};
        MainCanvas.showChoiceDialog(Strings.getInstance().chatWithLabel, labels, actions, 4);
    }
}
