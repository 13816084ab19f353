/*
 * Stand-in for the Yahoo Messenger servers (the "SCS" hosts of unnamed.ServerAddresses.hostsScs),
 * which are gone. The messenger's Yahoo tab dials the same hosts as its Ola server (the JAD
 * property "Ola-Servers") on ServerAddresses.portScs, so it reaches this listener instead.
 *
 * Framing, both ways, as unnamed.PacketWriter.writeExtendedPacket writes and
 * unnamed.PacketReader.readMessage reads: "YMSG" 00 10 00 00 | u16 body length | u16 service |
 * u32 status | u32 session (from the server: the time in seconds) | body of key C0 80 value C0 80.
 *
 * Services, with the keys unnamed.MessageReceiver and unnamed.Network use:
 *   87  client {1 user}; answered {1 user, 94 seed, 13 "2"}.
 *   84  client {1 user, 6 response}, response = hex of (password + seed).hashCode() (what
 *       Network.updateSession sends; not a secure hash). On failure 84 {66: 3 unknown user,
 *       13 wrong password}. On success: 241 {65 group, 7 buddy...}, 240 {7, 10, 19} with the
 *       buddies online, 18, then the offline messages (6, status 5, one "31" per message), and
 *       4 {7, 10} to the users who list this one. A second login of a user ends the first one
 *       with 2 (status -1, no keys).
 *   6   client {5 sender, 4 receiver, 14 text}; sent on {4, 5, 14, 15 seconds, 429 id} to the
 *       receiver when online, else kept as an offline message.
 *   3   client {10 status, 19 text}; sent on as 3 {7, 10, 19} to the users who list this one.
 *   251 the client's acknowledgement of a message (key 430 = its 429 id); noted.
 *   2   client logoff; 2 {7 user} goes to the users who list this one (also when the socket drops).
 * Everything is kept in memory. Users, passwords, status texts and buddy groups come from
 * -Dymsg.users="user|password|status text|Group/buddy,Group/buddy;user|..." (status text may be
 * empty); without it: alice, bob and carol, password "secret", each listing the other two.
 *
 * Start:  mvn -B -q compile && java -cp target/classes ymsgserver.YmsgServer [port]
 *         (default port ServerAddresses.portScs = 5050)
 * Plain Java SE; this file is not part of the MIDlet suite.
 */
package ymsgserver;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import unnamed.ServerAddresses;

public final class YmsgServer implements ServerAddresses {

    static final int SVC_LOGOFF = 2;
    static final int SVC_ISAWAY = 3;
    static final int SVC_ISBACK = 4;
    static final int SVC_MESSAGE = 6;
    static final int SVC_LIST_END = 18;
    static final int SVC_AUTHRESP = 84;
    static final int SVC_AUTH = 87;
    static final int SVC_PRESENCE = 240;
    static final int SVC_LIST = 241;
    static final int SVC_MESSAGE_ACK = 251;

    static final long STATUS_ERROR = 0xFFFFFFFFL;
    static final long STATUS_OFFLINE_MESSAGES = 5;

    static final class User {
        final String id;
        final String password;
        String statusText;
        int status;
        /** group name -> buddy ids, in the order given */
        final Map<String, List<String>> groups = new LinkedHashMap<>();
        final List<String[]> offline = new ArrayList<>();
        Client client;

        User(String id, String password, String statusText) {
            this.id = id;
            this.password = password;
            this.statusText = statusText;
        }

        boolean lists(String buddy) {
            for (List<String> ids : groups.values()) {
                if (ids.contains(buddy)) {
                    return true;
                }
            }
            return false;
        }
    }

    /** One message frame: service, status and the key/value pairs in order. */
    static final class Frame {
        final int service;
        final long status;
        final List<String[]> pairs = new ArrayList<>();

        Frame(int service, long status) {
            this.service = service;
            this.status = status;
        }

        Frame put(String key, Object value) {
            pairs.add(new String[] {key, String.valueOf(value)});
            return this;
        }

        String get(String key) {
            for (String[] pair : pairs) {
                if (pair[0].equals(key)) {
                    return pair[1];
                }
            }
            return null;
        }

