package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.net.Socket;
import java.util.Vector;

import javax.microedition.midlet.MIDlet;

/**
 * Test helper for games between two players on the stand-in Ola server: "ann" is the messenger
 * MIDlet in the emulator, driven by keys; "bob" is a second client built from the program's own
 * packet classes (PacketWriter, PacketReader) that answers as bob's messenger would.
 */
final class GamePlayers implements ServerAddresses {

    private GamePlayers() {
    }

    /** The second player: one connection to the server; game messages are collected as they come. */
    static final class Peer implements Runnable {
        final Socket socket;
        final PacketWriter out;
        final PacketReader in;
        final Vector packets = new Vector();

        Peer(int port) throws Exception {
            socket = new Socket("127.0.0.1", port);
            out = new PacketWriter(socket.getOutputStream());
            in = new PacketReader(socket.getInputStream());
            Thread reader = new Thread(this, "peer");
            reader.setDaemon(true);
            reader.start();
        }

        public void run() {
            Packet p;
            while ((p = in.readPacket()) != null) {
                synchronized (packets) {
                    packets.addElement(p);
                    packets.notifyAll();
                }
            }
        }

        void send(short command, short[] tags, String[] values) {
            PacketWriter2 p = new PacketWriter2();
            for (int i = 0; i < tags.length; i++) {
                p.writeString(tags[i], values[i]);
            }
            out.writePacket(p, command);
        }

        /** The next packet of the given service; with op, the next game message of that name. */
        Packet expect(int service, String op) throws Exception {
            long end = System.currentTimeMillis() + 10000;
            synchronized (packets) {
                while (true) {
                    for (int i = 0; i < packets.size(); i++) {
                        Packet p = (Packet) packets.elementAt(i);
                        if (p.getServiceType() == service && (op == null || op.equals(Network.text(p, TAG_OP)))) {
                            packets.removeElementAt(i);
                            return p;
                        }
                    }
                    long left = end - System.currentTimeMillis();
                    if (left <= 0) {
                        fail("bob got no " + (op == null ? String.valueOf(service) : op));
                    }
                    packets.wait(left);
                }
            }
        }

        /** A game message to ann: the op, then the arguments after ann's name. */
        void game(String op, String... args) {
            String[] values = new String[args.length + 2];
            short[] tags = new short[values.length];
            values[0] = op;
            tags[0] = TAG_OP;
            values[1] = "ann";
            tags[1] = TAG_ARG;
            for (int i = 0; i < args.length; i++) {
                values[i + 2] = args[i];
                tags[i + 2] = TAG_ARG;
            }
            send(CMD_REQUEST, tags, values);
        }

        void register(String user) throws Exception {
            send(CMD_CAPTCHA, new short[0], new String[0]);
            expect(CMD_CAPTCHA, null);
            send(CMD_REGISTER, new short[] {TAG_USER, TAG_PASSWORD, TAG_CAPTCHA}, new String[] {user, "secret", "1234"});
            assertEquals(0, Network.number(expect(CMD_REGISTER, null), TAG_RESULT));
        }
    }

    /** A game message's arguments, as "[a, b, ...]". */
    static String args(Packet p) {
        Vector v = new Vector();
        Packet2[] entries = p.getEntries();
        for (int i = 0; i < entries.length; i++) {
            if (entries[i].type == TAG_ARG) {
                v.addElement(Network.string(entries[i].payload));
            }
        }
        return v.toString();
    }

    static void waitUntil(String what, Condition c) throws Exception {
        for (int t = 0; t < 200; t++) {
            if (c.holds()) {
                return;
            }
            Thread.sleep(50);
        }
        fail(what);
    }

    interface Condition {
        boolean holds() throws Exception;
    }

    static MIDlet midlet;
    static ChessGameCanvas window;

