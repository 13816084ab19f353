/*
 * A chat screen for one contact that can also host a two-player board game over the chat. The
 * constructor builds a bottom message bar, a send button on pointer devices, a hidden smiley
 * overlay and menu items bound to action objects. rebuildMenu chooses which items appear, based on
 * the contact and on whether the board is shown. showChat installs a ChatContent, whose gameMode,
 * gameType and owner fields keep the game state when the screen switches between chats. Keys and
 * pointer events go to the smiley overlay while it is open, to the board in game mode, and
 * otherwise to the chat lines or the message bar. onUpdate drives three countdowns that send a
 * queued game invite or cancel, clear a contact's error code, and scroll the chat to its last
 * line.
 */
package unnamed;

import calrarel.CalraRel;

public final class ChessGameCanvas extends BaseScreen
{

    public static int chatCountA = 0;
    /**
     * Width in pixels of the send button on pointer devices; the message bar is narrowed by the
     * same amount so the two sit side by side.
     */
    public static int chatCountB = 0;
    public MessageBar messageBar;
    public ActionButton menuBar = null;
    private Action mainHandler;
    private ChatContent chatSession;
    public Contact currentContact = null;
    private MenuItem blockCommand;
    private MenuItem refreshCommand;
    private MenuItem profileCommand;
    private MenuItem addFriendCommand;
    private MenuItem removeFriendCommand;
    private MenuItem inviteCommand;
    private MenuItem acceptCommand;
    private MenuItem declineCommand;
    private MenuItem callCommand;
    private MenuItem hangupCommand;
    private MenuItem offlineCommand;
    private MenuItem busyCommand;
    private MenuItem awayCommand;
    private MenuItem friendsCommand;
    private MenuItem closeCommand;
    private MenuItem backCommand;
    private MenuItem endCommand;
    private MenuItem sendCommand;
    private MenuItem openCommand;
    private MenuItem previousCommand;
    private MenuItem saveCommand;
    private MenuItem helloCommand;
    private MenuItem onlineCommand;
    public MenuItem copyCommand;
    /**
     * The three countdowns are stopped at 0 and started by setting them to 1. onUpdate increments
     * each running counter and acts when it reaches its limit: 5 for idleTicks and actionTicks, 10
     * for pendingTicks.
     */
    private int idleTicks = 0;
    private int pendingTicks = 0;
    private int actionTicks = 0;
    /**
     * True while the smiley overlay is open; keys and pointer events then go only to the overlay.
     */
    private boolean suspended = false;
    private SmileyPanel overlayPopup;
    private Action chatListener = null;
    private ChessView contactContainer = null;
    /**
     * Records that a press reached the base screen and the chat, so that a release is passed on
     * only after a matching press.
     */
    private boolean pointerPressed2 = false;
    /**
     * Set by prepareGame so that the next showGameView shows the "game started" notice, once.
     */
    private boolean pendingNotice = false;
    protected int marginTop = TextLayout.renderer.getCount() + 5;

    static 
    {
        CalraRel.classLoaded("go");
    }

