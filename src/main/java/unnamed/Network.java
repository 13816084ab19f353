package unnamed;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;

import com.asao.ola.me.main.OlaMEMIDlet;

import calrarel.CalraRel;

/**
 * The messenger's one connection to the Ola (OCS) servers. Requests are written from the caller's
 * thread with PacketWriter; a reader thread opens the socket, says hello, logs in, and then reads
 * the server's packets with PacketReader and hands each one, decoded, to the listener. The host
 * list is the MIDlet property "Ola-Servers" ("host[:port]|host[:port]..."), else the list kept by
 * RecordStoreCache (default ServerAddresses.hostsOcs); the host that answered is moved to the front
 * of that list. A lost connection is retried with the last user and password.
 */
public final class Network implements ServerAddresses, Runnable {
    /** state: nothing open, opening the socket, logging in, logged in; 5 logging out, 6 closed. */
    public static final int IDLE = 0;
    public static final int CONNECTING = 1;
    public static final int LOGGING_IN = 2;
    public static final int ONLINE = 3;
    public static final int LOGGING_OUT = 5;
    public static final int CLOSED = 6;

    private static Network instance;

    public boolean connected;
    public int state;
    public long serverTime;

    private ProtocolHandler listener;
    private StreamConnection connection;
    private PacketWriter writer;
    private PacketReader reader;
    private Thread thread;
    private final Vector pending = new Vector();
    /** The upload the server has yet to answer, its data and kind: whose form gets the new media's id. */
    private byte[] uploading;
    private byte uploadKind;

    private String user;
    private String password;
    private short status;
    private String token;
    private int retries;

    /** The Yahoo (YMSG) link: its own socket, read by MessageReceiver. */
    private StreamConnection yahooConnection;
    private PacketWriter yahooWriter;
    private MessageReceiver receiver;
    private Thread yahooReader;
    /** Every thread that has read a Yahoo link and not yet called reset. */
    private final Vector yahooReaders = new Vector();
    private String yahooUser;
    private String yahooPassword;

    static {
        CalraRel.classLoaded("");
    }

    public static Network getInstance() {
        if (instance == null) {
            instance = new Network();
        }
        return instance;
    }

    /** Marks the Yahoo session (MessageReceiver) as up, before its lists are refreshed. */
    public static void prepareSession() {
        Settings2.connected = true;
        Settings2.hasSession = true;
    }

    public final void setListener(ProtocolHandler listener) {
        this.listener = listener;
    }

    // ---- session ----

    /** Logs in to Ola (mode 0) or to Yahoo (mode 1, its own connection read by MessageReceiver). */
    public final void login(String user, String password, short status, byte mode) {
        if (mode != 0) {
            login(user, password, status);
            return;
        }
        loginOla(user, password, status);
    }

    private void loginOla(String user, String password, short status) {
        this.user = user;
        this.password = password;
        this.status = status;
        this.retries = 0;
        if (writer != null) {
            // Already connected (after a failed login or a registration): log in on it.
            sendLogin();
            return;
        }
        open();
    }

    private void sendLogin() {
        state = LOGGING_IN;
        PacketWriter2 p = new PacketWriter2();
        p.writeString(TAG_USER, user);
        p.writeString(TAG_PASSWORD, password);
        p.writeInt(TAG_STATUS, status);
        send(p, CMD_LOGIN);
    }

    /** Second step of a login: the session token is accepted, so the lists are asked for. */
    public final void login(String token) {
        this.token = token;
        state = ONLINE;
        Settings2.connected = true;
        Settings2.keepAliveEnabled = true;
        syncStatus();
        loadContacts((byte) 0);
        send(new PacketWriter2(), CMD_OFFLINE);
    }

    /** Changes the password of the logged-in user. */
    public final void login(String oldPassword, String newPassword) {
        PacketWriter2 p = new PacketWriter2();
        p.writeString(TAG_PASSWORD, oldPassword);
        p.writeString(TAG_NEW_PASSWORD, newPassword);
        send(p, CMD_PASSWORD);
    }

    public final void register(String user, String password, String email, String name, Long birth, String captcha) {
        PacketWriter2 p = new PacketWriter2();
        p.writeString(TAG_USER, user);
        p.writeString(TAG_PASSWORD, password);
        p.writeString(TAG_EMAIL, email == null ? "" : email);
        p.writeString(TAG_NAME, name == null ? "" : name);
        p.writeLong(TAG_BIRTH, birth == null ? 0L : birth.longValue());
        p.writeString(TAG_CAPTCHA, captcha == null ? "" : captcha);
        sendOpening(p, CMD_REGISTER);
    }

    /** Asks for a captcha image for the register screen; it arrives through onImage. */
    public final void requestCaptcha() {
        sendOpening(new PacketWriter2(), CMD_CAPTCHA);
    }

    /** Accepts the other player's invitation to a game of the given type (AcceptInviteAction). */
    public final void connect(String player, short game) {
        request(GAME_ACCEPT, new String[] {player, String.valueOf(game)});
    }

    public final void logout() {
        logoutYahoo();
        Settings2.keepAliveEnabled = false;
        token = null;
        if (writer != null) {
            state = LOGGING_OUT;
            send(new PacketWriter2(), CMD_LOGOUT);
        }
        close();
        state = CLOSED;
        Settings2.loggedIn = false;
        Settings2.connected = false;
        if (listener != null) {
            listener.onDisconnect();
        }
    }

    /** Drops the connection without signing out; the session ends as a logout's does. */
    public final void disconnect() {
        close();
        state = CLOSED;
        token = null;
        Settings2.connected = false;
        if (listener != null) {
            listener.onDisconnect();
        }
    }

    /** Drops the connection and forgets the session, so the next login starts afresh. */
    public final void reset() {
        Thread caller = Thread.currentThread();
        if (yahooReaders.removeElement(caller)) {
            // A MessageReceiver gave up its Yahoo link; the Ola connection stays.
            if (caller == yahooReader) {
                closeYahoo();
            }
            return;
        }
        closeYahoo();
        close();
        state = IDLE;
        token = null;
        pending.removeAllElements();
        Settings2.connected = false;
        Settings2.keepAliveEnabled = false;
    }

