package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.microedition.io.Connection;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import calrarel.CalraRel;

// The browser's central class. Its static part: device flags, fonts, colours, settings (kept in
// record stores), texts by number, numbered resources, string and URL helpers, threads and
// record-store helpers. Below the marker: one tab's page view and the stream reader.
public final class AppState {

    // ---- device and platform flags, set by the canvas constructor's device tuning (BC.2) ----
    // Device type: -1 unknown, 0, 2, 3, 4 and 6 name the device families BC.2 tunes for.
    public static int backlightMode = -1;
    // The platform name read from microedition.platform, lower case ("j2me", "jbed", ...).
    public static String currentUrl = "";
    public static String localeTag;
    // 2: the soft keys are MIDP commands bound to the drawn soft keys; 1: drawn only.
    public static int bannerIndex = 1;
    public static boolean autoSave2 = true;
    public static boolean adBlock;
    public static boolean adsVisible;
    public static boolean allowAds;
    public static boolean autoRepeat;
    public static boolean basicMode;
    public static int bufferCapacity;
    public static boolean cursorVisible = true;
    public static boolean doubleTap = true;
    public static boolean dragEnabled;
    public static boolean dualScreen;
    public static boolean fadeOut;
    public static boolean hasNetwork2;
    public static boolean hasPointerEvents;
    public static boolean hideCursor;
    public static boolean isFullscreenMode;
    public static boolean isHorizontal;
    public static boolean isPainting;
    public static boolean isPrinting = true;
    public static boolean isUploading;
    public static boolean longPressEnabled;
    public static int noSessionId;
    public static boolean showBookmarks;
    public static boolean soundEnabled;
    public static boolean useGzip;
    public static boolean zoomEnabled;
    public static boolean animate;
    public static boolean commandsEnabled;
    public static boolean clickEnabled;
    public static boolean isSelectedAll;
    public static boolean isInitialized;
    public static int charsetId;
    public static boolean rememberPassword;
    public static boolean reverseSoftKeys;
    public static boolean menuOpen;
    public static boolean isMoving;
    public static boolean vibrate;
    public static boolean flagBigB;
    public static long focusIndex = 500L;
    public static boolean animating;
    public static boolean backKeyQuirk;
    public static boolean showSettings;
    public static boolean loadOnFocus;
    public static boolean hasUpdate;
    public static boolean pinchEnabled;
    public static boolean ambientOn;
    public static boolean keyRepeat;
    public static boolean isRendering;
    public static boolean isSubmitted;
    public static boolean isRequired;
    public static boolean useNativeImage = true;
    public static boolean flashState;

    // ---- start-up, screen and paint state ----
    // Step counter of the canvas's start-up (BC.5 run()).
    public static int widthPx;
    public static int heightPx;
    public static int foldStart;
    public static int foldEnd;
    public static boolean active;
    public static boolean dragMode;
    public static boolean fullScreen;
    public static boolean fullScreenActive;
    public static boolean isBackBuffered;
    public static boolean isBufferFull;
    public static boolean isFrameReady;
    public static boolean isStreaming;
    public static boolean isStatusShown;
    public static boolean isPlaying;
    // Read by BrowserCanvas.loadIcons (start-up step 4) and resetIfNeeded; no code sets it. False
    // stops loadIcons before the icon table is made, and the tab list and every check box or radio
    // button then read a null table; true by default (guess: the flag that lets start-up go on).
    public static boolean canRead = true;
    public static boolean allowRetry;
    public static boolean autoFocus;
    public static boolean needsRepaint;
    public static boolean flagsDirty;
    public static boolean flagC;
    public static boolean flagKk;
    public static boolean flagL = true;
    public static int activeTabIndex = -1;
    public static int lastErrorCode = -1;
    public static int titleMode;
    public static int maxFontSize;
    public static int minFontSize = -1;
    public static int flagIndex;
    public static long frameTime;
    public static int fontAscent;
    public static int marginRight;
    public static int marginTop;
    public static int marginBottom;
    public static int lineSpacing;
    public static int scrollSpeed;
    public static int scrollbarWidth = 4;
    public static int menuMargin = 20;
    public static int[] scrollSteps;
    // The key sequence that BrowserCanvas.recordKey compares the last keys with; recordKey needs
    // at least one slot. Which keys it holds no code shows: one slot of 0, a code no key gives.
    public static int[] rowSizes = new int[1];
    public static long keyTimestamp;
    public static long lastSyncTime;
    public static boolean dirty;
    public static Graphics graphics;
    public static Graphics graphics2;
    public static Image backgroundImage;
    public static String[] labels = new String[2];
    public static String emptyLabel = "";
    public static String footerText;
    public static String leftLabel;
    public static String rightLabel;
    public static String headerText;
    public static String[] tabTitles = new String[2];
    public static String[] columnNames;
    public static String appTitle = "";
    public static String appId = "";
    public static String markedEntry = "";
    public static String separator = "";
    public static String prefix = "";
    public static long refreshTime;

    // ---- fonts, colours, themes, icons ----
    public static int bufferSizeKb = Font.SIZE_SMALL;
    public static Font defaultFont = Font.getDefaultFont();
    public static Font boldFont = Font.getDefaultFont();
    public static Font smallFont = Font.getDefaultFont();
    public static boolean isDownloading;
    public static int[] colors = new int[56];
    // The copy the colour editor works on.
    public static int[] colorTable;
    // The two-key shortcut table ("hk1"): clipOffset entries, each two key codes packed.
    public static int[] colorTable2 = new int[0];
    public static int clipOffset;
    public static Integer clipCount;
    public static Image[] iconImages;
    public static Image[] icons = new Image[16];
    public static Image[] images = new Image[3];
    public static Object[] cachedObjects = new Object[3];
    public static byte[] data;
    public static byte[] cookieBytes;
    // The text ids naming the shortcut slots (page 118); the texts are not in the repository, so
    // each of the 52 slots of the shipped table (resource 80) shows #0.
    public static int[] keyLabelIds = new int[52];
    public static int keyLabelBase;

    // ---- settings the settings screens edit; kept by saveState/writeMainState ----
    public static boolean keepText;
    public static boolean keepCursor;
    public static boolean keepClient;
    public static boolean keepHistory = true;
    public static boolean keepSession;
    public static boolean showAlerts;
    public static boolean confirmExit;
    public static boolean clearOnExit;
    public static boolean clearHistoryOnExit;
    public static boolean lockOnStart;
    public static boolean requirePassword;
    public static String password = "";
    public static boolean useBookmarkStore = true;
    public static boolean tabbedMode = true;
    // Off until the options say otherwise: with tabbedMode and multiTabs both on, the back command
    // only redraws the tab (BrowserCanvas commandAction) and no page ever goes back.
    public static boolean multiTabs;
    public static boolean historyEnabled = true;
    public static boolean storeHistory = true;
    public static boolean previewEnabled;
    public static boolean autoRefresh;
    public static boolean allowCookies = true;
    public static boolean keyScrollMode;
    public static boolean appendMode;
    public static boolean insertMode;
    public static boolean overlayEnabled;
    public static boolean persistentCache = true;
    public static boolean serializeCache;
    public static boolean normalizeUrls;
    public static boolean historyOptions;
    public static boolean listSortReversed;
    public static boolean isEditing;
    public static boolean autoLogin2;
    public static boolean dualPane;
    public static boolean secondaryOption;
    public static boolean isFlagged;
    public static boolean viewToggled;
    public static boolean viewActive;
    public static boolean viewLocked;
    public static byte viewMode;
    public static boolean cacheEnabled;
    public static int pageIndex;
    public static int fileSortKey;
    public static int minHeight = -1;
    public static int maxHeight = -1;
    public static int cacheHours;
    public static int cacheMinutes;
    public static int maxLevel = 5;
    public static int maxCacheEntries = 50;
    public static int rowHeight = 10;
    public static int maxItems = 100;
    // Entries shown per step in the saved pages list.
    public static int comboCount = 10;
    public static int columnCount2 = 10;
    public static int bufferSizeIn;
    public static int bufferSizeOut;
    public static int defaultPageLength = 1000;
    public static int timeoutMs = 60000;
    public static long holdDelay = 1000L;
    public static int repaintDelay = 200;
    public static boolean isCompact;
    public static int sizeLimit;
    public static int chunkSize;
    public static boolean isClipped;
    public static boolean isDoubleBuffered;
    public static boolean isRotating;
    public static boolean isSelectable;
    public static boolean isSmoothed;
    public static boolean isSorted;
    public static boolean isTabbed;
    public static boolean isZoomed;
    public static boolean centered;
    public static boolean copyBytes;
    public static boolean forceRedraw;
    public static boolean quiet;
    public static String homeUrl = "";
    public static String helpUrl = "";
    public static String customHelpUrl;
    public static String autoSave = "";
    public static String build = "";
    public static String defaultSource = "";
    public static String guardPrefix = "";
    public static boolean feedAction;
    public static Vector feedUrls = new Vector();
    public static boolean settingsChanged;
    public static int exitMode;
    public static boolean startupComplete;

    // ---- lists and stores ----
    public static Listing bannerStore;
    public static Listing searchPanel;
    public static Vector bookmarks2;
    public static Vector completedDownloads;
    public static Vector favList;
    public static Vector blockedList2;
    // The URL history, kept in record "eu".
    public static Vector urlHistory;
    // The server list, kept in record "srv"; its first four entries can't be removed.
    public static Vector serverList;
    public static String[] urls = new String[0];
    public static int lastImageId = -1;
    public static int lastFrameId = -1;
    public static int nextFrameId = -1;
    public static Object instance;
    public static Object mainInstance;
    public static Object codec;
    // Set by no code; with codec it asks for flush() after a paint.
    public static Object store;
    // The page preview: the text box it shows (showScreen 9) and the image list (showScreen 12).
    public static PreviewScreen eventDispatcher;
    // The remote listing (page 61441) and its transfer.
    public static RemoteListing memoryGuard;
    // The file manager's two panes.
    public static FilePane[] formFields = new FilePane[2];
    // The two panes' file stores.
    public static FileStore[] formGroups = new FileStore[2];
    public static Flags downloadList;
    public static Flags uploadList;
    public static String pendingUrl;
    public static int activeFormIndex = -1;
    public static short activeFormId;

    // ---- network, server probe and traffic ----
    public static boolean plainMode;
    public static boolean connected;
    public static boolean loading;
    public static boolean backgroundBusy;
    public static boolean useTestServer;
    public static boolean allowSockets = true;
    public static boolean socketSeen;
    public static boolean sameAsPrevious;
    public static boolean pendingRefresh;
    public static boolean useTls;
    public static boolean logRequests;
    public static boolean logResponses;
    public static int phase;
    public static int[] urlStates;
    public static boolean[] urlDone;
    public static short doneMask;
    public static int errorLevel;
    public static int retryCode = 72;
    public static int actionCode;
    public static int arrowIndex;
    public static int pendingMode;
    public static ActionTask activeTask;
    public static final Object lock = new Object();
    public static final Object sync = new Object();
    public static String serverUrl = "";
    public static String serverUrl2 = "";
    public static long requestCount;
    public static long bytesReceived;
    public static long bytesSent2;
    public static long errorCount;
    // Received bytes, and all traffic (received and sent).
    public static long trafficTotal;
    public static long trafficRecv;
    public static long trafficSent;

    // ---- downloads ----
    public static DownloadTask client;
    public static Vector pendingList;
    public static Vector historyList;
    // 4: the files go to the record store (no file:/// prefix).
    public static int storageType = 1;
    public static int proxyType = -1;
    public static boolean busy;
    public static boolean interactive = true;
    public static boolean autoDownload = true;
    public static boolean resumeSupported = true;
    public static boolean showSize;
    public static boolean skipHint;
    public static boolean flushEach;
    public static boolean useHead;
    public static boolean uaSet;
    public static boolean listChanged;
    public static boolean transferDone;
    public static boolean timeouts = true;
    public static int chunkKb = 4;
    public static long cacheStamp;
    public static String rootDir = "";
    public static String userAgent = "";
    public static String baseUrl = "";
    public static boolean adsEnabled;

    // ---- inflate tables (InflatingInputStream) ----
    public static final int[] distanceBase = new int[30];
    public static final int[] lengthBase = new int[29];

    // ---- encrypted record-stream mode: not available (see the README) ----
    public static boolean isEncrypted;
    public static Digest digest;
    public static Cipher cipher;

    /** The digest of the encrypted record mode; no implementation ships. */
    public interface Digest {
        void update(byte[] data, int offset, int length);
    }

