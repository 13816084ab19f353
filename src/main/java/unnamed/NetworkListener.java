package unnamed;

import calrarel.CalraRel;

/**
 * Turns the events Network reads from the server into screens: the login reply, contact lists and
 * presence, 1:1, conference and room messages, profiles, rooms, the Me feed, and the server's
 * notices (LogForm's result codes). The reply actions built here (LoginResultAction,
 * OpenUrlAction, ...) take it as their context.
 */
public final class NetworkListener implements ProtocolHandler {

    static {
        CalraRel.classLoaded("");
    }

    /** The list screen of a provider: 0 = Ola, 1 = Yahoo. */
    private static MenuScreen listOf(short provider) {
        return provider == 0 ? MainCanvas.olaList : MainCanvas.yahooList;
    }

    /**
     * The user text the string table of the chosen language holds for a result code (LogForm's
     * codes); null for the codes it has none for, whose server text is shown instead.
     */
    static String failureText(int code) {
        Strings s = Strings.getInstance();
        switch (code) {
        case 1: return s.closeMessage;
        case 2: case 5: return s.validationNumberInvalidText;
        case 3: return s.nameExistsMsg;
        case 4: return s.codeTooShortMessage;
        case 6: return s.emptyFieldMsg;
        case 7: return s.invalidNickOrPasswordText;
        case 8: return s.nonExistingNickText;
        case 10: return s.invalidPasswordText;
        case 11: return s.emptyNameMessage;
        case 14: return s.chatRoomFullText;
        case 16: return s.reconnectingText;
        case 17: return s.setPermissionFailedText;
        case 18: return s.noSharingPhotoText;
        case 19: return s.alreadyExistsMsg;
        case 20: return s.addBuddyFailedText;
        case 21: return s.invalidNameText;
        case 22: return s.accountInactivatedText;
        case 23: return s.accountLockedText;
        case 24: return s.spamWarningText;
        case 25: return s.invalidPermissionText;
        case 29: return s.yahooConnectionFailText;
        case 30: return s.yahooProblemText;
        case 31: return s.noInternetPermissionText;
        case 32: return s.serverBusyText;
        case 33: return s.lostConnectionText;
        case 35: return s.contentNotFoundText;
        case 36: return s.actionNotAllowedText;
        case 37: return s.newVersionFoundText;
        }
        return null;
    }

    public final void onNotice(String title, int code, String text) {
        if (code == 37) {
            // A new version is required: open its address and exit, or stay and log out.
            String[] buttons = {Strings.getInstance().okLabel, Strings.getInstance().cancelLabel};
            Action[] actions = {new OpenUrlAction(this, title), new LogoutAction3(this)};
            MainCanvas.closeAllDialogs();
            MainCanvas.showChoiceDialog(failureText(code), buttons, actions, 1);
            return;
        }
        LogForm.logInfo(LogForm.describeFailure(code));
        String message = code > 0 && code <= 37 && failureText(code) != null ? failureText(code) : text;
        // A success with no text still ends the wait for it.
        MainCanvas.closeAllDialogs();
        if (message == null) {
            return;
        }
        if (MainCanvas.loginScreen != null) {
            // A failed login (the Yahoo tab waits on its login screen) can be tried again.
            MainCanvas.loginScreen.setWaiting(false);
        }
        if (code == 0 && MainCanvas.pictureScreen != null) {
            // Registered: back to the login screen.
            MainCanvas.showMainScreen(true);
        }
        MainCanvas.showSimpleMessage(message);
    }

    /** The login was accepted: the session starts and the contact list tabs are built. */
    public final void onEntry(CacheEntry entry) {
        new LoginResultAction(this, entry).execute();
        MainCanvas.createTabs();
    }

    public final void onImage(byte[] image) {
        MainCanvas.closeDialog();
        MainCanvas.showPicture(image);
    }

