package unnamed;

import static unnamed.MessengerEmulator.dialogText;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import javax.microedition.midlet.MIDlet;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The messenger's network jobs, run in the emulator against the stand-in Ola server: alice uses
 * the MIDlet, bob is a second client on the same server (OlaPeer). One messenger per JVM, so the
 * jobs run in order, each starting where the one before left off.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class NetworkJobsTest implements ServerAddresses {

    static int port;
    static MIDlet midlet;
    static OlaPeer bob;

    @BeforeClass
    public static void serverAndMessenger() throws Exception {
        MessengerEmulator.useFreshHome();
        System.setProperty("ola.captcha", "4321");
        port = OlaPeer.startServer();
        midlet = MessengerEmulator.start(true, OlaPeer.writeJad(port));
        MessengerEmulator.waitForScreen(midlet, "unnamed.TermsScreen", 15000);
        MessengerEmulator.press(midlet, -5);
        MessengerEmulator.waitForScreen(midlet, "unnamed.LoginScreen", 5000);
    }

    @AfterClass
    public static void closePeer() throws Exception {
        if (bob != null) {
            bob.close();
        }
    }


    static String waitForDialog(String expected, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        String text = dialogText();
        while (System.currentTimeMillis() < end && (text == null || text.indexOf(expected) < 0)) {
            Thread.sleep(50);
            text = dialogText();
        }
        return text;
    }

    /** Waits up to a second for the dialogs to close. */
    static void assertNoDialog() throws InterruptedException {
        for (int t = 0; t < 20 && MainCanvas.dialog != null; t++) {
            Thread.sleep(50);
        }
        assertNull(dialogText());
    }

    /** Chooses entry N of the screen's menu. */
    static void menu(char entry) throws Exception {
        BaseScreen screen = (BaseScreen) MessengerEmulator.activeScreen(midlet);
        MessengerEmulator.press(midlet, -6);
        for (int t = 0; t < 40 && screen.state != 1; t++) {
            Thread.sleep(50);
        }
        assertEquals("the menu is open", 1, screen.state);
        MessengerEmulator.press(midlet, entry);
    }

    /** Chooses entry N of the submenu that the menu entry chosen last opens. */
    static void submenu(char entry) throws Exception {
        BaseScreen screen = (BaseScreen) MessengerEmulator.activeScreen(midlet);
        for (int t = 0; t < 40 && screen.state != 2; t++) {
            Thread.sleep(50);
        }
        assertEquals("the submenu is open", 2, screen.state);
        MessengerEmulator.press(midlet, entry);
    }

    /**
     * Types a message in the chat window by keys and sends it with the select key. The clear key
     * first moves the focus from the chat lines to the input, as any typing key does.
     */
    static void send(ChessGameCanvas window, String text) throws Exception {
        MessengerEmulator.press(midlet, -8);
        MessengerEmulator.type(midlet, text);
        assertEquals("only what was typed", text, window.messageBar.getText());
        MessengerEmulator.press(midlet, -5);
        assertEquals("", window.messageBar.getText());
    }

    /** Every line shown in a chat, joined. */
    static String chatText(ChatContent chat) {
        StringBuffer b = new StringBuffer();
        for (int i = 0; chat != null && i < chat.lines.size(); i++) {
            Object line = chat.lines.get(i);
            if (line instanceof ChatTextItem) {
                String[] lines = ((ChatTextItem) line).lines;
                for (int j = 0; lines != null && j < lines.length; j++) {
                    b.append(lines[j]).append(' ');
                }
            }
        }
        return b.toString();
    }

    static String waitForChat(String id, short provider, String expected, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        String text = "";
        while (System.currentTimeMillis() < end) {
            ChatContent chat = MainCanvas.curtChatsScreen == null ? null : MainCanvas.curtChatsScreen.findChat(id, provider);
            text = chatText(chat);
            if (text.indexOf(expected) >= 0) {
                return text;
            }
            Thread.sleep(50);
        }
        return text;
    }

    static Contact waitForContact(String id, int status, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        Contact c = null;
        while (System.currentTimeMillis() < end) {
            c = MainCanvas.olaList == null ? null : (Contact) MainCanvas.olaList.getContactList().findAlias(id);
            if (c != null && c.getStatus() == status) {
                return c;
            }
            Thread.sleep(50);
        }
        return c;
    }

    /** Moves down the contact list to the row of the given contact. */
    static void goToRow(String id) throws Exception {
        ItemList list = MainCanvas.olaList.getContactList();
        for (int i = 0; i < 10 && (list.getCurrentItem() == null || !id.equals(list.getCurrentItem().getId())); i++) {
            MessengerEmulator.press(midlet, -2);
        }
        assertEquals(id, list.getCurrentItem().getId());
    }

    /** Moves down the contact list to the row of the given contact, and opens its menu with the select key. */
    static void openRowMenu(String id) throws Exception {
        goToRow(id);
        MessengerEmulator.press(midlet, -5);
        BaseScreen screen = (BaseScreen) MessengerEmulator.activeScreen(midlet);
        for (int t = 0; t < 40 && screen.state != 2; t++) {
            Thread.sleep(50);
        }
        assertEquals("the row's menu is open", 2, screen.state);
    }

    /** Types the user name and password into the login screen and chooses Login. */
    static void logIn(String user, String password) throws Exception {
        LoginScreen login = (LoginScreen) MessengerEmulator.waitForScreen(midlet, "unnamed.LoginScreen", 5000);
        login.userField.setText(user);
        login.passwordField.setText(password);
        menu('1');
    }

    /**
     * Register, with the captcha the server draws: a wrong code is refused and the form stays; the
     * right one registers, and the server's answer is shown over the login screen.
     */
    @Test
    public void job1RegisterWithCaptcha() throws Exception {
        menu('2');
        RegisterScreen reg = (RegisterScreen) MessengerEmulator.waitForScreen(midlet, "unnamed.RegisterScreen", 5000);
        reg.usernameField.setText("alice");
        reg.emailField.setText("alice@example.org");
        reg.passwordField.setText("secret1");
        java.lang.reflect.Field confirm = RegisterScreen.class.getDeclaredField("confirmField");
        confirm.setAccessible(true);
        ((MessageBar) confirm.get(reg)).setText("secret1");
        reg.nicknameField.setText("Alice");
        reg.codeField.setText("1234");
        menu('1');
        String wrongCode = Strings.getInstance().validationNumberInvalidText;
        assertEquals(wrongCode, waitForDialog(wrongCode, 5000));
        MessengerEmulator.press(midlet, -6);
        assertNoDialog();
        assertTrue(MessengerEmulator.activeScreen(midlet) == reg);

        reg.codeField.setText("4321");
        menu('1');
        assertEquals("Registered alice", waitForDialog("Registered", 5000));
        MessengerEmulator.waitForScreen(midlet, "unnamed.LoginScreen", 5000);
        MessengerEmulator.press(midlet, -6);
        assertNoDialog();
    }

    /** A wrong password: the server refuses (7) and the login screen says so in a sentence. */
    @Test
    public void job2WrongPasswordShowsTheServersError() throws Exception {
        logIn("alice", "wrong-password");
        assertEquals("Sai nick hoặc mật khẩu!", waitForDialog("Sai nick", 5000));
        assertTrue(MessengerEmulator.activeScreen(midlet) instanceof LoginScreen);
        assertNull(MainCanvas.olaList);
        MessengerEmulator.press(midlet, -6);
        assertNoDialog();
    }

    /** Login, then bob added as a friend: he is listed online; his going offline shows. */
    @Test
    public void job3LoginAndContactListWithPresence() throws Exception {
        bob = new OlaPeer(port);
        assertEquals(0, Network.number(bob.registerAndLogin("bob", "secret2"), TAG_RESULT));
        logIn("alice", "secret1");
        MessengerEmulator.waitForScreen(midlet, "unnamed.MainMenuScreen3", 5000);
        assertEquals("alice", MainCanvas.currentUser);

        // Add a friend: the list menu's OK submenu, its add entry, the name typed, Yes.
        menu('2');
        submenu('1');
        for (int t = 0; t < 40 && MainCanvas.reserved2 == null; t++) {
            Thread.sleep(50);
        }
        MainCanvas.reserved2.setText("bob");
        MessengerEmulator.press(midlet, -6);
        Contact listed = waitForContact("bob", 2, 5000);
        assertNotNull(listed);
        assertEquals(2, listed.getStatus());

        bob.close();
        assertEquals(0, waitForContact("bob", 0, 5000).getStatus());
        bob = new OlaPeer(port);
        bob.login("bob", "secret2");
        assertEquals(2, waitForContact("bob", 2, 5000).getStatus());

        // An alias for bob: his row, the OK submenu's alias entry, the alias typed, OK.
        goToRow("bob");
        menu('2');
        submenu('3');
        MainCanvas.reserved2.setText("Bobby");
        MessengerEmulator.press(midlet, -6);
        assertNoDialog();
    }

    /** Messages both ways: bob's reaches alice's chat; alice's, typed in the chat window, reaches bob, and so does her Buzz. */
    @Test
    public void job4MessagesBothWays() throws Exception {
        PacketWriter2 p = new PacketWriter2();
        p.writeString(TAG_TO, "alice");
        p.writeString(TAG_TEXT, "hello alice");
        bob.send(p, CMD_MESSAGE);
        assertTrue(waitForChat("bob", (short) 0, "hello alice", 5000).indexOf("hello alice") >= 0);

        openRowMenu("bob");
        MessengerEmulator.press(midlet, '1');
        ChessGameCanvas window = (ChessGameCanvas) MessengerEmulator.waitForScreen(midlet, "unnamed.ChessGameCanvas", 5000);
        send(window, "hi bob");
        Packet got = bob.expect(SVC_MESSAGE, 5000);
        assertNotNull(got);
        assertEquals("alice", Network.text(got, TAG_FROM));
        assertEquals("hi bob", Network.text(got, TAG_TEXT));

        chooseByAction(window, ConsoleCommandAction.class, "Buzz!!!");
        got = bob.expect(SVC_MESSAGE, 5000);
        assertNotNull(got);
        assertEquals("<in>", Network.text(got, TAG_TEXT));
    }

    /** Offline: alice's message to bob, who is away, is kept and handed to him at his next login. */
    @Test
    public void job5OfflineMessageKeptUntilLogin() throws Exception {
        bob.close();
        assertEquals(0, waitForContact("bob", 0, 5000).getStatus());
        ChessGameCanvas window = MainCanvas.chatWindowScreen;
        send(window, "see you later");
        Thread.sleep(300);

        bob = new OlaPeer(port);
        bob.login("bob", "secret2");
        bob.send(new PacketWriter2(), CMD_OFFLINE);
        Packet[] kept = Network.records(bob.expect(CMD_OFFLINE, 5000));
        assertEquals(1, kept.length);
        assertEquals("alice", Network.text(kept[0], TAG_FROM));
        assertEquals("see you later", Network.text(kept[0], TAG_TEXT));
    }

    /** Rooms: the list menu's rooms entry asks the server for them; the select key on one joins it; alice chats there with bob. */
    @Test
    public void job6JoinARoomAndChat() throws Exception {
        MainCanvas.tabs.selectTab("olaList");
        MessengerEmulator.waitForScreen(midlet, "unnamed.MainMenuScreen3", 5000);
        menu('1');
        submenu('3');
        MessengerEmulator.waitForScreen(midlet, "unnamed.HomeMenu", 5000);
        ServerInfo cafe = null;
        long end = System.currentTimeMillis() + 5000;
        while (cafe == null && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            try {
                cafe = MainCanvas.publicRoom.findRoom(1L);
            } catch (NullPointerException notShownYet) {
            }
        }
        assertEquals("Ola Cafe", cafe.getName2());

        MessengerEmulator.press(midlet, -5);
        ChessGameCanvas window = (ChessGameCanvas) MessengerEmulator.waitForScreen(midlet, "unnamed.ChessGameCanvas", 5000);
        end = System.currentTimeMillis() + 5000;
        while (!"Ola Cafe".equals(window.currentContact.getId()) && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertEquals(11, window.currentContact.getProvider());

        PacketWriter2 join = new PacketWriter2();
        join.writeLong(TAG_ID, 1L);
        bob.send(join, CMD_JOIN_ROOM);
        assertEquals(0, Network.number(bob.expect(CMD_JOIN_ROOM, 5000), TAG_RESULT));
        PacketWriter2 say = new PacketWriter2();
        say.writeLong(TAG_ID, 1L);
        say.writeString(TAG_TEXT, "hello room");
        bob.send(say, CMD_ROOM_MESSAGE);
        assertTrue(waitForChat("Ola Cafe", (short) 11, "hello room", 5000).indexOf("hello room") >= 0);

        send(window, "hi everyone");
        Packet heard = bob.expect(SVC_ROOM_MESSAGE, 5000);
        assertNotNull(heard);
        assertEquals("alice", Network.text(heard, TAG_FROM));
        assertEquals("hi everyone", Network.text(heard, TAG_TEXT));
    }

    /** A conference: bob's invite starts its chat, brought forward at once in the chat window. */
    @Test
    public void job6bConferenceInviteShowsItsChat() throws Exception {
        MainCanvas.tabs.selectTab("olaList");
        MessengerEmulator.waitForScreen(midlet, "unnamed.MainMenuScreen3", 5000);
        PacketWriter2 invite = new PacketWriter2();
        invite.writeString(TAG_TO, "alice");
        bob.send(invite, CMD_CONF_INVITE);
        ChessGameCanvas window = (ChessGameCanvas) MessengerEmulator.waitForScreen(midlet, "unnamed.ChessGameCanvas", 5000);
        assertEquals("bob", window.currentContact.getId());
        assertTrue(window.currentContact.confId != 0L);

        // Block: bob is dropped from the conference; the wait ends, his lines reach alice no more,
        // and hers go on with no error.
        PacketWriter2 say = new PacketWriter2();
        say.writeLong(TAG_ID, window.currentContact.confId);
        say.writeString(TAG_TEXT, "still there?");
        int entry = 0;
        while (!(((MenuItem) window.openListeners.get(entry)).action instanceof SelectItemAction)) {
            entry++;
        }
        assertEquals(Strings.getInstance().blockText, ((MenuItem) window.openListeners.get(entry)).title);
        menu((char) ('1' + entry));
        assertNoDialog();
        bob.send(say, CMD_CONF_MESSAGE);
        assertEquals(35, Network.number(bob.expect(CMD_CONF_MESSAGE, 5000), TAG_RESULT));
        assertEquals(-1, chatText(ChessGameCanvas.getChatSessionOf(window)).indexOf("still there?"));
        send(window, "bye");
        Thread.sleep(500);
        assertNoDialog();
    }

    /**
     * Every entry of the Ola list's menus (its menu, the submenus, bob's row menu) says what it does:
     * each is chosen by keys, and the screen it opens (a class name) or the question it asks (the
     * dialog's first words) is checked against its label. Entries that end the session are only read.
     */
    @Test
    public void job6cMenuLabelsSayWhatTheEntriesDo() throws Exception {
        Strings s = Strings.getInstance();
        String[][] entries = {
            {"1", s.featuresText}, {"11", s.meLabel, "unnamed.AppContext"}, {"12", s.yahooText, "unnamed.LoginScreen"},
            {"13", s.chatRoomText, "unnamed.HomeMenu"}, {"14", s.settingsText, "unnamed.SettingsScreen"},
            {"15", s.chatWithLabel, s.chatWithLabel}, {"16", s.inviteText, s.invitePrefix}, {"17", s.searchLabel, s.enterAccountText},
            {"2", s.friendsLabel}, {"21", s.addNickText, s.addFriendEmpty}, {"22", s.addText, s.phoneLabel},
            {"23", s.changeAliasText, s.changeAliasText}, {"24", s.deleteLabel, s.deleteConfirmTitle},
            {"3", s.closeText}, {"31", s.disconnectText, null}, {"32", s.signOutText, null},
            {"4", s.accountText}, {"41", s.invisibleTitleText}, {"42", s.statusMessageText, s.statusMessageText}, {"43", s.signOutText, null},
            {"44", s.passwordLabelText, s.passwordLabelText}, {"45", s.settingsText, "unnamed.SettingsScreen"},
            {"46", s.olaInfoText, "unnamed.AboutScreen"}, {"47", s.giftOlaText, s.olaPrompt},
            {"5", s.showMenuText}, {"51", s.optionOne, "unnamed.MainMenuScreen3"}, {"52", s.olaInfoText, "unnamed.AboutScreen"},
            {"6", s.signOutText, s.confirmLogoutText},
            {"r1", s.chatLabel, "unnamed.ChessGameCanvas"}, {"r4", s.refreshText}, {"r5", s.moveText, s.listTitle}, {"r6", s.viewUserLabel, "unnamed.ProfileScreen"},
        };
        for (int i = 0; i < entries.length; i++) {
            String[] e = entries[i];
            char last = e[0].charAt(e[0].length() - 1);
            MainCanvas.tabs.selectTab("olaList");
            BaseScreen list = (BaseScreen) MessengerEmulator.waitForScreen(midlet, "unnamed.MainMenuScreen3", 5000);
            EntryVector shown;
            if (e[0].charAt(0) == 'r') {
                openRowMenu("bob");
                shown = list.closeListeners;
            } else {
                goToRow("bob");
                MessengerEmulator.press(midlet, -6);
                shown = list.openListeners;
                if (e[0].length() > 1) {
                    MessengerEmulator.press(midlet, e[0].charAt(0));
                    shown = list.closeListeners;
                }
            }
            assertEquals(e[0], e[1], ((MenuItem) shown.get(last - '1')).title);
            if (e.length == 2 || e[2] == null) {
                MessengerEmulator.press(midlet, -7);
                MessengerEmulator.press(midlet, -7);
                continue;
            }
            MessengerEmulator.press(midlet, last);
            if (e[2].startsWith("unnamed.")) {
                MessengerEmulator.waitForScreen(midlet, e[2], 5000);
            } else {
                String text = waitForDialog(e[2], 3000);
                assertTrue(e[0] + ": " + text, text != null && text.startsWith(e[2]));
                MainCanvas.closeAllDialogs();
            }
        }

        // bob's chat window, its entries found by their actions.
        MainCanvas.tabs.selectTab("olaList");
        MessengerEmulator.waitForScreen(midlet, "unnamed.MainMenuScreen3", 5000);
        openRowMenu("bob");
        MessengerEmulator.press(midlet, '1');
        BaseScreen window = (BaseScreen) MessengerEmulator.waitForScreen(midlet, "unnamed.ChessGameCanvas", 5000);
        chooseByAction(window, ChessSaveAction.class, s.friendsLabel);
        assertEquals(s.viewMeText, ((MenuItem) window.closeListeners.get(0)).title);
        assertEquals(s.removeFriendText, ((MenuItem) window.closeListeners.get(1)).title);
        MessengerEmulator.press(midlet, -7);
        MessengerEmulator.press(midlet, -7);
        chooseByAction(window, ChessPreviousAction.class, s.sendLabel);
        assertEquals(s.sendLabel, ((MenuItem) window.closeListeners.get(0)).title);
        MessengerEmulator.press(midlet, -7);
        MessengerEmulator.press(midlet, -7);
        chooseByAction(window, ActionLayoutGame.class, s.playVerbText);
        assertEquals(s.pairGameText, ((MenuItem) window.closeListeners.get(0)).title);
        assertEquals(s.caroText, ((MenuItem) window.closeListeners.get(1)).title);
        MessengerEmulator.press(midlet, -7);
        MessengerEmulator.press(midlet, -7);
        chooseByAction(window, OlaListAction.class, s.goBackText);
        MessengerEmulator.waitForScreen(midlet, "unnamed.MainMenuScreen3", 5000);

        // The rooms screen (Utilities, Chat room).
        menu('1');
        submenu('3');
        BaseScreen rooms = (BaseScreen) MessengerEmulator.waitForScreen(midlet, "unnamed.HomeMenu", 5000);
        chooseByAction(rooms, ConfirmLogoutAction.class, s.chatLabel);
        MainCanvas.closeAllDialogs();
        chooseByAction(rooms, EditNameAction.class, s.statusMessageText);
        assertEquals(s.statusMessageText, waitForDialog(s.statusMessageText, 3000));
        MainCanvas.closeAllDialogs();
        chooseByAction(rooms, ShowHelpAction3.class, s.settingsText);
        MessengerEmulator.waitForScreen(midlet, "unnamed.SettingsScreen", 5000);

        // The open chats: Close ends the chosen one.
        MainCanvas.tabs.selectTab("curtChats");
        BaseScreen chats = (BaseScreen) MessengerEmulator.waitForScreen(midlet, "unnamed.ChatScreen", 5000);
        int open = MainCanvas.curtChatsScreen.chatList.getItems().length;
        chooseByAction(chats, ListRefreshAction2.class, s.closeText);
        assertEquals(open - 1, MainCanvas.curtChatsScreen.chatList.getItems().length);
        MessengerEmulator.press(midlet, -6);
        assertEquals(s.closeAllText, ((MenuItem) chats.openListeners.get(1)).title);
        MessengerEmulator.press(midlet, -7);
        MainCanvas.tabs.selectTab("olaList");
        MessengerEmulator.waitForScreen(midlet, "unnamed.MainMenuScreen3", 5000);
    }

    /** Search with bob's group open: the server's answer names him. */
    @Test
    public void job6dSearchWithAGroupOpen() throws Exception {
        toOlaList();
        goToRow("bob");
        menu('1');
        submenu('7');
        waitForDialog(Strings.getInstance().enterAccountText, 3000);
        MessengerEmulator.type(midlet, "bo");
        MessengerEmulator.press(midlet, -6);
        assertEquals("bob", waitForDialog("bob", 5000));
        MessengerEmulator.press(midlet, -6);
        assertNoDialog();
    }

    /** About, from the Account submenu; its Back returns to the Ola list. */
    @Test
    public void job6eBackFromAbout() throws Exception {
        toOlaList();
        menu('4');
        submenu('6');
        BaseScreen about = (BaseScreen) MessengerEmulator.waitForScreen(midlet, "unnamed.AboutScreen", 5000);
        chooseByAction(about, PlayAction.class, Strings.getInstance().backLabel);
        MessengerEmulator.waitForScreen(midlet, "unnamed.MainMenuScreen3", 5000);
    }

    /** Brings the Ola list's tab forward. */
    static void toOlaList() throws Exception {
        MainCanvas.tabs.selectTab("olaList");
        MessengerEmulator.waitForScreen(midlet, "unnamed.MainMenuScreen3", 5000);
    }

    /** Opens the screen's menu, checks the label of the entry whose action is of the given class, and chooses it. */
    static void chooseByAction(BaseScreen screen, Class action, String label) throws Exception {
        MessengerEmulator.press(midlet, -6);
        int entry = 0;
        while (!action.isInstance(((MenuItem) screen.openListeners.get(entry)).action)) {
            entry++;
        }
        assertEquals(label, ((MenuItem) screen.openListeners.get(entry)).title);
        MessengerEmulator.press(midlet, '1' + entry);
    }

    /** A contact's profile: chosen in the list, asked for, shown with the name bob registered. */
    @Test
    public void job7ViewAProfile() throws Exception {
        MainCanvas.tabs.selectTab("olaList");
        openRowMenu("bob");
        MessengerEmulator.press(midlet, '6');
        Object shown = MessengerEmulator.waitForScreen(midlet, "unnamed.ProfileScreen", 5000);
        java.lang.reflect.Field name = ProfileScreen.class.getDeclaredField("nameField");
        name.setAccessible(true);
        assertEquals("bob", ((MessageBar) name.get(shown)).getText());

        // Her own profile, from the Me screen's profile entry, saved: the wait ends with the server's answer.
        MainCanvas.tabs.selectTab("olaList");
        MessengerEmulator.waitForScreen(midlet, "unnamed.MainMenuScreen3", 5000);
        menu('1');
        submenu('1');
        MessengerEmulator.waitForScreen(midlet, "unnamed.AppContext", 5000);
        menu('5');
        for (int t = 0; t < 100 && MessengerEmulator.activeScreen(midlet) == shown; t++) {
            Thread.sleep(50);
        }
        assertEquals("Alice", ((MessageBar) name.get(MessengerEmulator.waitForScreen(midlet, "unnamed.ProfileScreen", 5000))).getText());
        menu('1');
        assertNoDialog();
    }

    /**
     * Disconnect, then sign out: each goes back to the login screen with no dialog left, and bob
     * sees alice go; what he sends meanwhile is there at her next login.
     */
    @Test
    public void job8LogoutAndOfflineMessagesAtLogin() throws Exception {
        PacketWriter2 add = new PacketWriter2();
        add.writeString(TAG_USER, "alice");
        bob.send(add, CMD_ADD_CONTACT);
        assertNotNull(bob.expect(CMD_CONTACTS, 5000));

        // Disconnect: the list menu's Close submenu, its first entry.
        MainCanvas.tabs.selectTab("olaList");
        MessengerEmulator.waitForScreen(midlet, "unnamed.MainMenuScreen3", 5000);
        menu('3');
        submenu('1');
        MessengerEmulator.waitForScreen(midlet, "unnamed.LoginScreen", 5000);
        assertNoDialog();
        bobSeesAlice(0);
        logIn("alice", "secret1");
        MessengerEmulator.waitForScreen(midlet, "unnamed.MainMenuScreen3", 5000);
        bobSeesAlice(2);

        // Sign out: the list menu's last entry, Yes.
        menu('6');
        waitForDialog(Strings.getInstance().confirmLogoutText, 3000);
        MessengerEmulator.press(midlet, -6);
        MessengerEmulator.waitForScreen(midlet, "unnamed.LoginScreen", 5000);
        bobSeesAlice(0);
        assertNoDialog();

        PacketWriter2 p = new PacketWriter2();
        p.writeString(TAG_TO, "alice");
        p.writeString(TAG_TEXT, "while you were away");
        bob.send(p, CMD_MESSAGE);
        Thread.sleep(300);
        logIn("alice", "secret1");
        assertTrue(waitForChat("bob", (short) 0, "while you were away", 5000).indexOf("while you were away") >= 0);
        assertEquals("the alias kept on the server", "Bobby", waitForContact("bob", 2, 5000).getText());
    }

    /** Waits until bob is told alice's presence is the given status. */
    static void bobSeesAlice(int status) throws InterruptedException {
        Packet p;
        do {
            p = bob.expect(SVC_PRESENCE, 5000);
            assertNotNull(p);
        } while (Network.number(Network.records(p)[0], TAG_STATUS) != status);
    }

    /** A list the server sent no groups for has no one on it: the add-friend check finds no one. */
    @Test
    public void listWithoutGroupsHasNoOneOnIt() {
        BuddyListModel list = new BuddyListModel();
        list.setItems(new ChatGroup[0]);
        assertFalse(list.hasAlias("bob"));
    }

    /** Logged in elsewhere: the server drops this session; the messenger says so and goes back to login. */
    @Test
    public void job9LoggedInElsewhere() throws Exception {
        MessengerEmulator.waitForScreen(midlet, "unnamed.MainMenuScreen3", 5000);
        OlaPeer other = new OlaPeer(port);
        try {
            assertEquals(0, Network.number(other.login("alice", "secret1"), TAG_RESULT));
            String elsewhere = Strings.getInstance().lostConnectionText;
            assertEquals(elsewhere, waitForDialog(elsewhere, 5000));
            MessengerEmulator.press(midlet, -6);
            LoginScreen login = (LoginScreen) MessengerEmulator.waitForScreen(midlet, "unnamed.LoginScreen", 5000);
            assertEquals(0, login.loginMode);
            assertNull(MainCanvas.olaList);
        } finally {
            other.close();
        }
    }
}
