package unnamed;

/**
 * The Me screen ("meScreen" tab): the feed of one user, or of one group whose id starts with '#',
 * shown as MessageItems, newest first, one page of posts at a time. Its menu items are the
 * actions that take an AppContext; the flags they set tell the reply handlers which request is
 * pending.
 */
public final class AppContext extends ScrollScreen {

    /** The feed owner: a user id, or a group id starting with '#'. */
    public String id;
    /** The id and name a chat with the owner is opened with. */
    public String chatId;
    public String chatName;
    /** 2 for a group feed, else 0. */
    public int mode;
    public boolean requested = false;
    public boolean messagesOpen = false;
    public boolean saveRequested = false;
    public boolean groupPicked = false;
    public boolean resetRequested = false;
    /** Set before the feed is requested again; the next update replaces the shown page. */
    public boolean reloadPending = false;

    private boolean editable;
    private short total;
    private int page = 0;
    private int pageSize = 0;

    public AppContext(String id, boolean editable, short total, ChatMessage[] posts) {
        setOwner(id);
        addOpenListener(new MenuItem(Strings.getInstance().promptTitle, new ClearCacheAction(this)));
        addOpenListener(new MenuItem(Strings.getInstance().sendMeText, new ShowMenuAction3(this)));
        addOpenListener(new MenuItem(Strings.getInstance().viewMeText, new ShowDialogAction2(this)));
        addOpenListener(new MenuItem(Strings.getInstance().chatLabel, new ContactOpenAction(this)));
        addOpenListener(new MenuItem(Strings.getInstance().profileLabel, new ConfirmAction(this)));
        // Next and previous page are also the submenu that each of them reopens after paging.
        MenuItem nextPage = new MenuItem(Strings.getInstance().nextText, new ForwardAction(this));
        MenuItem previousPage = new MenuItem(Strings.getInstance().previousText, new BackAction2(this));
        addOpenListener(nextPage);
        addOpenListener(previousPage);
        addCloseListener(nextPage);
        addCloseListener(previousPage);
        addOpenListener(new MenuItem(Strings.getInstance().refreshText, new ReloadAction5(this)));
        addOpenListener(new MenuItem(Strings.getInstance().photoText, new ToggleSoundAction(this)));
        addOpenListener(new MenuItem(Strings.getInstance().voiceText, new HideNotifyAction(this)));
        addOpenListener(new MenuItem(Strings.getInstance().videoTypeText, new HideSideAction(this)));
        addOpenListener(new MenuItem(Strings.getInstance().albumLabel, new ResetConnectionAction2(this)));
        addOpenListener(new MenuItem(Strings.getInstance().gameText, new RefreshListAction(null)));
        addOpenListener(new MenuItem(Strings.getInstance().followText, new DialogOpenAction(this)));
        addOpenListener(new MenuItem(Strings.getInstance().stopFollowText, new ConfirmDeleteAction(this)));
        addOpenListener(new MenuItem(Strings.getInstance().createLabel, new ComposeMenuAction(this)));
        addOpenListener(new MenuItem(Strings.getInstance().joinLabel, new JoinMenuAction(this)));
        if (Settings2.groupIds != null) {
            for (int i = 0; i < Settings2.groupIds.length; i++) {
                addOpenListener(new MenuItem("#" + Settings2.groupIds[i], new GroupSelectAction(this, i)));
            }
        }
        addOpenListener(new MenuItem(Strings.getInstance().closeText, new CloseAction3(this)));
        update(id, editable, total, posts);
    }

    private void setOwner(String owner) {
        this.id = owner;
        this.chatId = owner;
        this.chatName = owner;
        this.mode = isGroup(owner) ? 2 : 0;
    }

    private static boolean isGroup(String owner) {
        return owner != null && owner.length() > 0 && owner.charAt(0) == '#';
    }

    /**
     * Shows a new page of the feed in place of the current one. A different owner starts again
     * at the first page.
     */
    public final void update(String owner, boolean editable, short total, ChatMessage[] posts) {
        if (this.id == null || !this.id.equals(owner)) {
            this.page = 0;
            this.pageSize = 0;
        }
        setOwner(owner);
        this.editable = editable;
        this.total = total;
        this.reloadPending = false;
        if (this.page == 0 && posts != null) {
            this.pageSize = posts.length;
        }
        while (this.children != null && this.children.length > 0) {
            removeChild(this.children.length - 1);
        }
        this.scrollPos = 0;
        this.targetPos = 0;
        if (posts != null) {
            for (int i = 0; i < posts.length; i++) {
                addChild(new MessageItem(posts[i], 0, 0, this.width - 6));
            }
        }
        layoutItems();
        computeMinOffset();
        focusFirst();
        invalidate();
    }

    /** Puts the given posts, such as the user's own new post, at the top of the feed. */
    public final void addPosts(ChatMessage[] posts) {
        for (int i = posts.length - 1; i >= 0; i--) {
            insertChild(new MessageItem(posts[i], 0, 0, this.width - 6), 0);
        }
        this.total += posts.length;
        layoutItems();
        computeMinOffset();
        focusFirst();
        invalidate();
    }

    /** Drops the focused post, after its delete link was used. */
    public final void removeSelected() {
        if (this.children == null) {
            return;
        }
        for (int i = 0; i < this.children.length; i++) {
            if (this.children[i].isFocused()) {
                removeChild(i);
                if (this.total > 0) {
                    this.total--;
                }
                break;
            }
        }
        layoutItems();
        computeMinOffset();
        focusFirst();
        invalidate();
    }

    private void focusFirst() {
        clearFocus();
        if (this.children != null && this.children.length > 0) {
            this.children[0].setFocused(true);
        }
    }

    /** Stacks the posts under each other, 2 pixels apart, moved by the scroll position. */
    protected final void layoutItems() {
        if (this.children != null && this.children.length > 0) {
            this.children[0].y = this.originY + this.topMargin + this.scrollPos;
            for (int i = 1; i < this.children.length; i++) {
                this.children[i].y = this.children[i - 1].y + this.children[i - 1].height + 2;
            }
        }
        updateScrollBar();
    }

    public final String getScreenName() {
        return "meScreen";
    }

    /**
     * Opens the post dialog: the text starts with the given one (a mention when replying) and
     * OK posts it as a reply to the post of the given time, or as a new post when it is 0.
     */
    public static void startReply(String text, long itemId) {
        String[] labels = new String[]{Strings.getInstance().okLabel, Strings.getInstance().cancelLabel};
        Action[] actions = new Action[]{new SaveAction4(itemId), MainCanvas.defaultAction};
        MainCanvas.showChoiceDialog(Strings.getInstance().typeMeMessageText, labels, actions, 14);
        MainCanvas.reserved2.setText(text);
    }

    /** Asks again for the shown page of the feed. */
    public static void reload(AppContext screen) {
        MainCanvas.showChatScreenPrompt();
        screen.reloadPending = true;
        Network.getInstance().requestMeFeed(screen.id, screen.page, false);
    }

    public static void back(AppContext screen) {
        if (screen.page > 0) {
            screen.page--;
            reload(screen);
        }
    }

    public static void forward(AppContext screen) {
        if (screen.pageSize > 0 && (screen.page + 1) * screen.pageSize < screen.total) {
            screen.page++;
            reload(screen);
        }
    }

    public static void close(AppContext screen) {
        MainCanvas.closeMeScreen();
    }

    /** True for the user's own feed, where posts can be written and deleted. */
    public static boolean isOwn(AppContext screen) {
        return screen.editable;
    }

    public static boolean isGroupChat(AppContext screen) {
        return isGroup(screen.id);
    }
}