    public ChessGameCanvas()
    {
        // The bar sits just above the bottom bar, at y = height − renderer count − 5 − barHeight.
        // On pointer devices it stops chatCountB pixels short of the right edge to leave room for
        // the send button.
        if (!MainCanvas.hasPointer)
        {
            messageBar = new MessageBar("", "", 0, height - TextLayout.renderer.getCount() - 5 - BaseScreen.barHeight, width, 0);
        }
        else
        {
            messageBar = new MessageBar("", "", 0, height - TextLayout.renderer.getCount() - 5 - BaseScreen.barHeight, width - chatCountB, 0);
        }
        messageBar.wrapText = true;
        messageBar.setHint(Strings.getInstance().pressOkMenuText);
        messageBar.visible = false;
        addChild(messageBar);
        // The message bar starts with focus, so typed keys land in it until focus moves to the
        // chat lines or the board.
        messageBar.setFocused(true);
        messageBar.colorIndex = 75;
        blockCommand = new MenuItem(Strings.getInstance().blockText, new SelectItemAction(this));
        refreshCommand = new MenuItem(Strings.getInstance().goBackText, new OlaListAction(this));
        profileCommand = new MenuItem(Strings.getInstance().viewMeText, new ServiceReloadAction(this));
        addFriendCommand = new MenuItem(Strings.getInstance().addNickText, new SaveAction(this));
        removeFriendCommand = new MenuItem(Strings.getInstance().removeFriendText, new ChessRemoveFriendAction(this));
        acceptCommand = new MenuItem(Strings.getInstance().cameraText, new ActionOpenMenu(this));
        declineCommand = new MenuItem(Strings.getInstance().audioText, new ActionShowList(this));
        callCommand = new MenuItem(Strings.getInstance().videoText, new ActionShowSettings(this));
        hangupCommand = new MenuItem(Strings.getInstance().hangupText, new ActionStartGame(this));
        inviteCommand = new MenuItem(Strings.getInstance().mediaText, new ActionLayoutLobby(this));
        // inviteCommand, offlineCommand, previousCommand and saveCommand start disabled, but
        // rebuildMenu can still add them to the menu.
        inviteCommand.enabled = false;
        busyCommand = new MenuItem(Strings.getInstance().caroText, new ActionSetTypeTwo(this));
        awayCommand = new MenuItem(Strings.getInstance().pairGameText, new ActionSetTypeOne(this));
        offlineCommand = new MenuItem(Strings.getInstance().playVerbText, new ActionLayoutGame(this));
        offlineCommand.enabled = false;
        friendsCommand = new MenuItem(Strings.getInstance().replayAltText, new ServiceStartAction(this));
        backCommand = new MenuItem(Strings.getInstance().backLabel, new ActionCallV(this));
        closeCommand = new MenuItem(Strings.getInstance().closeText, new ScreenCloseAction(this));
        endCommand = new MenuItem(Strings.getInstance().endText, new ConfirmAction2(this));
        sendCommand = new MenuItem(Strings.getInstance().sendLabel, new ChessSendAction(this));
        openCommand = new MenuItem(Strings.getInstance().smileyText, new ResetOrAdvanceListener(this));
        previousCommand = new MenuItem(Strings.getInstance().sendLabel, new ChessPreviousAction(this));
        previousCommand.enabled = false;
        saveCommand = new MenuItem(Strings.getInstance().friendsLabel, new ChessSaveAction(this));
        saveCommand.enabled = false;
        helloCommand = new MenuItem("Buzz!!!", new ConsoleCommandAction(this));
        onlineCommand = new MenuItem(Strings.getInstance().setPermissionText, new FlagUpdater(this));
        copyCommand = new MenuItem(Strings.getInstance().paste, new DisplayRefreshAction2(this));
        // The same SubmitAction runs on select in the message bar and on a tap of the send button.
        mainHandler = new SubmitAction(this);
        messageBar.selectListener = mainHandler;
        if (MainCanvas.hasPointer)
        {
            // The send button fills the gap left of the message bar: chatCountB wide, one pixel
            // taller than the bar, and never focused, so keys are not routed to it.
            menuBar = new ActionButton(Strings.getInstance().sendLabel, mainHandler, width - chatCountB, height - messageBar.height - BaseScreen.barHeight, chatCountB, messageBar.height + 1);
            menuBar.colorIndex = 40;
            menuBar.focusable = false;
            addChild(menuBar);
        }
        // Hidden until resumeOverlayOf opens it; picks are delivered through InsertItemListener.
        overlayPopup = new SmileyPanel();
        addChild(overlayPopup);
        overlayPopup.setVisible(false);
        overlayPopup.listener = new InsertItemListener(this);
        chatListener = new ActionCallH(this);
        messageBar.edgeListener = chatListener;
        inputMode = 4;
    }