    /** Reconnects after the connection was lost. */
    public final void resume() {
        if (writer == null && user != null && password != null) {
            retries = 0;
            open();
        }
    }

    /** Logs in again with the last user and password. */
    public final void refresh() {
        if (user != null && password != null) {
            close();
            retries = 0;
            open();
        }
    }

    public final void sendKeepAlive() {
        if (state == ONLINE) {
            send(new PacketWriter2(), CMD_KEEPALIVE);
        }
    }

    /** Asks for the presence of the contact list. */
    public final void pollStatus() {
        if (state == ONLINE) {
            loadContacts((byte) 0);
        }
    }

    /** Signs out of one list: 0 = Ola (the session), 1 = Yahoo. */
    public final void setMode(byte mode) {
        if (mode == 1) {
            logoutYahoo();
            return;
        }
        logout();
    }

    public final void syncSettings() {
        request("syncSettings", new String[] {Settings2.currentChannel});
    }

    /** Tells the server the user is online (presence 2, as the contact lists count it), or invisible (1). */
    public final void syncStatus() {
        PacketWriter2 p = new PacketWriter2();
        p.writeInt(TAG_STATUS, status == 1 ? 1 : 2);
        send(p, CMD_STATUS);
    }


    public final void refreshLists() {
        MainCanvas.refreshLists();
    }

    public final void refreshStatuses() {
        pollStatus();
    }

    public final void refreshChats() {
        send(new PacketWriter2(), CMD_OFFLINE);
    }

    public final void refreshGroups() {
        loadContacts((byte) 0);
    }

    /** Redraws the open room screen; asking the server would switch to the rooms tab. */
    public final void refreshRooms() {
        if (MainCanvas.publicRoom != null) {
            MainCanvas.publicRoom.invalidate();
        }
    }

    // ---- Yahoo (YMSG) ----

    /**
     * Logs in to Yahoo: a thread opens the YMSG connection to the first Ola host (getHosts) that
     * answers on portScs and asks for the login challenge (service 87); updateSession answers it.
     */
    public final void login(String user, String password, short status) {
        closeYahoo();
        yahooUser = user;
        yahooPassword = password;
        new Thread() {
            public void run() {
                openYahoo();
            }
        }.start();
    }

    private void openYahoo() {
        String[] hosts = getHosts();
        for (int i = 0; i < hosts.length; i++) {
            String host = hosts[i].trim();
            if (host.indexOf(':') >= 0) {
                host = host.substring(0, host.indexOf(':'));
            }
            StreamConnection opened = null;
            try {
                opened = (StreamConnection) Connector.open("socket://" + host + ":" + portScs);
                final StreamConnection link = opened;
                final InputStream in = opened.openInputStream();
                synchronized (this) {
                    yahooConnection = opened;
                    yahooWriter = new PacketWriter(opened.openOutputStream());
                    // The stream notes its reader's thread, so that reset() knows MessageReceiver.
                    receiver = new MessageReceiver(new InputStream() {
                        public int read() throws java.io.IOException {
                            noteReader(link);
                            return in.read();
                        }

                        public int read(byte[] b, int off, int len) throws java.io.IOException {
                            noteReader(link);
                            return in.read(b, off, len);
                        }

                        public void close() throws java.io.IOException {
                            in.close();
                        }
                    });
                    receiver.setListener(listener);
                }
                PacketWriter2 p = new PacketWriter2();
                p.writeStringPair("1", yahooUser);
                sendYahoo(p, 87, 0L);
                return;
            } catch (Throwable e) {
                LogForm.logMessage(Network.class, "Cannot connect to " + host + ":" + portScs);
                if (opened != null) {
                    if (opened == yahooConnection) {
                        closeYahoo();
                    }
                    try {
                        opened.close();
                    } catch (Throwable e2) {
                    }
                }
            }
        }
        if (listener != null) {
            listener.onNotice(null, 29, null);
        }
    }

    /**
     * Answers the Yahoo login challenge (service 87: "13" the method, "94" the seed) with service
     * 84. The response is the hex hashCode of password + seed, which the stand-in server checks
     * (not a secure hash: the real service's token login is gone).
     */
    public final void updateSession(String method, String seed) {
        PacketWriter2 p = new PacketWriter2();
        p.writeStringPair("1", yahooUser);
        p.writeStringPair("0", yahooUser);
        p.writeStringPair("6", Integer.toHexString((yahooPassword + seed).hashCode()));
        sendYahoo(p, 84, 0L);
    }

    /** Acknowledges a Yahoo message: id is its "4" value, note its "429" message id (service 251). */
    public final void storeNote(String id, String note) {
        PacketWriter2 p = new PacketWriter2();
        p.writeStringPair("1", yahooUser);
        p.writeStringPair("5", id);
        p.writeStringPair("302", "430");
        p.writeStringPair("430", note);
        p.writeStringPair("303", "430");
        p.writeStringPair("450", "0");
        sendYahoo(p, 251, 0L);
    }

    /**
     * One Yahoo message (service 6) per receiver, with the keys MessageReceiver reads: "5" the
     * sender, "4" the receiver, "14" the text. The server keeps it for a receiver who is offline.
     */
    private void sendYahooMessage(String[] to, String text) {
        for (int i = 0; i < to.length; i++) {
            PacketWriter2 p = new PacketWriter2();
            p.writeStringPair("1", yahooUser);
            p.writeStringPair("5", yahooUser);
            p.writeStringPair("4", to[i]);
            p.writeStringPair("14", text);
            sendYahoo(p, 6, 0L);
        }
    }

    /** Signs out of Yahoo (service 2) and drops the link. */
    private void logoutYahoo() {
        if (yahooWriter != null) {
            PacketWriter2 p = new PacketWriter2();
            p.writeStringPair("0", yahooUser);
            sendYahoo(p, 2, 0L);
        }
        closeYahoo();
    }