    /** The cipher of the encrypted record mode; no implementation ships. */
    public interface Cipher {
        void decrypt(byte[] data, int offset, int length);

        void finish(byte[] data, int offset);
    }

    static {
        CalraRel.classLoaded("");
        initDefaults();
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("");
        backlightMode = -1;
        currentUrl = "";
        bannerIndex = 1;
        autoSave2 = true;
        cursorVisible = true;
        doubleTap = true;
        isPrinting = true;
        focusIndex = 500L;
        useNativeImage = true;
        flagL = true;
        activeTabIndex = -1;
        lastErrorCode = -1;
        minFontSize = -1;
        scrollbarWidth = 4;
        menuMargin = 20;
        rowSizes = new int[1];
        canRead = true;
        userAgent = "";
        labels = new String[2];
        emptyLabel = "";
        tabTitles = new String[2];
        appTitle = "";
        appId = "";
        markedEntry = "";
        separator = "";
        prefix = "";
        bufferSizeKb = Font.SIZE_SMALL;
        defaultFont = Font.getDefaultFont();
        boldFont = Font.getDefaultFont();
        smallFont = Font.getDefaultFont();
        colors = new int[56];
        colorTable2 = new int[0];
        icons = new Image[16];
        images = new Image[3];
        cachedObjects = new Object[3];
        keyLabelIds = new int[52];
        keepHistory = true;
        password = "";
        useBookmarkStore = true;
        tabbedMode = true;
        historyEnabled = true;
        storeHistory = true;
        allowCookies = true;
        persistentCache = true;
        minHeight = -1;
        maxHeight = -1;
        maxLevel = 5;
        maxCacheEntries = 50;
        rowHeight = 10;
        maxItems = 100;
        comboCount = 10;
        columnCount2 = 10;
        defaultPageLength = 1000;
        timeoutMs = 60000;
        holdDelay = 1000L;
        repaintDelay = 200;
        homeUrl = "";
        helpUrl = "";
        autoSave = "";
        build = "";
        defaultSource = "";
        guardPrefix = "";
        feedUrls = new Vector();
        urls = new String[0];
        lastImageId = -1;
        lastFrameId = -1;
        nextFrameId = -1;
        formFields = new FilePane[2];
        formGroups = new FileStore[2];
        activeFormIndex = -1;
        allowSockets = true;
        retryCode = 72;
        serverUrl = "";
        serverUrl2 = "";
        storageType = 1;
        proxyType = -1;
        interactive = true;
        autoDownload = true;
        resumeSupported = true;
        timeouts = true;
        chunkKb = 4;
        rootDir = "";
        baseUrl = "";
        initDefaults();
    }

    public static void staticSuperCleaningRoutine() {
        backlightMode = 0;
        currentUrl = null;
        localeTag = null;
        bannerIndex = 0;
        autoSave2 = false;
        adBlock = false;
        adsVisible = false;
        allowAds = false;
        autoRepeat = false;
        basicMode = false;
        bufferCapacity = 0;
        cursorVisible = false;
        doubleTap = false;
        dragEnabled = false;
        dualScreen = false;
        fadeOut = false;
        hasNetwork2 = false;
        hasPointerEvents = false;
        hideCursor = false;
        isFullscreenMode = false;
        isHorizontal = false;
        isPainting = false;
        isPrinting = false;
        isUploading = false;
        longPressEnabled = false;
        noSessionId = 0;
        showBookmarks = false;
        soundEnabled = false;
        useGzip = false;
        zoomEnabled = false;
        animate = false;
        commandsEnabled = false;
        clickEnabled = false;
        isSelectedAll = false;
        isInitialized = false;
        charsetId = 0;
        rememberPassword = false;
        reverseSoftKeys = false;
        menuOpen = false;
        isMoving = false;
        vibrate = false;
        flagBigB = false;
        focusIndex = 0;
        animating = false;
        backKeyQuirk = false;
        showSettings = false;
        loadOnFocus = false;
        hasUpdate = false;
        pinchEnabled = false;
        ambientOn = false;
        keyRepeat = false;
        isRendering = false;
        isSubmitted = false;
        isRequired = false;
        useNativeImage = false;
        flashState = false;
        widthPx = 0;
        heightPx = 0;
        foldStart = 0;
        foldEnd = 0;
        active = false;
        dragMode = false;
        fullScreen = false;
        fullScreenActive = false;
        isBackBuffered = false;
        isBufferFull = false;
        isFrameReady = false;
        isStreaming = false;
        isStatusShown = false;
        isPlaying = false;
        canRead = false;
        allowRetry = false;
        autoFocus = false;
        needsRepaint = false;
        flagsDirty = false;
        flagC = false;
        flagKk = false;
        flagL = false;
        activeTabIndex = 0;
        lastErrorCode = 0;
        titleMode = 0;
        maxFontSize = 0;
        minFontSize = 0;
        flagIndex = 0;
        frameTime = 0;
        fontAscent = 0;
        marginRight = 0;
        marginTop = 0;
        marginBottom = 0;
        lineSpacing = 0;
        scrollSpeed = 0;
        scrollbarWidth = 0;
        menuMargin = 0;
        scrollSteps = null;
        rowSizes = null;
        keyTimestamp = 0;
        lastSyncTime = 0;
        dirty = false;
        graphics = null;
        graphics2 = null;
        backgroundImage = null;
        labels = null;
        emptyLabel = null;
        footerText = null;
        leftLabel = null;
        rightLabel = null;
        headerText = null;
        tabTitles = null;
        columnNames = null;
        appTitle = null;
        appId = null;
        markedEntry = null;
        separator = null;
        prefix = null;
        refreshTime = 0;
        bufferSizeKb = 0;
        defaultFont = null;
        boldFont = null;
        smallFont = null;
        isDownloading = false;
        colors = null;
        colorTable = null;
        colorTable2 = null;
        clipOffset = 0;
        clipCount = null;
        iconImages = null;
        icons = null;
        images = null;
        cachedObjects = null;
        data = null;
        cookieBytes = null;
        keyLabelIds = null;
        keyLabelBase = 0;
        keepText = false;
        keepCursor = false;
        keepClient = false;
        keepHistory = false;
        keepSession = false;
        showAlerts = false;
        confirmExit = false;
        clearOnExit = false;
        clearHistoryOnExit = false;
        lockOnStart = false;
        requirePassword = false;
        password = null;
        useBookmarkStore = false;
        tabbedMode = false;
        multiTabs = false;
        historyEnabled = false;
        storeHistory = false;
        previewEnabled = false;
        autoRefresh = false;
        allowCookies = false;
        keyScrollMode = false;
        appendMode = false;
        insertMode = false;
        overlayEnabled = false;
        persistentCache = false;
        serializeCache = false;
        normalizeUrls = false;
        historyOptions = false;
        listSortReversed = false;
        isEditing = false;
        autoLogin2 = false;
        dualPane = false;
        secondaryOption = false;
        isFlagged = false;
        viewToggled = false;
        viewActive = false;
        viewLocked = false;
        viewMode = 0;
        cacheEnabled = false;
        pageIndex = 0;
        fileSortKey = 0;
        minHeight = 0;
        maxHeight = 0;
        cacheHours = 0;
        cacheMinutes = 0;
        maxLevel = 0;
        maxCacheEntries = 0;
        rowHeight = 0;
        maxItems = 0;
        comboCount = 0;
        columnCount2 = 0;
        bufferSizeIn = 0;
        bufferSizeOut = 0;
        defaultPageLength = 0;
        timeoutMs = 0;
        holdDelay = 0;
        repaintDelay = 0;
        isCompact = false;
        sizeLimit = 0;
        chunkSize = 0;
        isClipped = false;
        isDoubleBuffered = false;
        isRotating = false;
        isSelectable = false;
        isSmoothed = false;
        isSorted = false;
        isTabbed = false;
        isZoomed = false;
        centered = false;
        copyBytes = false;
        forceRedraw = false;
        quiet = false;
        homeUrl = null;
        helpUrl = null;
        customHelpUrl = null;
        autoSave = null;
        build = null;
        defaultSource = null;
        guardPrefix = null;
        feedAction = false;
        feedUrls = null;
        settingsChanged = false;
        exitMode = 0;
        startupComplete = false;
        bannerStore = null;
        searchPanel = null;
        bookmarks2 = null;
        completedDownloads = null;
        favList = null;
        blockedList2 = null;
        urlHistory = null;
        serverList = null;
        urls = null;
        lastImageId = 0;
        lastFrameId = 0;
        nextFrameId = 0;
        instance = null;
        mainInstance = null;
        codec = null;
        store = null;
        eventDispatcher = null;
        memoryGuard = null;
        formFields = null;
        formGroups = null;
        downloadList = null;
        uploadList = null;
        pendingUrl = null;
        activeFormIndex = 0;
        activeFormId = 0;
        plainMode = false;
        connected = false;
        loading = false;
        backgroundBusy = false;
        useTestServer = false;
        allowSockets = false;
        socketSeen = false;
        sameAsPrevious = false;
        pendingRefresh = false;
        useTls = false;
        logRequests = false;
        logResponses = false;
        phase = 0;
        urlStates = null;
        urlDone = null;
        doneMask = 0;
        errorLevel = 0;
        retryCode = 0;
        actionCode = 0;
        arrowIndex = 0;
        pendingMode = 0;
        activeTask = null;
        serverUrl = null;
        serverUrl2 = null;
        requestCount = 0;
        bytesReceived = 0;
        bytesSent2 = 0;
        errorCount = 0;
        trafficTotal = 0;
        trafficRecv = 0;
        trafficSent = 0;
        client = null;
        pendingList = null;
        historyList = null;
        storageType = 0;
        proxyType = 0;
        busy = false;
        interactive = false;
        autoDownload = false;
        resumeSupported = false;
        showSize = false;
        skipHint = false;
        flushEach = false;
        useHead = false;
        uaSet = false;
        listChanged = false;
        transferDone = false;
        timeouts = false;
        chunkKb = 0;
        cacheStamp = 0;
        rootDir = null;
        userAgent = null;
        baseUrl = null;
        adsEnabled = false;
        isEncrypted = false;
        digest = null;
        cipher = null;
        bold = false;
        nightMode = false;
        appSettings = null;
        deferFullScreen = false;
        videoInForm = false;
    }

    // The platform name and the file storage the device has.
    private static void initDefaults() {
        String platform = getSystemProperty("microedition.platform");
        localeTag = platform;
        currentUrl = platform == null ? "" : platform.toLowerCase();
        storageType = getSystemProperty("microedition.io.file.FileConnection.version") != null ? 3 : 4;
    }

    // ---- texts by number (ids 0-623): the table is not in the repository ----

    /** The text with the given id; it shows the id, e.g. "#286". */
    public static String getVersionString(int id) {
        return "#" + id;
    }

    // ---- command tags: a key (two bytes) as a string of three characters ----

    // The first character of a tag; the key's two bytes follow, each as TAG + 0x100 + byte. All
    // three are private-use characters: no address typed or read from a page is a tag, trim()
    // keeps them, and handleCommand's rule for shorter commands never takes one.
    private static final char TAG = '\uE000';

    /** The tag of a key: charTag(65) is the start page, charTag(17456) the download page. */
    public static String charTag(int key) {
        return new String(new char[] {TAG, (char) (TAG + 0x100 + (key >> 8 & 0xff)), (char) (TAG + 0x100 + (key & 0xff))});
    }

    /** The key of a tag, alone or followed by a NUL and an argument; -1 for any other text. */
    public static int parseOffsetKey(String tag) {
        if (tag == null || tag.length() < 3 || tag.charAt(0) != TAG || tag.length() > 3 && tag.charAt(3) != '\0') {
            return -1;
        }
        int high = tag.charAt(1) - TAG - 0x100;
        int low = tag.charAt(2) - TAG - 0x100;
        return ((high | low) & ~0xff) != 0 ? -1 : high << 8 | low;
    }

    /** High (first) or low (second) 16 bits of a packed shortcut entry. */
    public static int unpackShort(int index, boolean high) {
        int entry = colorTable2[index];
        return high ? entry >>> 16 : entry & 0xffff;
    }

    // ---- numbers and strings ----

    public static int maxInt(int a, int b) {
        return a > b ? a : b;
    }

    public static int min(int a, int b) {
        return a < b ? a : b;
    }

    public static int absInt(int a) {
        return a < 0 ? -a : a;
    }

    public static long absLong(long a) {
        return a < 0L ? -a : a;
    }

    public static int bufferSize(int length, int limit) {
        return length <= 0 || length > limit ? limit : length;
    }

    public static long availableMemory(long memory, long space) {
        return memory < space ? memory : space;
    }