    /**
     * Builds a board for the current chat without showing it. gameType 1 gives a PairBoard driven
     * by BoardInputHandler, and 2 gives a GomokuBoard drawn by BoardCanvas. Any other value keeps
     * whatever game a reused view already had. chatSession and currentContact must already be set
     * by showChat. The board is left waiting, blocked and disabled until startGame, restartGame or
     * activateGame enables it.
     */
    public final void prepareGame(short gameType)
    {
        chatSession.gameType = gameType;
        if (contactContainer == null)
        {
            contactContainer = new SelectionOverlay(0, 0, width, height - BaseScreen.barHeight);
        }

        if (gameType == 1)
        {
            contactContainer.setGame(new PairBoard());
            contactContainer.setHandler(new BoardInputHandler());
            contactContainer.getHandler().setGame(contactContainer.getGame());
        }
        else if (gameType == 2)
        {
            contactContainer.setGame(new GomokuBoard());
            contactContainer.setHandler(new BoardCanvas());
            contactContainer.getHandler().setGame(contactContainer.getGame());
        }

        // Storing the handler on the session lets showChat rebuild this board when the user comes
        // back to the chat.
        chatSession.owner = contactContainer.getHandler();
        contactContainer.getGame().setPeer(currentContact.getId());
        contactContainer.getGame().setWaiting(true);
        contactContainer.getGame().setBlocked(true);
        contactContainer.getGame().setEnabled(false);
        ChessView view = contactContainer;
        findChildren("chessView");
        contactContainer.setVisible(false);
        // The view is created once and reused, so it is added as a child only the first time.
        if (!containsChild(contactContainer))
        {
            addChild(contactContainer);
        }
        pendingNotice = true;
    }

    /**
     * Same setup as prepareGame, but the game is unblocked, enabled and shown at once.
     */
    public final void startGame(short s)
    {
        prepareGame(s);
        contactContainer.getGame().setWaiting(false);
        contactContainer.getGame().setBlocked(false);
        contactContainer.getGame().setEnabled(true);
        showGameView();
    }

    /**
     * Requires a board from an earlier prepareGame or showChat, because contactContainer is used
     * without a null check.
     */
    public final void restartGame()
    {
        contactContainer.getGame().resetBoard();
        contactContainer.getGame().setEnabled(true);
        showGameView();
    }

    /**
     * Enables input while leaving the game blocked, then repaints without changing focus or the
     * menu.
     */
    public final void resumeGame()
    {
        contactContainer.getGame().setBlocked(true);
        contactContainer.getGame().setEnabled(true);
        invalidate();
    }

    public final void handleRestart(short s)
    {
        restartGame();
    }

    public final void activateGame()
    {
        contactContainer.getGame().setEnabled(true);
        showGameView();
    }

    /**
     * Does nothing unless the board has a handler. Otherwise it switches the session to game mode,
     * moves focus to the board and rebuilds the menu, which then offers back, close and, while the
     * game is active, end.
     */
    public final void showGameView()
    {
        if (contactContainer.getHandler() != null)
        {
            if (!containsChild(contactContainer))
            {
                addChild(contactContainer);
            }

            chatSession.gameMode = true;
            contactContainer.setVisible(true);
            clearFocus();
            contactContainer.setFocused(true);
            rebuildMenu();
            invalidate();
            if (pendingNotice)
            {
                MainCanvas.showSimpleMessage(Strings.getInstance().gameStartedText);
                pendingNotice = false;
            }
        }
    }

    /**
     * Leaves the overlay mode opened by resumeOverlayOf: input goes back to normal routing and
     * focus returns to the message bar.
     */
    public final void closeSmileyPanel()
    {
        suspended = false;
        clearFocus();
        overlayPopup.setVisible(false);
        clearFocus();
        messageBar.setFocused(true);
        invalidate();
    }

    /**
     * Hides the board but keeps the view, its handler and the session's owner, so showGameView can
     * bring the same game back.
     */
    public final void close()
    {
        chatSession.gameMode = false;
        clearFocus();
        contactContainer.setVisible(false);
        clearFocus();
        messageBar.setFocused(true);
        rebuildMenu();
        invalidate();
    }

    /**
     * The menu is rebuilt before it opens so it matches the current focus, clipboard and game
     * state.
     */
    protected final void openPrimaryMenu(int i, int j)
    {
        rebuildMenu();
        super.openPrimaryMenu(i, j);
    }