        byte[] toBytes() {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            for (String[] pair : pairs) {
                for (String s : pair) {
                    byte[] b = s.getBytes(StandardCharsets.UTF_8);
                    body.write(b, 0, b.length);
                    body.write(0xC0);
                    body.write(0x80);
                }
            }
            ByteArrayOutputStream frame = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(frame);
            try {
                out.write(versionYmsgTrans);
                out.write(paddedTag);
                out.writeShort(body.size());
                out.writeShort(service);
                out.writeInt((int) status);
                out.writeInt((int) (System.currentTimeMillis() / 1000L));
                body.writeTo(out);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return frame.toByteArray();
        }

        /** Reads one frame, or returns null at the end of the stream. */
        static Frame read(DataInputStream in) throws IOException {
            byte[] head = new byte[20];
            try {
                in.readFully(head);
            } catch (java.io.EOFException e) {
                return null;
            }
            if (head[0] != 'Y' || head[1] != 'M' || head[2] != 'S' || head[3] != 'G') {
                throw new IOException("not a YMSG frame");
            }
            int length = ((head[8] & 0xff) << 8) | (head[9] & 0xff);
            int service = ((head[10] & 0xff) << 8) | (head[11] & 0xff);
            long status = ((head[12] & 0xffL) << 24) | ((head[13] & 0xff) << 16) | ((head[14] & 0xff) << 8) | (head[15] & 0xff);
            byte[] body = new byte[length];
            in.readFully(body);
            Frame frame = new Frame(service, status);
            List<String> parts = new ArrayList<>();
            int last = 0;
            for (int i = 0; i < body.length - 1; i++) {
                if ((body[i] & 0xff) == 0xC0 && (body[i + 1] & 0xff) == 0x80) {
                    parts.add(new String(body, last, i - last, StandardCharsets.UTF_8));
                    i++;
                    last = i + 1;
                }
            }
            for (int i = 0; i + 1 < parts.size(); i += 2) {
                frame.put(parts.get(i), parts.get(i + 1));
            }
            return frame;
        }
    }

    final int port;
    final Map<String, User> users = new LinkedHashMap<>();
    final Random random = new Random();
    int nextMessageId = 1;

