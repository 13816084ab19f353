package unnamed;

public final class ServerListScreen extends BaseChatForm {

    private MenuItem listView;
    private MenuItem mainView;

    public ServerListScreen(MessageEntry[] games) {
        listView = new MenuItem(Strings.getInstance().closeText, new ShowHelpAction2(this));
        mainView = new MenuItem(Strings.getInstance().refreshText, new RefreshViewAction(this));

        contentPanel.setViewMode(1);
        ChatGroup[] items = new ChatGroup[games.length];
        for (int i = 0; i < items.length; i++) {
            items[i] = new ChatGroup();
            items[i].id = String.valueOf(games[i].getDuration());
            items[i].setLabel(String.valueOf(games[i].getDuration()));
            items[i].setName(games[i].getText());
            items[i].statusText = Strings.getInstance().gameText;
            items[i].hasHint = false;
            items[i].setClosed(true);
            items[i].sortOnlineFirst = false;
            items[i].expanded = false;
        }
        contentPanel.setItems(items);
        extraItems = new EntryVector();
        extraItems.add(listView);
        mainItems = new EntryVector();
        mainItems.add(mainView);
    }

    public final void appendMessages(String category, Contact[] contacts) {
        if (contacts == null || contacts.length == 0) {
            MainCanvas.showSimpleMessage("Nhan duoc kho game rong");
            contacts = new Contact[0];
        }
        for (int i = 0; i < contacts.length; i++) {
            contacts[i].refresh();
        }
        super.appendMessages(category, contacts);
    }

    protected final void onLinkSelected(ChatGroup group) {
        MainCanvas.showChatScreenPrompt();
        Network.getInstance().openRoom(Long.parseLong(group.id), 0);
    }

    protected final void loadMore(Item3 item) {
        MainCanvas.showChatScreenPrompt();
        Network.getInstance().openRoom(Long.parseLong(item.id), Integer.parseInt(item.getIndex()));
    }

    protected final void openSelectedItem() {
        MainCanvas.showChatScreenPrompt();
        Network.getInstance().join(Long.parseLong(contentPanel.getCurrentItem().getIndex()));
    }

    protected final void startMenuAnimation(int menuAnim, int menuType) {
        MainCanvas.pushNotification("mainShow", 0);
        closeListeners = mainItems;
        super.openSecondaryMenu(menuAnim, menuType);
    }
}