    /**
     * Tears the board down: clears the handler and the session owner, disposes the view and nulls
     * it. Outside game mode that is all that happens, and gameType is left unchanged. In game mode
     * the board is also hidden, the message bar gets focus, and gameType is reset to 0, so
     * rebuildMenu offers offlineCommand instead of friendsCommand again.
     */
    public final void endGame()
    {
        if (!chatSession.gameMode)
        {
            if (contactContainer != null)
            {
                contactContainer.setHandler((Renderer) null);
            }
            chatSession.owner = null;
            if (contactContainer != null)
            {
                contactContainer.dispose();
                contactContainer = null;
            }
            rebuildMenu();
            invalidate();
            return;
        }
        chatSession.gameMode = false;
        clearFocus();
        if (contactContainer != null)
        {
            contactContainer.setHandler((Renderer) null);
        }
        chatSession.owner = null;
        if (contactContainer != null)
        {
            contactContainer.setVisible(false);
        }
        messageBar.setFocused(true);
        if (contactContainer != null)
        {
            contactContainer.dispose();
        }
        contactContainer = null;
        chatSession.gameType = 0;
        rebuildMenu();
        invalidate();
    }

    /**
     * Ends any game, then logs a kind-7 chat line from s. For example, s = "bob" adds "bob "
     * followed by quitText.
     */
    public final void onOpponentLeft(String s)
    {
        endGame();
        chatSession.addMessage(new StringBuffer(String.valueOf(s)).append(" ").append(Strings.getInstance().quitText).toString(), 7, s);
    }

    /**
     * Switches the screen to another chat. A visible board is hidden first. If the new session has
     * an owner, its board is restored into the reused view and shown again when the session was in
     * game mode. The session's contact becomes currentContact, which rebuildMenu relies on.
     */
    public final void showChat(ChatContent i)
    {
        if (contactContainer != null && contactContainer.isVisible())
        {
            contactContainer.setVisible(false);
            clearFocus();
            messageBar.setFocused(true);
        }
        ChatContent chat = i;
        findChildren("chatContent");
        chatSession = i;
        if (i.owner != null)
        {
            if (contactContainer == null)
            {
                contactContainer = new SelectionOverlay(0, 0, width, height - BaseScreen.barHeight);
            }
            contactContainer.setGame(i.owner.getGame());
            contactContainer.setHandler(i.owner);
            if (i.gameMode)
            {
                showGameView();
            }
        }
        currentContact = i.contact;
        // The chat content goes just before the current last child rather than after it.
        insertChild(i, children.length - 1);
        rebuildMenu();
        // Starts the countdown after which onUpdate sends this session's queued game invite or
        // cancel.
        pendingTicks = 1;
        if (!chatSession.isFocused() && !i.gameMode && !i.gameMode)
        {
            showPending();
        }
        checkAutoMode();
        updateStatusText();
        invalidate();
    }

    /**
     * The hint reads lastMessageAtText followed by the session's timestamp text only when that
     * text exists and the last message is at least 10000 ms old. For example, a message 12 s old
     * shows the time, while one 3 s old, or no session, shows pressOkMenuText.
     */
    public final void updateStatusText()
    {
        if (chatSession != null)
        {
            ChatContent session;
            long l = (session = chatSession).lastTimestamp;
            String s;
            if ((s = chatSession.getTimestampText()) != null)
            {
                if (messageBar != null)
                {
                    if (System.currentTimeMillis() - l >= 10000L)
                    {
                        messageBar.setHint(new StringBuffer(String.valueOf(Strings.getInstance().lastMessageAtText)).append(" ").append(s).toString());
                    }
                    else
                    {
                        messageBar.setHint(Strings.getInstance().pressOkMenuText);
                    }
                }
            }
            else if (messageBar != null)
            {
                messageBar.setHint(Strings.getInstance().pressOkMenuText);
            }
        }
        else if (messageBar != null)
        {
            messageBar.setHint(Strings.getInstance().pressOkMenuText);
        }
    }

    /**
     * Repairs focus after state changes. In game mode the message bar loses focus; a hidden board
     * is shown and focused, and with no board the chat lines get focus. Outside game mode, and
     * while the overlay is closed, the chat lines get focus when neither they nor the message bar
     * have it.
     */
    private void checkAutoMode()
    {
        if (chatSession != null)
        {
            if (chatSession.gameMode)
            {
                if (messageBar.isFocused())
                {
                    messageBar.setFocused(false);
                }
                if (contactContainer != null && !contactContainer.isVisible())
                {
                    contactContainer.setVisible(true);
                    clearFocus();
                    contactContainer.setFocused(true);
                    return;
                }
                if (contactContainer == null)
                {
                    showPending();
                }
            }
            else if (!suspended)
            {
                if (chatSession != null && !chatSession.isFocused() && !messageBar.isFocused())
                {
                    showPending();
                }
                else if (chatSession == null)
                {
                    showIdle();
                }
            }
        }
    }