    public final void onGroupList(String name, int count, ChatGroup[] groups, short provider) {
        if (provider == 1 && MainCanvas.loginScreen != null) {
            // The Yahoo login succeeded: its list takes the login tab's place.
            MainCanvas.switchToYahooList();
        }
        MenuScreen list = listOf(provider);
        if (list != null) {
            list.getContactList().setItems(groups);
        }
        MainCanvas.refreshLists();
        MainCanvas.closeDialog();
    }

    public final void onContacts(Contact[] contacts, short provider) {
        onContactList(contacts, provider);
    }

    /** Presence: each known contact takes the new status and status text, and its row shows them. */
    public final void onContactList(Contact[] contacts, short provider) {
        MenuScreen list = listOf(provider);
        if (list == null || contacts == null) {
            return;
        }
        for (int i = 0; i < contacts.length; i++) {
            Contact known = (Contact) list.getContactList().findAlias(contacts[i].getId());
            if (known != null) {
                known.setStatus(contacts[i].getStatus());
                known.setStatusMsg(contacts[i].getStatusMsg());
                known.refresh();
            }
        }
        list.getContactList().markDirty();
    }

    public final void onContactUpdate(Contact contact, String text, short provider) {
        onContactList(new Contact[] {contact}, provider);
    }

    public final void onSync(Contact[] contacts, short provider) {
        onContactList(contacts, provider);
    }

    public final void onContactsReady(Contact[] contacts) {
        onContactList(contacts, (short) 0);
    }

    public final void onMessageData(ChatMessage message, short provider) {
        MainCanvas.curtChatsScreen.receiveChatMessage(message, provider);
    }

    public final void onMessages(ChatMessage[] messages, short provider) {
        for (int i = 0; i < messages.length; i++) {
            onMessageData(messages[i], provider);
        }
    }

    public final void onBodies(int count, ChatMessage[] bodies) {
        onMessages(bodies, (short) 0);
    }

    public final void onProfile(String name, String text, String info, long time, byte[] data, byte kind) {
        MainCanvas.closeDialog();
        MainCanvas.showProfile(name, text, info, time, data, kind);
    }

    public final void onServers(ServerInfo[] rooms) {
        MainCanvas.showPublicRoom(rooms);
    }

    /** The room was joined: its chat opens as a provider-11 contact named after the room. */
    public final void onContactsAt(long roomId, Contact[] members) {
        ServerInfo room = MainCanvas.publicRoom == null ? null : MainCanvas.publicRoom.findRoom(roomId);
        String name = room != null ? room.getName2() : String.valueOf(roomId);
        Contact contact = new Contact();
        contact.setId(name);
        contact.setText(name);
        contact.setDisplayName(name);
        contact.setAlias(new StringBuffer(String.valueOf(Strings.getInstance().roomLabel)).append(" ").append(name).toString());
        contact.setProvider((short) 11);
        contact.roomId = String.valueOf(roomId);
        MainCanvas.closeDialog();
        BuddyListScreen.showEntry(contact, true);
    }

    public final void onEvent(long roomId, String sender, String text, short result) {
        MainCanvas.curtChatsScreen.appendRoomMessage(roomId, sender, text);
    }

    public final void onChange(String name, long roomId, short kind) {
        MainCanvas.refreshLists();
    }

    public final void onAdd(String sender, long confId) {
        MainCanvas.curtChatsScreen.notifyNewChat(sender, confId, (short) 0);
    }

    public final void onNotify(String sender, long confId, String text, short result) {
        MainCanvas.curtChatsScreen.appendMessage(sender, confId, text);
    }

    public final void onUpdate(String sender, long confId, short status) {
        MainCanvas.curtChatsScreen.updateMessageStatus(confId, "", status, sender);
    }

    public final void onRemove(String name, long confId, short result) {
        MainCanvas.curtChatsScreen.updateMessageStatus(confId, name, 2, "");
    }