    public static int parseIntOr(String text, int fallback) {
        try {
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return fallback;
        }
    }

    public static long parseLong(String text, long fallback) {
        try {
            return Long.parseLong(text.trim());
        } catch (Exception e) {
            return fallback;
        }
    }

    /** The number after the last '/' of the text, or -1. */
    public static int parseTrailingInt(String text) {
        if (text == null) {
            return -1;
        }
        return parseIntOr(text.substring(text.lastIndexOf('/') + 1), -1);
    }

    /** The text after its leading digits (a row index): the address a new tab shows. */
    public static String stripLeadingIndex(String text) {
        int end = 0;
        while (end < text.length() && Character.isDigit(text.charAt(end))) {
            end++;
        }
        return text.substring(end);
    }

    public static String nullToEmpty(String text) {
        return text == null ? "" : text;
    }

    public static boolean startsWithChar(String text, char c) {
        return text != null && text.length() > 0 && text.charAt(0) == c;
    }

    public static boolean endsWithChar(String text, char c) {
        return text != null && text.length() > 0 && text.charAt(text.length() - 1) == c;
    }

    public static boolean containsChar(String text, char c) {
        return text.indexOf(c) != -1;
    }

    public static boolean isEmptyPath(String text) {
        return text == null || text.trim().length() == 0;
    }

    public static char toLower(char c) {
        return Character.toLowerCase(c);
    }

    public static char toUpper(char c) {
        return Character.toUpperCase(c);
    }

    public static String normalize(String text) {
        return text.toLowerCase();
    }

    public static String truncate(String text, int maxLength) {
        return text.length() > maxLength ? text.substring(0, maxLength) : text;
    }

    public static String stripTrailingSlash(String text) {
        return endsWithChar(text, '/') ? text.substring(0, text.length() - 1) : text;
    }

    /** Splits at each separator; with count above 0 the result has exactly count entries. */
    public static String[] split(String text, int count, char separator) {
        Vector parts = new Vector();
        int start = 0;
        int end;
        while ((end = text.indexOf(separator, start)) != -1) {
            parts.addElement(text.substring(start, end));
            start = end + 1;
        }
        parts.addElement(text.substring(start));
        String[] result = new String[count > 0 ? count : parts.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = i < parts.size() ? (String) parts.elementAt(i) : "";
        }
        return result;
    }

    /** Entries are Object[] rows, ordered by their first column. */
    public static void sort(Vector entries, int from, int to) {
        for (int i = from + 1; i < to; i++) {
            Object row = entries.elementAt(i);
            String key = (String) ((Object[]) row)[0];
            int j = i - 1;
            while (j >= from && ((String) ((Object[]) entries.elementAt(j))[0]).compareTo(key) > 0) {
                entries.setElementAt(entries.elementAt(j), j + 1);
                j--;
            }
            entries.setElementAt(row, j + 1);
        }
    }

    public static String formatByteSize(long bytes) {
        if (bytes < 1024L) {
            return bytes + "B";
        }
        if (bytes < 1048576L) {
            return (bytes >> 10) + "." + ((bytes & 1023L) * 10L >> 10) + "K";
        }
        return (bytes >> 20) + "." + ((bytes & 1048575L) * 10L >> 20) + "M";
    }

    /** Milliseconds as h:mm:ss, or m:ss under an hour. */
    public static String formatElapsed(long ms) {
        long s = ms / 1000L;
        StringBuffer buffer = new StringBuffer();
        if (s >= 3600L) {
            buffer.append(s / 3600L).append(':');
            s %= 3600L;
            if (s < 600L) {
                buffer.append('0');
            }
        }
        buffer.append(s / 60L).append(':');
        if (s % 60L < 10L) {
            buffer.append('0');
        }
        return buffer.append(s % 60L).toString();
    }

    public static String formatDate(long time, boolean withTime) {
        Calendar c = Calendar.getInstance();
        c.setTime(new Date(time));
        StringBuffer buffer = new StringBuffer();
        append2(buffer, c.get(Calendar.DAY_OF_MONTH)).append('.');
        append2(buffer, c.get(Calendar.MONTH) + 1).append('.').append(c.get(Calendar.YEAR));
        if (withTime) {
            buffer.append(' ');
            append2(buffer, c.get(Calendar.HOUR_OF_DAY)).append(':');
            append2(buffer, c.get(Calendar.MINUTE)).append(':');
            append2(buffer, c.get(Calendar.SECOND));
        }
        return buffer.toString();
    }

    private static StringBuffer append2(StringBuffer buffer, int n) {
        return buffer.append(n < 10 ? "0" : "").append(n);
    }

    public static int encodeUtf8(char[] chars, int offset, int length, byte[] out, int outOffset, boolean countOnly) {
        int n = outOffset;
        for (int i = offset; i < offset + length; i++) {
            char c = chars[i];
            if (c > 0 && c < 0x80) {
                if (!countOnly) out[n] = (byte) c;
                n++;
            } else if (c < 0x800) {
                if (!countOnly) {
                    out[n] = (byte) (0xc0 | c >> 6);
                    out[n + 1] = (byte) (0x80 | c & 0x3f);
                }
                n += 2;
            } else {
                if (!countOnly) {
                    out[n] = (byte) (0xe0 | c >> 12);
                    out[n + 1] = (byte) (0x80 | c >> 6 & 0x3f);
                    out[n + 2] = (byte) (0x80 | c & 0x3f);
                }
                n += 3;
            }
        }
        return n - outOffset;
    }

    public static int decodeUtf8(byte[] data, int offset, int length, char[] out) {
        int n = 0;
        int i = offset;
        while (i < offset + length) {
            int b = data[i++] & 0xff;
            if (b < 0x80) {
                out[n++] = (char) b;
            } else if (b < 0xe0) {
                out[n++] = (char) ((b & 0x1f) << 6 | data[i++] & 0x3f);
            } else {
                out[n++] = (char) ((b & 0x0f) << 12 | (data[i] & 0x3f) << 6 | data[i + 1] & 0x3f);
                i += 2;
            }
        }
        return n;
    }

    // ---- URL helpers ----

    /** Percent-encodes all but letters, digits and -_.*; a space becomes '+' when plus is set. */
    public static String urlEncode(String text, boolean plus, boolean utf8) {
        StringBuffer buffer = new StringBuffer();
        byte[] bytes;
        try {
            bytes = utf8 ? text.getBytes("UTF-8") : text.getBytes();
        } catch (Exception e) {
            bytes = text.getBytes();
        }
        for (int i = 0; i < bytes.length; i++) {
            int b = bytes[i] & 0xff;
            if (b >= 'a' && b <= 'z' || b >= 'A' && b <= 'Z' || b >= '0' && b <= '9' || b == '-' || b == '_' || b == '.' || b == '*') {
                buffer.append((char) b);
            } else if (b == ' ' && plus) {
                buffer.append('+');
            } else {
                buffer.append('%').append(Character.forDigit(b >> 4, 16)).append(Character.forDigit(b & 15, 16));
            }
        }
        return buffer.toString();
    }