    /**
     * Refills the menu from scratch. In game mode it lists back, close, and end while the game is
     * active. In chat mode it lists smiley and buzz; invite when camera is supported, the contact
     * is not the user and its provider is not 11; block for a conference, otherwise provider-0
     * game and add-friend items or the provider-1 permission item; previous; save; paste; and
     * refresh, last. Needs chatSession and currentContact, and contactContainer in game mode.
     */
    private void rebuildMenu()
    {
        openListeners = null;
        if (chatSession.gameMode)
        {
            addOpenListener(backCommand);
            addOpenListener(closeCommand);
            if (contactContainer.getGame().isActive())
            {
                addOpenListener(endCommand);
            }
        }
        else
        {
            addOpenListener(openCommand);
            addOpenListener(helloCommand);
            if (MainCanvas.cameraSupported && !MainCanvas.currentUser.equals(currentContact.getId()) && currentContact.getProvider() != 11)
            {
                addOpenListener(inviteCommand);
            }
            if (currentContact.confId != 0L)
            {
                addOpenListener(blockCommand);
            }
            else if (currentContact.getProvider() == 0)
            {
                if (!currentContact.getId().equals(MainCanvas.currentUser))
                {
                    // A provider-0 contact other than the user gets offlineCommand while no game
                    // type is set, and friendsCommand once one is.
                    if (chatSession.gameType == 0)
                    {
                        addOpenListener(offlineCommand);
                    }
                    else
                    {
                        addOpenListener(friendsCommand);
                    }
                }
                if (!MainCanvas.olaList.getContactList().hasAlias(currentContact.getId()))
                {
                    addOpenListener(addFriendCommand);
                }
            }
            else if (currentContact.getProvider() == 1)
            {
                addOpenListener(onlineCommand);
            }
            addOpenListener(previousCommand);
            if (currentContact.confId == 0L && currentContact.getProvider() == 0)
            {
                addOpenListener(saveCommand);
            }
            // Paste is offered only when there is clipboard text and typed text can receive it.
            if (MainCanvas.clipboardText != null && MainCanvas.clipboardText.length() > 0 && messageBar.isFocused())
            {
                addOpenListener(copyCommand);
            }
            addOpenListener(refreshCommand);
        }
    }

    /**
     * checkAutoMode runs first, so the key is routed by the corrected focus. While the overlay is
     * open the key goes only to the overlay. Code −5 in state 0 is ignored in game mode. It goes
     * to the chat lines only when the selected line has a highlight, the message bar is empty and
     * the chat lines have focus; otherwise the base screen handles it.
     */
    public final void handleKey(int i)
    {
        checkAutoMode();
        if (suspended)
        {
            overlayPopup.handleKey(i);
            return;
        }
        if (i == -5 && state == 0)
        {
            if (chatSession.gameMode)
            {
                return;
            }
            if (((ChatTextItem)chatSession.lines.get(chatSession.selectedIndex)).highlight != null && messageBar.getText().length() <= 0)
            {
                if (chatSession.isFocused())
                {
                    chatSession.handleKey(i);
                } 
                else
                {
                    super.handleKey(i);
                }
            }
            else
            {
                super.handleKey(i);
            }
        }
        else
        {
            super.handleKey(i);
            // Any other key pressed while the chat lines have focus, except −1, −2, −3, −6 and −7,
            // moves focus to the message bar and is also typed there. Code −4 only moves focus and
            // is not typed.
            if (state == 0 && i != -1 && i != -2 && i != -3 && i != -6 && i != -7 && chatSession.isFocused())
            {
                chatSession.setFocused(false);
                clearFocus();
                messageBar.setFocused(true);
                if (i != -4)
                {
                    messageBar.handleKey(i);
                }
            }
        }
        if (state != 0)
        {
            return;
        }
        if (i == -1 || i == -2)
        {
            if (chatSession.gameMode)
            {
                return;
            }
            // Outside game mode, −1 moves focus from the message bar up to the chat lines; −2
            // causes no extra change here.
            if (i == -1 && !chatSession.isFocused())
            {
                messageBar.setFocused(false);
                chatSession.setFocused(true);
            }
        }
    }