    /**
     * Starts the server, registers ann and bob (bob on ann's list), starts ann's messenger and logs
     * her in by its login screen, logs bob in, and opens ann's chat window with bob.
     */
    static Peer annChatsWithBob() throws Exception {
        MessengerEmulator.useFreshHome();
        System.setProperty("ola.captcha", "1234");
        int port = OlaPeer.startServer();
        Peer setup = new Peer(port);
        setup.register("ann");
        setup.register("bob");
        // bob is on ann's list
        setup.send(CMD_LOGIN, new short[] {TAG_USER, TAG_PASSWORD}, new String[] {"ann", "secret"});
        setup.expect(CMD_LOGIN, null);
        setup.send(CMD_ADD_CONTACT, new short[] {TAG_USER}, new String[] {"bob"});
        setup.expect(CMD_CONTACTS, null);
        setup.send(CMD_LOGOUT, new short[0], new String[0]);
        final Peer bob = new Peer(port);

        midlet = MessengerEmulator.start(true, OlaPeer.writeJad(port));
        MessengerEmulator.waitForScreen(midlet, "unnamed.TermsScreen", 15000);
        MessengerEmulator.press(midlet, -5);
        LoginScreen login = (LoginScreen) MessengerEmulator.waitForScreen(midlet, "unnamed.LoginScreen", 5000);
        login.userField.setText("ann");
        login.passwordField.setText("secret");
        MessengerEmulator.press(midlet, -6);
        Thread.sleep(300);
        MessengerEmulator.press(midlet, '1');
        waitUntil("ann logged in", new Condition() {
            public boolean holds() {
                return Network.getInstance().state == Network.ONLINE;
            }
        });

        bob.send(CMD_LOGIN, new short[] {TAG_USER, TAG_PASSWORD}, new String[] {"bob", "secret"});
        assertEquals(0, Network.number(bob.expect(CMD_LOGIN, null), TAG_RESULT));
        // ann opens the chat with bob from her list, as selecting him there does
        BuddyListScreen.showEntry(MainCanvas.olaList.getContactList().findAlias("bob"), true);
        window = (ChessGameCanvas) MessengerEmulator.waitForScreen(midlet, "unnamed.ChessGameCanvas", 5000);
        return bob;
    }

    /** The board of the chat, once the chat window has set it up. */
    static Board boardOf(final ChatContent chat) throws Exception {
        waitUntil("the chat has a board", new Condition() {
            public boolean holds() {
                return chat.owner != null;
            }
        });
        return chat.owner.getGame();
    }

    /** Presses a key on ann's messenger. */
    static void key(int keyCode) throws Exception {
        MessengerEmulator.press(midlet, keyCode);
        Thread.sleep(150);
    }


    /** Walks ann's cursor with the keypad's 2/8/4/6. */
    static void moveTo(Board board, int row, int col) throws Exception {
        for (int t = 0; t < 40 && board.cursor[0] != row; t++) {
            MessengerEmulator.press(midlet, board.cursor[0] < row ? '8' : '2');
        }
        for (int t = 0; t < 40 && board.cursor[1] != col; t++) {
            MessengerEmulator.press(midlet, board.cursor[1] < col ? '6' : '4');
        }
        assertEquals(row, board.cursor[0]);
        assertEquals(col, board.cursor[1]);
    }

    /** Presses the digit of the open menu's entry with this title (the primary or the sub menu). */
    static void choose(BaseScreen screen, String menu, String title) throws Exception {
        java.lang.reflect.Field f = BaseScreen.class.getDeclaredField(menu);
        f.setAccessible(true);
        PopupMenu popup = (PopupMenu) f.get(screen);
        java.lang.reflect.Field e = PopupMenu.class.getDeclaredField("entries");
        e.setAccessible(true);
        EntryVector entries = (EntryVector) e.get(popup);
        String seen = "";
        for (int i = 0; i < entries.size(); i++) {
            String t = ((MenuItem) entries.get(i)).title;
            seen += " [" + t + "]";
            if (title.equals(t)) {
                MessengerEmulator.press(midlet, '1' + i);
                Thread.sleep(300);
                return;
            }
        }
        fail("no " + title + " in the menu:" + seen);
    }
}
