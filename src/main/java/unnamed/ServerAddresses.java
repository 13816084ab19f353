package unnamed;

/**
 * Host lists and 4-byte tags used by the network layer.
 */
public interface ServerAddresses
{

    public static final String hostsOcs[] = {
        "203.0.113.10", "203.0.113.11", "ocs.messenger.example"
    };
    public static final byte versionOcsTrans[] = {
        79, 76, 65, 67
    };
    public static final byte versionYmsgTrans[] = {
        89, 77, 83, 71
    };
    public static final byte paddedTag[] = {
        0, 16, 0, 0
    };
    public static final String hostsScs[] = {
        "68.180.217.6", "68.180.217.7", "68.180.217.8", "68.180.217.9", "68.180.217.10", "68.180.217.11", "68.180.217.12", "68.180.217.13", "68.180.217.14", "76.13.15.29", 
        "76.13.15.30", "76.13.15.31", "76.13.15.32", "76.13.15.33", "76.13.15.34", "76.13.15.35", "76.13.15.36", "76.13.15.37", "scs.msg.yahoo.com"
    };

    /** TCP port of the Ola (OCS) servers; a host in the list may name another as "host:port". */
    public static final int portOcs = 8688;
    /** TCP port of the Yahoo (YMSG) servers; their hosts are the Ola hosts (Network.getHosts), never hostsScs. */
    public static final int portScs = 5050;

    /*
     * Ola protocol numbers, shared by Network, NetworkListener and the stand-in server. A request
     * is one command byte with tagged fields (PacketWriter); a reply or event is one service byte
     * with items of the same tags (PacketReader). Replies to a command use the command's number as
     * their service; the server's own events use the SVC_ numbers.
     */
    public static final short CMD_HELLO = 1;
    public static final short CMD_CAPTCHA = 2;
    public static final short CMD_REGISTER = 3;
    public static final short CMD_LOGIN = 4;
    public static final short CMD_CONTACTS = 5;
    public static final short CMD_STATUS = 6;
    public static final short CMD_MESSAGE = 7;
    public static final short CMD_OFFLINE = 8;
    public static final short CMD_ADD_CONTACT = 9;
    public static final short CMD_REMOVE_CONTACT = 10;
    public static final short CMD_MOVE_CONTACT = 11;
    public static final short CMD_ALIAS = 12;
    public static final short CMD_PROFILE = 13;
    public static final short CMD_SET_PROFILE = 14;
    public static final short CMD_ROOMS = 15;
    public static final short CMD_JOIN_ROOM = 16;
    public static final short CMD_ROOM_MESSAGE = 17;
    public static final short CMD_LEAVE_ROOM = 18;
    public static final short CMD_CONF_MESSAGE = 19;
    public static final short CMD_CONF_INVITE = 20;
    public static final short CMD_CONF_CLOSE = 21;
    public static final short CMD_KEEPALIVE = 22;
    public static final short CMD_LOGOUT = 23;
    public static final short CMD_PASSWORD = 24;
    public static final short CMD_FEED = 25;
    public static final short CMD_POST = 26;
    public static final short CMD_DELETE_POST = 27;
    public static final short CMD_UPLOAD = 28;
    public static final short CMD_MEDIA = 29;
    public static final short CMD_PHOTOS = 30;
    public static final short CMD_SEARCH = 31;
    /** The game box: the server's list of games (TAG_ID, TAG_NAME per record). */
    public static final short CMD_GAMES = 32;
    /** Any other request: its name in TAG_OP, its arguments in TAG_ARG fields. */
    public static final short CMD_REQUEST = 39;

    public static final short SVC_NOTICE = 40;
    public static final short SVC_PRESENCE = 41;
    public static final short SVC_MESSAGE = 42;
    public static final short SVC_ROOM_MESSAGE = 43;
    public static final short SVC_CONF_MESSAGE = 44;
    public static final short SVC_CONF_INVITE = 45;
    public static final short SVC_ROOM_MEMBER = 46;
    public static final short SVC_KICKED = 47;

    /*
     * Board games. Each game message is a CMD_REQUEST named by one of the GAME_ names, whose first
     * TAG_ARG is the other player and the second the game type; a move adds the cells from (row,
     * col) and to (row, col), from left empty for a Caro stone. The server passes it to that player
     * as SVC_GAME, with the same TAG_OP and the sender as the first TAG_ARG (empty args dropped).
     */
    public static final short SVC_GAME = 48;
    public static final String GAME_INVITE = "gameInvite";
    public static final String GAME_ACCEPT = "gameAccept";
    public static final String GAME_REFUSE = "gameRefuse";
    public static final String GAME_REPLAY = "gameReplay";
    public static final String GAME_REPLAY_ACCEPT = "gameReplayAccept";
    public static final String GAME_REPLAY_REFUSE = "gameReplayRefuse";
    public static final String GAME_MOVE = "gameMove";
    public static final String GAME_END = "gameEnd";

    public static final short TAG_USER = 1;
    public static final short TAG_PASSWORD = 2;
    public static final short TAG_STATUS = 3;
    public static final short TAG_TEXT = 4;
    public static final short TAG_FROM = 5;
    public static final short TAG_TO = 6;
    public static final short TAG_RESULT = 7;
    public static final short TAG_TOKEN = 8;
    public static final short TAG_ID = 9;
    public static final short TAG_NAME = 10;
    public static final short TAG_EMAIL = 11;
    public static final short TAG_BIRTH = 12;
    public static final short TAG_CAPTCHA = 13;
    public static final short TAG_DATA = 14;
    public static final short TAG_TIME = 15;
    public static final short TAG_GROUP = 16;
    public static final short TAG_VERSION = 17;
    public static final short TAG_STATUS_TEXT = 18;
    public static final short TAG_PROVIDER = 19;
    public static final short TAG_COUNT = 20;
    public static final short TAG_INFO = 21;
    public static final short TAG_KIND = 22;
    public static final short TAG_TITLE = 23;
    public static final short TAG_NEW_PASSWORD = 24;
    public static final short TAG_LINKS = 25;
    public static final short TAG_MEDIA = 26;
    public static final short TAG_USER_ID = 27;
    public static final short TAG_OP = 28;
    public static final short TAG_ARG = 29;
    /** Starts a new record in a list reply (a contact, a room, a post, a message). */
    public static final short TAG_ITEM = 30;
    public static final short TAG_URL = 31;

    /** Client version sent with CMD_HELLO; the server answers result 37 to any other. */
    public static final String clientVersion = "3.11";

}
