package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.midlet.MIDlet;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Jobs that the server starts or answers, reached by keys from the logged-in messenger (alice)
 * against the stand-in server, with bob as a second client (OlaPeer): a service message with
 * priced links, photos and sounds bob sends, the photo box and the game box from the Me screen's
 * menu, a typed post, and the named requests (CMD_REQUEST) the menus send: the photo box's
 * photo, a friend by phone, feeds and following, a comment on media, a chat line's photo, the
 * profile picture and presence; then Delete on one's own post and a contact moved to another
 * group. (The public rooms, by keys from the list's menu: NetworkJobsTest; permissions:
 * YahooListTest.)
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ServerBoxesTest implements ServerAddresses {

    static MIDlet midlet;
    static OlaPeer bob;

    @BeforeClass
    public static void loggedIn() throws Exception {
        System.setProperty("ola.links", "sms:15.000d:8785 OLA VIP|VIP^sms:FREE:8785 OLA HELP|Help");
        MediaJobsTest.loggedIn();
        midlet = MediaJobsTest.midlet;
        bob = MediaJobsTest.bob;
        NetworkJobsTest.waitForChat("ola", (short) 0, "VIP", 5000);
        System.clearProperty("ola.links");
    }

    @AfterClass
    public static void closePeer() throws Exception {
        bob.close();
    }

    /** Opens the chat with the given id from the recent chats, by the select key on its row. */
    static ChessGameCanvas openChat(String id) throws Exception {
        MainCanvas.tabs.selectTab("curtChats");
        MessengerEmulator.waitForScreen(midlet, "unnamed.ChatScreen", 5000);
        ItemList list = MainCanvas.curtChatsScreen.chatList.getModel();
        for (int i = 0; i < 10 && (list.getCurrentItem() == null || !id.equals(list.getCurrentItem().getId())); i++) {
            MessengerEmulator.press(midlet, -2);
        }
        MessengerEmulator.press(midlet, -5);
        ChessGameCanvas window = (ChessGameCanvas) MessengerEmulator.waitForScreen(midlet, "unnamed.ChessGameCanvas", 5000);
        assertEquals(id, window.currentContact.getId());
        return window;
    }

    /**
     * In the chat window, selects the last line and picks the entry of its menu whose action is of
     * the given class. A received line offers no Delete (that is for one's own posts).
     */
    static void pickLineEntry(ChessGameCanvas window, Class action) throws Exception {
        assertEquals(-1, lineEntry(window, Strings.getInstance().deleteLabel));
        pick(window.closeListeners, action);
    }

    /** Opens the menu of the line (or post) selected with the select key; the index of its entry with the given label, or -1. */
    static int lineEntry(BaseScreen window, String label) throws Exception {
        MessengerEmulator.press(midlet, -5);
        for (int t = 0; t < 40 && window.state != 2; t++) {
            Thread.sleep(50);
        }
        for (int i = 0; i < window.closeListeners.size(); i++) {
            if (label.equals(((MenuItem) window.closeListeners.get(i)).title)) {
                return i;
            }
        }
        return -1;
    }

    /** With a menu open, moves down to the first entry whose action is of the given class and chooses it; returns its label. */
    static String pick(EntryVector entries, Class action) throws Exception {
        int index = -1;
        for (int i = 0; i < entries.size() && index < 0; i++) {
            MenuItem item = (MenuItem) entries.get(i);
            if (item.action != null && action.isInstance(item.action)) {
                index = i;
            }
        }
        assertTrue("the menu has a " + action.getName() + " entry", index >= 0);
        String label = ((MenuItem) entries.get(index)).title;
        for (int i = 0; i < index; i++) {
            MessengerEmulator.press(midlet, -2);
        }
        MessengerEmulator.press(midlet, -5);
        return label;
    }

    /** Opens the Me screen (the list menu's first submenu, its first entry) and picks the entry of its menu with the given action; returns its label. */
    static String meScreenEntry(Class action) throws Exception {
        MainCanvas.tabs.selectTab("olaList");
        MessengerEmulator.waitForScreen(midlet, "unnamed.MainMenuScreen3", 5000);
        NetworkJobsTest.menu('1');
        NetworkJobsTest.submenu('1');
        AppContext me = (AppContext) MessengerEmulator.waitForScreen(midlet, "unnamed.AppContext", 5000);
        return meMenu(me, action);
    }

    /** On the Me screen shown, picks the entry of its menu with the given action; returns its label. */
    static String meMenu(AppContext me, Class action) throws Exception {
        MessengerEmulator.press(midlet, -6);
        for (int t = 0; t < 40 && me.state != 1; t++) {
            Thread.sleep(50);
        }
        return pick(me.openListeners, action);
    }

    /**
     * The server's service message (-Dola.links) shows in a chat with "ola"; its priced link,
     * picked from the line's menu, asks for the price first, and OK sends the premium SMS, which
     * fails (unpaid).
     */
    @Test
    public void job1PricedLinkFromTheServerEndsUnpaid() throws Exception {
        ChessGameCanvas window = openChat("ola");
        pickLineEntry(window, OpenFileCopyAction.class);
        assertEquals(MediaJobsTest.squeeze(Strings.getInstance().confirmPrefix + " 15.000d"), MediaJobsTest.squeeze(NetworkJobsTest.waitForDialog("15.000d", 5000)));
        MessengerEmulator.press(midlet, -6);
        MediaAndChargesTest.waitForAlert(midlet, Strings.getInstance().smsFailedText, 10000);
        Display.getDisplay(midlet).setCurrent(MainCanvas.getInstance());
    }

    /**
     * A photo bob sends to alice, and a MIDI sound in bob's post, come with an entry that opens
     * them: the photo in the image viewer, the sound in the player.
     */
    @Test
    public void job2ReceivedPhotoOpensAndSoundPlays() throws Exception {
        MediaJobsTest.midlet = midlet;
        String photo = MediaJobsTest.upload(bob, MediaJobsTest.png(30, 20), 1);
        PacketWriter2 p = new PacketWriter2();
        p.writeString(TAG_TO, "alice");
        p.writeString(TAG_TEXT, photo);
        bob.send(p, CMD_MESSAGE);
        NetworkJobsTest.waitForChat("bob", (short) 0, photo, 5000);
        ChessGameCanvas window = openChat("bob");
        pickLineEntry(window, OpenFileAction.class);
        MessengerEmulator.waitForScreen(midlet, "unnamed.ImageViewScreen", 5000);
        assertEquals(30, CaptureScreen.preview.getWidth());

        // The sound comes in bob's post, in his feed: the Me screen's View ME entry, his nick typed.
        String sound = MediaJobsTest.upload(bob, MediaJobsTest.midi(), 3);
        p = new PacketWriter2();
        p.writeString(TAG_TEXT, sound);
        bob.send(p, CMD_POST);
        bob.expect(CMD_POST, 5000);
        assertEquals(Strings.getInstance().viewMeText, meScreenEntry(ShowDialogAction2.class));
        NetworkJobsTest.waitForDialog(Strings.getInstance().addFriendEmpty, 3000);
        MessengerEmulator.type(midlet, "bob");
        MessengerEmulator.press(midlet, -6);
        AppContext feed = (AppContext) MessengerEmulator.waitForScreen(midlet, "unnamed.AppContext", 5000);
        for (int t = 0; t < 100 && !"bob".equals(feed.id); t++) {
            Thread.sleep(50);
        }
        MessengerEmulator.press(midlet, -5);
        for (int t = 0; t < 40 && feed.state != 2; t++) {
            Thread.sleep(50);
        }
        pick(feed.closeListeners, MediaOpenTask.class);
        GameScreen player = (GameScreen) MediaJobsTest.shown(GameScreen.class);
        player.commandAction(GameScreen.getEndCommand(player), player);
        player.commandAction(MediaJobsTest.command(player, "backLabel"), player);
        MediaJobsTest.shown(MainCanvas.class);
    }

    /** The Me screen's photo box entry asks the server for the albums; the box shows alice's album. */
    @Test
    public void job3PhotoBoxFromTheMeScreen() throws Exception {
        meScreenEntry(ResetConnectionAction2.class);
        MainMenuScreen2 box = (MainMenuScreen2) MessengerEmulator.waitForScreen(midlet, "unnamed.MainMenuScreen2", 5000);
        assertEquals("1", box.contentPanel.getCurrentItem().getId());
    }

    /** The Me screen's game box entry asks the server for its games; the box lists them; Refresh asks again, Close closes it. */
    @Test
    public void job4GameBoxFromTheMeScreen() throws Exception {
        meScreenEntry(RefreshListAction.class);
        ServerListScreen box = (ServerListScreen) MessengerEmulator.waitForScreen(midlet, "unnamed.ServerListScreen", 5000);
        assertEquals("Co Ganh", box.contentPanel.getCurrentItem().getName());
        assertEquals(3, box.contentPanel.getItems().length);
        NetworkJobsTest.chooseByAction(box, RefreshViewAction.class, Strings.getInstance().refreshText);
        for (int t = 0; t < 100 && MessengerEmulator.activeScreen(midlet) == box; t++) {
            Thread.sleep(50);
        }
        box = (ServerListScreen) MessengerEmulator.waitForScreen(midlet, "unnamed.ServerListScreen", 5000);
        assertEquals(3, box.contentPanel.getItems().length);
        NetworkJobsTest.assertNoDialog();
        NetworkJobsTest.chooseByAction(box, ShowHelpAction2.class, Strings.getInstance().closeText);
        MessengerEmulator.waitForScreen(midlet, "unnamed.AppContext", 5000);
        assertEquals(null, MainCanvas.gameBox);
    }

    /** A post typed on the Me screen reaches the server: bob reads it in alice's feed. */
    @Test
    public void job5TypedPostReachesTheOtherUsersFeed() throws Exception {
        meScreenEntry(ClearCacheAction.class);
        for (int t = 0; t < 40 && MainCanvas.dialog == null; t++) {
            Thread.sleep(50);
        }
        MainCanvas.reserved2.setText("my first post");
        MessengerEmulator.press(midlet, -6);
        Thread.sleep(500);
        PacketWriter2 p = new PacketWriter2();
        p.writeString(TAG_USER, "alice");
        bob.send(p, CMD_FEED);
        Packet[] posts = Network.records(bob.expect(CMD_FEED, 5000));
        assertEquals(1, posts.length);
        assertEquals("my first post", Network.text(posts[0], TAG_TEXT));
        assertEquals(Strings.getInstance().savedMessage, MessengerEmulator.dialogText());
        MessengerEmulator.press(midlet, -6);
        NetworkJobsTest.assertNoDialog();
    }

    /**
     * A photo in alice's photo box, by its menu: Play shows it, and the viewer's Close goes back to
     * the box; Start posts it to her feed with a caption (an empty one is not taken); Delete, Yes
     * takes it out of the box.
     */
    @Test
    public void job6PhotoBoxPhotoShownPostedAndTakenOut() throws Exception {
        MainMenuScreen2 box = openAlbum();
        assertEquals(MediaJobsTest.alicePhoto, box.contentPanel.getCurrentItem().getId());
        MessengerEmulator.press(midlet, -5);
        pick(box.closeListeners, SaveStateAction.class);
        BaseScreen viewer = (BaseScreen) MessengerEmulator.waitForScreen(midlet, "unnamed.ImageViewScreen", 5000);
        assertEquals(24, CaptureScreen.preview.getWidth());
        NetworkJobsTest.chooseByAction(viewer, DismissAction.class, Strings.getInstance().closeText);
        assertEquals(box, MessengerEmulator.waitForScreen(midlet, "unnamed.MainMenuScreen2", 5000));

        MessengerEmulator.press(midlet, -5);
        pick(box.closeListeners, MenuStartAction.class);
        MessengerEmulator.press(midlet, -6);
        assertEquals(Strings.getInstance().startTitle, MessengerEmulator.dialogText());
        MessengerEmulator.press(midlet, -1);
        MessengerEmulator.type(midlet, "my photo");
        MessengerEmulator.press(midlet, -6);
        assertEquals(Strings.getInstance().savedMessage, NetworkJobsTest.waitForDialog(Strings.getInstance().savedMessage, 5000));
        MessengerEmulator.press(midlet, -6);
        PacketWriter2 p = new PacketWriter2();
        p.writeString(TAG_USER, "alice");
        bob.send(p, CMD_FEED);
        Packet post = Network.records(bob.expect(CMD_FEED, 5000))[0];
        assertEquals("my photo", Network.text(post, TAG_TEXT));
        assertEquals(MediaJobsTest.alicePhoto, Network.text(post, TAG_MEDIA));

        MessengerEmulator.press(midlet, -5);
        pick(box.closeListeners, ConfirmDialogAction.class);
        MessengerEmulator.press(midlet, -6);
        // The server found the photo by its number (else: 15, photo not available).
        NetworkJobsTest.assertNoDialog();
        assertEquals(0, box.contentPanel.getCurrentParent().getChildren().length);
    }

    /** Friends, Add: an empty number is not taken, an unknown one is not found (8), bob's puts him on the list. */
    @Test
    public void job7AddAFriendByPhone() throws Exception {
        String[] numbers = {"", "0999999999", "0912345678"};
        for (int i = 0; i < numbers.length; i++) {
            MainCanvas.tabs.selectTab("olaList");
            MessengerEmulator.waitForScreen(midlet, "unnamed.MainMenuScreen3", 5000);
            NetworkJobsTest.menu('2');
            NetworkJobsTest.submenu('2');
            NetworkJobsTest.waitForDialog(Strings.getInstance().phoneLabel, 3000);
            MessengerEmulator.type(midlet, numbers[i]);
            MessengerEmulator.press(midlet, -6);
            if (i == 0) {
                assertTrue(MessengerEmulator.dialogText().startsWith(Strings.getInstance().phoneLabel));
                MessengerEmulator.press(midlet, -7);
            } else if (i == 1) {
                String unknown = Strings.getInstance().nonExistingNickText;
                assertEquals(unknown, NetworkJobsTest.waitForDialog(unknown, 5000));
                MessengerEmulator.press(midlet, -6);
            }
            NetworkJobsTest.assertNoDialog();
        }
        assertEquals(2, NetworkJobsTest.waitForContact("bob", 2, 5000).getStatus());
    }

    /**
     * bob's feed, from his row's entry 4 and from his chat's Friends menu, shows his posts; its
     * sound post opens in the player, whose Input sends bob what alice types about it (an empty
     * text is not taken). Follow, Yes: alice's own feed holds bob's posts too; Stop follow, OK:
     * no more.
     */
    @Test
    public void job8FeedsCommentAndFollow() throws Exception {
        MainCanvas.tabs.selectTab("olaList");
        MessengerEmulator.waitForScreen(midlet, "unnamed.MainMenuScreen3", 5000);
        NetworkJobsTest.openRowMenu("bob");
        MessengerEmulator.press(midlet, '4');
        AppContext feed = waitForFeed("bob");
        assertEquals("bob", senders(feed));
        MessengerEmulator.press(midlet, -5);
        pick(feed.closeListeners, MediaOpenTask.class);
        GameScreen player = (GameScreen) MediaJobsTest.shown(GameScreen.class);
        String sound = GameScreen.getMedia(player).getId();
        for (int i = 0; i < 2; i++) {
            player.commandAction(MediaJobsTest.command(player, "inputLabel"), player);
            answer(i == 0 ? "" : "nice tune", Strings.getInstance().okLabel);
            assertEquals(i == 0 ? Strings.getInstance().emptyFieldText : Strings.getInstance().sentMessage,
                    ((Alert) MediaJobsTest.shown(Alert.class)).getString());
        }
        Packet comment = bob.expect(SVC_MESSAGE, 5000);
        assertEquals("nice tune", Network.text(comment, TAG_TEXT));
        assertEquals(sound, Network.text(comment, TAG_MEDIA));
        player.commandAction(MediaJobsTest.command(player, "backLabel"), player);
        MediaJobsTest.shown(MainCanvas.class);

        // Follow bob: his posts join alice's own feed.
        meMenu(feed, DialogOpenAction.class);
        MessengerEmulator.press(midlet, -6);
        NetworkJobsTest.assertNoDialog();
        assertEquals("alice alice bob", ownFeedSenders(feed));

        // His feed again, from his chat's Friends menu (View ME); Stop follow asks just that, OK.
        NetworkJobsTest.chooseByAction(openChat("bob"), ChessSaveAction.class, Strings.getInstance().friendsLabel);
        NetworkJobsTest.submenu('1');
        feed = waitForFeed("bob");
        assertEquals(Strings.getInstance().stopFollowText, meMenu(feed, ConfirmDeleteAction.class));
        String asked = NetworkJobsTest.waitForDialog(Strings.getInstance().confirmStopFollowingText, 3000);
        assertTrue(asked, asked.startsWith(Strings.getInstance().confirmStopFollowingText));
        MessengerEmulator.press(midlet, -6);
        NetworkJobsTest.assertNoDialog();
        assertEquals("alice alice", ownFeedSenders(feed));
    }

    /** A photo a chat line names (ESC id #): the line's View photo entry opens it. */
    @Test
    public void job9PhotoNamedInAChatLineOpens() throws Exception {
        String photo = MediaJobsTest.upload(bob, MediaJobsTest.png(28, 18), 1);
        PacketWriter2 p = new PacketWriter2();
        p.writeString(TAG_TO, "alice");
        p.writeString(TAG_TEXT, "look \u001b" + photo + "#");
        bob.send(p, CMD_MESSAGE);
        NetworkJobsTest.waitForChat("bob", (short) 0, "look", 5000);
        pickLineEntry(openChat("bob"), OpenItemAction2.class);
        MessengerEmulator.waitForScreen(midlet, "unnamed.ImageViewScreen", 5000);
        assertEquals(28, CaptureScreen.preview.getWidth());
    }

    /** Her profile's remove-picture entry, Yes: the server keeps no picture for her. */
    @Test
    public void jobAProfilePictureRemoved() throws Exception {
        assertTrue(profilePicture() != null);
        meScreenEntry(ConfirmAction.class);
        ProfileScreen profile = (ProfileScreen) MessengerEmulator.waitForScreen(midlet, "unnamed.ProfileScreen", 5000);
        MessengerEmulator.press(midlet, -6);
        pick(profile.openListeners, ShowConfirmAction2.class);
        MessengerEmulator.press(midlet, -6);
        Thread.sleep(500);
        assertEquals(null, profilePicture());
    }

    /** The picture in alice's profile as bob gets it from the server. */
    static byte[] profilePicture() throws Exception {
        PacketWriter2 p = new PacketWriter2();
        p.writeString(TAG_USER, "alice");
        bob.send(p, CMD_PROFILE);
        return bob.expect(CMD_PROFILE, 5000).getValueByKey(TAG_DATA);
    }

    /** Account's first entry: alice shows offline to bob, who lists her; chosen again, online. */
    @Test
    public void jobBInvisibleAndVisibleAgain() throws Exception {
        PacketWriter2 add = new PacketWriter2();
        add.writeString(TAG_USER, "alice");
        bob.send(add, CMD_ADD_CONTACT);
        bob.expect(CMD_CONTACTS, 5000);
        for (int status = 0; status <= 2; status += 2) {
            MainCanvas.tabs.selectTab("olaList");
            MessengerEmulator.waitForScreen(midlet, "unnamed.MainMenuScreen3", 5000);
            NetworkJobsTest.menu('4');
            NetworkJobsTest.submenu('1');
            assertEquals(status, Network.number(Network.records(bob.expect(SVC_PRESENCE, 5000))[0], TAG_STATUS));
        }
    }

    /** Delete is on alice's own posts only: not on bob's, in his feed; on hers it takes the post off the server. */
    @Test
    public void jobCDeleteOnlyOnOnesOwnPosts() throws Exception {
        NetworkJobsTest.toOlaList();
        NetworkJobsTest.openRowMenu("bob");
        MessengerEmulator.press(midlet, '4');
        AppContext feed = waitForFeed("bob");
        assertEquals(-1, lineEntry(feed, Strings.getInstance().deleteLabel));
        MessengerEmulator.press(midlet, -7);
        assertEquals("alice alice", ownFeedSenders(feed));
        MessengerEmulator.press(midlet, '1' + lineEntry(MainCanvas.meScreen, Strings.getInstance().deleteLabel));
        NetworkJobsTest.assertNoDialog();
        PacketWriter2 p = new PacketWriter2();
        p.writeString(TAG_USER, "alice");
        bob.send(p, CMD_FEED);
        assertEquals(1, Network.records(bob.expect(CMD_FEED, 5000)).length);
    }

    /** bob's row, Move: the group chooser's next group, OK; bob is in Family in the list the server sends back, which the phone shows. */
    @Test
    public void jobDMoveAContactToAnotherGroup() throws Exception {
        NetworkJobsTest.toOlaList();
        NetworkJobsTest.openRowMenu("bob");
        Item3 moved = MainCanvas.olaList.getContactList().getCurrentItem();
        MessengerEmulator.press(midlet, '5');
        MessengerEmulator.press(midlet, -4);
        for (int t = 0; t < 40 && !"Family".equals(MainCanvas.optionList.getSelectedLabel()); t++) {
            Thread.sleep(50);
        }
        MessengerEmulator.press(midlet, -6);
        NetworkJobsTest.assertNoDialog();
        // The list the server sends back replaces the rows with new ones.
        Item3[] family = null;
        for (int t = 0; t < 100 && (family == null || family[0] == moved); t++) {
            Thread.sleep(50);
            family = MainCanvas.olaList.getContactList().findItem("Family").getChildren();
        }
        assertEquals("bob", family[0].getId());
    }

    /** Closes the Me screen shown, opens alice's own and refreshes it; the senders of its posts. */
    static String ownFeedSenders(AppContext shown) throws Exception {
        meMenu(shown, CloseAction3.class);
        meScreenEntry(ReloadAction5.class);
        return senders(waitForFeed("alice"));
    }

    /** Waits for the Me screen to show a feed of the given user from the server, its wait ended; returns it. */
    static AppContext waitForFeed(String owner) throws Exception {
        for (int t = 0; t < 100 && (MainCanvas.meScreen == null || !owner.equals(MainCanvas.meScreen.id) || MainCanvas.meScreen.reloadPending); t++) {
            Thread.sleep(50);
        }
        NetworkJobsTest.assertNoDialog();
        return (AppContext) MessengerEmulator.waitForScreen(midlet, "unnamed.AppContext", 5000);
    }

    /** Types into the text box shown and chooses its command with the given label, as its soft key does. */
    static void answer(String text, String label) throws Exception {
        TextBox box = (TextBox) MediaJobsTest.shown(TextBox.class);
        box.setString(text);
        java.lang.reflect.Method commands = Displayable.class.getDeclaredMethod("getCommands");
        java.lang.reflect.Method listener = Displayable.class.getDeclaredMethod("getCommandListener");
        commands.setAccessible(true);
        listener.setAccessible(true);
        java.util.Vector all = (java.util.Vector) commands.invoke(box);
        for (int i = 0; i < all.size(); i++) {
            if (label.equals(((Command) all.elementAt(i)).getLabel())) {
                ((CommandListener) listener.invoke(box)).commandAction((Command) all.elementAt(i), box);
                return;
            }
        }
        fail("the text box has no " + label);
    }

    /** The senders of the posts a Me screen shows, in order. */
    static String senders(AppContext feed) throws Exception {
        java.lang.reflect.Field message = MessageItem.class.getDeclaredField("message");
        message.setAccessible(true);
        StringBuffer b = new StringBuffer();
        for (int i = 0; feed.children != null && i < feed.children.length; i++) {
            b.append(((ChatMessage) message.get(feed.children[i])).getName()).append(' ');
        }
        return b.toString().trim();
    }

    /** Opens the photo box from the Me screen and its album with the select key, and moves to its first photo. */
    static MainMenuScreen2 openAlbum() throws Exception {
        meScreenEntry(ResetConnectionAction2.class);
        MainMenuScreen2 box = (MainMenuScreen2) MessengerEmulator.waitForScreen(midlet, "unnamed.MainMenuScreen2", 5000);
        MessengerEmulator.press(midlet, -5);
        for (int t = 0; t < 100 && box.contentPanel.getCurrentParent().getChildren() == null; t++) {
            Thread.sleep(50);
        }
        MessengerEmulator.press(midlet, -2);
        return box;
    }
}