    /**
     * Codes 48 to 57 are the ASCII digits '0' to '9'. While the overlay is open, repeats go only
     * to the overlay.
     */
    public final void forwardKeyEvent(int i)
    {
        if (suspended)
        {
            overlayPopup.keyRepeated(i);
            return;
        }
        super.forwardKeyEvent(i);
        // digit keys go to the base screen once more, all other keys are handled as a key press
        if (i < 48 || i > 57)
        {
            handleKey(i);
            return;
        }
        else
        {
            super.forwardKeyEvent(i);
            return;
        }
    }

    /**
     * Stops the idle and pending countdowns so nothing fires while the screen is off, and closes
     * the smiley overlay if it is open.
     */
    public final void deactivate()
    {
        super.deactivate();
        if (pendingTicks > 0)
        {
            pendingTicks = 0;
        }
        if (idleTicks > 0)
        {
            idleTicks = 0;
        }
        if (suspended)
        {
            closeSmileyPanel();
        }
    }

    public final void activate()
    {
        super.activate();
        // The idle countdown starts only while MainCanvas.bounceTicks is positive, and a running
        // pending countdown is not restarted.
        if (MainCanvas.bounceTicks > 0)
        {
            idleTicks = 1;
        }
        if (pendingTicks == 0)
        {
            pendingTicks = 1;
        }
        actionTicks = 1;
        if (suspended)
        {
            closeSmileyPanel();
        }
        // Both of the first two branches focus the chat lines, so any session outside game mode
        // gets that. A missing session or game mode focuses the message bar, and checkAutoMode
        // then moves focus to the board.
        if (chatSession != null && !chatSession.isFocused() && !chatSession.gameMode)
        {
            showPending();
        }
        else if (chatSession != null && !chatSession.gameMode)
        {
            showPending();
        }
        else
        {
            showIdle();
        }
        updateStatusText();
        checkAutoMode();
    }

    /**
     * Runs once per frame. Each counter started at 1 fires after a fixed number of calls: 4 for
     * idleTicks and actionTicks, 9 for pendingTicks.
     */
    protected final void onUpdate()
    {
        if (chatSession != null)
        {
            chatSession.update();
        }
        if (idleTicks > 0)
        {
            // On firing, an errorCode of −1 on the contact becomes −99, and MainCanvas.bounceTicks
            // is cleared if the chats list has nothing unread.
            if (++idleTicks >= 5)
            {
                if (currentContact != null && currentContact.errorCode == -1)
                {
                    currentContact.errorCode = -99;
                    if (!MainCanvas.curtChatsScreen.chatList.hasUnread())
                    {
                        MainCanvas.bounceTicks = 0;
                    }
                }
                idleTicks = 0;
            }
        }
        if (pendingTicks > 0)
        {
            if (++pendingTicks >= 10)
            {
                // At most one network request per countdown: a queued invite is sent, and
                // otherwise a queued cancel; the matching flag is then cleared.
                if (chatSession != null)
                {
                    if (chatSession.pendingInvite)
                    {
                        MainCanvas.sendGameInvite(chatSession.peerId, chatSession.gameType);
                        chatSession.pendingInvite = false;
                    }
                    else if (chatSession.pendingCancel)
                    {
                        MainCanvas.sendGameCancel(chatSession.peerId, chatSession.gameType);
                        chatSession.pendingCancel = false;
                    }
                }
                pendingTicks = 0;
            }
        }
        if (actionTicks > 0)
        {
            if (++actionTicks >= 5)
            {
                chatSession.scrollToLast();
                invalidate();
                actionTicks = 0;
            }
        }
        // If both the chat lines and the message bar report focus, showPending clears all focus
        // and gives it back to the chat lines only.
        if (chatSession != null && chatSession.isFocused() && messageBar.isFocused())
        {
            showPending();
        }
        checkAutoMode();
    }

    /**
     * In game mode the board also gets the release; the chat content always receives keyRepeated.
     */
    protected final void onKeyRelease(int i)
    {
        if (chatSession.gameMode)
        {
            contactContainer.handleKeyRelease(i);
        }
        chatSession.keyRepeated(i);
    }