    private synchronized void noteReader(StreamConnection link) {
        Thread reader = Thread.currentThread();
        if (!yahooReaders.contains(reader)) {
            yahooReaders.addElement(reader);
        }
        if (link == yahooConnection) {
            yahooReader = reader;
        }
    }

    /** Drops the Yahoo link; with connected cleared, its reader stops without a notice. */
    private synchronized void closeYahoo() {
        connected = false;
        yahooReader = null;
        if (receiver != null) {
            receiver.shutdown();
            receiver = null;
        }
        if (yahooWriter != null) {
            try {
                yahooWriter.close();
            } catch (Throwable e) {
            }
            yahooWriter = null;
        }
        if (yahooConnection != null) {
            try {
                yahooConnection.close();
            } catch (Throwable e) {
            }
            yahooConnection = null;
        }
    }

    private synchronized void sendYahoo(PacketWriter2 packet, int service, long status) {
        if (yahooWriter != null) {
            yahooWriter.writeExtendedPacket(packet, service, status, 0L);
        }
    }

    // ---- contacts ----

    public final void loadContacts(byte provider) {
        PacketWriter2 p = new PacketWriter2();
        p.writeByte(TAG_PROVIDER, provider);
        send(p, CMD_CONTACTS);
    }

    public final void addContact(String id, String group, short provider) {
        PacketWriter2 p = new PacketWriter2();
        p.writeString(TAG_USER, id);
        p.writeString(TAG_GROUP, group == null ? "" : group);
        p.writeInt(TAG_PROVIDER, provider);
        send(p, CMD_ADD_CONTACT);
    }

    /** Creates a contact group of the given kind. */
    public final void addContact(String name, int kind, short provider) {
        request("createGroup", new String[] {name, String.valueOf(kind), String.valueOf(provider)});
    }

    /** Adds a friend by phone number. */
    public final void sendAddFriend(String phone, short provider) {
        request("addFriendByPhone", new String[] {phone, String.valueOf(provider)});
    }

    public final void removeContact(String id, short provider) {
        PacketWriter2 p = new PacketWriter2();
        p.writeString(TAG_USER, id);
        p.writeInt(TAG_PROVIDER, provider);
        send(p, CMD_REMOVE_CONTACT);
    }

    /** Removes a member from one of the user's groups. */
    public final void removeContact(String group, String id) {
        removeContactGroup(group, id, (short) 0);
    }

    /** Removes a whole group with its contacts. */
    public final void removeContactGroup(String group, String id, short provider) {
        PacketWriter2 p = new PacketWriter2();
        p.writeString(TAG_GROUP, group);
        if (id != null) {
            p.writeString(TAG_USER, id);
        }
        p.writeInt(TAG_PROVIDER, provider);
        send(p, CMD_REMOVE_CONTACT);
    }

    public final void moveContact(String id, String group, int provider) {
        PacketWriter2 p = new PacketWriter2();
        p.writeString(TAG_USER, id);
        p.writeString(TAG_GROUP, group);
        p.writeInt(TAG_PROVIDER, provider);
        send(p, CMD_MOVE_CONTACT);
    }

    public final void updateAlias(String id, String alias, int provider) {
        PacketWriter2 p = new PacketWriter2();
        p.writeString(TAG_USER, id);
        p.writeString(TAG_NAME, alias == null ? "" : alias);
        p.writeInt(TAG_PROVIDER, provider);
        send(p, CMD_ALIAS);
    }

    public final void setContactType(String id, short type) {
        request(GAME_INVITE, new String[] {id, String.valueOf(type)});
    }

    public final void sendContactFlags(String[] ids, short flags, byte provider) {
        String[] args = new String[ids.length + 2];
        args[0] = String.valueOf(flags);
        args[1] = String.valueOf(provider);
        System.arraycopy(ids, 0, args, 2, ids.length);
        request("setContactFlags", args);
    }

    /** Asks for one contact's presence; it arrives as presence, so the listed contact is updated. */
    public final void sendStatusRequest(String id, short provider) {
        if (provider != 0) {
            loadContacts((byte) provider);
            return;
        }
        PacketWriter2 p = new PacketWriter2();
        p.writeString(TAG_USER, id);
        p.writeByte(TAG_PROVIDER, (byte) provider);
        send(p, CMD_CONTACTS);
    }

    /** Asks for the game box's list of games; it arrives through onEntries. */
    public final void refreshList() {
        send(new PacketWriter2(), CMD_GAMES);
    }

    public final void sendQuery(String address) {
        request("query", new String[] {address});
    }

    public final void search(String[] names, String text, int mode) {
        PacketWriter2 p = new PacketWriter2();
        for (int i = 0; names != null && i < names.length; i++) {
            p.writeString(TAG_NAME, names[i]);
        }
        p.writeString(TAG_TEXT, text);
        p.writeInt(TAG_KIND, mode);
        send(p, CMD_SEARCH);
    }

    /** A contact's Me feed, asked for from the chat window (as a "viewme" link asks). */
    public final void requestServiceInfo(String id, int page, boolean more) {
        requestMeFeed(id, page, more);
    }

    public final void startService(String id, int state) {
        request(GAME_REPLAY, new String[] {id, String.valueOf(state)});
    }

    public final void stopService(String id, int state) {
        request(GAME_END, new String[] {id, String.valueOf(state)});
    }

    // ---- chat ----

    /** Sends a 1:1 message to each recipient; a recipient not online gets it when next logged in. */
    public final void sendMessage(String[] to, String text, short provider) {
        if (provider == 1) {
            sendYahooMessage(to, text);
            return;
        }
        PacketWriter2 p = new PacketWriter2();
        for (int i = 0; i < to.length; i++) {
            p.writeString(TAG_TO, to[i]);
        }
        p.writeString(TAG_TEXT, text);
        p.writeInt(TAG_PROVIDER, provider);
        send(p, CMD_MESSAGE);
    }

