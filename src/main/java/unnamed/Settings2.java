/*
 * Keeps the state in public static fields, so every class that reads or writes it shares one copy
 * for the whole run. staticSuperCleaningRoutine sets every field back to its Java default (null,
 * false or zero), which matches the state before any assignment. staticClinitSuperClone repeats
 * the class-load report that the static initializer makes.
 */
package unnamed;

import calrarel.CalraRel;

/**
 * Static session state shared by the network client, its listener and the screens: the service
 * menus the server sends, the flags it switches on and off, and the byte counters of the
 * connection.
 */
public final class Settings2 {
    /** Bytes written to and read from the server since start. */
    public static long bytesSent;
    /**
     * Reset to zero together with bytesSent, so both counters always restart at the same moment.
     */
    public static long totalBytes;

    /** Service links sent by the server: the join menu, the rooms menu and the extra menu. */
    public static Attachment[] servers;
    public static Attachment[] rooms;
    public static Attachment[] savedGames;
    public static String defaultName;
    public static String defaultTitle;
    /**
     * Starts as null and goes back to null on each reset, like the menu arrays above it.
     */
    public static long[] groupIds;

    /**
     * Like every flag below, starts false and returns to false in staticSuperCleaningRoutine.
     */
    public static boolean connected;
    public static boolean loggedIn;
    public static boolean hasSession;
    public static boolean needsRelogin;
    public static boolean offlineMode;
    public static boolean restrictedMode;
    public static boolean queryMode;
    public static boolean extraCommands;
    public static boolean startDisabled;
    public static boolean pendingSave;
    public static boolean screenFlag;
    public static boolean smileysHidden;
    public static boolean showMemory;
    public static boolean keepAliveEnabled;
    public static boolean statusPollEnabled;
    public static boolean promptsEnabled;
    public static boolean optionDisabled;
    public static boolean mediaAutoOpen;
    public static boolean showIcons;
    public static boolean shareEnabled;
    public static boolean inGame;
    public static boolean photoOpened;
    public static boolean videoOpened;
    public static boolean audioOpened;

    public static int sizeMode;
    public static int captureMode;
    public static int vipIconId;
    public static int gameScore;
    public static int gameListVersion;
    public static String currentChannel;
    public static String[] snapshotEncodings;
    public static Object storedState;
    /**
     * The three memory values are longs, and all three return to 0L on reset.
     */
    public static long memoryUsage;
    public static long usedMemory;
    public static long totalMemory;

    static {
        // An empty tag is passed here, unlike the named tags used by the other classes shown.
        CalraRel.classLoaded("");
    }

    /**
     * Makes the same call as the static initializer, so the load report can be made again without
     * reloading the class.
     */
    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("");
    }

    /**
     * Fields are reset in declaration order. A field added to the class must also be reset here,
     * or it will keep its value across a reset.
     */
    public static void staticSuperCleaningRoutine() {
        bytesSent = 0L;
        totalBytes = 0L;
        servers = null;
        rooms = null;
        savedGames = null;
        defaultName = null;
        defaultTitle = null;
        groupIds = null;
        connected = false;
        loggedIn = false;
        hasSession = false;
        needsRelogin = false;
        offlineMode = false;
        restrictedMode = false;
        queryMode = false;
        extraCommands = false;
        startDisabled = false;
        pendingSave = false;
        screenFlag = false;
        smileysHidden = false;
        showMemory = false;
        keepAliveEnabled = false;
        statusPollEnabled = false;
        promptsEnabled = false;
        optionDisabled = false;
        mediaAutoOpen = false;
        showIcons = false;
        shareEnabled = false;
        inGame = false;
        photoOpened = false;
        videoOpened = false;
        audioOpened = false;
        sizeMode = 0;
        captureMode = 0;
        vipIconId = 0;
        gameScore = 0;
        gameListVersion = 0;
        currentChannel = null;
        snapshotEncodings = null;
        storedState = null;
        memoryUsage = 0L;
        usedMemory = 0L;
        totalMemory = 0L;
    }
}
