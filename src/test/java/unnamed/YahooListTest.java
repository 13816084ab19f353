package unnamed;

import static unnamed.MessengerEmulator.dialogText;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileWriter;
import java.net.ServerSocket;
import java.net.Socket;

import javax.microedition.midlet.MIDlet;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The Yahoo tab against the stand-in YMSG server (ymsgserver.YmsgServer on ServerAddresses.portScs
 * of the "Ola-Servers" host): the messenger logs in to Ola first (olaserver.OlaServer), then on the
 * Yahoo tab's login screen (mode 1) as a user would. One messenger runs for the whole class, so the
 * tests run in name order: the wrong password first, then the login, then what follows it.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class YahooListTest {

    static final String USERS = "alice|secret||Friends/bob,Friends/carol,Family/dave;"
            + "bob|secret|Gone fishing http://pics.example/lake today|Friends/alice;"
            + "carol|secret|Out for lunch|Friends/alice;"
            + "dave|secret||Family/alice";

    static int olaPort;
    static String jad;

    @BeforeClass
    public static void servers() throws Exception {
        MessengerEmulator.useFreshHome();
        System.setProperty("ymsg.users", USERS);
        System.setProperty("ola.captcha", "4321");
        ServerSocket probe = new ServerSocket(0);
        olaPort = probe.getLocalPort();
        probe.close();
        daemon(new Runnable() {
            public void run() {
                try {
                    ymsgserver.YmsgServer.main(new String[] {String.valueOf(ServerAddresses.portScs)});
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        daemon(new Runnable() {
            public void run() {
                try {
                    olaserver.OlaServer.main(new String[] {String.valueOf(olaPort)});
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        waitForPort(ServerAddresses.portScs);
        waitForPort(olaPort);
        registerOla("tester", "pw");
        File file = File.createTempFile("yahoo", ".jad");
        file.deleteOnExit();
        FileWriter out = new FileWriter(file);
        out.write("MIDlet-Name: Ola\nMIDlet-Vendor: Asao\nMIDlet-Version: 1.0.0\n"
                + "MIDlet-1: Ola, , com.asao.ola.me.main.OlaMEMIDlet\nMicroEdition-Profile: MIDP-2.0\n"
                + "MicroEdition-Configuration: CLDC-1.1\nOla-Servers: 127.0.0.1:" + olaPort + "\n");
        out.close();
        jad = file.getPath();
    }

    static void daemon(Runnable r) {
        Thread t = new Thread(r);
        t.setDaemon(true);
        t.start();
    }

    static void waitForPort(int port) throws Exception {
        for (int i = 0; i < 100; i++) {
            try {
                new Socket("127.0.0.1", port).close();
                return;
            } catch (java.io.IOException e) {
                Thread.sleep(50);
            }
        }
        fail("no server on port " + port);
    }

    /** Registers an Ola account on the stand-in, through the program's PacketWriter/PacketReader. */
    static void registerOla(String user, String password) throws Exception {
        Socket socket = new Socket("127.0.0.1", olaPort);
        PacketWriter writer = new PacketWriter(socket.getOutputStream());
        PacketReader reader = new PacketReader(socket.getInputStream());
        writer.writePacket(new PacketWriter2(), ServerAddresses.CMD_CAPTCHA);
        reader.readPacket();
        PacketWriter2 p = new PacketWriter2();
        p.writeString(ServerAddresses.TAG_USER, user);
        p.writeString(ServerAddresses.TAG_PASSWORD, password);
        p.writeString(ServerAddresses.TAG_CAPTCHA, "4321");
        writer.writePacket(p, ServerAddresses.CMD_REGISTER);
        Packet reply = reader.readPacket();
        assertEquals(0, Network.number(reply, ServerAddresses.TAG_RESULT));
        socket.close();
    }

    /** Starts the messenger, accepts the terms and logs in to Ola; returns on the Ola list. */
    static MIDlet startLoggedIn() throws Exception {
        MIDlet midlet = MessengerEmulator.start(true, jad);
        MessengerEmulator.waitForScreen(midlet, "unnamed.TermsScreen", 15000);
        MessengerEmulator.press(midlet, -5);
        LoginScreen login = (LoginScreen) MessengerEmulator.waitForScreen(midlet, "unnamed.LoginScreen", 5000);
        login.userField.setText("tester");
        login.passwordField.setText("pw");
        MessengerEmulator.press(midlet, -6);
        Thread.sleep(300);
        MessengerEmulator.press(midlet, '1');
        MessengerEmulator.waitForScreen(midlet, "unnamed.MainMenuScreen3", 10000);
        return midlet;
    }

    /** Opens the Yahoo tab: the right key moves to the next tab in the tab bar, fire opens it. */
    static LoginScreen openYahooTab(MIDlet midlet) throws Exception {
        MessengerEmulator.press(midlet, -4);
        MessengerEmulator.press(midlet, -5);
        LoginScreen login = (LoginScreen) MessengerEmulator.waitForScreen(midlet, "unnamed.LoginScreen", 5000);
        assertEquals(1, login.loginMode);
        return login;
    }

    /** Fills in the login screen and chooses Login, the first entry of its menu. */
    static void login(MIDlet midlet, LoginScreen login, String user, String password) throws Exception {
        login.userField.setText(user);
        login.passwordField.setText(password);
        MessengerEmulator.press(midlet, -6);
        Thread.sleep(300);
        MessengerEmulator.press(midlet, '1');
    }

    /**
     * The second party: a Yahoo client made of the program's PacketWriter and PacketReader, logged
     * in to the stand-in (its challenge answered as the stand-in checks it), whose frames are kept.
     */
    static final class Peer implements Runnable {
        final String user;
        final Socket socket;
        final PacketWriter writer;
        final PacketReader reader;
        final java.util.Vector frames = new java.util.Vector();

        Peer(String user, String password) throws Exception {
            this.user = user;
            socket = new Socket("127.0.0.1", ServerAddresses.portScs);
            writer = new PacketWriter(socket.getOutputStream());
            reader = new PacketReader(socket.getInputStream());
            send(87, new String[] {"1", user});
            String seed = reader.readMessage().getString("94");
            send(84, new String[] {"1", user, "6", Integer.toHexString((password + seed).hashCode())});
            Packet p;
            do {
                p = reader.readMessage();
            } while (p.getServiceType() != 18);
            daemon(this);
        }

        void send(int service, String[] pairs) {
            PacketWriter2 p = new PacketWriter2();
            for (int i = 0; i < pairs.length; i += 2) {
                p.writeStringPair(pairs[i], pairs[i + 1]);
            }
            writer.writeExtendedPacket(p, service, 0L, 0L);
        }

        void message(String to, String text) {
            send(6, new String[] {"1", user, "5", user, "4", to, "14", text});
        }

        public void run() {
            try {
                Packet p;
                while ((p = reader.readMessage()) != null) {
                    synchronized (frames) {
                        frames.addElement(p);
                        frames.notifyAll();
                    }
                }
            } catch (Throwable e) {
            }
        }

        /** Waits for a frame of the service whose key holds the value. */
        Packet await(int service, String key, String value) throws Exception {
            long end = System.currentTimeMillis() + 5000;
            synchronized (frames) {
                while (System.currentTimeMillis() < end) {
                    for (int i = 0; i < frames.size(); i++) {
                        Packet p = (Packet) frames.elementAt(i);
                        if (p.getServiceType() == service && value.equals(p.getString(key))) {
                            return p;
                        }
                    }
                    frames.wait(100);
                }
            }
            fail(user + " got no service " + service + " with " + key + "=" + value);
            return null;
        }

        void close() throws Exception {
            socket.close();
        }
    }

    static MIDlet midlet;

    static Contact contact(String group, String id) {
        ChatGroup g = MainCanvas.yahooList.getContactList().findItem(group);
        assertNotNull("group " + group, g);
        Item3[] children = g.getChildren();
        for (int i = 0; children != null && i < children.length; i++) {
            if (((Contact) children[i]).getId().equals(id)) {
                return (Contact) children[i];
            }
        }
        fail(id + " is not in " + group);
        return null;
    }


    static String chatText(String id) {
        ChatContent chat = MainCanvas.curtChatsScreen.findChat(id, (short) 1);
        if (chat == null) {
            return "";
        }
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < chat.lines.size(); i++) {
            ChatTextItem line = (ChatTextItem) chat.lines.get(i);
            for (int j = 0; line.lines != null && j < line.lines.length; j++) {
                text.append(line.lines[j]).append(' ');
            }
        }
        return text.toString();
    }

    static void waitUntil(String what, java.util.concurrent.Callable condition) throws Exception {
        for (int i = 0; i < 100; i++) {
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            Thread.sleep(50);
        }
        fail(what);
    }

    static Peer bob;
    static Peer carol;

    /** A wrong password shows the server's refusal in a sentence, and the login screen takes a new try. */
    @Test
    public void a_wrongPasswordShowsTheError() throws Exception {
        midlet = startLoggedIn();
        LoginScreen login = openYahooTab(midlet);
        login(midlet, login, "alice", "wrong");
        waitUntil("the error shows", new java.util.concurrent.Callable() {
            public Object call() {
                return Boolean.valueOf("Sai nick hoặc mật khẩu!".equals(trim(dialogText())));
            }
        });
        assertEquals(null, MainCanvas.yahooList);
        assertEquals(login, MessengerEmulator.activeScreen(midlet));
        MessengerEmulator.press(midlet, -6);
        assertEquals(null, MainCanvas.dialog);
        java.lang.reflect.Field waiting = BaseScreen.class.getDeclaredField("waiting");
        waiting.setAccessible(true);
        assertEquals(Boolean.FALSE, waiting.get(login));
    }

    /**
     * The login on the Yahoo tab replaces its login screen by the list: the buddies in their
     * groups, online or not, with their status texts (links left out); a message kept while
     * alice was away arrives with it.
     */
    @Test
    public void b_loginShowsTheGroupsWithPresenceStatusTextsAndKeptMessages() throws Exception {
        bob = new Peer("bob", "secret");
        carol = new Peer("carol", "secret");
        carol.message("alice", "kept for you");
        login(midlet, MainCanvas.loginScreen, "alice", "secret");
        MessengerEmulator.waitForScreen(midlet, "unnamed.MainMenuScreen", 10000);
        assertEquals(MainCanvas.yahooList, MessengerEmulator.activeScreen(midlet));
        ChatGroup[] groups = MainCanvas.yahooList.getContactList().getItems();
        assertEquals(2, groups.length);
        assertEquals("Friends", groups[0].getName());
        assertEquals(2, groups[0].getChildren().length);
        assertEquals("Family", groups[1].getName());
        assertEquals(1, groups[1].getChildren().length);
        Contact b = contact("Friends", "bob");
        assertEquals(2, b.getStatus());
        assertEquals("Gone fishing today", b.getStatusMsg());
        assertEquals("bob - Gone fishing today", b.getText());
        assertEquals("Out for lunch", contact("Friends", "carol").getStatusMsg());
        assertEquals(0, contact("Family", "dave").getStatus());
        assertEquals("dave", contact("Family", "dave").getText());
        waitUntil("the kept message shows", new java.util.concurrent.Callable() {
            public Object call() {
                return Boolean.valueOf(chatText("carol").indexOf("kept for you") >= 0);
            }
        });
    }

    /** bob writes to alice, who answers from the chat window opened on bob's row. */
    @Test
    public void c_twoClientsExchangeMessages() throws Exception {
        bob.message("alice", "hi alice");
        waitUntil("bob's message shows", new java.util.concurrent.Callable() {
            public Object call() {
                return Boolean.valueOf(chatText("bob").indexOf("hi alice") >= 0);
            }
        });
        MessengerEmulator.press(midlet, -2);
        assertEquals("bob", ((Contact) MainCanvas.yahooList.getContactList().getCurrentItem()).getId());
        MessengerEmulator.press(midlet, -5);
        ChessGameCanvas window = (ChessGameCanvas) MessengerEmulator.waitForScreen(midlet, "unnamed.ChessGameCanvas", 5000);
        // a key typed in the chat window moves the focus to its message bar
        MessengerEmulator.press(midlet, '4');
        window.messageBar.setText("hello bob");
        MessengerEmulator.press(midlet, -5);
        Packet received = bob.await(6, "14", "hello bob");
        assertEquals("alice", received.getString("5"));
        assertEquals("bob", received.getString("4"));
        assertTrue(chatText("bob").indexOf("hello bob") >= 0);
    }

    /**
     * Permissions for bob, from his chat's menu: "can chat" unticked, OK. The Ola server keeps them
     * by id and applies them: a message from an Ola user bob to alice's account is refused (25).
     */
    @Test
    public void ca_permissionsAreKeptOnTheOlaServer() throws Exception {
        NetworkJobsTest.midlet = midlet;
        NetworkJobsTest.chooseByAction((ChessGameCanvas) MessengerEmulator.activeScreen(midlet), FlagUpdater.class,
                Strings.getInstance().setPermissionText);
        MessengerEmulator.press(midlet, -5);
        MessengerEmulator.press(midlet, -6);
        OlaPeer olaBob = new OlaPeer(olaPort);
        olaBob.registerAndLogin("bob", "pw");
        PacketWriter2 p = new PacketWriter2();
        p.writeString(ServerAddresses.TAG_TO, "tester");
        p.writeString(ServerAddresses.TAG_TEXT, "hi");
        olaBob.send(p, ServerAddresses.CMD_MESSAGE);
        assertEquals(25, Network.number(olaBob.expect(ServerAddresses.CMD_MESSAGE, 5000), ServerAddresses.TAG_RESULT));
        olaBob.close();
    }

    /** A buzz ("<ding>") or an "ola" from a buddy shows as the greeting "Ola!!!". */
    @Test
    public void d_aBuzzShowsAsTheGreeting() throws Exception {
        carol.message("alice", "<DING>");
        waitUntil("the greeting shows", new java.util.concurrent.Callable() {
            public Object call() {
                return Boolean.valueOf(chatText("carol").indexOf("Ola!!!") >= 0);
            }
        });
        assertTrue(chatText("carol").indexOf("DING") < 0);
    }

    /** A buddy's status text shows on his row: carol's from the login, bob's when he goes busy. */
    @Test
    public void da_statusTextsShowOnTheRows() throws Exception {
        assertEquals("carol - Out for lunch", contact("Friends", "carol").getText());
        bob.send(3, new String[] {"10", "2", "19", "dang hop"});
        waitUntil("bob's status text shows", new java.util.concurrent.Callable() {
            public Object call() {
                return Boolean.valueOf("bob - dang hop".equals(contact("Friends", "bob").getText()));
            }
        });
    }

    /** Buddies who log in or out after alice show online or offline in her list. */
    @Test
    public void e_presenceChangesReachTheList() throws Exception {
        Peer dave = new Peer("dave", "secret");
        bob.close();
        waitUntil("dave online, bob offline", new java.util.concurrent.Callable() {
            public Object call() {
                return Boolean.valueOf(contact("Family", "dave").getStatus() == 2 && contact("Friends", "bob").getStatus() == 0);
            }
        });
        dave.close();
        carol.close();
    }

    /** Sign-out by keys from the Yahoo list, under its own label: the YMSG server sees it, and the tab is the login screen again. */
    @Test
    public void f_signOutReachesTheServer() throws Exception {
        bob = new Peer("bob", "secret");
        MenuScreen list = MainCanvas.yahooList;
        MainCanvas.tabs.selectTab("yahooList");
        MessengerEmulator.waitForScreen(midlet, "unnamed.MainMenuScreen", 5000);
        MessengerEmulator.press(midlet, -6);
        int entry = 0;
        while (!(((MenuItem) list.openListeners.get(entry)).action instanceof ShowChoiceAction)) {
            entry++;
        }
        assertEquals(Strings.getInstance().signOutText, ((MenuItem) list.openListeners.get(entry)).title);
        assertEquals(Strings.getInstance().featuresText, ((MenuItem) list.openListeners.get(0)).title);
        MessengerEmulator.press(midlet, '1' + entry);
        assertEquals(Strings.getInstance().confirmLogoutText, dialogText());
        MessengerEmulator.press(midlet, -6);
        bob.await(2, "7", "alice");
        LoginScreen login = (LoginScreen) MessengerEmulator.waitForScreen(midlet, "unnamed.LoginScreen", 5000);
        assertEquals(1, login.loginMode);
        bob.close();
    }

    static String trim(String s) {
        return s == null ? null : s.trim();
    }
}