    /** Sends a message that is kept for the recipients as an offline message. */
    public final void sendOfflineMessage(String[] to, String text, short provider) {
        if (provider == 1) {
            sendYahooMessage(to, text);
            return;
        }
        PacketWriter2 p = new PacketWriter2();
        for (int i = 0; i < to.length; i++) {
            p.writeString(TAG_TO, to[i]);
        }
        p.writeString(TAG_TEXT, text);
        p.writeInt(TAG_PROVIDER, provider);
        p.writeByte(TAG_KIND, (byte) 1);
        send(p, CMD_MESSAGE);
    }

    /** Sends a message to a conference. */
    public final void sendToConversation(long confId, String text, short kind) {
        PacketWriter2 p = new PacketWriter2();
        p.writeLong(TAG_ID, confId);
        p.writeString(TAG_TEXT, text);
        p.writeInt(TAG_KIND, kind);
        send(p, CMD_CONF_MESSAGE);
    }

    /** Sends several lines to a conference. */
    public final void send(long confId, String[] lines, short kind) {
        for (int i = 0; i < lines.length; i++) {
            sendToConversation(confId, lines[i], kind);
        }
    }

    /**
     * Asks for the photo box: its albums (id 0), which arrive through onCacheEntryList, or an
     * album's photos, which arrive through onCacheEntriesAt.
     */
    public final void openChat(long id, int page) {
        PacketWriter2 p = new PacketWriter2();
        p.writeLong(TAG_ID, id);
        p.writeInt(TAG_COUNT, page);
        send(p, CMD_PHOTOS);
    }

    public final void openChat(String id, boolean show) {
        openChat(new String[] {id}, null);
    }

    public final void openChat(String name, String id, boolean show) {
        openChat(new String[] {id}, name);
    }

    public final void openChat(String id, int page, boolean show) {
        openChat(new String[] {id}, null);
    }

    /** Opens a group's conference by id, at the given page. */
    public final void openGroup(long groupId, int page, boolean show) {
        PacketWriter2 p = new PacketWriter2();
        p.writeLong(TAG_ID, groupId);
        p.writeInt(TAG_COUNT, page);
        send(p, CMD_CONF_INVITE);
    }

    /** Starts a conference with the given users. */
    private void openChat(String[] ids, String title) {
        PacketWriter2 p = new PacketWriter2();
        for (int i = 0; i < ids.length; i++) {
            p.writeString(TAG_TO, ids[i]);
        }
        if (title != null) {
            p.writeString(TAG_TITLE, title);
        }
        send(p, CMD_CONF_INVITE);
    }

    public final void inviteMembers(String[] names, String text, int mode) {
        PacketWriter2 p = new PacketWriter2();
        for (int i = 0; i < names.length; i++) {
            p.writeString(TAG_TO, names[i]);
        }
        p.writeString(TAG_TEXT, text == null ? "" : text);
        send(p, CMD_CONF_INVITE);
    }

    public final void createRoom(String name, String owner) {
        request("createRoom", new String[] {name, owner});
    }

    public final void sendClose(long confId, short provider) {
        PacketWriter2 p = new PacketWriter2();
        p.writeLong(TAG_ID, confId);
        send(p, CMD_CONF_CLOSE);
    }

    /** Blocks a participant of a conference: the server drops that user (TAG_USER) from it. */
    public final void block(long confId, String id) {
        PacketWriter2 p = new PacketWriter2();
        p.writeLong(TAG_ID, confId);
        p.writeString(TAG_USER, id);
        send(p, CMD_CONF_CLOSE);
    }

    public final void sendCloseRoom(long roomId, short provider) {
        leave(roomId);
    }

    public final void sendReply(String key) {
        request("reply", new String[] {key});
    }

    // ---- rooms ----

    /** Asks for the rooms list (id 0) or one room's page. */
    public final void openRoom(long id, int page) {
        PacketWriter2 p = new PacketWriter2();
        p.writeLong(TAG_ID, id);
        p.writeInt(TAG_COUNT, page);
        send(p, CMD_ROOMS);
    }

    public final void join(long roomId) {
        PacketWriter2 p = new PacketWriter2();
        p.writeLong(TAG_ID, roomId);
        send(p, CMD_JOIN_ROOM);
    }

    public final void leave(long roomId) {
        PacketWriter2 p = new PacketWriter2();
        p.writeLong(TAG_ID, roomId);
        send(p, CMD_LEAVE_ROOM);
    }

    public final void leave(String roomId) {
        leave(Long.parseLong(roomId));
    }

    /** Sends a message to a public room (the chats of provider 11). */
    public final void sendMessageById(long roomId, String text, short kind) {
        PacketWriter2 p = new PacketWriter2();
        p.writeLong(TAG_ID, roomId);
        p.writeString(TAG_TEXT, text);
        send(p, CMD_ROOM_MESSAGE);
    }

    /** Changes one profile field (kind 2 = the room name) or clears it with null. */
    public final void sendProfileUpdate(short field, short kind, String value, short provider) {
        PacketWriter2 p = new PacketWriter2();
        p.writeInt(TAG_KIND, field);
        p.writeString(TAG_INFO, value == null ? "" : value);
        send(p, CMD_SET_PROFILE);
    }

    // ---- profile and Me feed ----

    /** Saves the user's own profile. */
    public final void submit(String name, String info, Long birth, byte[] avatar) {
        PacketWriter2 p = new PacketWriter2();
        p.writeString(TAG_NAME, name == null ? "" : name);
        p.writeString(TAG_INFO, info == null ? "" : info);
        p.writeLong(TAG_BIRTH, birth == null ? 0L : birth.longValue());
        if (avatar != null) {
            p.writeBytes(TAG_DATA, avatar);
        }
        send(p, CMD_SET_PROFILE);
    }

    public final void submit(String id) {
        request("submit", new String[] {id});
    }

