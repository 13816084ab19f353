package unnamed;

/**
 * OK of the join-group dialog: opens the feed of the typed group, adding the leading '#' when it
 * is missing. An empty name only shows the empty-name notice.
 */
final class JoinGroupAction implements Action {

    private JoinMenuAction owner;

    JoinGroupAction(JoinMenuAction owner) {
        this.owner = owner;
    }

    public final void execute() {
        String name = TextLayout.trimSpaces(MainCanvas.reserved2.getText());
        if (name == null || name.length() == 0 || name.equals("#")) {
            MainCanvas.pushNotification(Strings.getInstance().emptyNameText, 5);
            return;
        }
        if (name.charAt(0) != '#') {
            name = new StringBuffer(String.valueOf('#')).append(name).toString();
        }
        MainCanvas.closeAllDialogs();
        MainCanvas.showChatScreenPrompt();
        this.owner.owner.reloadPending = true;
        Network.getInstance().requestMeFeed(name, 0, false);
    }
}