    YmsgServer(int port, String spec) {
        this.port = port;
        for (String entry : spec.split(";")) {
            String[] f = entry.split("\\|", -1);
            if (f.length < 2 || f[0].trim().isEmpty()) {
                continue;
            }
            User u = new User(f[0].trim().toLowerCase(), f[1], f.length > 2 ? f[2] : "");
            if (f.length > 3) {
                for (String item : f[3].split(",")) {
                    int slash = item.indexOf('/');
                    if (slash > 0) {
                        u.groups.computeIfAbsent(item.substring(0, slash).trim(), k -> new ArrayList<>())
                                .add(item.substring(slash + 1).trim().toLowerCase());
                    }
                }
            }
            users.put(u.id, u);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : portScs;
        String spec = System.getProperty("ymsg.users",
                "alice|secret|At work|Friends/bob,Friends/carol;"
                        + "bob|secret||Friends/alice,Friends/carol;"
                        + "carol|secret|Out for lunch|Friends/alice,Friends/bob");
        new YmsgServer(port, spec).serve();
    }

    void serve() throws IOException {
        try (ServerSocket listener = new ServerSocket(port)) {
            System.out.println("YMSG stand-in server listening on port " + listener.getLocalPort());
            while (true) {
                Socket socket = listener.accept();
                Thread thread = new Thread(new Client(socket), "ymsg-client-" + socket.getRemoteSocketAddress());
                thread.setDaemon(true);
                thread.start();
            }
        }
    }

    /** Sends a frame to every online user whose list holds u. */
    void tellWatchers(User u, Frame frame) {
        for (User other : users.values()) {
            if (other != u && other.client != null && other.lists(u.id)) {
                other.client.send(frame);
            }
        }
    }

    /** One connected messenger. */
    final class Client implements Runnable {
        final Socket socket;
        final DataOutputStream out;
        String requested;
        String seed;
        User user;

        Client(Socket socket) throws IOException {
            this.socket = socket;
            this.out = new DataOutputStream(socket.getOutputStream());
        }

        synchronized void send(Frame frame) {
            try {
                out.write(frame.toBytes());
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        void close() {
            try {
                socket.close();
            } catch (IOException e) {
            }
        }

        public void run() {
            try {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                Frame frame;
                while ((frame = Frame.read(in)) != null) {
                    synchronized (YmsgServer.this) {
                        handle(frame);
                    }
                }
            } catch (IOException e) {
                // the connection ended
            } finally {
                synchronized (YmsgServer.this) {
                    logoff();
                }
                close();
            }
        }

        void handle(Frame frame) {
            switch (frame.service) {
            case SVC_AUTH:
                requested = String.valueOf(frame.get("1")).toLowerCase();
                seed = Long.toString(random.nextLong() & Long.MAX_VALUE, 36);
                send(new Frame(SVC_AUTH, 1).put("1", requested).put("94", seed).put("13", "2"));
                return;
            case SVC_AUTHRESP:
                login(frame);
                return;
            case SVC_MESSAGE:
                if (user != null) {
                    message(frame);
                }
                return;
            case SVC_ISAWAY:
                if (user != null) {
                    user.status = parse(frame.get("10"));
                    user.statusText = frame.get("19") == null ? "" : frame.get("19");
                    tellWatchers(user, presence(new Frame(SVC_ISAWAY, 0), user));
                }
                return;
            case SVC_MESSAGE_ACK:
                System.out.println("ack " + frame.get("430") + " from " + (user == null ? "?" : user.id));
                return;
            case SVC_LOGOFF:
                logoff();
                close();
                return;
            default:
                System.out.println("ignored service " + frame.service);
            }
        }

        void login(Frame frame) {
            String id = frame.get("1") != null ? frame.get("1").toLowerCase() : requested;
            User u = id == null ? null : users.get(id);
            if (u == null || seed == null) {
                send(new Frame(SVC_AUTHRESP, STATUS_ERROR).put("66", "3"));
                return;
            }
            String expected = Integer.toHexString((u.password + seed).hashCode());
            if (!expected.equals(frame.get("6"))) {
                send(new Frame(SVC_AUTHRESP, STATUS_ERROR).put("66", "13"));
                return;
            }
            seed = null;
            if (u.client != null && u.client != this) {
                // logged in elsewhere: the old session ends
                Client old = u.client;
                old.user = null;
                old.send(new Frame(SVC_LOGOFF, STATUS_ERROR));
                old.close();
            }
            user = u;
            u.client = this;
            u.status = 0;
            System.out.println("login " + u.id);

            Frame list = new Frame(SVC_LIST, 0);
            Frame online = new Frame(SVC_PRESENCE, 0);
            for (Map.Entry<String, List<String>> group : u.groups.entrySet()) {
                if (group.getValue().isEmpty()) {
                    continue;
                }
                list.put("65", group.getKey());
                for (String buddy : group.getValue()) {
                    list.put("7", buddy);
                    User b = users.get(buddy);
                    if (b != null && b.client != null) {
                        presence(online, b);
                    }
                }
            }
            send(list);
            if (!online.pairs.isEmpty()) {
                send(online);
            }
            send(new Frame(SVC_LIST_END, 0));
            if (!u.offline.isEmpty()) {
                Frame kept = new Frame(SVC_MESSAGE, STATUS_OFFLINE_MESSAGES);
                for (String[] m : u.offline) {
                    kept.put("31", "6").put("32", "6").put("4", u.id).put("5", m[0]).put("14", m[1]).put("15", m[2]);
                }
                u.offline.clear();
                send(kept);
            }
            tellWatchers(u, presence(new Frame(SVC_ISBACK, 0), u));
        }

        void message(Frame frame) {
            String to = frame.get("4") == null ? null : frame.get("4").toLowerCase();
            String text = frame.get("14");
            User r = to == null ? null : users.get(to);
            if (r == null || text == null) {
                System.out.println("dropped message to " + to);
                return;
            }
            String seconds = String.valueOf(System.currentTimeMillis() / 1000L);
            if (r.client != null) {
                r.client.send(new Frame(SVC_MESSAGE, 1).put("4", r.id).put("5", user.id).put("14", text)
                        .put("15", seconds).put("429", "m" + nextMessageId++));
            } else {
                r.offline.add(new String[] {user.id, text, seconds});
            }
        }

        void logoff() {
            User u = user;
            if (u == null) {
                return;
            }
            user = null;
            if (u.client == this) {
                u.client = null;
                System.out.println("logoff " + u.id);
                tellWatchers(u, new Frame(SVC_LOGOFF, 0).put("7", u.id));
            }
        }
    }

    /** Adds u's presence: "7" id, "10" status, and "19" the status text when it has one. */
    static Frame presence(Frame frame, User u) {
        frame.put("7", u.id).put("10", u.status);
        if (u.statusText != null && !u.statusText.isEmpty()) {
            frame.put("19", u.statusText);
        }
        return frame;
    }

    static int parse(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
