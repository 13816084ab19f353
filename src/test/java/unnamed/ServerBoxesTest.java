package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Display;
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
 * menu, and a typed post. (The public rooms, by keys from the list's menu: NetworkJobsTest.)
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
        MessengerEmulator.press(midlet, -5);
        for (int t = 0; t < 40 && window.state != 2; t++) {
            Thread.sleep(50);
        }
        for (int i = 0; i < window.closeListeners.size(); i++) {
            assertTrue(!Strings.getInstance().deleteLabel.equals(((MenuItem) window.closeListeners.get(i)).title));
        }
        pick(window.closeListeners, action);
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
        for (int i = 0; i < index; i++) {
            MessengerEmulator.press(midlet, -2);
        }
        MessengerEmulator.press(midlet, -5);
        return ((MenuItem) entries.get(index)).title;
    }

    /** Opens the Me screen (the list menu's first submenu, its first entry) and picks the entry of its menu with the given action; returns its label. */
    static String meScreenEntry(Class action) throws Exception {
        MainCanvas.tabs.selectTab("olaList");
        MessengerEmulator.waitForScreen(midlet, "unnamed.MainMenuScreen3", 5000);
        NetworkJobsTest.menu('1');
        NetworkJobsTest.submenu('1');
        AppContext me = (AppContext) MessengerEmulator.waitForScreen(midlet, "unnamed.AppContext", 5000);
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

        // Stop following bob asks just that.
        MessengerEmulator.press(midlet, -6);
        for (int t = 0; t < 40 && feed.state != 1; t++) {
            Thread.sleep(50);
        }
        assertEquals(Strings.getInstance().stopFollowText, pick(feed.openListeners, ConfirmDeleteAction.class));
        String asked = NetworkJobsTest.waitForDialog(Strings.getInstance().confirmStopFollowingText, 3000);
        assertTrue(asked, asked.startsWith(Strings.getInstance().confirmStopFollowingText));
        MessengerEmulator.press(midlet, -7);
        NetworkJobsTest.assertNoDialog();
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
}