    public static String unescape(String text) {
        if (text == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '%' && i + 2 < text.length() + 0 && Character.digit(text.charAt(i + 1), 16) >= 0
                    && Character.digit(text.charAt(i + 2), 16) >= 0) {
                out.write(Character.digit(text.charAt(i + 1), 16) << 4 | Character.digit(text.charAt(i + 2), 16));
                i += 2;
            } else if (c == '+') {
                out.write(' ');
            } else {
                byte[] b;
                try {
                    b = String.valueOf(c).getBytes("UTF-8");
                } catch (Exception e) {
                    b = String.valueOf(c).getBytes();
                }
                out.write(b, 0, b.length);
            }
        }
        try {
            return new String(out.toByteArray(), "UTF-8");
        } catch (Exception e) {
            return new String(out.toByteArray());
        }
    }

    /** The query of the form: each field's own pairs, joined by '&'. */
    public static String buildQuery(InputCallback[] fields, InputCallback submitted) {
        StringBuffer buffer = new StringBuffer();
        if (fields != null) {
            for (int i = 0; i < fields.length; i++) {
                String pair;
                // A form sends only its checked boxes and the button that was pressed.
                if (fields[i] == null || (fields[i].type == 'c' || fields[i].type == 'r') && !fields[i].checked
                        || (fields[i].type == 'b' || fields[i].type == 'e') && fields[i] != submitted) {
                    continue;
                }
                if ((pair = fields[i].buildQuery()).length() > 0) {
                    if (buffer.length() > 0) {
                        buffer.append('&');
                    }
                    buffer.append(pair);
                }
            }
        }
        return buffer.toString();
    }

    public static InputCallback[] copyFields(InputCallback[] fields) {
        InputCallback[] copy = new InputCallback[fields.length];
        System.arraycopy(fields, 0, copy, 0, fields.length);
        return copy;
    }

    /** Internal pages (tags) and about:/file: addresses. */
    public static boolean isSpecialUrl(String url) {
        return url == null || parseOffsetKey(url) != -1 || url.startsWith("about:") || url.startsWith("file:")
                || url.startsWith("feed:");
    }

    public static String stripScheme(String url) {
        int p;
        if (url != null && (p = url.indexOf("://")) != -1) {
            return url.substring(p + 3);
        }
        return url;
    }

    /** For "user:pass@rest": the text, rest, "user:pass", user and pass; else null. */
    public static String[] splitUrl(String text, int count) {
        int at = text.indexOf('@');
        int slash = text.indexOf('/');
        if (at == -1 || slash != -1 && slash < at) {
            return null;
        }
        String[] parts = new String[count];
        parts[0] = text;
        parts[1] = text.substring(at + 1);
        parts[2] = text.substring(0, at);
        int colon = parts[2].indexOf(':');
        parts[3] = colon == -1 ? parts[2] : parts[2].substring(0, colon);
        parts[4] = colon == -1 ? "" : parts[2].substring(colon + 1);
        return parts;
    }

    /** The URL up to and including its last '/'. */
    public static String dirOf(String url) {
        return url.substring(0, url.lastIndexOf('/') + 1);
    }

    public static String parentPath(String url) {
        return url.endsWith("/") ? url : url + "/";
    }

    /** The URL without its query and fragment. */
    public static String cleanPath(String url) {
        int end = url.length();
        int p;
        if ((p = url.indexOf('?')) != -1) end = p;
        if ((p = url.indexOf('#')) != -1 && p < end) end = p;
        return url.substring(0, end);
    }

    /** Null and control characters made harmless for a record or a header. */
    public static String sanitize(String text) {
        if (text == null) {
            return "";
        }
        StringBuffer buffer = new StringBuffer(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            buffer.append(c < ' ' ? ' ' : c);
        }
        return buffer.toString().trim();
    }

    public static String encodeName(String name) {
        return name == null ? "" : name;
    }

    /** The URL without "www." before its host; with scheme set, without "http://" too. */
    public static String stripIndexPrefix(String url, boolean scheme) {
        if (url == null) {
            return "";
        }
        String head = "";
        if (url.startsWith("http://")) {
            head = "http://";
            url = url.substring(7);
        }
        if (url.startsWith("www.")) {
            url = url.substring(4);
        }
        return scheme ? url : head + url;
    }

    public static String decodeText(byte[] data, boolean latin) {
        if (data == null) {
            return "";
        }
        try {
            return latin ? new String(data, "ISO-8859-1") : new String(data, "UTF-8");
        } catch (Exception e) {
            return new String(data);
        }
    }

    public static String getSystemProperty(String name) {
        try {
            return System.getProperty(name);
        } catch (Exception e) {
            return null;
        }
    }

    // ---- fonts and drawing ----

    public static int getFontLineHeight(Font font, boolean padded) {
        return font.getHeight() + (padded ? 1 : 0);
    }

    public static int stringWidth2(Font font, String text, boolean trim) {
        return font.stringWidth(trim ? text.trim() : text);
    }

    /** The text cut to the width, ending with the suffix when it was cut. */
    public static String truncateText(Font font, String text, int width, boolean trim, String suffix) {
        if (text == null) {
            return "";
        }
        if (trim) {
            text = text.trim();
        }
        if (font.stringWidth(text) <= width) {
            return text;
        }
        String end = suffix == null ? "" : suffix;
        int room = width - font.stringWidth(end);
        int n = text.length();
        while (n > 0 && font.substringWidth(text, 0, n) > room) {
            n--;
        }
        return text.substring(0, n) + end;
    }

    public static String truncateText(Font font, String text, int width, boolean trim, boolean ellipsis) {
        return truncateText(font, text, width, trim, ellipsis ? "..." : null);
    }

    /**
     * Draws the text in the colour the caller set (every caller sets it just before). color is the
     * colour under the text: the callers that pass transparent false pass the fill they draw on
     * (a notice's title strip, a form field's fill), so nothing else is drawn for it.
     */
    public static void drawText(Graphics g, Font font, String text, int x, int y, int anchor, int color,
            boolean transparent, boolean clip) {
        if (text == null) {
            return;
        }
        g.setFont(font);
        g.drawString(text, x, y, anchor);
    }

    /** Tracks the widest text of each font: bold in fontAscent, plain in lineSpacing. */
    public static void measureFontMetrics(boolean bold, String text) {
        Font font = bold ? boldFont : defaultFont;
        int width = text == null ? 0 : font.stringWidth(text);
        if (bold) {
            fontAscent = maxInt(fontAscent, width);
            marginRight = maxInt(marginRight, font.getHeight());
        } else {
            lineSpacing = maxInt(lineSpacing, width);
            scrollSpeed = maxInt(scrollSpeed, font.getHeight());
        }
    }

    public static void drawFrame(Graphics g, int x, int y, int w, int h) {
        g.setColor(colors[3]);
        g.drawRect(x, y, w - 1, h - 1);
    }

    public static void drawFramedImage(Graphics g, int color, int x, int y, int w, int h, Image icon) {
        g.setColor(color);
        g.fillRect(x + 1, y + 1, w - 1, h - 1);
        g.setColor(0);
        g.drawRect(x, y, w, h);
        if (icon != null) {
            g.drawImage(icon, x + (w >> 1) + 1, y + (h >> 1) + 1, Graphics.HCENTER | Graphics.VCENTER);
        }
    }

    public static void fillRectWithLine(Graphics g, int x, int y, int w, int h, int color) {
        g.setColor(color);
        g.fillRect(x, y, w, h);
    }

    /** Rows from color1 at the top to color2 at the bottom. */
    public static void fillVerticalGradient(Graphics g, int x, int y, int w, int h, int color1, int color2) {
        for (int i = 0; i < h; i++) {
            g.setColor(blend(color1, color2, h <= 1 ? 0 : i * 255 / (h - 1)));
            g.drawLine(x, y + i, x + w - 1, y + i);
        }
    }

    private static int blend(int color1, int color2, int weight) {
        return blendChannel(weight, color2 >> 16 & 0xff, color1 >> 16 & 0xff) << 16
                | blendChannel(weight, color2 >> 8 & 0xff, color1 >> 8 & 0xff) << 8
                | blendChannel(weight, color2 & 0xff, color1 & 0xff);
    }

    /** value over base at alpha (0-255). */
    public static int blendChannel(int alpha, int value, int base) {
        return (value * alpha + base * (255 - alpha)) / 255;
    }

    /** Fills the rows with the button gradient, from colors[6] to colors[4] (reversed when not up). */
    public static void makeIcon(int[] rows, boolean up) {
        for (int i = 0; i < rows.length; i++) {
            int weight = rows.length <= 1 ? 0 : i * 255 / (rows.length - 1);
            rows[i] = blend(colors[up ? 6 : 4], colors[up ? 4 : 6], weight);
        }
    }

    /** A framed bar filled to progress pixels; hasRange picks the filled colour. */
    public static void draw3dBox(Graphics g, int x, int y, int w, int h, int progress, boolean hasRange, boolean framed) {
        g.setColor(colors[hasRange ? 27 : 28]);
        g.fillRect(x, y, min(progress, w), h);
        if (framed) {
            g.setColor(colors[3]);
            g.drawRect(x, y, w - 1, h - 1);
        }
    }

    public static void drawProgressBar(Graphics g, int x, int y, int w, int h, int total, int done, boolean framed) {
        g.setColor(0);
        g.drawRect(x, y, w - 1, h - 1);
        if (total > 0) {
            g.fillRect(x, y, (int) ((long) (w - 1) * min(done, total) / total), h);
        }
    }


    /** The image scaled to height by width; a width of 0 keeps the proportions. */
    public static Image scaleImage(Image image, int mode, int height, int width) {
        int sw = image.getWidth();
        int sh = image.getHeight();
        if (height <= 0) {
            height = sh;
        }
        if (width <= 0) {
            width = maxInt(1, sw * height / sh);
        }
        int[] src = new int[sw * sh];
        image.getRGB(src, 0, sw, 0, 0, sw, sh);
        int[] dst = new int[width * height];
        for (int y = 0; y < height; y++) {
            int sy = y * sh / height;
            for (int x = 0; x < width; x++) {
                dst[y * width + x] = src[sy * sw + x * sw / width];
            }
        }
        return Image.createRGBImage(dst, width, height, true);
    }

    /** The region of the sheet, with a Sprite transform. */
    public static Image scaleImage(Image sheet, int x, int y, int w, int h, int transform) {
        return Image.createImage(sheet, x, y, w, h, transform);
    }

    // ---- numbered resources, under /browser/ in the suite's jar ----

    public static Image loadImageResource(int id) {
        try {
            return Image.createImage("/browser/" + id + ".png");
        } catch (Exception e) {
            return null;
        }
    }

    public static byte[] loadResourceBytes(int id) {
        return loadRecord(id, null);
    }

    /** The bytes of resource id, or fallback when it isn't there. */
    public static byte[] loadRecord(int id, byte[] fallback) {
        InputStream in = AppState.class.getResourceAsStream("/browser/" + id + ".bin");
        if (in == null) {
            return fallback;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            return fallback;
        } finally {
            closeQuietly(in);
        }
    }

    public static DataInputStream openTable(int id) {
        InputStream in = AppState.class.getResourceAsStream("/browser/" + id + ".bin");
        return in == null ? null : new DataInputStream(in);
    }

    public static void checkImageSupport() {
        useNativeImage = true;
    }

    // ---- display, threads and timers ----

    public static void setDisplayable(Displayable screen) {
        BrowserCanvas.activeInstance.display.setCurrent(screen);
    }

    public static Thread startThread(Runnable task) {
        Thread thread = new Thread(task);
        thread.start();
        return thread;
    }

    public static void notifyLock(Object lock) {
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    /** Gives the collector and the other threads a moment. */
    public static void pauseBriefly() {
        System.gc();
        Thread.yield();
    }

    /** Pushes a full repaint of the canvas (after a probe step, a watchdog, or a paint). */
    public static void flush() {
        if (BrowserCanvas.activeInstance != null) {
            BrowserCanvas.activeInstance.repaint();
        }
    }

    public static void tick() {
        Thread.yield();
    }

    /** The time of the last key or pointer input. */
    public static void refreshTimestamp() {
        refreshTime = System.currentTimeMillis();
    }

    /** Closes the stream after the given seconds, so a silent server ends the read. */
    public static void armTimeout(final InputStream in, long seconds) {
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                closeQuietly(in);
                timer.cancel();
            }
        }, seconds * 1000L);
    }

    public static void skipFully(InputStream in, long count) throws IOException {
        while (count > 0L) {
            if (in.read() < 0) {
                throw new EOFException();
            }
            count--;
        }
    }

    /** Closes a stream, connection or record store, ignoring failures. */
    public static void closeQuietly(Object o) {
        try {
            if (o instanceof InputStream) {
                ((InputStream) o).close();
            } else if (o instanceof OutputStream) {
                ((OutputStream) o).close();
            } else if (o instanceof Connection) {
                ((Connection) o).close();
            } else if (o instanceof RecordStore) {
                ((RecordStore) o).closeRecordStore();
            }
        } catch (Exception e) {
        }
    }

    private static Display lcdDisplay() {
        return Display.getDisplay(BrowserCanvas.activeInstance.browser);
    }

    public static void flashBacklightOn() {
        lcdDisplay().flashBacklight(Integer.MAX_VALUE);
    }

    public static void flashBacklightOff() {
        lcdDisplay().flashBacklight(0);
    }

    public static void flashBacklightMax() {
        lcdDisplay().flashBacklight(1000);
    }

    // ---- inflate (InflatingInputStream): canonical Huffman codes as a bit tree ----

    /** Inner nodes point at their pair of children; a leaf is negative with the symbol in 12 bits. */
    public static void buildHuffman(byte[] lengths, int count, short[] tree) {
        int[] lengthCount = new int[16];
        for (int i = 0; i < count; i++) {
            lengthCount[lengths[i]]++;
        }
        lengthCount[0] = 0;
        int[] nextCode = new int[16];
        int code = 0;
        for (int bits = 1; bits < 16; bits++) {
            code = code + lengthCount[bits - 1] << 1;
            nextCode[bits] = code;
        }
        for (int i = 0; i < tree.length; i++) {
            tree[i] = 0;
        }
        int free = 2;
        for (int symbol = 0; symbol < count; symbol++) {
            int length = lengths[symbol];
            if (length == 0) {
                continue;
            }
            int c = nextCode[length]++;
            int node = 0;
            for (int bit = length - 1; bit > 0; bit--) {
                int slot = node + (c >> bit & 1);
                if (tree[slot] == 0) {
                    tree[slot] = (short) free;
                    free += 2;
                }
                node = tree[slot];
            }
            tree[node + (c & 1)] = (short) (0x8000 | symbol);
        }
    }

    // ---- record stores ----

    /** Writes data as the store's only record (an empty one for null); false when it fails. */
    public static boolean writeRecordStore(String name, byte[] data) {
        RecordStore store = null;
        try {
            store = CalraRel.openRecordStore(name, true, "");
            byte[] bytes = data == null ? new byte[0] : data;
            if (store.getNumRecords() == 0) {
                store.addRecord(bytes, 0, bytes.length);
            } else {
                store.setRecord(1, bytes, 0, bytes.length);
            }
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            closeQuietly(store);
        }
    }

    /** The store's first record, or null. */
    private static byte[] readRecordStore(String name) {
        RecordStore store = null;
        try {
            store = CalraRel.openRecordStore(name, false, "");
            return store.getNumRecords() == 0 ? null : store.getRecord(1);
        } catch (Exception e) {
            return null;
        } finally {
            closeQuietly(store);
        }
    }

    public static boolean deleteStore(String name) {
        try {
            CalraRel.deleteRecordStore(name, "");
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Stores data under name (record id -1: the only record); 1 when written, else 0. */
    public static int openStore(int id, byte[] data, String name, boolean create) {
        RecordStore store = null;
        try {
            store = CalraRel.openRecordStore(name, create, "");
            if (id == -1 && store.getNumRecords() > 0) {
                store.setRecord(1, data, 0, data.length);
            } else if (id <= 0) {
                store.addRecord(data, 0, data.length);
            } else {
                store.setRecord(id, data, 0, data.length);
            }
            return 1;
        } catch (Exception e) {
            return 0;
        } finally {
            closeQuietly(store);
        }
    }

    /** The file store for the storage type (4: the record store), made on first use. */
    public static FileStore openStore(FileStore store) {
        if (store != null) {
            return store;
        }
        switch (storageType) {
            case 1:
                return new FileHandle();
            case 2:
                return new SiemensFileAccess();
            case 3:
                return new JsrFileAccess();
            case 4:
                return new RmsStorage();
            case 5:
                return new FileStore2();
        }
        return null;
    }

    // ---- settings: written to record stores, read back at the next start ----

    private static DataInputStream recordInput(DataInputStream in, String name) {
        if (in != null) {
            return in;
        }
        byte[] data = readRecordStore(name);
        return data == null ? null : new DataInputStream(new ByteArrayInputStream(data));
    }

    private static void finishRecord(DataOutputStream out, ByteArrayOutputStream bytes, String name) {
        if (out == null) {
            writeRecordStore(name, bytes.toByteArray());
        }
    }

    /** Writes all settings: the main state, the timer state and the options. */
    public static void saveState(DataOutputStream out, boolean quick) {
        writeMainState(out);
        writeTimerState(out);
        writeOptions(out);
    }

    public static void writeMainState(DataOutputStream out) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream o = out != null ? out : new DataOutputStream(bytes);
        try {
            o.writeInt(bannerIndex);
            o.writeBoolean(fullScreen);
            o.writeBoolean(dualPane);
            o.writeBoolean(secondaryOption);
            o.writeBoolean(autoLogin2);
            o.writeBoolean(listSortReversed);
            o.writeBoolean(isEditing);
            o.writeByte(viewMode);
            o.writeBoolean(cacheEnabled);
            o.writeInt(pageIndex);
            o.writeInt(fileSortKey);
            o.writeBoolean(useTestServer);
            o.writeShort(doneMask);
            o.writeUTF(nullToEmpty(labels[1]));
            o.writeBoolean(isFlagged);
            o.writeInt(maxHeight);
            o.writeBoolean(flagL);
            o.writeBoolean(normalizeUrls);
            o.writeInt(storageType);
            o.writeInt(proxyType);
            o.writeInt(maxItems);
            o.writeInt(rowHeight);
            o.writeLong(requestCount + bytesReceived);
            o.writeLong(errorCount + bytesSent2);
        } catch (IOException e) {
        }
        finishRecord(out, bytes, "ms");
    }

    public static void readMainState(DataInputStream in, boolean apply) {
        DataInputStream i = recordInput(in, "ms");
        if (i == null || !apply) {
            return;
        }
        try {
            bannerIndex = i.readInt();
            fullScreen = i.readBoolean();
            dualPane = i.readBoolean();
            secondaryOption = i.readBoolean();
            autoLogin2 = i.readBoolean();
            listSortReversed = i.readBoolean();
            isEditing = i.readBoolean();
            viewMode = i.readByte();
            cacheEnabled = i.readBoolean();
            pageIndex = i.readInt();
            fileSortKey = i.readInt();
            useTestServer = i.readBoolean();
            doneMask = i.readShort();
            String label = i.readUTF();
            labels[1] = label.length() == 0 ? null : label;
            isFlagged = i.readBoolean();
            maxHeight = i.readInt();
            flagL = i.readBoolean();
            normalizeUrls = i.readBoolean();
            storageType = i.readInt();
            proxyType = i.readInt();
            maxItems = i.readInt();
            rowHeight = i.readInt();
            requestCount = i.readLong();
            errorCount = i.readLong();
        } catch (IOException e) {
        }
    }

    public static void writeTimerState(DataOutputStream out) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream o = out != null ? out : new DataOutputStream(bytes);
        try {
            o.writeInt(bufferSizeIn);
            o.writeInt(bufferSizeOut);
            o.writeInt(timeoutMs);
            o.writeLong(holdDelay);
            o.writeInt(repaintDelay);
            o.writeInt(cacheHours);
            o.writeInt(cacheMinutes);
            o.writeInt(maxLevel);
            o.writeInt(maxCacheEntries);
            o.writeLong(lastSyncTime);
        } catch (IOException e) {
        }
        finishRecord(out, bytes, "ts");
    }

    public static void readTimerState(DataInputStream in) {
        DataInputStream i = recordInput(in, "ts");
        if (i == null) {
            return;
        }
        try {
            bufferSizeIn = i.readInt();
            bufferSizeOut = i.readInt();
            timeoutMs = i.readInt();
            holdDelay = i.readLong();
            repaintDelay = i.readInt();
            cacheHours = i.readInt();
            cacheMinutes = i.readInt();
            maxLevel = i.readInt();
            maxCacheEntries = i.readInt();
            lastSyncTime = i.readLong();
        } catch (IOException e) {
        }
    }

    private static boolean[] options() {
        return new boolean[] {keepText, keepCursor, keepClient, keepHistory, keepSession, showAlerts, confirmExit,
                clearOnExit, clearHistoryOnExit, lockOnStart, requirePassword, useBookmarkStore, tabbedMode, multiTabs,
                historyEnabled, storeHistory, previewEnabled, autoRefresh, allowCookies, keyScrollMode, appendMode,
                insertMode, overlayEnabled, persistentCache, serializeCache, historyOptions, autoSave2, showSize,
                autoDownload, interactive, resumeSupported, useHead, flushEach, copyBytes, quiet, useNativeImage};
    }

    private static void writeOptions(DataOutputStream out) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream o = out != null ? out : new DataOutputStream(bytes);
        try {
            boolean[] flags = options();
            o.writeByte(flags.length);
            for (int n = 0; n < flags.length; n++) {
                o.writeBoolean(flags[n]);
            }
            o.writeUTF(password);
            o.writeUTF(homeUrl);
            o.writeUTF(nullToEmpty(customHelpUrl));
            o.writeUTF(nullToEmpty(userAgent));
            o.writeUTF(rootDir);
            o.writeUTF(defaultSource);
            o.writeInt(chunkKb);
        } catch (IOException e) {
        }
        finishRecord(out, bytes, "op");
    }

    public static void readOptions(DataInputStream in) {
        DataInputStream i = recordInput(in, "op");
        if (i == null) {
            return;
        }
        try {
            boolean[] f = new boolean[i.readByte()];
            for (int n = 0; n < f.length; n++) {
                f[n] = i.readBoolean();
            }
            keepText = f[0]; keepCursor = f[1]; keepClient = f[2]; keepHistory = f[3]; keepSession = f[4];
            showAlerts = f[5]; confirmExit = f[6]; clearOnExit = f[7]; clearHistoryOnExit = f[8];
            lockOnStart = f[9]; requirePassword = f[10]; useBookmarkStore = f[11]; tabbedMode = f[12];
            multiTabs = f[13]; historyEnabled = f[14]; storeHistory = f[15]; previewEnabled = f[16];
            autoRefresh = f[17]; allowCookies = f[18]; keyScrollMode = f[19]; appendMode = f[20];
            insertMode = f[21]; overlayEnabled = f[22]; persistentCache = f[23]; serializeCache = f[24];
            historyOptions = f[25]; autoSave2 = f[26]; showSize = f[27]; autoDownload = f[28];
            interactive = f[29]; resumeSupported = f[30]; useHead = f[31]; flushEach = f[32];
            copyBytes = f[33]; quiet = f[34]; useNativeImage = f[35];
            password = i.readUTF();
            homeUrl = i.readUTF();
            customHelpUrl = i.readUTF();
            userAgent = i.readUTF();
            rootDir = i.readUTF();
            defaultSource = i.readUTF();
            chunkKb = i.readInt();
        } catch (Exception e) {
        }
    }

    /** The colour table. */
    public static void writeIndexTable(DataOutputStream out) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream o = out != null ? out : new DataOutputStream(bytes);
        try {
            o.writeShort(colors.length);
            for (int n = 0; n < colors.length; n++) {
                o.writeInt(colors[n]);
            }
        } catch (IOException e) {
        }
        finishRecord(out, bytes, "ct");
    }

    /** The saved colour table; false when there is none. */
    public static boolean readIndexTable(DataInputStream in) {
        DataInputStream i = recordInput(in, "ct");
        if (i == null) {
            return false;
        }
        try {
            int[] table = new int[i.readShort()];
            for (int n = 0; n < table.length; n++) {
                table[n] = i.readInt();
            }
            colors = table;
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** The server list ("srv"); without one, the servers of the suite's Browser-Servers property. */
    public static void readListTables(DataInputStream in) {
        String plain = appProperty("Browser-Plain");
        plainMode = plain != null && plain.trim().equals("true");
        if ((serverList = Connection2.loadVector(null, true, "srv", 0)) == null) {
            serverList = new Vector();
            String[] servers = split(nullToEmpty(appProperty("Browser-Servers")).trim(), 0, ' ');
            for (int n = 0; n < servers.length; n++) {
                if (servers[n].length() > 0) {
                    serverList.addElement(servers[n]);
                }
            }
        }
        urls = new String[serverList.size()];
        serverList.copyInto(urls);
        if (urls.length > 0) {
            serverUrl2 = urls[0];
        }
    }

    private static String appProperty(String name) {
        try {
            return BrowserCanvas.activeInstance.browser.getAppProperty(name);
        } catch (Exception e) {
            return null;
        }
    }

    public static void saveUrlHistory() {
        Connection2.saveList(null, "eu", urlHistory);
    }

    /** Saves the settings; on exit the stores are let go too. */
    public static void flushAll(boolean exiting, boolean quick) {
        saveState((DataOutputStream) null, quick);
        if (exiting) {
            releaseStores();
        }
    }

    public static void releaseStores() {
        RmsStorage.releaseCache();
    }

    // ---- encrypted record-stream mode: the service's own transport, not available ----

    /** Input is gathered for the encrypted mode only; in plain mode there is nothing to do. */
    public static void writeEncrypted(int value) {
        if (isEncrypted) {
            throw new IllegalStateException("encrypted mode not available");
        }
    }

    public static void sendHeader(byte[] header) {
        throw new IllegalStateException("encrypted mode not available");
    }

    public static int[] unpackInts(byte[] data, int length) {
        throw new IllegalStateException("encrypted mode not available");
    }

    public static void applyBlock(byte[] data, int[] key, int[] block, long value) {
        throw new IllegalStateException("encrypted mode not available");
    }

    // ---- screens, lists and stores the canvas opens ----
    // The numbered screens (2-24) and several list and store calls below have callers but no
    // code that says what they show; they do the least the callers need (see the report).

    public static boolean bold;
    public static boolean nightMode;
    public static Object appSettings;

    /**
     * Screen id of the browser's own. 10 and 11 (keys 53289 and 53288) are the settings pages
     * (InternalPages). The others are the file manager in file mode, its formType the screen (BC.4;
     * defaultIndent in BC.3, which 45105 shows again in the other pane): the canvas's back from
     * file mode goes back to where each came from (9 the preview's text box, 12 its image list, 13
     * and 14 the saved pages).
     */
    public static void showScreen(int id) {
        BrowserCanvas canvas = BrowserCanvas.activeInstance;
        setDisplayable(canvas);
        if (id == 10 || id == 11) {
            canvas.currentPage.openUrl(charTag(id), false, true, null, null, null);
            return;
        }
        canvas.currentPage.formType = canvas.currentPage.defaultIndent = id;
        // What the screen is handed: 9 the text (the page's textChars, before the file pages are
        // laid out in its place), 12 the picture activeFormId of the page kept in currentEntry,
        // 16 the form's file field (overlay); the pane saves the first two, fills the field.
        char[] text = canvas.currentPage.textChars;
        FilePane.of(canvas.currentPage).item = id == 9 && text != null ? (Object) new String(text)
                : id == 12 ? canvas.currentEntry.pictureBytes(activeFormId) : id == 16 ? canvas.currentPage.overlay : null;
        FilePane.show(canvas.currentPage);
    }

    /**
     * The download queue list's commands (DownloadTask): 23 starts the queued downloads from the
     * client's download page, as its 17467 does; 24 opens the download page, whose "Add to queue"
     * adds one.
     */
    public static void openMenu(int id) {
        BrowserCanvas canvas = BrowserCanvas.activeInstance;
        setDisplayable(canvas);
        if (id == 23)
            canvas.showMessageById(17458);
        canvas.showMessageById(id == 23 ? 17467 : 17457);
    }

    /** The current page's address; "http://" when there is none. */
    public static String getServerUrl(boolean full) {
        BrowserCanvas canvas = BrowserCanvas.activeInstance;
        String url = canvas.currentPage == null || canvas.currentPage.currentDocument == null ? null
                : canvas.currentPage.currentDocument.getUrl();
        if (url == null || isSpecialUrl(url)) {
            return "http://";
        }
        return full ? url : cleanPath(url);
    }

    public static void setServerUrl(String url) {
        serverUrl = nullToEmpty(url);
    }

    /** Upper case when asked (so "HTTP://" counts as absolute too), trimmed when asked. */
    public static String resolveUrl(String url, boolean upper, boolean trim) {
        if (trim) {
            url = url.trim();
        }
        return upper ? url.toUpperCase() : url;
    }

    public static boolean isScreenValid(AppState page, boolean any) {
        AppState[] pages = BrowserCanvas.activeInstance.pageList;
        for (int i = 0; pages != null && i < pages.length; i++) {
            if (pages[i] == page) {
                return true;
            }
        }
        return any;
    }

    public static void showCanvas(boolean repaintAll) {
        if (repaintAll) {
            setDisplayable(BrowserCanvas.activeInstance);
        }
        BrowserCanvas.activeInstance.repaint();
    }

    /** Row index of the file-manager store. */
    public static Object[] getPageEntry(int index) {
        return (Object[]) bannerStore.entries.elementAt(index);
    }

    /** Column col of the search panel's row index. */
    public static Object getElement(int index, int col) {
        initSearchPanel();
        return ((Object[]) searchPanel.entries.elementAt(index))[col];
    }

    /** The link list of page 97 ("a"), read from record "bs"; true when it was made now. */
    public static boolean initStores() {
        if (bannerStore != null) {
            return false;
        }
        bannerStore = new Listing(97, 0);
        Vector rows;
        bannerStore.entries = (rows = Connection2.loadVector(null, true, "bs", 0)) != null ? rows : new Vector();
        return true;
    }

    /** The list of page 53265, read from record "sp". */
    public static void initSearchPanel() {
        if (searchPanel == null) {
            searchPanel = new Listing(53265, 0);
            Vector rows;
            searchPanel.entries = (rows = Connection2.loadVector(null, true, "sp", 0)) != null ? rows : new Vector();
        }
    }

    public static void reloadStores() {
        bannerStore = null;
        initStores();
    }

    /** The lists read again at the next start step; the file stores are released. */
    public static void reloadCaches() {
        bannerStore = null;
        searchPanel = null;
        releaseStores();
    }

    public static String listStyle(int type) {
        return getVersionString(type);
    }

    public static void register(ItemList2 list) {
    }

    /** The address box; its cookies command shows the cookies of the page's site in it. */
    public static PagedTextBox defaultConnection() {
        PagedTextBox box = new PagedTextBox(getVersionString(16), null, maxInt(bufferSizeIn, 128), maxInt(bufferSizeOut, 128), 0, null);
        box.addCommand(BrowserCanvas.commands[BrowserCanvas.cmdCookies]);
        return box;
    }

    public static void setupTextBox(PagedTextBox box) {
        box.setMaxSize(bufferSizeIn > 0 ? bufferSizeIn : 1024);
    }

    public static String convertText(String text, int mode) {
        return text;
    }

    /** The time of day of the given text's moment ("hh:mm"), or the text itself. */
    public static String formatDateLine(String text) {
        return text == null ? formatDate(System.currentTimeMillis(), true).substring(11, 16) : text;
    }

    /** The screen-width divisors of the scroll steps. */
    public static void initScrollSteps() {
        scrollSteps = new int[] {8, 4, 2};
    }

    /** The colours in use (colors, which drawing reads) show: the canvas is drawn again. */
    public static void applyColors() {
        BrowserCanvas.activeInstance.repaint();
    }

    public static void refreshLists() {
        if (colorTable != null && colorTable.length != colors.length) {
            colorTable = null;
        }
    }

    /** Memory budget: stamps the time; the full pass also collects. */
    public static void refreshMemoryBudget(boolean full) {
        if (full) {
            pauseBriefly();
        }
        lastSyncTime = System.currentTimeMillis();
        dirty = true;
    }

    /** Buffer sizes from the memory the VM has. */
    public static void updateBufferSizes() {
        long total = Runtime.getRuntime().totalMemory();
        sizeLimit = (int) (total >> 10);
        chunkSize = maxInt(1, (int) (total >> 16));
        isCompact = true;
    }

    public static void resetSession() {
        cookieBytes = null;
        requestCount = errorCount = bytesReceived = bytesSent2 = 0L;
    }

    public static void cancelPending() {
        pendingUrl = null;
    }

    /**
     * Keys 45084 and 61455 (after cancelPending): with load, the page shown is loaded again; no
     * line shows what the second argument changes.
     */
    public static void refresh(boolean load, boolean all) {
        if (load) {
            BrowserCanvas.activeInstance.currentPage.reloadCurrent(false);
        }
        BrowserCanvas.activeInstance.repaint();
    }

    /** Runs before each preview (keys 45077/45078, 45080, 53274/53275): the preview is made on first use. */
    public static void prepareDispatch() {
        if (eventDispatcher == null) {
            eventDispatcher = new PreviewScreen(BrowserCanvas.activeInstance);
        }
    }

    public static void openSessions() {
    }

    public static void openBannerStore() {
        initStores();
    }

    public static void saveBannerStore() {
        Connection2.saveList(null, "bs", bannerStore.entries);
    }

    public static void saveSearchPanel() {
        Connection2.saveList(null, "sp", searchPanel.entries);
    }

    public static void selectRaw(int index) {
        lastImageId = index;
    }

    public static void applyMode(int mode) {
        pendingMode = mode;
    }

    /** After the key block: the state is read back. */
    public static void reload() {
        readMainState((DataInputStream) null, true);
    }

    // ---- downloads ----

    public static void prepareDownloads() {
        if (client == null) {
            client = new DownloadTask();
        }
    }

    public static void closeDownloads() {
        if (client != null) {
            client.cancel();
        }
    }

    public static void resetState() {
        listChanged = false;
        transferDone = false;
    }

    public static void endTransfer() {
        busy = false;
        transferDone = true;
    }

    public static void clearCache() {
        pauseBriefly();
    }

    /** Saves everything and lets the MIDlet end. */
    public static void shutdown() {
        flushAll(true, false);
        BrowserCanvas.activeInstance.browser.notifyDestroyed();
    }

    // ---- the media canvas and the saved pages ----

    public static boolean deferFullScreen;
    public static boolean videoInForm;

    /** A tone sequence written as hex digits, two a byte. */
    public static byte[] parseToneSequence(String hex) {
        byte[] sequence = new byte[hex.length() >> 1];
        for (int i = 0; i < sequence.length; i++) {
            sequence[i] = (byte) Integer.parseInt(hex.substring(i << 1, (i << 1) + 2), 16);
        }
        return sequence;
    }

    /** The saved pages list starts showing comboCount entries. */
    public static void loadSettingsFrom(SavedPages store) {
        store.sizeLimit = comboCount;
    }

    /**
     * The page's text (pageText) from element offset on, at most limit characters: with
     * breakLines one entry a line, each ending in '\n', else one entry with its lines joined by
     * spaces; prefix (when not null) goes before each entry. With startOnly the one entry is the
     * count of the text's characters before element offset, as layout counts textChars. No
     * caller asks for links or images, and no code shows what they add.
     */
    public static Vector collectTextLines(int offset, Connection2 page, boolean breakLines, int limit, String prefix,
            boolean links, boolean images, boolean startOnly) {
        Vector lines = new Vector();
        int[] offsets = new int[page.data == null ? 0 : page.data.length];
        String text = pageText(page, offsets);
        int start = offset < offsets.length ? offsets[offset] : text.length();
        if (startOnly) {
            lines.addElement(String.valueOf(start));
            return lines;
        }
        text = text.substring(start, limit < text.length() - start ? start + limit : text.length());
        if (text.endsWith("\n"))
            text = text.substring(0, text.length() - 1);
        String[] parts = breakLines ? split(text, 0, '\n') : new String[] {text.replace('\n', ' ')};
        for (int i = 0; i < parts.length; i++) {
            lines.addElement(nullToEmpty(prefix) + parts[i] + (breakLines ? "\n" : ""));
        }
        return lines;
    }

    /**
     * The page's text as its preview reads it (textChars): the texts of its text and link
     * elements, a break or a form ending the line and a space between two texts that would run
     * together; offsets[i] gets where element i's text starts.
     */
    static String pageText(Connection2 doc, int[] offsets) {
        StringBuffer chars = new StringBuffer();
        for (int i = 0; doc.data != null && i < doc.data.length; i++) {
            int code = doc.data[i], end = chars.length();
            boolean text = code == 'T' || code == 'L';
            if ((code == 'B' || code == 'F') && end > 0 && chars.charAt(end - 1) != '\n')
                chars.append('\n');
            else if (text && end > 0 && doc.texts[i].length() > 0 && chars.charAt(end - 1) > ' '
                    && doc.texts[i].charAt(0) > ' ')
                chars.append(' ');
            offsets[i] = chars.length();
            if (text)
                chars.append(doc.texts[i]);
        }
        return chars.toString();
    }

    // ---- per-tab page view and stream reader ----
    /**
     * One tab's page view, or a popup or overlay page: the view is viewWidth x viewHeight at
     * (contentHeight, contentLeft) with margins baseLine and hashC; pageWidth is the tab (its slot in
     * the canvas's pageList).
     */
    public AppState(BrowserCanvas canvas, int width, int height, int x, int y, int marginX, int marginY,
            boolean popup, int tab) {
        this.canvas = canvas;
        this.viewWidth = width;
        this.viewHeight = height;
        this.contentHeight = x;
        this.contentLeft = y;
        this.baseLine = marginX;
        this.hashC = marginY;
        this.isEnvelope = popup;
        // A notice (a popup at 0,0) stands in the middle of the screen.
        if (popup && x == 0 && y == 0) {
            this.contentHeight = BrowserCanvas.getScreenWidth() - width >> 1;
            this.contentLeft = BrowserCanvas.getScreenHeight() - height >> 1;
        }
        // An overlay that would run off the right edge (a submenu beside its menu) stands against it.
        if (popup && x + width > BrowserCanvas.getScreenWidth())
            this.contentHeight = Math.max(0, BrowserCanvas.getScreenWidth() - width);
        this.pageWidth = tab;
        this.areaWidth = width - scrollbarWidth;
        this.historyItems = new java.util.Vector();
        // the tab's page list, which keeps its pages while the browser runs (without both cache
        // settings; BrowserCanvas.getPageList)
        this.bookmarks = new java.util.Vector();
        this.historyCount = this.historyIndex = -1;
        this.selectedIndex = this.restoringIndex = -1;
    }

    /** A reader over a server reply; input reads the reply's values. */
    public AppState(java.io.InputStream stream, Connection2 document) {
        this.input = new java.io.DataInputStream(stream);
        this.connection = document;
    }

    /**
     * Opens url on this page: the request goes to the page server on its own thread, and the page
     * read from the reply is shown. query is the form query sent with it, referer the page it
     * comes from; with addHistory the page becomes a new history entry after the current one.
     * payload is the form's inputs (InputCallback[]), whose files go with the request.
     */
    public final void openUrl(String url, boolean noCache, boolean addHistory, String referer, String query,
            Object payload) {
        if (url == null || url.trim().length() == 0)
            return;
        url = url.trim();
        // A tag keeps its argument (tag, NUL, argument) as it was given.
        // The document keeps the bare address (its key for the internal pages); the request adds "0/".
        if (url.startsWith("0/"))
            url = url.substring(2);
        // A sound goes to the media canvas, which plays it from its address; an sms: address to
        // the browser's question before the SMS (InternalPages 29549).
        if (parseOffsetKey(url) == -1 && MediaSupport.isSound(url)) {
            new MediaCanvas(deferFullScreen, url, true);
            return;
        }
        if (url.startsWith("sms:"))
            url = charTag(29549) + '\0' + url;
        stopLoading(false);
        Connection2 doc = new Connection2(this.canvas, this, url, null, query, payload, true);
        doc.items[4] = referer;
        this.forceNoCache = noCache;
        this.display = doc;
        this.addHistory = addHistory;
        this.state = 1;
        // A page of the browser's own is made at once (a menu or notice is there for the next
        // key); a page of the web comes from the server on its own thread.
        if (parseOffsetKey(url) != -1) {
            fetch(doc);
            return;
        }
        new Thread(new PageLoader(this, doc)).start();
        softKeys();
    }

    /** Runs one page load; kept apart so that AppState need not be Runnable. */
    private static final class PageLoader implements Runnable {
        private final AppState page;
        private final Connection2 doc;

        PageLoader(AppState page, Connection2 doc) {
            this.page = page;
            this.doc = doc;
        }

        public void run() {
            this.page.fetch(this.doc);
        }
    }

    /** Fetches doc from the server in use (serverUrl2) and shows it. */
    final void fetch(Connection2 doc) {
        AppState reader = null;
        try {
            // An internal page keeps its tag as its address (the canvas compares parseOffsetKey of
            // it); the request to the server always has the "0/" of a page.
            String url = doc.getUrl();
            Connection2 saved = savedCopy(url);
            if (saved != null) {
                showDocument(saved, this.addHistory);
                return;
            }
            reader = DownloadTask.isPage(url) ? new AppState(DownloadTask.page(doc), doc)
                    : parseOffsetKey(url) != -1 ? new AppState(InternalPages.page(doc), doc)
                    : doc.open(url.startsWith("0/") ? url : "0/" + url, 0, 0, true, serverUrl2);
            doc.processSession(reader, true, false);
            if (doc.cancelled)
                return;
            if (this.readingCookies) {
                // The cookies command's page: its input "cookie" goes into the box that asked.
                this.readingCookies = false;
                Displayable box = lcdDisplay().getCurrent();
                if (box instanceof javax.microedition.lcdui.TextBox)
                    ((javax.microedition.lcdui.TextBox) box).setString(doc.entries.length > 0 ? doc.entries[0].value : "");
                return;
            }
            InternalPages.shown(this, doc);
            // A page of the browser's own asked again in place of itself is shown in its place.
            showDocument(doc, this.addHistory && !(parseOffsetKey(url) != -1 && this.currentDocument != null
                    && url.equals(this.currentDocument.getUrl())));
            // A page of the web shown joins the tab's page list (with both cache flags: the saved
            // pages); the browser's own pages do not.
            if (this.canvas != null && !doc.isSpecialPage())
                this.canvas.savePage(this, doc);
        } catch (Exception e) {
            if (!doc.cancelled) {
                doc.lastError = 1;
                this.lastError = e.getMessage() == null ? e.toString() : e.getMessage();
                if (this.canvas != null)
                    this.canvas.showMessage2(this.lastError);
            }
        } finally {
            doc.close();
            if (this.display == doc)
                this.display = null;
            this.state = 0;
            // The tab's busy mark (the canvas's markTabActive, which holds the keys) ends with the load.
            this.isEnvelope = false;
            softKeys();
        }
    }

    /**
     * A link of the saved-pages list ("N.key", InternalPages 53269): the page's copy in the saved
     * pages (bookmarkStore), parsed again, so that it opens with the page server gone; else null.
     */
    private Connection2 savedCopy(String url) {
        SavedPages store = this.canvas == null ? null : this.canvas.bookmarkStore;
        Object[] row = store == null || !Character.isDigit(url.charAt(0)) ? null
                : store.findRecord(ByteStringDecoder.decode(url));
        return row == null ? null : this.canvas.findPage(this, (String) row[1], (String) row[2], true);
    }

    /** Makes doc the shown document; with add it is put in the history after the current one. */
    final void showDocument(Connection2 doc, boolean add) {
        if (add || this.historyCount < 0) {
            if (this.historyCount < 0) {
                this.historyItems.removeAllElements();
                this.historyItems.addElement(null);
                this.historyCount = 0;
            }
            this.historyItems.setSize(this.historyCount + 1);
            this.historyItems.addElement(doc);
            this.historyCount = this.historyIndex = this.historyItems.size() - 1;
        } else {
            this.historyItems.setElementAt(doc, this.historyCount);
        }
        this.currentDocument = doc;
        this.backoffFactor = this.scrollOffset = 0;
        this.selectedIndex = -1;
        this.needsLayout = true;
        focusNext(1);
    }

    /** Makes this page's canvas current and draws the page again (a tab put back). */
    public final void show() {
        setDisplayable(this.canvas);
        this.needsLayout = true;
        redraw(false);
    }

    /** The address of the history item at offset from the current one, or null. */
    public final String readGlyphString(int offset) {
        int i = this.historyCount - 1 + offset;
        if (this.historyItems == null || i < 1 || i >= this.historyItems.size()
                || this.historyItems.elementAt(i) == null)
            return null;
        return ((Connection2) this.historyItems.elementAt(i)).getUrl();
    }

    /** Opens url in place of the current page, without a new history entry. */
    public final void openRedirect(String url) {
        openUrl(url, true, false, null, null, null);
    }

    /** Loads the current page again from the server. */
    public final void reloadCurrent(boolean keepPosition) {
        if (this.currentDocument != null)
            openUrl(this.currentDocument.getUrl(), true, false, (String) this.currentDocument.items[4],
                    (String) this.currentDocument.items[3], null);
    }

    /**
     * Whether a page is being loaded (display): the status bar then draws its progress and both
     * soft keys cancel (BrowserCanvas paint), and a tab switched to starts the redraw animation.
     */
    public final boolean canGoBack() {
        return this.display != null;
    }

    /** Shows the previous page of the history, if there is one. */
    public final void goBack() {
        if (this.historyCount <= 1)
            return;
        stopLoading(false);
        this.historyCount--;
        Connection2 doc = (Connection2) this.historyItems.elementAt(this.historyCount);
        this.currentDocument = doc;
        this.backoffFactor = this.scrollOffset = 0;
        this.selectedIndex = -1;
        this.needsLayout = true;
        focusNext(1);
        redraw(false);
    }

    /** Stops the page being loaded, if any. */
    public final void stopLoading(boolean quiet) {
        Connection2 doc = this.display;
        if (doc != null) {
            doc.cancelled = true;
            doc.close();
            this.display = null;
        }
        this.state = 0;
        if (!quiet)
            redraw(false);
    }

    /** The soft keys follow the shown tab's page (stop while it loads), and it is drawn again. */
    private void softKeys() {
        if (this.canvas != null && this == this.canvas.currentPage)
            this.canvas.updateCommands2();
        redraw(false);
    }

    /** Asks the canvas to draw again; with all the page is laid out again first. */
    public final void redraw(boolean all) {
        if (all)
            this.needsLayout = true;
        if (this.canvas != null)
            this.canvas.repaint();
    }

    /**
     * Closes the page shown, a confirmation, notice or other page that is done with: the page
     * before it in the history comes back (the canvas's Yes/No, back and close branches, and
     * the isFeed Yes that writes into the page under the question). Without one it is drawn again.
     */
    public final void refresh(boolean all) {
        if (this.historyCount > 1)
            goBack();
        // the saved-pages list (checked) that comes back is made again: a question may have
        // deleted some of its pages
        if (this.currentDocument != null && this.currentDocument.checked)
            invalidate();
        redraw(all);
    }

    public final void refresh() {
        redraw(false);
    }

    /**
     * Draws the page again; one of the browser's own pages is made again first, from the state
     * now (the server probe's progress on page 80, a snapshot on page 117).
     */
    public final void invalidate() {
        Connection2 doc = this.currentDocument;
        if (doc != null && parseOffsetKey(doc.getUrl()) != -1 && this.display == null)
            openUrl(doc.getUrl(), true, false, null, null, null);
        else
            redraw(true);
    }

    public final void refreshView() {
        redraw(true);
    }

    public final void onShow() {
        redraw(true);
    }

    public final void setLineHeight(int height) {
        if (height != this.viewHeight)
            this.needsLayout = true;
        this.viewHeight = height;
    }

    public final void setViewWidth(int width) {
        if (width != this.viewWidth)
            this.needsLayout = true;
        this.viewWidth = width;
        this.areaWidth = width - scrollbarWidth;
    }

    public final void setDirty(boolean dirty) {
        this.needsPaint = dirty;
        refresh(dirty);
    }

    public final boolean containsPoint(int x, int y) {
        return x >= this.contentHeight && x < this.contentHeight + this.viewWidth && y >= this.contentLeft
                && y < this.contentLeft + this.viewHeight;
    }

    /** Lays the current document out in boxes: one per word of text, per link word, input and image. */
    private void layout() {
        Connection2 doc = this.currentDocument;
        this.needsLayout = false;
        javax.microedition.lcdui.Font font = javax.microedition.lcdui.Font.getDefaultFont();
        int lineHeight = font.getHeight();
        int left = this.baseLine, right = this.viewWidth - scrollbarWidth - this.baseLine;
        int x = left, y = this.hashC, rowHeight = lineHeight;
        java.util.Vector boxes = new java.util.Vector();
        if (doc != null && doc.data != null)
            doc.blockEnds = new int[doc.data.length];
        for (int i = 0; doc != null && doc.data != null && i < doc.data.length; i++) {
            int code = doc.data[i];
            doc.blockEnds[i] = y;
            if (code == 'B' || code == 'F') {
                x = left;
                y += rowHeight;
                rowHeight = lineHeight;
                continue;
            }
            if (code == 'T' || code == 'L') {
                String text = doc.texts[i];
                int start = 0;
                while (start < text.length()) {
                    int end = text.indexOf(' ', start);
                    end = end < 0 ? text.length() : end + 1;
                    int w = font.stringWidth(text.substring(start, end));
                    if (x + w > right && x > left) {
                        x = left;
                        y += rowHeight;
                        rowHeight = lineHeight;
                    }
                    // a word longer than the line (an address) goes on over the next lines: here
                    // as much of it as fits, measured from its start (at least one character)
                    if (x + w > right && end > start + 1) {
                        int fit = start + 1;
                        while (fit < end && x + font.substringWidth(text, start, fit + 1 - start) <= right)
                            fit++;
                        w = font.substringWidth(text, start, (end = fit) - start);
                    }
                    boxes.addElement(new int[] { i, x, y, w, lineHeight, start, end });
                    x += w;
                    start = end;
                }
                continue;
            }
            int w = 0, h = 0;
            if (code == 'I') {
                InputCallback field = doc.fieldAt(i);
                w = field.getWidth(false);
                h = field.getHeight();
            } else if (code == 'P' && doc.pictureAt(i) != null) {
                w = doc.pictureAt(i).getWidth();
                h = doc.pictureAt(i).getHeight();
            }
            if (w == 0)
                continue;
            if (x + w > right && x > left) {
                x = left;
                y += rowHeight;
                rowHeight = lineHeight;
            }
            boxes.addElement(new int[] { i, x, y, w, h, 0, 0 });
            x += w + 2;
            rowHeight = Math.max(rowHeight, h);
        }
        // The page's text and where each element's text starts in it (getLineStart): the preview
        // (keys 53274/53275) reads it.
        int[] offsets = doc == null || doc.data == null ? null : new int[doc.data.length];
        this.textChars = offsets == null ? null : pageText(doc, offsets).toCharArray();
        this.lineOffsets = offsets;
        // filled before it is put in place: the page is drawn and keyed from other threads
        int[][] laid = new int[boxes.size()][];
        boxes.copyInto(laid);
        this.boxes = laid;
        this.dragOffset = y + rowHeight + this.hashC;
        if (doc != null)
            doc.contentHeight = this.dragOffset;
    }

    /** Draws the page, scrolled by scrollOffset, with the focused link or input marked. */
    public final void paint(javax.microedition.lcdui.Graphics g) {
        if (this.needsLayout || this.boxes == null)
            layout();
        int cx = g.getClipX(), cy = g.getClipY(), cw = g.getClipWidth(), ch = g.getClipHeight();
        g.clipRect(this.contentHeight, this.contentLeft, this.viewWidth, this.viewHeight);
        g.setColor(0xffffff);
        g.fillRect(this.contentHeight, this.contentLeft, this.viewWidth, this.viewHeight);
        Connection2 doc = this.currentDocument;
        javax.microedition.lcdui.Font font = javax.microedition.lcdui.Font.getDefaultFont();
        g.setFont(font);
        int ox = this.contentHeight, oy = this.contentLeft - this.scrollOffset;
        for (int k = 0; doc != null && k < this.boxes.length; k++) {
            int[] b = this.boxes[k];
            int i = b[0], x = ox + b[1], y = oy + b[2];
            if (y + b[4] < this.contentLeft || y > this.contentLeft + this.viewHeight)
                continue;
            boolean focused = i == this.selectedIndex;
            int code = doc.data[i];
            if (code == 'T' || code == 'L') {
                String word = doc.texts[i].substring(b[5], b[6]);
                if (focused) {
                    g.setColor(0x0000aa);
                    g.fillRect(x, y, b[3], b[4]);
                }
                g.setColor(code == 'L' ? focused ? 0xffffff : 0x0000cc : 0x000000);
                g.drawString(word, x, y, javax.microedition.lcdui.Graphics.TOP | javax.microedition.lcdui.Graphics.LEFT);
                if (code == 'L')
                    g.drawLine(x, y + b[4] - 1, x + b[3] - 1, y + b[4] - 1);
            } else if (code == 'I') {
                // The height a check box is centred in is its row's (its own box), not the view's.
                doc.fieldAt(i).paint(g, x, y, b[4]);
                if (focused) {
                    g.setColor(0x0000aa);
                    g.drawRect(x, y, b[3] - 1, b[4] - 1);
                }
            } else if (code == 'P') {
                g.drawImage(doc.pictureAt(i), x, y, javax.microedition.lcdui.Graphics.TOP | javax.microedition.lcdui.Graphics.LEFT);
            }
        }
        if (this.dragOffset > this.viewHeight) {
            int barX = this.contentHeight + this.viewWidth - scrollbarWidth;
            g.setColor(0xcccccc);
            g.fillRect(barX, this.contentLeft, scrollbarWidth, this.viewHeight);
            g.setColor(0x666666);
            g.fillRect(barX, this.contentLeft + this.scrollOffset * this.viewHeight / this.dragOffset, scrollbarWidth,
                    Math.max(4, this.viewHeight * this.viewHeight / this.dragOffset));
        }
        g.setClip(cx, cy, cw, ch);
    }

    /** How many characters of the page's text (textChars) come before the first box shown. */
    public final int getLineStart() {
        for (int k = 0; this.lineOffsets != null && this.boxes != null && k < this.boxes.length; k++) {
            int[] b = this.boxes[k];
            if (b[2] + b[4] > this.scrollOffset)
                return this.lineOffsets[b[0]] + b[5];
        }
        return this.textChars == null ? 0 : this.textChars.length;
    }

    /** The first box of element index, or null. */
    private int[] boxOf(int index) {
        for (int k = 0; this.boxes != null && k < this.boxes.length; k++)
            if (this.boxes[k][0] == index)
                return this.boxes[k];
        return null;
    }

    /**
     * Moves the focus to the next (step 1) or previous (step -1) link or input that is on screen
     * or just below or above it; without one the page scrolls by a line and a half.
     */
    private boolean focusNext(int step) {
        if (this.needsLayout || this.boxes == null)
            layout();
        Connection2 doc = this.currentDocument;
        if (doc == null || doc.data == null)
            return false;
        int from = this.selectedIndex >= 0 ? this.selectedIndex + step : step > 0 ? 0 : doc.data.length - 1;
        // Without a focus, the search starts at the edge of the view it moves away from.
        boolean none = this.selectedIndex < 0;
        int top = this.scrollOffset - (none && step > 0 ? 0 : this.viewHeight / 2);
        int bottom = this.scrollOffset + (none && step < 0 ? this.viewHeight : this.viewHeight * 3 / 2);
        for (int i = from; i >= 0 && i < doc.data.length; i += step) {
            int[] b;
            int code = doc.data[i];
            if ((code == 'L' || code == 'I' && doc.fieldAt(i).type != 'h') && (b = boxOf(i)) != null
                    && b[2] + b[4] > top && b[2] < bottom) {
                focus(i, b);
                return true;
            }
        }
        return false;
    }

    /** The focus goes on element index, whose box b is scrolled into view. */
    private void focus(int index, int[] b) {
        this.selectedIndex = this.backoffFactor = index;
        if (b == null)
            return;
        if (b[2] < this.scrollOffset)
            scrollTo(b[2]);
        else if (b[2] + b[4] > this.scrollOffset + this.viewHeight)
            scrollTo(b[2] + b[4] - this.viewHeight);
    }

    /** Scrolls so that offset is at the top, kept within the page. */
    public final void scrollTo(int offset) {
        this.scrollOffset = Math.max(0, Math.min(offset, this.dragOffset - this.viewHeight));
        redraw(false);
    }

    /** Scrolls by screens: firstPage, lastPage, previousPage, goNextPage and goToPage. */
    public final void firstPage() {
        scrollTo(0);
        this.selectedIndex = -1;
        focusNext(1);
    }

    public final void lastPage() {
        scrollTo(this.dragOffset);
        this.selectedIndex = -1;
        focusNext(-1);
    }

    public final void previousPage() {
        goToPage(this.scrollOffset / Math.max(1, this.viewHeight) - 1);
    }

    public final void goNextPage() {
        goToPage(this.scrollOffset / Math.max(1, this.viewHeight) + 1);
    }

    public final void goToPage(int page) {
        scrollTo(page * this.viewHeight);
        this.selectedIndex = -1;
        focusNext(1);
    }

    /** Whether there is a page to go back to (the right soft key is then the back command). */
    public final boolean hasPreviousPage() {
        return this.historyCount > 1;
    }

    /**
     * Keys: UP and DOWN (game actions 1 and 6) move the focus over links and inputs or scroll,
     * LEFT and RIGHT (2 and 5) change a select's option, FIRE (8) follows the focused link or works
     * the focused input.
     */
    public final void handleKey(int keyCode, int data) {
        Connection2 doc = this.currentDocument;
        if (doc == null)
            return;
        // The digit keys 2, 4, 6, 8 and 5 work as the arrows and FIRE, as the canvas treats 4 and 6.
        if (keyCode >= 50 && keyCode <= 56 && (keyCode & 1) == 0 || keyCode == 53)
            keyCode = keyCode == 50 ? 1 : keyCode == 52 ? 2 : keyCode == 54 ? 5 : keyCode == 56 ? 6 : 8;
        int lineHeight = javax.microedition.lcdui.Font.getDefaultFont().getHeight();
        // A page in file mode (the file manager) is worked by its pane's commands: UP and DOWN
        // move the pane's cursor over the rows (FIRE opens the row under it, activate).
        if (doc.debug && (keyCode == 1 || keyCode == 6)) {
            this.canvas.handleCommand(charTag(keyCode == 1 ? 53261 : 53260), null, null);
            return;
        }
        if (keyCode == 1 || keyCode == 6) {
            int step = keyCode == 1 ? -1 : 1;
            if (!focusNext(step)) {
                scrollTo(this.scrollOffset + step * lineHeight * 3 / 2);
                int[] b = boxOf(this.selectedIndex);
                if (b != null && (b[2] + b[4] <= this.scrollOffset || b[2] >= this.scrollOffset + this.viewHeight))
                    this.selectedIndex = -1;
            }
        } else if (keyCode == 2 || keyCode == 5) {
            InputCallback field = doc.fieldAt(this.selectedIndex);
            if (field != null && field.type == 's' && field.filledCount > 0) {
                int j = (field.selectedIndex + (keyCode == 5 ? 1 : field.filledCount - 1)) % field.filledCount;
                field.clearSelection();
                field.optionChecked[field.selectedIndex = j] = true;
                field.displayText = null;
            } else
                scrollTo(this.scrollOffset + (keyCode == 5 ? this.viewHeight : -this.viewHeight));
        } else if (keyCode == 8 && this.selectedIndex >= 0) {
            activate(this.selectedIndex);
        }
        redraw(false);
    }

    /**
     * Follows link index, or works input index: a checkbox toggles, a radio is checked and the
     * others of its name unchecked, a submit button sends its form, a text box is edited by the
     * canvas's form item handling.
     */
    private void activate(int index) {
        Connection2 doc = this.currentDocument;
        String link;
        InputCallback field;
        if ((link = doc.readString(index)) != null) {
            if (doc.debug) {
                // a row of the file manager (its name): the pane's cursor goes on it and it opens
                formFields[this.decodeMode].selectedIndex = doc.findLinkAt(index);
                link = charTag(26160);
            } else if (link.startsWith("fcb://")) {
                // A slot of the key map (page 118): the next keys pressed are taken for it, and
                // OK keeps them (the canvas's OK on a busy popup).
                this.canvas.showNotice(2, null, null);
                return;
            }
            // A link runs as a command of the canvas: a tag its command, an address the page.
            if (this == this.canvas.popupPage)
                this.canvas.resume();
            this.canvas.handleCommand(link, doc.pageUrl, null);
        } else if ((field = doc.fieldAt(index)) != null) {
            if (field.type == 'c')
                field.checked = !field.checked;
            else if (field.type == 'r') {
                for (int i = 0; i < doc.data.length; i++) {
                    InputCallback other = doc.fieldAt(i);
                    if (other == field || other != null && other.type == 'r' && field.key != null
                            && field.key.equals(other.key))
                        other.checked = other == field;
                }
            } else if (field.type == 'b') {
                submit(index, field);
            } else if (field.type == 'e') {
                reloadCurrent(false);
            } else if (field.type == 'x' || field.type == 'p' || field.type == 'a') {
                this.selectedIndex = index;
                PagedTextBox box = new PagedTextBox(field.getLabel(), field.value, bufferSizeIn, bufferSizeOut,
                        field.type == 'p' ? javax.microedition.lcdui.TextField.PASSWORD : 0, field);
                this.canvas.addMenuCommands(box, false);
                box.setCommandListener(this.canvas);
                setDisplayable(box);
            }
        }
    }

    /**
     * Sends the form of input index with field as the submitter: the query of the inputs of that
     * form goes to its action (the server knows the form's method), with the files of its file
     * inputs.
     */
    private void submit(int index, InputCallback field) {
        Connection2 doc = this.currentDocument;
        java.util.Vector form = new java.util.Vector();
        for (int i = 0; i < doc.data.length; i++)
            if (doc.fieldAt(i) != null && doc.formOf[i] == doc.formOf[index])
                form.addElement(doc.fieldAt(i));
        InputCallback[] fields = new InputCallback[form.size()];
        form.copyInto(fields);
        openUrl(field.action == null ? doc.pageUrl : field.action, false, true, doc.pageUrl,
                buildQuery(fields, field), fields);
    }

    /**
     * Called when the editor of field is closed with OK: the page shows the new value; a field
     * with the address action opens the address it holds.
     */
    public final void submitField(InputCallback field, Connection2 doc) {
        field.displayText = null;
        if ("hk1".equals(field.key))
            InternalPages.saveKeyMap(field);
        if (field.action != null && field.action.equals("goto:///"))
            openUrl(field.value, false, true, null, null, null);
        this.needsLayout = true;
        setDisplayable(this.canvas);
        redraw(false);
    }

    /** Opens the internal page that key names. */
    public final void openLink(int key) {
        openUrl(charTag(key), false, true, null, null, null);
    }

    /** Shows the internal menu page that id names in this (overlay) page. */
    public final void showMenu(int id) {
        openUrl(charTag(id), false, false, null, null, null);
    }

    /** Pictures come with the page; this only draws them again. */
    public final void loadImages(boolean all) {
        redraw(true);
    }

    public final void setActive(boolean active) {
        this.state = active ? 1 : 0;
        redraw(false);
    }

    /** The canvas's periodic reload runs for the tab shown; a tab that is shown turns it on or off. */
    public final void setAutoRefresh(boolean on) {
        if (this.canvas != null && this.canvas.currentPage == this) {
            this.canvas.setAutoRefresh(on);
        }
    }

    /** Puts the focus on element index (the task's target, a file pane's cursor) and shows it. */
    public final void setSlot(int index, int ticks) {
        if (this.needsLayout || this.boxes == null)
            layout();
        focus(index, boxOf(index));
        redraw(false);
    }

    /** The input at element index, or null. */
    public final InputCallback formItemAt(int index) {
        return this.currentDocument == null ? null : this.currentDocument.fieldAt(index);
    }

    /** The element whose box holds the point, or -1. */
    private int elementAt(int x, int y) {
        x -= this.contentHeight;
        y += this.scrollOffset - this.contentLeft;
        for (int k = 0; this.boxes != null && k < this.boxes.length; k++) {
            int[] b = this.boxes[k];
            if (x >= b[1] && x < b[1] + b[3] && y >= b[2] && y < b[2] + b[4])
                return b[0];
        }
        return -1;
    }

    public final void onPointerPressed(int x, int y) {
        this.pressedY = this.lastY = y;
    }

    /** Dragging scrolls the page with the pointer. */
    public final void onPointerDragged(int x, int y) {
        scrollTo(this.scrollOffset + this.lastY - y);
        this.lastY = y;
    }

    /** A release near where the pointer went down works the link or input under it. */
    public final void handlePointer(int x, int y) {
        int index;
        if (Math.abs(y - this.pressedY) < 6 && (index = elementAt(x, y)) >= 0 && this.currentDocument != null) {
            int code = this.currentDocument.data[index];
            if (code == 'L' || code == 'I') {
                this.selectedIndex = this.backoffFactor = index;
                activate(index);
            }
        }
        redraw(false);
    }

    // ---- per-tab page view fields
    public BrowserCanvas canvas;
    public Connection2 currentDocument;
    public Connection2 display;
    public Connection2 connection;
    public java.util.Vector historyItems;
    public int historyCount;
    public int historyIndex;
    public int pageWidth;
    public int decodeMode;
    public int viewWidth;
    public int viewHeight;
    public int contentHeight;
    public int contentLeft;
    public int areaWidth;
    public int baseLine;
    public int hashC;
    public int scrollOffset;
    public int dragOffset;
    public int dragThreshold;
    private int pressedY, lastY;
    public int backoffFactor;
    public int selectedIndex;
    public int state;
    public String lastError;
    public InputCallback overlay;
    public boolean isEnvelope;
    public boolean needsLayout;
    public boolean needsPaint;
    public boolean forceNoCache;
    private boolean addHistory;
    public boolean restoring;
    public int restoringIndex;
    private int[][] boxes;
    public AppState previousPage;
    public Connection2 baseContext, activeConnection, source;
    public InputCallback keyMapField, uploadField;
    /** The page's text (layout), which the preview shows and its OK writes an edit back into. */
    public char[] textChars;
    public int[] lineOffsets;
    public java.util.Hashtable cache2;
    public int cursorIndex, colorIndex, anchorIndex, byteCount, bytesSent, caretPosition, clientState, columnIndex,
            defaultIndent, editPosition, feedCount, foldLevel, formType, headerHeight, highlightIndex, itemCount,
            lastLength, lastSelectedIndex, loadMode, mode, offsetY, rowIndex, shownContentHeight,
            shownHeaderHeight, zoomPercent;
    public java.util.Vector bookmarks;
    public boolean restorePrevious, cachedFlag, dirtyFlag, displayOption, disposed, editingText, fetchingFlag, fontLoaded,
            forceReload2, hasLink, hasScrollbar, imagesPending, isBold, isItalic, isReady, layoutDone, loaded,
            readingCookies, reloadRequested, textChanged, textEdited;
    // ---- stream reader
    public java.io.DataInputStream input;
}
