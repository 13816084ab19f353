/*
 * Stand-in for the Ola messenger's own servers (the "OCS" hosts of unnamed.ServerAddresses), which
 * can no longer be reached. One TCP listener speaks the "OLAC" framing that unnamed.PacketWriter
 * writes and unnamed.PacketReader reads, with the command, service and tag numbers defined once in
 * unnamed.ServerAddresses. Everything is kept in memory: users (register with a captcha image,
 * login with result codes 7/22/23, change password), contacts with presence, 1:1 messages relayed
 * between logged-in clients or kept as offline messages, conferences, public rooms, profiles, the
 * Me feed, uploaded media (downloads, the photo box), the game box's list of games, keep-alive,
 * logout, and the version check (result 37). A message or post whose text is the id of media kept
 * here carries that media (TAG_MEDIA); the links a message or post was sent with (TAG_LINKS) go
 * with it. A conference member can drop another (CMD_CONF_CLOSE with TAG_USER). The named requests
 * of CMD_REQUEST (see request) work on the same data: presence, groups, friends by phone,
 * permissions per contact, feeds and following, media by id, posts with media, the photo box's
 * photos; one that would charge (media by SMS) is refused. A recording uploaded with a chat's
 * contact named (TAG_TO) goes on to that contact as a message carrying it.
 *
 * Start:  java -cp <classes> olaserver.OlaServer [port]     (default port ServerAddresses.portOcs)
 *         -Dola.captcha=CODE makes every captcha show CODE (for scripted runs).
 *         -Dola.links=LINKS sends every user at login a service message from "ola" with these
 *         links ("type:label:target text|..." joined by '^', as TextUtil.parseActionList reads
 *         them; a label other than FREE is the link's price).
 * Plain Java SE; this file is not part of the MIDlet suite.
 */
package olaserver;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import javax.imageio.ImageIO;

import unnamed.ServerAddresses;

public final class OlaServer implements ServerAddresses {

    /** Wrong passwords in a row after which an account is locked (result 23). */
    static final int MAX_FAILURES = 5;
    static final long LOCK_MILLIS = 5 * 60 * 1000L;
    /** The presence of a user who signed in invisible or chose to be: others see them offline. */
    static final int INVISIBLE = 1;

    static final class User {
        final String id;
        String password;
        String email;
        String nick;
        long birth;
        String info = "";
        byte[] avatar;
        boolean active = true;
        int failures;
        long lockedUntil;
        long number;
        int presence;
        String statusText = "";
        /** contact id -> group name, in the order added */
        final Map<String, String> contacts = new LinkedHashMap<>();
        final Map<String, String> aliases = new LinkedHashMap<>();
        /** The user's groups, listed even when empty; every account starts with one. */
        final Set<String> groups = new LinkedHashSet<>(Arrays.asList("Friends"));
        final List<Message> offline = new ArrayList<>();
        final List<Message> posts = new ArrayList<>();
        /** Media ids of the user's photo box (its one album, id 1) and voice clips. */
        final List<String> photos = new ArrayList<>();
        final List<String> voices = new ArrayList<>();
        /** What each contact may do (setContactFlags): bit 2 no chat, 4 no photos, 8 no conference invites. */
        final Map<String, Integer> flags = new LinkedHashMap<>();
        /** The users whose posts this user's own feed shows too. */
        final Set<String> following = new LinkedHashSet<>();

        User(String id) {
            this.id = id;
        }
    }

    static final class Message {
        final String from;
        final String to;
        final String text;
        final long time;
        /** The media id the message carries, and its links; either may be null. */
        final String media;
        final String links;

        Message(String from, String to, String text, long time) {
            this(from, to, text, time, null, null);
        }

        Message(String from, String to, String text, long time, String media, String links) {
            this.from = from;
            this.to = to;
            this.text = text;
            this.time = time;
            this.media = media;
            this.links = links;
        }
    }

    static final class Room {
        final long id;
        final String name;
        final Set<String> members = new LinkedHashSet<>();