    /** Asks for a user's profile; it arrives through onProfile. */
    public final void openView(String id, short provider) {
        PacketWriter2 p = new PacketWriter2();
        p.writeString(TAG_USER, id);
        send(p, CMD_PROFILE);
    }

    public final void open(String id, int page, boolean more) {
        openView(id, (short) 0);
    }

    public final void openOwn(int page, boolean more) {
        openView(user, (short) 0);
    }

    public final void openItem(String target) {
        request("openItem", new String[] {target});
    }

    /** Asks for a user's Me feed. */
    public final void requestMeFeed(String owner, int page, boolean more) {
        PacketWriter2 p = new PacketWriter2();
        p.writeString(TAG_USER, owner == null ? user : owner);
        p.writeInt(TAG_COUNT, page);
        send(p, CMD_FEED);
    }

    /** Asks for the feed of the given users, or the user's own feed for null. */
    public final void refreshFeed(String[] owners, short page) {
        if (owners == null) {
            requestMeFeed(user, page, false);
            return;
        }
        for (int i = 0; i < owners.length; i++) {
            requestMeFeed(owners[i], page, false);
        }
    }

    /** Posts to the user's Me feed. */
    public final void shareMessage(String text) {
        saveRecord(text, 0L);
    }

    public final void deletePost(long time) {
        PacketWriter2 p = new PacketWriter2();
        p.writeLong(TAG_TIME, time);
        send(p, CMD_DELETE_POST);
    }

    public final void saveName(String name) {
        sendProfileUpdate((short) 1, (short) 0, name, (short) 0);
    }

    public final void reload(String id, short page) {
        requestMeFeed(id, page, false);
    }

    public final void reload(String key) {
        request("reload", new String[] {key});
    }

    // ---- media ----

    /**
     * Uploads media of a kind: 1 a photo for the photo box, 3 a voice message, 4 a saved voice;
     * with a user named in to, the server sends it on to that user.
     */
    private void upload(byte[] data, byte kind, String to) {
        PacketWriter2 p = new PacketWriter2();
        p.writeBytes(TAG_DATA, data);
        p.writeByte(TAG_KIND, kind);
        if (to != null) {
            p.writeString(TAG_TO, to);
        }
        uploading = data;
        uploadKind = kind;
        send(p, CMD_UPLOAD);
    }

    /** Uploads a photo to the user's photo box. */
    public final void uploadImage(byte[] data, boolean compressed) {
        upload(data, (byte) 1, null);
    }

    public final void retryUpload(String name, short kind) {
        request("retryUpload", new String[] {name});
    }

    /**
     * Sends a voice or video recording: the server keeps it and, with a chat window open, sends
     * it to the chat's contact as a message, unless Share or Re-record is to post it.
     */
    public final void sendVoice(byte[] data, boolean compressed) {
        upload(data, (byte) 3, VoiceRecordForm.playing || RecordForm.pending || MainCanvas.chatWindowScreen == null
                || MainCanvas.chatWindowScreen.currentContact == null ? null : MainCanvas.chatWindowScreen.currentContact.getId());
    }

    public final void sendVoice(String path, boolean compressed) {
        request("sendVoice", new String[] {path});
    }

    public final void saveVoice(byte[] data, boolean compressed) {
        upload(data, (byte) 4, null);
    }

    public final void downloadMedia(String mediaId) {
        PacketWriter2 p = new PacketWriter2();
        p.writeString(TAG_MEDIA, mediaId);
        send(p, CMD_MEDIA);
    }

    public final void remove(String mediaId) {
        request("removeMedia", new String[] {mediaId});
    }

    public final void deleteItem(String id, String owner) {
        request("deleteItem", new String[] {id, owner});
    }

    public final void createName(String name, String file) {
        request("createName", new String[] {name, file});
    }

    public final void shareRecording(String to, String name) {
        request("shareRecording", new String[] {to, name});
    }

    public final void requestPage(String path, String owner) {
        request("requestPage", new String[] {path, owner});
    }

    /** Posts a typed text to the user's Me feed. */
    public final void saveRecord(String text, String owner) {
        saveRecord(text, 0L);
    }

    /** Posts to the user's Me feed; with a post's time (not 0), as a reply to that post. */
    public final void saveRecord(String text, long replyTo) {
        PacketWriter2 p = new PacketWriter2();
        p.writeString(TAG_TEXT, text);
        if (replyTo != 0L) {
            p.writeLong(TAG_TIME, replyTo);
        }
        send(p, CMD_POST);
    }

    public final void confirmPin(long pin) {
        request("confirmPin", new String[] {String.valueOf(pin)});
    }

    /** Fetches a photo-box item to show it (the photo box's play entry). */
    public final void saveState(String id) {
        downloadMedia(id);
    }

    public final void deleteEntry(String id, short type) {
        request("deleteEntry", new String[] {id, String.valueOf(type)});
    }

    // ---- games ----

    public final void sendMove(String game, short kind, int[] from, int[] to) {
        String[] args = new String[6];
        args[0] = game;
        args[1] = String.valueOf(kind);
        args[2] = from == null ? "" : String.valueOf(from[0]);
        args[3] = from == null ? "" : String.valueOf(from[1]);
        args[4] = to == null ? "" : String.valueOf(to[0]);
        args[5] = to == null ? "" : String.valueOf(to[1]);
        request(GAME_MOVE, args);
    }

    /** Refuses the other player's invitation (RejectInviteAction). */
    public final void selectAccount(String player, short game) {
        request(GAME_REFUSE, new String[] {player, String.valueOf(game)});
    }

    /** Answers the other player's request to replay the game. */
    public final void answerReplay(String player, short game, boolean accept) {
        request(accept ? GAME_REPLAY_ACCEPT : GAME_REPLAY_REFUSE, new String[] {player, String.valueOf(game)});
    }

    /** Sets the presence on a list (mode 0 = Ola): 1 invisible, 2 online. */
    public final void sendSlot(short slot, short kind, int[] values, int mode) {
        if (mode == 0) {
            status = slot;
        }
        request("slot", new String[] {String.valueOf(slot), String.valueOf(kind), String.valueOf(mode)});
    }

