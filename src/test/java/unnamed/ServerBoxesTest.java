package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.midlet.MIDlet;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Jobs that the server answers, reached by keys from the logged-in messenger (alice) against the
 * stand-in server, with bob as a second client (OlaPeer): the photo box and the game box from the
 * Me screen's menu, and a typed post. (The public rooms, by keys from the list's menu:
 * NetworkJobsTest.)
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ServerBoxesTest implements ServerAddresses {

    static MIDlet midlet;
    static OlaPeer bob;

    @BeforeClass
    public static void loggedIn() throws Exception {
        MessengerEmulator.useFreshHome();
        System.setProperty("ola.captcha", "4321");
        int port = OlaPeer.startServer();
        OlaPeer alice = new OlaPeer(port);
        alice.registerAndLogin("alice", "secret1");
        alice.close();
        bob = new OlaPeer(port);
        bob.registerAndLogin("bob", "secret2");
        midlet = MessengerEmulator.start(true, OlaPeer.writeJad(port));
        MessengerEmulator.waitForScreen(midlet, "unnamed.TermsScreen", 15000);
        MessengerEmulator.press(midlet, -5);
        NetworkJobsTest.midlet = midlet;
        NetworkJobsTest.logIn("alice", "secret1");
        MessengerEmulator.waitForScreen(midlet, "unnamed.MainMenuScreen3", 10000);
    }

    @AfterClass
    public static void closePeer() throws Exception {
        bob.close();
    }

    /** With a menu open, moves down to the first entry whose action is of the given class and chooses it. */
    static void pick(EntryVector entries, Class action) throws Exception {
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
    }

    /** Opens the Me screen (the list menu's first submenu, its first entry) and picks the entry of its menu with the given action. */
    static AppContext meScreenEntry(Class action) throws Exception {
        MainCanvas.tabs.selectTab("olaList");
        MessengerEmulator.waitForScreen(midlet, "unnamed.MainMenuScreen3", 5000);
        NetworkJobsTest.menu('1');
        NetworkJobsTest.submenu('1');
        AppContext me = (AppContext) MessengerEmulator.waitForScreen(midlet, "unnamed.AppContext", 5000);
        MessengerEmulator.press(midlet, -6);
        for (int t = 0; t < 40 && me.state != 1; t++) {
            Thread.sleep(50);
        }
        pick(me.openListeners, action);
        return me;
    }

    /** The Me screen's photo box entry asks the server for the albums; the box shows alice's album. */
    @Test
    public void job3PhotoBoxFromTheMeScreen() throws Exception {
        meScreenEntry(ResetConnectionAction2.class);
        MainMenuScreen2 box = (MainMenuScreen2) MessengerEmulator.waitForScreen(midlet, "unnamed.MainMenuScreen2", 5000);
        assertEquals("1", box.contentPanel.getCurrentItem().getId());
    }

    /** The Me screen's game box entry asks the server for its games; the box lists them. */
    @Test
    public void job4GameBoxFromTheMeScreen() throws Exception {
        meScreenEntry(RefreshListAction.class);
        ServerListScreen box = (ServerListScreen) MessengerEmulator.waitForScreen(midlet, "unnamed.ServerListScreen", 5000);
        assertEquals("Co Ganh", box.contentPanel.getCurrentItem().getName());
        assertEquals(3, box.contentPanel.getItems().length);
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