    /** A Me feed: each post gets its links; the user's own feed can be edited. */
    public final void onMessagesFor(String owner, short total, ChatMessage[] posts) {
        MainCanvas.closeDialog();
        boolean own = owner != null && owner.equals(MainCanvas.currentUser);
        for (int i = 0; i < posts.length; i++) {
            Attachment[] links = posts[i].getAttachments();
            posts[i].setAttachments(TextUtil.buildActions(null, posts[i].getName(), posts[i].getMessage(), posts[i].getMediaId(), posts[i].getTime(), own));
            if (links != null) {
                // The post's own links (TAG_LINKS) follow the entries built from its text.
                Attachment[] all = new Attachment[posts[i].getAttachments().length + links.length];
                System.arraycopy(posts[i].getAttachments(), 0, all, 0, all.length - links.length);
                System.arraycopy(links, 0, all, all.length - links.length, links.length);
                posts[i].setAttachments(all);
            }
        }
        MainCanvas.openMeScreen(owner, own, total, posts);
    }

    public final void onEntries(MessageEntry[] entries) {
        MainCanvas.showGameBox(entries);
    }

    /** The server's service menus: the join list, the rooms list and the extra list. */
    public final void onCacheEntries(String name, String text, CacheEntry[] entries, Attachment[] links) {
        if ("rooms".equals(name)) {
            Settings2.rooms = links;
        } else if ("extra".equals(name)) {
            Settings2.savedGames = links;
            Settings2.defaultTitle = text;
        } else {
            Settings2.servers = links;
            Settings2.defaultName = text;
        }
    }

    public final void onSelect(String sender, short game) {
        MainCanvas.receiveInvite(sender, game);
    }

    public final void onSelected(String sender, short game) {
        MainCanvas.receiveChallenge(sender, game);
    }

    /**
     * The session ended: after a logout the screens are reset to the login screen at once; a lost
     * connection is told first (code 33), and its OK resets them.
     */
    public final void onDisconnect() {
        Settings2.loggedIn = false;
        if (Network.getInstance().state == Network.CLOSED) {
            new RefreshAllAction(this).execute();
            return;
        }
        MainCanvas.closeAllDialogs();
        MainCanvas.showSimpleDialog(failureText(33), Strings.getInstance().okLabel, new RefreshAllAction(this), 1);
    }

    public final void onClose() {
        Network.getInstance().logout();
    }

    public final void onReset() {
        Network.getInstance().reset();
    }

    public final void onRefresh() {
        Network.getInstance().refresh();
    }

    public final void onStamp(String name, long time) {
        Network.getInstance().serverTime = time;
    }

    public final void onTimer(String name, long time) {
        Network.getInstance().serverTime = time;
    }

    public final void onStatus(short status) {
        Settings2.connected = status != 1;
    }

    public final void onVipIcon(short icon) {
        Settings2.vipIconId = icon;
    }

    public final void onText(String text) {
        MainCanvas.showSimpleMessage(text);
    }

    public final void onPrompt(String text) {
        MainCanvas.showSimpleMessage(text);
    }

    public final void onAlert(String text, int value) {
        MainCanvas.showSimpleMessage(text);
    }

    public final void onWarning(String text, int value) {
        MainCanvas.showSimpleMessage(text);
    }

    public final void onError(String text) {
        MainCanvas.showSimpleMessage(text);
    }

    public final void onInfo(String text, int value) {
        MainCanvas.showDialogMessage(text);
    }

    public final void onDebug(String text, int value) {
        LogForm.logMessage(NetworkListener.class, text);
    }

    public final void onLog(String text, int value) {
        LogForm.logMessage(NetworkListener.class, text);
    }

    public final void onTrace(String text, int value) {
        LogForm.logMessage(NetworkListener.class, text);
    }

    public final void onAlias(String alias) {
    }

    /**
     * A downloaded media item (CaptureScreen.title2, the id the reply names): a photo opens in the
     * image viewer, a sound or video clip in the media player, which keeps the id.
     */
    public final void onData(int id, byte[] data) {
        MainCanvas.closeDialog();
        CacheEntry media = new CacheEntry();
        media.setName(CaptureScreen.title2);
        media.setId(CaptureScreen.title2);
        media.setRecord(data);
        media.setSize(data.length);
        if (media.getMediaType() == 1) {
            CaptureScreen.preview = javax.microedition.lcdui.Image.createImage(data, 0, data.length);
            MainCanvas.showImage(media.getUrl());
        } else {
            MainCanvas.showPhotoDetail(media);
        }
    }

