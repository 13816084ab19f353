package unnamed;

/**
 * Action that opens the current room and shows its chat window.
 */
final class ShowRoomInfoAction2 implements Action {

    /** The parent confirm action. */
    private ConfirmLogoutAction parent;

    /**
     * Constructs the action for the given parent.
     *
     * @param parent the parent confirm action
     */
    ShowRoomInfoAction2(ConfirmLogoutAction parent) {
        this.parent = parent;
    }

    public final void execute() {
        Network.getInstance().openRoom(HomeMenu.getCurrentPage(this.parent.room).getLastSeen(), (short) 0);
        LogForm.logMessage(HomeMenu.class,
                "Room id: " + String.valueOf(HomeMenu.getCurrentPage(this.parent.room).getLastSeen()));
        Contact contact = new Contact();
        contact.setText(HomeMenu.getCurrentPage(this.parent.room).getName2());
        contact.setDisplayName(HomeMenu.getCurrentPage(this.parent.room).getName2());
        contact.setAlias(Strings.getInstance().roomLabel + " " + HomeMenu.getCurrentPage(this.parent.room).getName2());
        contact.setProvider((short) 11);
        contact.roomId = String.valueOf(HomeMenu.getCurrentPage(this.parent.room).getLastSeen());
        contact.setDeviceType(-10);
        MainCanvas.showChatWindow();
        MainCanvas.curtChatsScreen.showEntry(contact, true);
        MainCanvas.popDialog();
    }
}
