/*
 * Menu screen over a list of closed groups built from CacheEntry records. Before any menu opens,
 * the selected item's id and numeric index are stored in CaptureScreen.title2 and
 * CaptureScreen.timestamp. The menu is then rebuilt for that item. Entries are added by refreshing
 * them and placing them in their group.
 */
package unnamed;

import calrarel.CalraRel;

public final class MainMenuScreen2 extends BaseChatForm {

    private MenuItem playAction;
    private MenuItem openAction;
    private MenuItem joinAction;
    private MenuItem inviteAction;
    private MenuItem helpAction;
    private MenuItem settingsAction;
    private MenuItem createAction;
    /**
     * Shared by all instances and created at class load. staticSuperCleaningRoutine clears it and
     * staticClinitSuperClone recreates it.
     */
    public static MenuItem startAction;

    public MainMenuScreen2() {
        mode2 = 4;
    }

    /**
     * The current item must be a CacheEntry. The settings entry is added only when its media type
     * is 1, so other media get six entries instead of seven.
     */
    private void refreshMenu() {
        CacheEntry cached = (CacheEntry) contentPanel.getCurrentItem();

        // The list is reused across calls: it is created once and cleared afterwards.
        if (mainItems == null) {
            mainItems = new EntryVector();
        } else {
            mainItems.clear();
        }

        mainItems.add(playAction);
        mainItems.add(startAction);
        mainItems.add(createAction);
        mainItems.add(ImageViewScreen.backCommand);
        mainItems.add(openAction);
        if (cached.getMediaType() == 1) {
            mainItems.add(settingsAction);
        }

        mainItems.add(helpAction);
    }

    /**
     * Passes width/2 and the list's itemY as the two arguments.
     */
    protected final void openSelectedItem() {
        this.startMenuAnimation(width / 2, menuList.itemY);
    }

    protected final void openPrimaryMenu(int x, int y) {
        // The selection is recorded and the menu rebuilt only when the selected group is not open.
        // mode2 is reset to 4 in both cases.
        if (!contentPanel.isSelectedGroupOpen()) {
            Item3 current = contentPanel.getCurrentItem();

            CaptureScreen.title2 = current.id;

            // A non-numeric or missing index falls back to 0, so "1700" gives 1700L and "abc"
            // gives 0L.
            try {
                CaptureScreen.timestamp = Long.parseLong(this.contentPanel.getCurrentItem().getIndex());
            } catch (Throwable e) {
                CaptureScreen.timestamp = 0L;
            }

            this.refreshMenu();
        }

        mode2 = 4;
        super.openPrimaryMenu(x, y);
    }

    protected final void startMenuAnimation(int initialY, int slideOffset) {
        Item3 current = contentPanel.getCurrentItem();

        CaptureScreen.title2 = current.id;

        try {
            CaptureScreen.timestamp = Long.parseLong(this.contentPanel.getCurrentItem().getIndex());
        } catch (Throwable e) {
            CaptureScreen.timestamp = 0L;
        }

        this.refreshMenu();
        // The secondary menu draws its entries from closeListeners, so it shows the list just
        // rebuilt.
        this.closeListeners = this.mainItems;
        super.openSecondaryMenu(initialY, slideOffset);
    }

    public MainMenuScreen2(CacheEntry[] lobbyList) {
        this.createAction = new MenuItem(Strings.getInstance().sendLabel, new ShowListAction(this));
        this.playAction = new MenuItem(Strings.getInstance().playLabel, new SaveStateAction(this));
        this.openAction = new MenuItem(Strings.getInstance().openLabel, new OpenItemAction4(this));
        this.inviteAction = new MenuItem(Strings.getInstance().closeText, new ExitAction3(this));
        this.joinAction = new MenuItem(Strings.getInstance().refreshText, new LoadRecordAction(this));
        this.helpAction = new MenuItem(Strings.getInstance().deleteLabel, new ConfirmDialogAction(this));
        this.settingsAction = new MenuItem(Strings.getInstance().viewUserLabel, new OpenFriendAction(this));
        // Join and invite go into extraItems, kept apart from the per-item main menu.
        this.extraItems = new EntryVector();
        this.extraItems.add(this.joinAction);
        this.extraItems.add(this.inviteAction);

        this.contentPanel.setViewMode(1);

        ChatGroup[] groups = new ChatGroup[lobbyList.length];

        for (int i = 0; i < groups.length; ++i) {
            groups[i] = new ChatGroup();
            // Id, name and label are all the entry id as a string; the type is taken from the
            // media type.
            groups[i].id = String.valueOf(lobbyList[i].getId());
            groups[i].setName(String.valueOf(lobbyList[i].getId()));
            groups[i].setLabel(String.valueOf(lobbyList[i].getId()));
            groups[i].setType(lobbyList[i].getMediaType());
            groups[i].statusText = Strings.getInstance().groupHint;
            groups[i].hasHint = false;
            groups[i].setClosed(true);
            // Disabling the online-first sort keeps addChild from reordering the entries by
            // status.
            groups[i].sortOnlineFirst = false;
            groups[i].expanded = false;
        }

        // Groups start closed and collapsed, in the same order as lobbyList.
        this.contentPanel.setItems(groups);
    }

    public final void appendMessages(String name, Contact[] contacts) {

        // Each contact is refreshed before the superclass appends it, and a null array fails here.
        for (int i = 0; i < contacts.length; ++i) {
            contacts[i].refresh();
        }

        super.appendMessages(name, contacts);
    }

    /** Puts a shared photo, by its media id, at the top of the named group. */
    public final void add(String mediaId, String groupId) {
        // Entries are named by media id and refreshed before insertion.
        CacheEntry entry = new CacheEntry();
        entry.setName(mediaId);
        entry.refresh();
        prependMessage(entry, groupId);
    }

    static {
        CalraRel.classLoaded("jr");
        startAction = new MenuItem(Strings.getInstance().startLabel, new MenuStartAction());
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("jr");
        startAction = new MenuItem(Strings.getInstance().startLabel, new MenuStartAction());
    }

    public static void staticSuperCleaningRoutine() {
        startAction = null;
    }
}