    public final void onDeviceType(short type) {
    }

    public final void onPermission(short permission) {
    }

    public final void onIdle() {
    }

    public final void onEnd() {
    }

    public final void onTick(long id, short result) {
    }

    public final void onContactAt(long id, Contact contact, short result) {
    }

    public final void onEntryRemoved(CacheEntry entry) {
    }

    public final void onCount(int count) {
    }

    public final void onEntryUpdated(CacheEntry entry) {
    }

    public final void onEntryDeleted(CacheEntry entry) {
    }

    /** The photo box's albums: the box opens (or comes to the front). */
    public final void onCacheEntryList(CacheEntry[] albums) {
        MainCanvas.closeDialog();
        MainCanvas.showPhotoBox(albums);
    }

    /** The photos of an album of the open photo box. */
    public final void onCacheEntriesAt(long album, CacheEntry[] photos) {
        MainCanvas.closeDialog();
        if (MainCanvas.photoBox != null) {
            MainCanvas.photoBox.appendMessages(String.valueOf(album), photos);
        }
    }

    public final void onEntriesAt(long id, MessageEntry[] entries) {
    }

    public final void onRange(int from, int to) {
    }

    /** The other player's move, played on the board of the chat with that player. */
    public final void onSlots(String sender, int game, int[] from, int[] to) {
        ChatContent chat = MainCanvas.curtChatsScreen.findChat(sender, (short) 0);
        if (chat == null || chat.owner == null) {
            return;
        }
        chat.owner.getGame().movePieceOne(from, to);
        if (MainCanvas.chatWindowScreen != null) {
            MainCanvas.chatWindowScreen.invalidate();
        }
    }

    /**
     * The other player accepted or refused the invitation or the replay, or left the game. The
     * chat window acts on the board it shows; another chat's board is set for when it is shown.
     */
    public final void onGameAnswer(String sender, short game, String answer) {
        ChatContent chat = MainCanvas.curtChatsScreen.findChat(sender, (short) 0);
        if (chat == null || chat.owner == null) {
            return;
        }
        boolean ended = ServerAddresses.GAME_REFUSE.equals(answer) || ServerAddresses.GAME_END.equals(answer);
        ChessGameCanvas window = MainCanvas.chatWindowScreen;
        if (window != null && window.getChatContent() == chat) {
            if (ServerAddresses.GAME_ACCEPT.equals(answer)) {
                window.resumeGame();
            } else if (ServerAddresses.GAME_REPLAY_ACCEPT.equals(answer)) {
                window.restartGame();
            } else if (ServerAddresses.GAME_END.equals(answer)) {
                window.onOpponentLeft(sender);
            } else if (ended) {
                window.endGame();
            }
        } else if (ended) {
            chat.owner = null;
            chat.gameMode = false;
            chat.gameType = 0;
            if (ServerAddresses.GAME_END.equals(answer)) {
                chat.addMessage(sender + " " + Strings.getInstance().quitText, 7, sender);
            }
        } else if (ServerAddresses.GAME_ACCEPT.equals(answer)) {
            chat.owner.getGame().setEnabled(true);
        } else if (ServerAddresses.GAME_REPLAY_ACCEPT.equals(answer)) {
            chat.owner.getGame().resetBoard();
            chat.owner.getGame().setEnabled(true);
        }
        if (ServerAddresses.GAME_REFUSE.equals(answer)) {
            MainCanvas.showSimpleMessage(sender + " " + Strings.getInstance().denyPlayGameText);
        } else if (ServerAddresses.GAME_REPLAY_ACCEPT.equals(answer)) {
            MainCanvas.showSimpleMessage(Strings.getInstance().replayAcceptedText);
        } else if (ServerAddresses.GAME_REPLAY_REFUSE.equals(answer)) {
            MainCanvas.showSimpleMessage(Strings.getInstance().replayDeclinedText);
        }
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