        Room(long id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    /** One reply or event: a service byte and its items. */
    static final class Reply {
        final int service;
        final List<Object[]> items = new ArrayList<>();

        Reply(int service) {
            this.service = service;
        }

        Reply add(int tag, byte[] value) {
            // PacketReader reads no item when the items' total length is 0, so empty items are left out.
            if (value != null && value.length > 0) {
                items.add(new Object[] {tag, value});
            }
            return this;
        }

        Reply text(int tag, String value) {
            return value == null ? this : add(tag, value.getBytes(StandardCharsets.UTF_8));
        }

        Reply number(int tag, int value) {
            return add(tag, new byte[] {(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value});
        }

        Reply longNumber(int tag, long value) {
            byte[] b = new byte[8];
            for (int i = 0; i < 8; i++) {
                b[i] = (byte) (value >> (56 - 8 * i));
            }
            return add(tag, b);
        }

        /** Starts a new record of a list. */
        Reply item() {
            return add(TAG_ITEM, new byte[] {1});
        }

        byte[] toBytes() throws IOException {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(body);
            int length = 0;
            for (Object[] item : items) {
                byte[] value = (byte[]) item[1];
                out.writeByte((Integer) item[0]);
                out.writeInt(value.length);
                out.write(value);
                length += value.length;
            }
            ByteArrayOutputStream all = new ByteArrayOutputStream();
            DataOutputStream head = new DataOutputStream(all);
            head.writeShort(items.size());
            head.writeInt(length);
            head.writeByte(service);
            head.write(body.toByteArray());
            return all.toByteArray();
        }
    }

    /** One request as PacketWriter writes it: a command byte and tagged fields. */
    static final class Request {
        final int command;
        final List<Object[]> fields = new ArrayList<>();

        Request(int command) {
            this.command = command;
        }

        byte[] get(int tag) {
            for (Object[] f : fields) {
                if ((Integer) f[0] == tag) {
                    return (byte[]) f[1];
                }
            }
            return null;
        }

        String text(int tag) {
            byte[] b = get(tag);
            return b == null ? null : new String(b, StandardCharsets.UTF_8);
        }

        List<String> texts(int tag) {
            List<String> result = new ArrayList<>();
            for (Object[] f : fields) {
                if ((Integer) f[0] == tag) {
                    result.add(new String((byte[]) f[1], StandardCharsets.UTF_8));
                }
            }
            return result;
        }

        long number(int tag) {
            byte[] b = get(tag);
            if (b == null) {
                return 0;
            }
            long v = 0;
            for (byte x : b) {
                v = (v << 8) | (x & 0xff);
            }
            // Sign-extend values shorter than 8 bytes (int fields).
            if (b.length > 0 && b.length < 8 && (b[0] & 0x80) != 0) {
                v -= 1L << (8 * b.length);
            }
            return v;
        }
    }

    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, Client> online = new LinkedHashMap<>();
    private final Map<Long, Room> rooms = new LinkedHashMap<>();
    /** The game box: game id -> name. */
    private final Map<Long, String> games = new LinkedHashMap<>();
    private final Map<Long, Set<String>> conferences = new LinkedHashMap<>();
    /** Uploaded media by id: "a", the kind (P photo, S sound) and format (j JPEG/PNG, b MIDI, a AMR), a number. */
    private final Map<String, byte[]> media = new LinkedHashMap<>();
    private final Random random = new Random();
    private long nextUserNumber = 1000;
    private long nextConference = 1;
    private final int port;

    OlaServer(int port) {
        this.port = port;
        addRoom(1, "Ola Cafe");
        addRoom(2, "Ha Noi");
        addRoom(3, "Sai Gon");
        games.put(1L, "Co Ganh");
        games.put(2L, "Caro");
        games.put(3L, "Co Vay");
    }

    private void addRoom(long id, String name) {
        rooms.put(id, new Room(id, name));
    }

    public static void main(String[] args) throws IOException {
        // The captcha is drawn off-screen; no display is needed.
        System.setProperty("java.awt.headless", "true");
        int port = args.length > 0 ? Integer.parseInt(args[0]) : portOcs;
        new OlaServer(port).serve();
    }

    void serve() throws IOException {
        try (ServerSocket listener = new ServerSocket(port)) {
            System.out.println("Ola stand-in server listening on port " + listener.getLocalPort());
            while (true) {
                Socket socket = listener.accept();
                Client client = new Client(socket);
                Thread thread = new Thread(client, "ola-client-" + socket.getRemoteSocketAddress());
                thread.setDaemon(true);
                thread.start();
            }
        }
    }

    /** One connected messenger. */
    final class Client implements Runnable {
        final Socket socket;
        final DataOutputStream out;
        User user;
        String captcha;

        Client(Socket socket) throws IOException {
            this.socket = socket;
            this.out = new DataOutputStream(socket.getOutputStream());
        }

        synchronized void send(Reply reply) {
            try {
                out.write(reply.toBytes());
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        void close() {
            try {
                socket.close();
            } catch (IOException e) {
                // already closed
            }
        }

        public void run() {
            try {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                while (true) {
                    Request request = read(in);
                    if (request == null) {
                        break;
                    }
                    synchronized (OlaServer.this) {
                        handle(this, request);
                    }
                    if (request.command == CMD_LOGOUT) {
                        break;
                    }
                }
            } catch (IOException e) {
                // connection lost
            } finally {
                synchronized (OlaServer.this) {
                    goOffline(this);
                }
                close();
            }
        }
    }

    /** Reads "04 OLAC len cmd payload"; null at the end of the stream. */
    static Request read(DataInputStream in) throws IOException {
        int marker;
        try {
            marker = in.readUnsignedByte();
        } catch (EOFException e) {
            return null;
        }
        byte[] tag = new byte[4];
        in.readFully(tag);
        if (marker != 4 || tag[0] != 'O' || tag[1] != 'L' || tag[2] != 'A' || tag[3] != 'C') {
            throw new IOException("not an OLAC frame");
        }
        int length = in.readInt();
        Request request = new Request(in.readUnsignedByte());
        byte[] payload = new byte[length];
        in.readFully(payload);
        DataInputStream fields = new DataInputStream(new java.io.ByteArrayInputStream(payload));
        while (fields.available() > 0) {
            int t = fields.readUnsignedByte();
            byte[] value = new byte[fields.readInt()];
            fields.readFully(value);
            request.fields.add(new Object[] {t, value});
        }
        return request;
    }

    static Reply result(int command, int code, String text) {
        return new Reply(command).number(TAG_RESULT, code).text(TAG_TEXT, text);
    }

    void handle(Client c, Request r) {
        int cmd = r.command;
        switch (cmd) {
        case CMD_HELLO:
            if (clientVersion.equals(r.text(TAG_VERSION))) {
                c.send(result(CMD_HELLO, 0, null));
            } else {
                c.send(result(CMD_HELLO, 37, "Ola " + clientVersion).text(TAG_URL, "http://127.0.0.1/ola.jad"));
            }
            return;
        case CMD_CAPTCHA:
            // -Dola.captcha=CODE fixes the code, for scripted runs; it is also logged.
            c.captcha = System.getProperty("ola.captcha", String.valueOf(1000 + random.nextInt(9000)));
            System.out.println("captcha " + c.captcha);
            c.send(new Reply(CMD_CAPTCHA).add(TAG_DATA, captchaImage(c.captcha)));
            return;
        case CMD_REGISTER:
            register(c, r);
            return;
        case CMD_LOGIN:
            login(c, r);
            return;
        case CMD_KEEPALIVE:
            c.send(new Reply(CMD_KEEPALIVE).longNumber(TAG_TIME, System.currentTimeMillis()));
            return;
        case CMD_LOGOUT:
            goOffline(c);
            return;
        default:
            break;
        }
        if (c.user == null) {
            c.send(result(cmd, 33, null));
            return;
        }
        User u = c.user;
        switch (cmd) {
        case CMD_STATUS:
            u.presence = (int) r.number(TAG_STATUS);
            if (r.text(TAG_STATUS_TEXT) != null) {
                u.statusText = r.text(TAG_STATUS_TEXT);
            }
            announce(u);
            return;
        case CMD_CONTACTS: {
            // With a user named: that user's presence only, as an event.
            String one = lower(r.text(TAG_USER));
            if (one == null) {
                c.send(contactList(u));
            } else if (users.containsKey(one)) {
                Reply reply = new Reply(SVC_PRESENCE).item();
                contactFields(reply, u, one);
                c.send(reply);
            }
            return;
        }
        case CMD_MESSAGE: {
            String text = r.text(TAG_TEXT);
            for (String to : r.texts(TAG_TO)) {
                User target = users.get(to.toLowerCase());
                if (target == null) {
                    c.send(result(CMD_MESSAGE, 8, null));
                    continue;
                }
                deliver(c, target, new Message(u.id, target.id, text, System.currentTimeMillis(), mediaOf(text), r.text(TAG_LINKS)),
                        r.number(TAG_KIND) == 1);
            }
            return;
        }
        case CMD_OFFLINE: {
            Reply reply = new Reply(CMD_OFFLINE);
            for (Message m : u.offline) {
                reply.item();
                messageFields(reply, m);
            }
            u.offline.clear();
            c.send(reply);
            return;
        }
        case CMD_ADD_CONTACT: {
            String id = lower(r.text(TAG_USER));
            if (!users.containsKey(id) || id.equals(u.id)) {
                c.send(result(cmd, 8, null));
                return;
            }
            String group = r.text(TAG_GROUP);
            u.contacts.put(id, group == null || group.length() == 0 ? "Friends" : group);
            u.groups.add(u.contacts.get(id));
            c.send(contactList(u));
            return;
        }
        case CMD_REMOVE_CONTACT: {
            String id = lower(r.text(TAG_USER));
            String group = r.text(TAG_GROUP);
            if (id != null) {
                if (u.contacts.remove(id) == null) {
                    c.send(result(cmd, 8, null));
                    return;
                }
                u.aliases.remove(id);
            } else if (group != null) {
                u.contacts.values().removeIf(g -> g.equals(group));
                u.groups.remove(group);
            }
            c.send(contactList(u));
            return;
        }
        case CMD_MOVE_CONTACT: {
            String id = lower(r.text(TAG_USER));
            if (!u.contacts.containsKey(id)) {
                c.send(result(cmd, 8, null));
                return;
            }
            u.contacts.put(id, r.text(TAG_GROUP));
            u.groups.add(r.text(TAG_GROUP));
            c.send(contactList(u));
            return;
        }
        case CMD_ALIAS: {
            String id = lower(r.text(TAG_USER));
            if (!u.contacts.containsKey(id)) {
                c.send(result(cmd, 8, null));
                return;
            }
            String alias = r.text(TAG_NAME);
            if (alias == null || alias.length() == 0) {
                u.aliases.remove(id);
            } else {
                u.aliases.put(id, alias);
            }
            c.send(contactList(u));
            return;
        }
        case CMD_PROFILE: {
            String id = lower(r.text(TAG_USER));
            User p = id == null ? u : users.get(id);
            if (p == null) {
                c.send(result(cmd, 8, null));
                return;
            }
            c.send(new Reply(CMD_PROFILE).number(TAG_RESULT, 0).text(TAG_USER, p.id).text(TAG_NAME, p.nick)
                    .text(TAG_INFO, p.info).longNumber(TAG_BIRTH, p.birth).add(TAG_DATA, p.avatar));
            return;
        }
        case CMD_SET_PROFILE: {
            if (r.get(TAG_NAME) != null) {
                String nick = r.text(TAG_NAME);
                if (nick.trim().length() == 0) {
                    c.send(result(cmd, 11, null));
                    return;
                }
                u.nick = nick;
                u.info = r.text(TAG_INFO);
                u.birth = r.number(TAG_BIRTH);
                if (r.get(TAG_DATA) != null) {
                    u.avatar = r.get(TAG_DATA);
                }
            } else if (r.number(TAG_KIND) == 1) {
                u.nick = r.text(TAG_INFO);
            } else {
                u.statusText = r.text(TAG_INFO);
                announce(u);
            }
            c.send(result(cmd, 0, null));
            return;
        }
        case CMD_ROOMS: {
            Reply reply = new Reply(CMD_ROOMS);
            for (Room room : rooms.values()) {
                reply.item().longNumber(TAG_ID, room.id).text(TAG_NAME, room.name).number(TAG_COUNT, room.members.size());
            }
            c.send(reply);
            return;
        }
        case CMD_JOIN_ROOM: {
            Room room = rooms.get(r.number(TAG_ID));
            if (room == null) {
                c.send(result(cmd, 35, null));
                return;
            }
            room.members.add(u.id);
            Reply reply = new Reply(CMD_JOIN_ROOM).number(TAG_RESULT, 0).longNumber(TAG_ID, room.id);
            for (String member : room.members) {
                reply.item().text(TAG_USER, member).text(TAG_NAME, users.get(member).nick).number(TAG_STATUS, 2);
            }
            c.send(reply);
            toRoom(room, u.id, new Reply(SVC_ROOM_MEMBER).text(TAG_FROM, u.id).longNumber(TAG_ID, room.id).number(TAG_KIND, 1));
            return;
        }
        case CMD_ROOM_MESSAGE: {
            Room room = rooms.get(r.number(TAG_ID));
            if (room == null || !room.members.contains(u.id)) {
                c.send(result(cmd, 35, null));
                return;
            }
            toRoom(room, u.id, new Reply(SVC_ROOM_MESSAGE).longNumber(TAG_ID, room.id).text(TAG_FROM, u.id).text(TAG_TEXT, r.text(TAG_TEXT)));
            return;
        }
        case CMD_LEAVE_ROOM: {
            Room room = rooms.get(r.number(TAG_ID));
            if (room != null && room.members.remove(u.id)) {
                toRoom(room, u.id, new Reply(SVC_ROOM_MEMBER).text(TAG_FROM, u.id).longNumber(TAG_ID, room.id).number(TAG_KIND, 0));
            }
            return;
        }
        case CMD_CONF_INVITE: {
            long id = r.number(TAG_ID);
            Set<String> members = conferences.get(id);
            if (members == null) {
                id = nextConference++;
                members = new LinkedHashSet<>();
                members.add(u.id);
                conferences.put(id, members);
            }
            for (String to : r.texts(TAG_TO)) {
                User invited = users.get(to.toLowerCase());
                if (invited != null && (invited.flags.getOrDefault(u.id, 0) & 8) != 0) {
                    // The invited user does not let this user invite them into conferences.
                    c.send(result(cmd, 25, null));
                } else if (invited != null) {
                    members.add(invited.id);
                }
            }
            for (String member : members) {
                Client peer = online.get(member);
                if (peer != null) {
                    peer.send(new Reply(SVC_CONF_INVITE).text(TAG_FROM, u.id).longNumber(TAG_ID, id));
                }
            }
            return;
        }
        case CMD_CONF_MESSAGE: {
            Set<String> members = conferences.get(r.number(TAG_ID));
            if (members == null || !members.contains(u.id)) {
                c.send(result(cmd, 35, null));
                return;
            }
            for (String member : members) {
                Client peer = online.get(member);
                if (peer != null && !member.equals(u.id)) {
                    peer.send(new Reply(SVC_CONF_MESSAGE).text(TAG_FROM, u.id).longNumber(TAG_ID, r.number(TAG_ID)).text(TAG_TEXT, r.text(TAG_TEXT)));
                }
            }
            return;
        }
        case CMD_CONF_CLOSE: {
            if (r.text(TAG_USER) != null) {
                blockInConference(c, r);
                return;
            }
            Set<String> members = conferences.get(r.number(TAG_ID));
            if (members != null) {
                members.remove(u.id);
                if (members.isEmpty()) {
                    conferences.remove(r.number(TAG_ID));
                }
            }
            c.send(result(cmd, 0, null));
            return;
        }
        case CMD_PASSWORD:
            if (!u.password.equals(r.text(TAG_PASSWORD))) {
                c.send(result(cmd, 10, null));
                return;
            }
            u.password = r.text(TAG_NEW_PASSWORD);
            c.send(result(cmd, 0, "Password changed"));
            return;
        case CMD_FEED: {
            String id = lower(r.text(TAG_USER));
            User owner = id == null ? u : users.get(id);
            c.send(owner == null ? result(cmd, 8, null) : feed(owner, u));
            return;
        }
        case CMD_POST:
            // No answer: the phone shows its own "saved" notice as soon as it sends a post.
            u.posts.add(new Message(u.id, u.id, r.text(TAG_TEXT), System.currentTimeMillis(), mediaOf(r.text(TAG_TEXT)), r.text(TAG_LINKS)));
            return;
        case CMD_DELETE_POST: {
            long time = r.number(TAG_TIME);
            boolean removed = u.posts.removeIf(m -> m.time == time);
            c.send(result(cmd, removed ? 0 : 35, null));
            return;
        }
        case CMD_UPLOAD: {
            byte[] data = r.get(TAG_DATA);
            if (data == null) {
                c.send(result(cmd, 6, null));
                return;
            }
            boolean photo = r.number(TAG_KIND) == 1;
            boolean midi = data.length > 3 && data[0] == 'M' && data[1] == 'T' && data[2] == 'h' && data[3] == 'd';
            String id = (photo ? "aPj" : midi ? "aSb" : "aSa") + (media.size() + 1);
            media.put(id, data);
            (photo ? u.photos : u.voices).add(id);
            c.send(result(cmd, 0, null).text(TAG_MEDIA, id));
            User to = r.text(TAG_TO) == null ? null : users.get(lower(r.text(TAG_TO)));
            if (to != null) {
                // A recording sent in a chat goes on to the chat's contact, as a message carrying it.
                deliver(c, to, new Message(u.id, to.id, id, System.currentTimeMillis(), id, null), false);
            }
            return;
        }
        case CMD_MEDIA:
            c.send(mediaReply(r.text(TAG_MEDIA), 35));
            return;
        case CMD_PHOTOS:
            c.send(photoBox(u, r.number(TAG_ID)));
            return;
        case CMD_GAMES: {
            Reply reply = new Reply(CMD_GAMES);
            for (Map.Entry<Long, String> game : games.entrySet()) {
                reply.item().longNumber(TAG_ID, game.getKey()).text(TAG_NAME, game.getValue());
            }
            c.send(reply);
            return;
        }
        case CMD_SEARCH: {
            String text = lower(r.text(TAG_TEXT));
            StringBuilder found = new StringBuilder();
            for (User other : users.values()) {
                if (text != null && text.length() > 0 && (other.id.contains(text) || other.nick.toLowerCase().contains(text))) {
                    found.append(found.length() == 0 ? "" : ", ").append(other.id);
                }
            }
            c.send(found.length() == 0 ? result(cmd, 35, null) : result(cmd, 0, found.toString()));
            return;
        }
        case CMD_REQUEST:
            if (GAMES.contains(r.text(TAG_OP))) {
                relayGame(c, r);
                return;
            }
            try {
                request(c, r);
            } catch (NumberFormatException e) {
                c.send(result(cmd, 6, null));
            }
            return;
        default:
            // A command this server does not know.
            c.send(result(cmd, 35, null));
        }
    }

    /**
     * The photo box: for album 0 its albums by name (just album "1"), else the album's id and its
     * photos, newest first.
     */
    Reply photoBox(User u, long album) {
        Reply reply = new Reply(CMD_PHOTOS);
        if (album == 0) {
            return reply.item().text(TAG_NAME, "1");
        }
        reply.longNumber(TAG_ID, album);
        for (int i = u.photos.size() - 1; i >= 0; i--) {
            reply.item().text(TAG_MEDIA, u.photos.get(i)).number(TAG_COUNT, media.get(u.photos.get(i)).length)
                    .longNumber(TAG_ID, photoNumber(u.photos.get(i))).text(TAG_USER, u.id);
        }
        return reply;
    }

    /** The number of an uploaded item, the digits its id ends with (the photo box's rows carry it). */
    static long photoNumber(String id) {
        return Long.parseLong(id.substring(3));
    }

    /** The media kept under the id, as CMD_MEDIA answers it; else the given result code. */
    Reply mediaReply(String id, int missing) {
        byte[] data = id == null ? null : media.get(id);
        return data == null ? result(CMD_MEDIA, missing, null)
                : new Reply(CMD_MEDIA).number(TAG_RESULT, 0).text(TAG_MEDIA, id).number(TAG_KIND, id.charAt(1) == 'P' ? 1 : 3).add(TAG_DATA, data);
    }

    /**
     * A 1:1 message to target: at once when online (unless kept), else kept for the next login.
     * Refused (25, 18) when target does not let the sender chat or send photos.
     */
    void deliver(Client c, User target, Message m, boolean keep) {
        int denied = target.flags.getOrDefault(m.from, 0);
        if ((denied & 2) != 0 || (denied & 4) != 0 && m.media != null && m.media.charAt(1) == 'P') {
            c.send(result(CMD_MESSAGE, (denied & 2) != 0 ? 25 : 18, null));
            return;
        }
        Client peer = online.get(target.id);
        if (peer != null && !keep) {
            peer.send(message(SVC_MESSAGE, m));
        } else {
            target.offline.add(m);
        }
    }

    /** A user's Me feed, newest first; the user's own feed also holds the posts of those they follow. */
    Reply feed(User owner, User viewer) {
        List<Message> posts = new ArrayList<>(owner.posts);
        if (owner == viewer) {
            for (String id : owner.following) {
                posts.addAll(users.get(id).posts);
            }
        }
        posts.sort((a, b) -> Long.compare(b.time, a.time));
        Reply reply = new Reply(CMD_FEED).text(TAG_USER, owner.id).number(TAG_COUNT, posts.size());
        for (Message m : posts) {
            reply.item();
            messageFields(reply, m);
        }
        return reply;
    }

    /**
     * The named requests (Network.request): the op in TAG_OP, its arguments in TAG_ARG fields.
     * Each works on this server's users, contacts, posts and media; the answer is in the form the
     * messenger reads for it (a list, a feed, media, or a result code and text as a notice).
     */
    void request(Client c, Request r) {
        User u = c.user;
        List<String> a = r.texts(TAG_ARG);
        String first = a.isEmpty() ? "" : a.get(0).trim();
        String second = a.size() < 2 ? "" : a.get(1).trim();
        User named = users.get(lower(first));
        switch (String.valueOf(r.text(TAG_OP))) {
        case "syncSettings":
            // After a wait the user gave up: the lists as the server holds them.
            c.send(contactList(u));
            return;
        case "slot":
            // Presence on the Ola list (mode 0): 1 invisible, 2 online.
            if ("0".equals(a.size() < 3 ? "" : a.get(2)) && first.matches("[12]")) {
                u.presence = Integer.parseInt(first);
                announce(u);
            }
            return;
        case "createGroup":
            if (first.length() == 0) {
                c.send(result(CMD_REQUEST, 21, null));
            } else if (!u.groups.add(first)) {
                c.send(result(CMD_REQUEST, 19, null));
            } else {
                c.send(contactList(u));
            }
            return;
        case "addFriendByPhone": {
            // The phone a user registered with (the register form's phone field, TAG_EMAIL).
            if (!first.matches("\\+?[0-9]{6,15}")) {
                c.send(result(CMD_REQUEST, 4, null));
                return;
            }
            for (User other : users.values()) {
                if (other != u && first.equals(other.email)) {
                    u.contacts.put(other.id, "Friends");
                    u.groups.add("Friends");
                    c.send(contactList(u));
                    return;
                }
            }
            c.send(result(CMD_REQUEST, 8, null));
            return;
        }
        case "setContactFlags":
            // The flags, the list, then the ids they are for (kept for any id: a Yahoo buddy too).
            for (String id : a.subList(Math.min(2, a.size()), a.size())) {
                u.flags.put(lower(id), Integer.parseInt(first));
            }
            return;
        case "query":
            // Whether a contact that does not show online is there: its presence, as an event.
            if (named == null) {
                c.send(result(CMD_REQUEST, 8, null));
            } else {
                Reply reply = new Reply(SVC_PRESENCE).item();
                contactFields(reply, u, named.id);
                c.send(reply);
            }
            return;
        case "reload":
            // A contact's Me feed, from the list row's Refresh (as reload(id, page) asks for it).
            c.send(named == null ? result(CMD_REQUEST, 8, null) : feed(named, u));
            return;
        case "openItem":
        case "reply":
        case "removeMedia":
            // The media a chat line or a contact's status names: its data.
            c.send(mediaReply(first, 15));
            return;
        case "retryUpload":
            // The photo uploaded already goes (again) to the photo box, which is shown.
            if (!media.containsKey(first)) {
                c.send(result(CMD_REQUEST, 15, null));
            } else {
                if (first.charAt(1) == 'P' && !u.photos.contains(first)) {
                    u.photos.add(first);
                }
                c.send(photoBox(u, 0));
            }
            return;
        case "confirmPin":
            // A photo taken out of the photo box, by its number.
            c.send(result(CMD_REQUEST, u.photos.removeIf(id -> String.valueOf(photoNumber(id)).equals(first)) ? 0 : 15, null));
            return;
        case "submit":
            // Follow the feed's owner.
            if (named == null) {
                c.send(result(CMD_REQUEST, 8, null));
            } else if (named == u) {
                c.send(result(CMD_REQUEST, 36, null));
            } else {
                u.following.add(named.id);
                c.send(result(CMD_REQUEST, 0, null));
            }
            return;
        case "deleteItem":
            if (second.length() > 0) {
                post(c, first, second);
            } else {
                // Stop following the feed's owner.
                c.send(result(CMD_REQUEST, named != null && u.following.remove(named.id) ? 0 : 35, null));
            }
            return;
        case "requestPage":
        case "createName":
        case "shareRecording":
            post(c, first, second);
            return;
        case "createRoom": {
            // What the user typed about a photo or sound, to its owner, with the media.
            User owner = null;
            for (User other : users.values()) {
                if (other.photos.contains(second) || other.voices.contains(second)) {
                    owner = other;
                }
            }
            if (owner == null) {
                c.send(result(CMD_REQUEST, 35, null));
            } else {
                deliver(c, owner, new Message(u.id, owner.id, first, System.currentTimeMillis(), second, null), false);
            }
            return;
        }
        case "avatar": {
            // A one-byte zero clears the profile picture.
            byte[] data = r.get(TAG_DATA);
            u.avatar = data == null || data.length == 1 && data[0] == 0 ? null : data;
            return;
        }
        case "sendVoice":
            // Media sent to a phone number goes by SMS, which is charged: refused, unpaid.
            c.send(result(CMD_REQUEST, 36, null));
            return;
        default:
            // deleteEntry (nothing in the messenger makes its actions or shows what the entry is)
            // and any other name: no content.
            c.send(result(CMD_REQUEST, 35, null));
        }
    }

    /** A post to the user's own feed with the text and the media kept here (15 when there is none); no answer, as CMD_POST. */
    void post(Client c, String text, String id) {
        if (!media.containsKey(id)) {
            c.send(result(CMD_REQUEST, 15, null));
            return;
        }
        c.user.posts.add(new Message(c.user.id, c.user.id, text, System.currentTimeMillis(), id, null));
    }

    /** The id of media kept here that a message's or post's text names, else null. */
    String mediaOf(String text) {
        return text != null && media.containsKey(text.trim()) ? text.trim() : null;
    }

    static final List<String> GAMES = Arrays.asList(GAME_INVITE, GAME_ACCEPT, GAME_REFUSE, GAME_REPLAY,
            GAME_REPLAY_ACCEPT, GAME_REPLAY_REFUSE, GAME_MOVE, GAME_END);

    /** A game message goes to the online player named first, with the sender named in its place. */
    void relayGame(Client c, Request r) {
        List<String> args = r.texts(TAG_ARG);
        Client peer = args.isEmpty() ? null : online.get(lower(args.get(0)));
        if (peer == null) {
            c.send(result(CMD_REQUEST, 12, null));
            return;
        }
        Reply event = new Reply(SVC_GAME).text(TAG_OP, r.text(TAG_OP)).text(TAG_ARG, c.user.id);
        for (int i = 1; i < args.size(); i++) {
            event.text(TAG_ARG, args.get(i));
        }
        peer.send(event);
    }

    /** Conference Block: a member drops the user named (TAG_USER), whose lines then reach it no more. */
    void blockInConference(Client c, Request r) {
        Set<String> members = conferences.get(r.number(TAG_ID));
        if (members == null || !members.contains(c.user.id) || !members.remove(lower(r.text(TAG_USER)))) {
            c.send(result(CMD_CONF_CLOSE, 35, null));
            return;
        }
        c.send(result(CMD_CONF_CLOSE, 0, null));
    }

    void register(Client c, Request r) {
        String id = lower(r.text(TAG_USER));
        String password = r.text(TAG_PASSWORD);
        if (c.captcha == null || !c.captcha.equals(r.text(TAG_CAPTCHA))) {
            c.send(result(CMD_REGISTER, 2, null));
            return;
        }
        c.captcha = null;
        if (id == null || id.length() == 0 || password == null || password.length() == 0) {
            c.send(result(CMD_REGISTER, 6, null));
            return;
        }
        if (users.containsKey(id)) {
            c.send(result(CMD_REGISTER, 3, null));
            return;
        }
        User u = new User(id);
        u.password = password;
        u.email = r.text(TAG_EMAIL);
        String nick = r.text(TAG_NAME);
        u.nick = nick == null || nick.length() == 0 ? id : nick;
        u.birth = r.number(TAG_BIRTH);
        u.number = nextUserNumber++;
        users.put(id, u);
        System.out.println("registered " + id);
        c.send(result(CMD_REGISTER, 0, "Registered " + id));
    }

    void login(Client c, Request r) {
        String id = lower(r.text(TAG_USER));
        String password = r.text(TAG_PASSWORD);
        if (id == null || id.length() == 0 || password == null || password.length() == 0) {
            c.send(result(CMD_LOGIN, 6, null));
            return;
        }
        User u = users.get(id);
        if (u == null) {
            c.send(result(CMD_LOGIN, 7, null));
            return;
        }
        if (u.lockedUntil > System.currentTimeMillis()) {
            c.send(result(CMD_LOGIN, 23, null));
            return;
        }
        if (!u.password.equals(password)) {
            if (++u.failures >= MAX_FAILURES) {
                u.failures = 0;
                u.lockedUntil = System.currentTimeMillis() + LOCK_MILLIS;
            }
            c.send(result(CMD_LOGIN, 7, null));
            return;
        }
        if (!u.active) {
            c.send(result(CMD_LOGIN, 22, null));
            return;
        }
        u.failures = 0;
        Client old = online.get(u.id);
        if (old != null && old != c) {
            old.user = null;
            old.send(new Reply(SVC_KICKED).text(TAG_TEXT, "Logged in elsewhere"));
            old.close();
        }
        c.user = u;
        online.put(u.id, c);
        String links = System.getProperty("ola.links");
        if (links != null && links.length() > 0) {
            // The service message waits with the offline messages, which the client asks for once logged in.
            // Its text names each link by its title (after '|') and its label (the price).
            StringBuilder text = new StringBuilder();
            for (String link : links.split("\\^")) {
                String[] head = link.split("\\|")[0].split(":");
                String title = link.indexOf('|') < 0 ? head[0] : link.split("\\|")[1].split("#")[0];
                text.append(text.length() == 0 ? "" : ", ").append(title).append(head.length > 2 ? " " + head[1] : "");
            }
            u.offline.add(new Message("ola", u.id, text.toString(), System.currentTimeMillis(), null, links));
        }
        System.out.println("login " + id);
        c.send(new Reply(CMD_LOGIN).number(TAG_RESULT, 0).text(TAG_TOKEN, Long.toHexString(random.nextLong()))
                .longNumber(TAG_TIME, System.currentTimeMillis()).longNumber(TAG_USER_ID, u.number));
    }

    void goOffline(Client c) {
        User u = c.user;
        if (u == null) {
            return;
        }
        c.user = null;
        if (online.get(u.id) == c) {
            online.remove(u.id);
        }
        u.presence = 0;
        for (Room room : rooms.values()) {
            if (room.members.remove(u.id)) {
                toRoom(room, u.id, new Reply(SVC_ROOM_MEMBER).text(TAG_FROM, u.id).longNumber(TAG_ID, room.id).number(TAG_KIND, 0));
            }
        }
        for (Set<String> members : conferences.values()) {
            members.remove(u.id);
        }
        announce(u);
        System.out.println("offline " + u.id);
    }

    /** Tells every online user who lists u of u's presence. */
    void announce(User u) {
        for (Client peer : online.values()) {
            User watcher = peer.user;
            if (watcher != null && watcher.contacts.containsKey(u.id)) {
                Reply reply = new Reply(SVC_PRESENCE).item();
                contactFields(reply, watcher, u.id);
                peer.send(reply);
            }
        }
    }

    Reply contactList(User u) {
        Reply reply = new Reply(CMD_CONTACTS);
        for (String id : u.contacts.keySet()) {
            reply.item();
            contactFields(reply, u, id);
        }
        // A group with no contacts is a record with the group's name only.
        for (String group : u.groups) {
            if (!u.contacts.containsValue(group)) {
                reply.item().text(TAG_GROUP, group);
            }
        }
        return reply;
    }

    void contactFields(Reply reply, User owner, String id) {
        User contact = users.get(id);
        String alias = owner.aliases.get(id);
        // An invisible user (presence 1, "slot" 1) shows offline to the others.
        boolean isOnline = online.containsKey(id) && contact.presence != 0 && contact.presence != INVISIBLE;
        reply.text(TAG_USER, id).text(TAG_NAME, alias != null ? alias : contact.nick)
                .number(TAG_STATUS, isOnline ? contact.presence : 0).text(TAG_STATUS_TEXT, contact.statusText)
                .text(TAG_GROUP, owner.contacts.get(id)).number(TAG_PROVIDER, 0).number(TAG_KIND, owner.flags.getOrDefault(id, 0));
    }

    static Reply message(int service, Message m) {
        Reply reply = new Reply(service);
        messageFields(reply, m);
        return reply;
    }

    static void messageFields(Reply reply, Message m) {
        reply.text(TAG_FROM, m.from).text(TAG_TO, m.to).text(TAG_TEXT, m.text).longNumber(TAG_TIME, m.time)
                .text(TAG_MEDIA, m.media).text(TAG_LINKS, m.links);
    }

    void toRoom(Room room, String except, Reply reply) {
        for (String member : room.members) {
            Client peer = online.get(member);
            if (peer != null && !member.equals(except)) {
                peer.send(reply);
            }
        }
    }

    static String lower(String s) {
        return s == null ? null : s.trim().toLowerCase();
    }

    /** A PNG with the code's digits, slightly shifted, on a noisy background. */
    byte[] captchaImage(String code) {
        BufferedImage image = new BufferedImage(100, 36, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 100, 36);
        for (int i = 0; i < 60; i++) {
            g.setColor(new Color(random.nextInt(0xffffff)));
            g.fillRect(random.nextInt(100), random.nextInt(36), 2, 2);
        }
        g.setColor(Color.BLACK);
        g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 24));
        for (int i = 0; i < code.length(); i++) {
            g.drawString(code.substring(i, i + 1), 10 + 20 * i, 26 + random.nextInt(6) - 3);
        }
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", png);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return png.toByteArray();
    }
}