    /**
     * While the overlay is open it takes the press. In game mode with no menu open (state 0), a
     * press above the bottom bar goes only to the board. Otherwise the base screen handles it
     * first, and the chat lines get it only outside game mode with state 0.
     */
    public final void handlePointerPress(int i, int j)
    {
        if (suspended)
        {
            overlayPopup.pointerPressed(i, j);
            return;
        }
        if (chatSession.gameMode && state == 0 && j < height - BaseScreen.barHeight)
        {
            contactContainer.pointerPressed(i, j);
            return;
        }
        pointerPressed2 = true;
        super.handlePointerPress(i, j);
        if (!chatSession.gameMode && state == 0)
        {
            chatSession.pointerPressed(i, j);
        }
    }

    public final void handlePointerRelease(int i, int j)
    {
        if (suspended)
        {
            overlayPopup.pointerReleased(i, j);
            return;
        }
        // Unlike a press, a release in game mode goes to the board wherever it lands.
        if (chatSession.gameMode && state == 0)
        {
            contactContainer.pointerReleased(i, j);
            return;
        }
        if (!pointerPressed2)
        {
            return;
        }
        pointerPressed2 = false;
        super.handlePointerRelease(i, j);
        if (!chatSession.gameMode && state == 0)
        {
            chatSession.pointerReleased(i, j);
        }
    }

    public final ChatContent getChatContent()
    {
        return chatSession;
    }

    public final void showIdle()
    {
        clearFocus();
        messageBar.setFocused(true);
    }

    public final void showPending()
    {
        clearFocus();
        chatSession.setFocused(true);
    }

    /**
     * These static accessors give the action classes access to this screen's private fields.
     */
    static SmileyPanel getOverlayPopup(ChessGameCanvas chatgamecanvas)
    {
        return chatgamecanvas.overlayPopup;
    }

    static ChatContent getChatSessionOf(ChessGameCanvas chatgamecanvas)
    {
        return chatgamecanvas.chatSession;
    }

    /**
     * Opens the smiley overlay: suspended routes all input to it until closeSmileyPanel runs.
     */
    static void resumeOverlayOf(ChessGameCanvas chatgamecanvas)
    {
        ChessGameCanvas chatgamecanvas1 = chatgamecanvas;
        ChessGameCanvas chatgamecanvas2 = chatgamecanvas1;
        chatgamecanvas1.suspended = true;
        chatgamecanvas2.overlayPopup.setVisible(true);
        chatgamecanvas2.clearFocus();
        chatgamecanvas2.overlayPopup.setFocused(true);
        chatgamecanvas2.invalidate();
    }

    static MenuItem getAcceptCommand(ChessGameCanvas chatgamecanvas)
    {
        return chatgamecanvas.acceptCommand;
    }

    static MenuItem getDeclineCommand(ChessGameCanvas chatgamecanvas)
    {
        return chatgamecanvas.declineCommand;
    }

    static MenuItem getCallCommand(ChessGameCanvas chatgamecanvas)
    {
        return chatgamecanvas.callCommand;
    }

    static MenuItem getHangupCommand(ChessGameCanvas chatgamecanvas)
    {
        return chatgamecanvas.hangupCommand;
    }

    static MenuItem getAwayCommand(ChessGameCanvas chatgamecanvas)
    {
        return chatgamecanvas.awayCommand;
    }

    static MenuItem getBusyCommand(ChessGameCanvas chatgamecanvas)
    {
        return chatgamecanvas.busyCommand;
    }

    static MenuItem getSendCommand(ChessGameCanvas chatgamecanvas)
    {
        return chatgamecanvas.sendCommand;
    }

    static MenuItem getProfileCommand(ChessGameCanvas chatgamecanvas)
    {
        return chatgamecanvas.profileCommand;
    }

    static MenuItem getRemoveFriendCommand(ChessGameCanvas chatgamecanvas)
    {
        return chatgamecanvas.removeFriendCommand;
    }

    public static void staticClinitSuperClone()
    {
        CalraRel.classLoaded("go");
    }

    /**
     * Resets both static counters, so the send-button width must be set again before the next
     * screen is built.
     */
    public static void staticSuperCleaningRoutine()
    {
        ChessGameCanvas.chatCountA = 0;
        ChessGameCanvas.chatCountB = 0;
    }
}