    /** Sets the profile picture; a one-byte zero clears it. */
    public final void send(byte[] data, short kind) {
        PacketWriter2 p = new PacketWriter2();
        p.writeString(TAG_OP, "avatar");
        p.writeBytes(TAG_DATA, data);
        p.writeInt(TAG_KIND, kind);
        send(p, CMD_REQUEST);
    }

    /** The Me feed of a typed nick (the Me screen's view entry). */
    public final void send(String owner, int page, boolean more) {
        requestMeFeed(owner, page, more);
    }

    // ---- the connection ----

    /** Sends a named request that has no command of its own; the reply comes as a notice. */
    private void request(String op, String[] args) {
        PacketWriter2 p = new PacketWriter2();
        p.writeString(TAG_OP, op);
        for (int i = 0; i < args.length; i++) {
            p.writeString(TAG_ARG, args[i] == null ? "" : args[i]);
        }
        send(p, CMD_REQUEST);
    }

    /** Sends now, or once the connection is up; register and captcha open it when needed. */
    private void sendOpening(PacketWriter2 packet, short command) {
        if (writer == null && thread == null) {
            user = null;
            password = null;
            open();
        }
        send(packet, command);
    }

    private synchronized void send(PacketWriter2 packet, short command) {
        if (writer == null) {
            if (thread != null) {
                pending.addElement(new Object[] {packet, new Short(command)});
            }
            return;
        }
        try {
            writer.writePacket(packet, command);
        } catch (Throwable e) {
            LogForm.logError(Network.class, e);
            // The reader thread sees its stream closed and retries or reports the loss.
            if (reader != null) {
                reader.close();
                reader = null;
            }
        }
    }

    private synchronized void open() {
        if (thread != null) {
            return;
        }
        state = CONNECTING;
        thread = new Thread(this);
        thread.start();
    }

    private synchronized void close() {
        if (writer != null) {
            writer.close();
            writer = null;
        }
        if (reader != null) {
            reader.close();
            reader = null;
        }
        if (connection != null) {
            try {
                connection.close();
            } catch (Throwable e) {
            }
            connection = null;
        }
        thread = null;
    }

    /** The hosts to try, in order: the "Ola-Servers" property, else the cached list. */
    static String[] getHosts() {
        String property = null;
        try {
            property = OlaMEMIDlet.instance.getAppProperty("Ola-Servers");
        } catch (Throwable e) {
        }
        if (property != null && property.trim().length() > 0) {
            return TextUtil.splitWithLimit(property.trim(), "|", -1);
        }
        return RecordStoreCache.getInstance().getNames();
    }

    public final void run() {
        Thread self = Thread.currentThread();
        String[] hosts = getHosts();
        StreamConnection opened = null;
        for (int i = 0; opened == null && i < hosts.length; i++) {
            String host = hosts[i].trim();
            String url = host.indexOf(':') < 0 ? host + ":" + portOcs : host;
            try {
                opened = (StreamConnection) Connector.open("socket://" + url);
                synchronized (this) {
                    connection = opened;
                    OutputStream out = opened.openOutputStream();
                    InputStream in = opened.openInputStream();
                    writer = new PacketWriter(out);
                    reader = new PacketReader(in);
                }
                try {
                    RecordStoreCache.getInstance().addName(host);
                } catch (Throwable e) {
                }
            } catch (Throwable e) {
                LogForm.logMessage(Network.class, "Cannot connect to " + url);
                opened = null;
            }
        }
        if (opened == null) {
            synchronized (this) {
                thread = null;
            }
            state = IDLE;
            pending.removeAllElements();
            if (listener != null && token != null) {
                // A reconnect found no server: the session is over.
                token = null;
                Settings2.connected = false;
                listener.onDisconnect();
            } else if (listener != null) {
                listener.onNotice(null, 1, null);
            }
            return;
        }
        PacketWriter2 hello = new PacketWriter2();
        hello.writeString(TAG_VERSION, clientVersion);
        send(hello, CMD_HELLO);
        if (user != null && password != null) {
            sendLogin();
        }
        synchronized (this) {
            for (int i = 0; i < pending.size(); i++) {
                Object[] request = (Object[]) pending.elementAt(i);
                send((PacketWriter2) request[0], ((Short) request[1]).shortValue());
            }
            pending.removeAllElements();
        }
        PacketReader in = reader;
        while (thread == self && in != null) {
            Packet packet;
            try {
                packet = in.readPacket();
            } catch (Throwable e) {
                packet = null;
            }
            if (packet == null) {
                break;
            }
            try {
                dispatch(packet);
            } catch (Throwable e) {
                LogForm.logError(Network.class, e);
            }
        }
        if (thread != self) {
            return;
        }
        boolean wasOnline = state == ONLINE;
        close();
        // A connection lost while logged in is retried three times with the same user.
        if (wasOnline && user != null && password != null && retries < 3) {
            retries++;
            try {
                Thread.sleep(3000);
            } catch (InterruptedException e) {
            }
            if (state == ONLINE) {
                open();
                return;
            }
        }
        if (state != LOGGING_OUT && state != CLOSED) {
            state = IDLE;
            Settings2.connected = false;
            if (listener != null) {
                listener.onDisconnect();
            }
        }
    }

    // ---- decoding ----

    static String text(Packet packet, short tag) {
        byte[] value = packet.getValueByKey(tag);
        return value == null ? null : string(value);
    }

    static String string(byte[] value) {
        try {
            return new String(value, "UTF-8");
        } catch (Throwable e) {
            return new String(value);
        }
    }

    static int number(Packet packet, short tag) {
        byte[] value = packet.getValueByKey(tag);
        if (value == null) {
            return 0;
        }
        return value.length == 1 ? value[0] : DeviceInfo.readInt(value);
    }

    static long longNumber(Packet packet, short tag) {
        byte[] value = packet.getValueByKey(tag);
        if (value == null) {
            return 0L;
        }
        return value.length == 8 ? DeviceInfo.readLong(value) : number(packet, tag);
    }

    /**
     * Cuts a list reply into records: each TAG_ITEM entry starts a new Packet holding the entries
     * up to the next one.
     */
    static Packet[] records(Packet packet) {
        Vector result = new Vector();
        Packet2[] entries = packet.getEntries();
        Vector current = null;
        for (int i = 0; entries != null && i <= entries.length; i++) {
            if (i == entries.length || entries[i].type == TAG_ITEM) {
                if (current != null) {
                    Packet2[] fields = new Packet2[current.size()];
                    current.copyInto(fields);
                    Packet record = new Packet();
                    record.setEntries(fields);
                    result.addElement(record);
                }
                current = new Vector();
            } else if (current != null) {
                current.addElement(entries[i]);
            }
        }
        Packet[] records = new Packet[result.size()];
        result.copyInto(records);
        return records;
    }

    static Contact contact(Packet record) {
        Contact c = new Contact();
        c.setId(text(record, TAG_USER));
        String name = text(record, TAG_NAME);
        // The name is the alias the user gave the contact, or its nick; the row's key stays the id.
        c.setAlias(name);
        c.setDisplayName(c.getId());
        c.setText(c.getDisplayName());
        c.setStatus((short) number(record, TAG_STATUS));
        c.setStatusMsg(text(record, TAG_STATUS_TEXT));
        c.setProvider((short) number(record, TAG_PROVIDER));
        c.setFlags((short) number(record, TAG_KIND));
        return c;
    }

    static ChatMessage message(Packet record) {
        ChatMessage m = new ChatMessage();
        m.setSenderId(text(record, TAG_FROM));
        m.setReceiverId(text(record, TAG_TO));
        m.setMessage(text(record, TAG_TEXT));
        m.setTime(longNumber(record, TAG_TIME));
        m.setMediaId(text(record, TAG_MEDIA));
        m.setAttachments(TextUtil.parseActionList(text(record, TAG_LINKS)));
        return m;
    }

    private void dispatch(Packet packet) {
        int service = packet.getServiceType();
        int result = number(packet, TAG_RESULT);
        if (service == CMD_KEEPALIVE) {
            serverTime = longNumber(packet, TAG_TIME);
            return;
        }
        if (listener == null) {
            return;
        }
        switch (service) {
        case CMD_HELLO:
            if (result != 0) {
                listener.onNotice(text(packet, TAG_URL), result, text(packet, TAG_TEXT));
            }
            return;
        case CMD_CAPTCHA:
            listener.onImage(packet.getValueByKey(TAG_DATA));
            return;
        case CMD_LOGIN:
            if (result != 0) {
                state = IDLE;
                user = null;
                password = null;
                listener.onNotice(null, result, text(packet, TAG_TEXT));
                return;
            }
            CacheEntry reply = new CacheEntry();
            reply.setStatus((short) 1);
            reply.setToken(text(packet, TAG_TOKEN));
            reply.setTimeMillis(longNumber(packet, TAG_TIME));
            reply.setUserId(longNumber(packet, TAG_USER_ID));
            serverTime = reply.getTimeMillis();
            retries = 0;
            if (token != null) {
                // A reconnect: the session goes on without asking the user again.
                login(reply.getToken());
            } else {
                listener.onEntry(reply);
            }
            return;
        case CMD_CONTACTS: {
            Packet[] records = records(packet);
            Vector groups = new Vector();
            for (int i = 0; i < records.length; i++) {
                String groupName = text(records[i], TAG_GROUP);
                if (groupName == null) {
                    groupName = "";
                }
                ChatGroup group = null;
                for (int j = 0; j < groups.size(); j++) {
                    if (((ChatGroup) groups.elementAt(j)).getName().equals(groupName)) {
                        group = (ChatGroup) groups.elementAt(j);
                    }
                }
                if (group == null) {
                    group = new ChatGroup(groupName);
                    groups.addElement(group);
                }
                if (text(records[i], TAG_USER) != null) {
                    group.addChild(contact(records[i]));
                }
            }
            ChatGroup[] list = new ChatGroup[groups.size()];
            groups.copyInto(list);
            listener.onGroupList(null, list.length, list, (short) 0);
            return;
        }
        case SVC_PRESENCE: {
            Packet[] records = records(packet);
            Contact[] contacts = new Contact[records.length];
            for (int i = 0; i < records.length; i++) {
                contacts[i] = contact(records[i]);
            }
            listener.onContactList(contacts, (short) 0);
            return;
        }
        case SVC_MESSAGE:
            listener.onMessageData(message(packet), (short) 0);
            return;
        case CMD_OFFLINE: {
            Packet[] records = records(packet);
            if (records.length == 0) {
                return;
            }
            ChatMessage[] messages = new ChatMessage[records.length];
            for (int i = 0; i < records.length; i++) {
                messages[i] = message(records[i]);
            }
            listener.onMessages(messages, (short) 0);
            return;
        }
        case CMD_PROFILE:
            if (result != 0) {
                listener.onNotice(null, result, text(packet, TAG_TEXT));
                return;
            }
            listener.onProfile(text(packet, TAG_USER), text(packet, TAG_NAME), text(packet, TAG_INFO),
                    longNumber(packet, TAG_BIRTH), packet.getValueByKey(TAG_DATA), (byte) number(packet, TAG_KIND));
            return;
        case CMD_ROOMS: {
            Packet[] records = records(packet);
            ServerInfo[] rooms = new ServerInfo[records.length];
            for (int i = 0; i < records.length; i++) {
                rooms[i] = new ServerInfo();
                rooms[i].setLastSeen(longNumber(records[i], TAG_ID));
                rooms[i].setName(text(records[i], TAG_NAME));
                rooms[i].setName2(text(records[i], TAG_NAME));
                rooms[i].setLabel(text(records[i], TAG_NAME));
            }
            listener.onServers(rooms);
            return;
        }
        case CMD_JOIN_ROOM: {
            if (result != 0) {
                listener.onNotice(null, result, text(packet, TAG_TEXT));
                return;
            }
            Packet[] records = records(packet);
            Contact[] members = new Contact[records.length];
            for (int i = 0; i < records.length; i++) {
                members[i] = contact(records[i]);
            }
            listener.onContactsAt(longNumber(packet, TAG_ID), members);
            return;
        }
        case SVC_ROOM_MESSAGE:
            listener.onEvent(longNumber(packet, TAG_ID), text(packet, TAG_FROM), text(packet, TAG_TEXT), (short) 0);
            return;
        case SVC_ROOM_MEMBER:
            listener.onChange(text(packet, TAG_FROM), longNumber(packet, TAG_ID), (short) number(packet, TAG_KIND));
            return;
        case SVC_CONF_INVITE:
            listener.onAdd(text(packet, TAG_FROM), longNumber(packet, TAG_ID));
            return;
        case SVC_CONF_MESSAGE:
            listener.onNotify(text(packet, TAG_FROM), longNumber(packet, TAG_ID), text(packet, TAG_TEXT), (short) 0);
            return;
        case CMD_FEED: {
            if (result != 0) {
                listener.onNotice(null, result, text(packet, TAG_TEXT));
                return;
            }
            Packet[] records = records(packet);
            ChatMessage[] posts = new ChatMessage[records.length];
            for (int i = 0; i < records.length; i++) {
                posts[i] = message(records[i]);
            }
            listener.onMessagesFor(text(packet, TAG_USER), (short) number(packet, TAG_COUNT), posts);
            return;
        }
        case CMD_MEDIA:
            if (result != 0) {
                listener.onNotice(null, result, text(packet, TAG_TEXT));
                return;
            }
            if (text(packet, TAG_MEDIA) != null) {
                CaptureScreen.title2 = text(packet, TAG_MEDIA);
            }
            listener.onData(number(packet, TAG_KIND), packet.getValueByKey(TAG_DATA));
            return;
        case CMD_PHOTOS: {
            // The photo box: its albums by name, or (with the album's id) the album's photos.
            Packet[] records = records(packet);
            CacheEntry[] entries = new CacheEntry[records.length];
            for (int i = 0; i < records.length; i++) {
                entries[i] = new CacheEntry();
                entries[i].setId(text(records[i], TAG_NAME));
                if (text(records[i], TAG_MEDIA) != null) {
                    entries[i].setId(text(records[i], TAG_MEDIA));
                    entries[i].setName(text(records[i], TAG_MEDIA));
                    entries[i].setSize(number(records[i], TAG_COUNT));
                    // The photo's number: the row's index, by which it is taken out of the box.
                    entries[i].setLastViewed(longNumber(records[i], TAG_ID));
                    entries[i].setBuddyId(text(records[i], TAG_USER));
                }
            }
            if (longNumber(packet, TAG_ID) == 0) {
                listener.onCacheEntryList(entries);
            } else {
                listener.onCacheEntriesAt(longNumber(packet, TAG_ID), entries);
            }
            return;
        }
        case CMD_GAMES: {
            Packet[] records = records(packet);
            MessageEntry[] games = new MessageEntry[records.length];
            for (int i = 0; i < records.length; i++) {
                games[i] = new MessageEntry();
                games[i].setDuration(longNumber(records[i], TAG_ID));
                games[i].setText(text(records[i], TAG_NAME));
            }
            listener.onEntries(games);
            return;
        }
        case SVC_GAME: {
            // The sender, the game type, and for a move the cells (from absent for a Caro stone).
            Vector args = new Vector();
            Packet2[] entries = packet.getEntries();
            for (int i = 0; entries != null && i < entries.length; i++) {
                if (entries[i].type == TAG_ARG) {
                    args.addElement(string(entries[i].payload));
                }
            }
            String op = text(packet, TAG_OP);
            String sender = (String) args.elementAt(0);
            short game = (short) Integer.parseInt((String) args.elementAt(1));
            int n = args.size();
            if (GAME_INVITE.equals(op)) {
                listener.onSelect(sender, game);
            } else if (GAME_REPLAY.equals(op)) {
                listener.onSelected(sender, game);
            } else if (GAME_MOVE.equals(op)) {
                int[] from = n < 6 || "".equals(args.elementAt(2)) ? null : new int[] {Integer.parseInt((String) args.elementAt(2)), Integer.parseInt((String) args.elementAt(3))};
                int[] to = {Integer.parseInt((String) args.elementAt(n - 2)), Integer.parseInt((String) args.elementAt(n - 1))};
                listener.onSlots(sender, game, from, to);
            } else {
                listener.onGameAnswer(sender, game, op);
            }
            return;
        }
        case CMD_UPLOAD: {
            // The answer ends the wait; the new media's id goes to the camera (a photo) or to the
            // recorder whose data it was.
            byte[] data = uploading;
            uploading = null;
            listener.onNotice(null, result, text(packet, TAG_TEXT));
            String id = result == 0 ? text(packet, TAG_MEDIA) : null;
            if (id == null) {
                return;
            }
            if (uploadKind == 1) {
                CaptureScreen.mediaUploaded(id);
            } else if (MainCanvas.settingsForm != null && data == MainCanvas.settingsForm.audioData) {
                VoiceRecordForm.mediaUploaded(id);
            } else if (MainCanvas.infoForm != null && data == MainCanvas.infoForm.data) {
                RecordForm.mediaUploaded(id);
            }
            return;
        }
        case SVC_KICKED:
            // Logged in elsewhere: as a lost connection, but not retried.
            state = IDLE;
            close();
            listener.onDisconnect();
            return;
        default:
            // Results of the other commands: a code (0 = done) and a text.
            listener.onNotice(null, result, text(packet, TAG_TEXT));
        }
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("");
    }

    public static void staticSuperCleaningRoutine() {
        instance = null;
    }
}
