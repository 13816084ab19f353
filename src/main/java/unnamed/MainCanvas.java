/*
 * Runs the application's full-screen canvas. A background thread ticks about every 50 ms: it
 * repeats held keys, stops vibration, sends periodic keep-alives and status polls, ticks the
 * current dialog or screen, and requests a repaint. paint() redraws an offscreen image when the
 * dialog or active BaseScreen asks for it, overlays the sliding notification bar and the blinking
 * indicator, and copies the image to the screen. Key and pointer input goes to the shown dialog
 * first, otherwise to the active screen, and older dialogs wait on a stack under the one held in
 * dialog. State is static and shared, and setup() must run once after SettingsStore has loaded.
 */
package unnamed;

import com.asao.ola.me.main.OlaMEMIDlet;

import java.util.Calendar;
import java.util.Date;
import java.util.Stack;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import calrarel.CalraRel;
import calrarel.misc.PublicKeys;

/**
 * Main canvas of the application.
 *
 * Owns the screens, the dialog stack, the sliding notification bar,
 * the theme gradients and the frame loop.
 */
public class MainCanvas extends Canvas implements Runnable, PublicKeys {
    /**
     * Theme colors. setup picks one by the value of textSize, which indexes this 24-entry array,
     * and the chosen entry seeds gradientColors.
     */
    public static int[] palette;
    /**
     * Frame counter. At 1800 frames, about 90 seconds at the 50 ms frame time, run() resets it and
     * may send a keep-alive.
     */
    private static int keepAliveTicks;
    /**
     * Second 1800-frame counter, used by run() for the status poll.
     */
    private static int statusPollTicks;
    /**
     * Frames since the offscreen image was last copied to the screen. paint() forces a copy when
     * the count reaches 40.
     */
    private static int idleFrames;
    public static int titlebarHeight;
    public static int largeIconSize;
    public static int smallIconSize;
    /**
     * Height of the gradient frame drawn over the title bar. It is recomputed each frame as
     * notifyScroll, capped at titlebarHeight.
     */
    private static int notifyBarHeight;
    /**
     * Half of notifyScroll, capped at 40. Subtracted from 50, it picks a darker title bar shade as
     * the bar slides in.
     */
    private static int notifyFade;
    public static int textSize;
    /**
     * Each frame is drawn here first and then copied to the real Graphics in paint(). The
     * constructor creates it at canvasWidth by canvasHeight.
     */
    private static Image offscreenBuffer;
    private static Graphics offscreenGraphics;
    public static Image optionIcon;
    public static Image optionIcon2;
    public static Image largeIcons;
    public static Image smallIcons;
    public static Image tabIcon;
    public static Image roomIcon;
    private static Image starIcon;
    public static Image clanLeaderIcon;
    public static LoginScreen loginScreen;
    private static TermsScreen waitScreen;
    public static RegisterScreen pictureScreen;
    public static MenuScreen olaList;
    public static MenuScreen yahooList;
    public static MenuScreen currentListScreen;
    public static TabPanel tabs;
    public static ChessGameCanvas chatWindowScreen;
    public static ChatScreen curtChatsScreen;
    public static HomeMenu publicRoom;
    private static ProfileScreen profileScreen;
    public static CaptureScreen mediaScreen;
    private static GameScreen photoDetailForm;
    public static VoiceRecordForm settingsForm;
    public static RecordForm infoForm;
    private static ImageViewScreen imageViewScreen;
    public static MainMenuScreen2 photoBox;
    public static ServerListScreen gameBox;
    public static MenuScreen2 gameDetail;
    private static SettingsScreen aboutScreen;
    public static AppContext meScreen;
    private static AboutScreen popupScreen;
    public static Settings dialog;
    /**
     * True while key, pointer, tick and paint traffic goes to dialog instead of activeScreen.
     * Paint and input also require dialog to be non-null.
     */
    private boolean dialogShown = false;
    /**
     * Dialogs hidden under the current one. openDialog pushes onto it, and popDialog and
     * closeDialog pop from it.
     */
    private static Stack dialogStack;
    private static MainCanvas canvasInstance;
    public static boolean suspended;
    /**
     * The screen that gets input, ticks and render calls when no dialog is shown. It is set only
     * through switchScreen.
     */
    private static BaseScreen activeScreen;
    public static int canvasWidth;
    public static int canvasHeight;
    /**
     * frameStart and frameEnd time one frame of run(), so that the sleep can top the frame up to
     * 50 ms.
     */
    private long frameStart;
    private long frameEnd;
    public static boolean hasAlternateKeyMapping;
    private static boolean setupPending;
    /**
     * Set to 2 when getKeyCode(8) returns -20. Otherwise it comes from the platform property: 0, 1
     * or 4 for three vendor substrings, and 3 for anything else or when the property is missing or
     * empty.
     */
    public static int platformType;
    /**
     * Platform property text, or "null" when the property is missing. It is used in the vendor log
     * line.
     */
    private static String tenmay;
    /** 0 = large, 1 = medium, 2 = small */
    public static int screenSizeMode;
    /**
     * Mapped code of the key held down, or Integer.MAX_VALUE when none is held. run() repeats it,
     * and __keyReleased clears it only when the released key matches.
     */
    public static int keyCode;
    /**
     * Frames since the held key was pressed. 0 means no key is held, a press sets it to 1, and
     * run() adds one per frame.
     */
    public static int timeHeld;
    public static InputTextBox alertScreen;
    /**
     * type[i] is the tab name whose addTab call in this class passes i as its last argument, from
     * "olaList" at 1 to "gameBox" at 8. Entries 0 and 9 are empty.
     */
    public static String[] type;
    private static int themeColor;
    /**
     * Shade table filled by setPaletteColor. Indexes 1 to 40 run from near black up to the theme
     * color, and 39 to 78 run from the theme color up to near white.
     */
    public static int[] gradientColors;
    /**
     * Frames left until run() stops the vibration. -1 or 0 means none is pending, because run()
     * only counts down values above 0.
     */
    private static int vibrationCount;
    private static NetworkListener networkListener;
    /**
     * Queue of NotifyItem waiting for the notification bar; index 0 is the item on screen.
     * notifyTypes holds the matching Integer type at the same index, and this class always adds
     * and removes the two together.
     */
    private static EntryVector notifyItems;
    private static EntryVector notifyTypes;
    /**
     * How many pixels the bar has slid in from the right edge. 0 means the head item has not
     * started yet.
     */
    private static int notifyScroll;
    /**
     * Frames the head item has held still at full slide. The slide-out starts once this passes
     * notifyHoldFrames.
     */
    private static int notifyHold;
    /**
     * Width of the notification bar. It is measured from the head item's text when notifyScroll is
     * 0.
     */
    private int dialogWidth = 150;
    public static int connectionState;
    public static boolean hasPointer;
    /**
     * Hold length for the head notification: 20 frames when more items wait, 40 otherwise. It is
     * set on each painted frame.
     */
    private static int notifyHoldFrames;
    public static String currentUser;
    public static OptionList optionList;
    public static MessageBar reserved2;
    public static MessageBar inputTwo;
    public static CheckBox rememberBox;
    public static MessageBar inputThree;
    public static String statusText;
    public static String language;
    public static boolean restoreOnDialog;
    public static int messageCount;
    public static ChatMessage[] itemUpdates;
    public static int selectedIndex;
    public static int[] extraValues;
    public static int retryCount;
    public static int bounceTicks;
    public static boolean autoLogin;
    private static BaseScreen savedScreen;
    protected static String clientId;
    public static boolean cameraSupported;
    public static SubmitForm linkForm;
    public static String lastMessage;
    public static short selectedSlotOne;
    public static short selectedSlotTwo;
    public static int screenMode;
    public static boolean soundEnabled;
    public static boolean vibrateEnabled;
    public static int pendingCount;
    public static boolean tabsMode;
    public static boolean reconnecting;
    public static boolean showStatusIcons;
    public static boolean clockEnabled;
    public static String hour;
    public static String minute;
    private static Calendar calendar;
    private static Date date;
    /**
     * Frames run so far. updateClock uses it to refresh only on every tenth frame.
     */
    private static int frameCount;
    public static int xLeft;
    public static int xRight;
    public static String clipboardText;
    /**
     * Set whenever the buffer changed. paint copies the buffer to the screen and then clears it.
     */
    public static boolean needsRepaint;
    public static long lastSyncTime;
    public static int lastNotifyId;
    /**
     * Frames of screen shake left. shake() sets it to 12, and paint() counts it down by one per
     * copied frame.
     */
    private int shakeFrames = 0;
    public static String seenGameVersion;
    public static int uploadLimit;
    public static int downloadLimit;
    public static Action defaultAction;
    public static Action cancelAction;
    /** Number of guest chats opened so far; it numbers their labels. */
    public static int guestChatCount;
    /** Lowercased user name typed at the last login. */
    public static String currentTitle;
    public static boolean skipRedraw;
    public static int network0Flag;
    public static int network1Flag;
    /**
     * Cached Class of MainCanvas, used as the LogForm tag. Each logging site looks it up lazily by
     * name.
     */
    private static Class selfClass;

    static {
        // Start values for the statics. staticClinitSuperClone assigns the same values again after
        // staticSuperCleaningRoutine has cleared them.
        CalraRel.classLoaded("ds");
        palette = new int[]{10282364, 8637539, 2716161, 7198657, 6930089, 1271638, 10132122, 7171437, 3355443, 10139634,
                6788075, 22015, 11918821, 9095894, 55551, 15307925, 14639459, 16711683, 16761742, 16754264, 16742400,
                16700409, 16628470, 16646625};
        String[] sizeNames = {"large", "medium", "small"};
        String[] vendorNames = {"Nokia", "Sony", "Motorola", "Unknow", "BlackBerry"};
        keepAliveTicks = 0;
        statusPollTicks = 0;
        idleFrames = 0;
        textSize = 7;
        olaList = null;
        yahooList = null;
        currentListScreen = null;
        tabs = null;
        chatWindowScreen = null;
        curtChatsScreen = null;
        publicRoom = null;
        profileScreen = null;
        suspended = false;
        hasAlternateKeyMapping = false;
        platformType = 0;
        tenmay = "";
        screenSizeMode = 0;
        keyCode = Integer.MAX_VALUE;
        timeHeld = 0;
        type = new String[]{"", "olaList", "yahooList", "curtChats", "chatWindow", "publicRoom", "meScreen", "photoBox",
                "gameBox", ""};
        // Allocated here but filled only when setPaletteColor runs from setup. setPaletteColor
        // never writes index 0.
        gradientColors = new int[79];
        vibrationCount = -1;
        notifyScroll = 0;
        notifyHold = 0;
        connectionState = 0;
        notifyHoldFrames = 40;
        currentUser = "";
        statusText = "";
        language = "vn";
        restoreOnDialog = false;
        messageCount = 0;
        selectedIndex = 0;
        retryCount = 0;
        bounceTicks = 0;
        autoLogin = false;
        cameraSupported = true;
        lastMessage = "";
        screenMode = 0;
        soundEnabled = true;
        vibrateEnabled = true;
        new Long(-1L);
        pendingCount = 0;
        tabsMode = false;
        reconnecting = false;
        showStatusIcons = true;
        clockEnabled = true;
        hour = "";
        minute = "";
        calendar = Calendar.getInstance();
        date = new Date(System.currentTimeMillis());
        clipboardText = "";
        needsRepaint = true;
        lastSyncTime = 0L;
        lastNotifyId = 0;
        seenGameVersion = "0";
        uploadLimit = 1000000;
        downloadLimit = 1000000;
        defaultAction = new CloseDialogAction();
        cancelAction = new CancelDialogAction();
        new StartupAction();
    }

    /**
     * Precondition: canvasWidth and canvasHeight must already be positive. Image.createImage
     * throws IllegalArgumentException for a zero or negative size, and the buffer stays fixed at
     * this size.
     */
    protected MainCanvas() {
        setFullScreenMode(true);
        dialogStack = new Stack();
        offscreenGraphics = (offscreenBuffer = Image.createImage(canvasWidth, canvasHeight)).getGraphics();
        // On pointer devices, TabPanel gets a taller tab strip of 60 pixels.
        if (hasPointer = hasPointerEvents()) {
            TabPanel.tabHeight = 60;
        }
        // xLeft and xRight mark a quarter and three quarters of the width, with xLeft at least 40.
        // A width of 128 gives 40 and 96; a width of 240 gives 60 and 180.
        xLeft = canvasWidth / 4;
        xRight = 3 * canvasWidth / 4;
        if (xLeft < 40) {
            xLeft = 40;
        }
        // Fills hour and minute before the first frame, because frameCount is 0 and 0 % 10 is 0.
        updateClock();
        // The frame thread starts as soon as the first instance exists, so run() may tick before
        // setup has finished. Its per-frame try absorbs failures from fields that are not set yet.
        Thread thread;
        (thread = new Thread(this)).start();
    }

    /**
     * Invalidates the dialog when one is shown, else the active screen. It also sets needsRepaint,
     * so the next paint copies the buffer even if nothing was redrawn.
     */
    public static void requestRepaint() {
        if (getInstance().dialogShown && dialog != null) {
            dialog.invalidate();
        } else if (activeScreen != null) {
            activeScreen.invalidate();
        }
        needsRepaint = true;
    }

    /**
     * One-time startup. It detects screen size and platform, loads icons, and reads persisted
     * settings from SettingsStore.values. It must run after SettingsStore is loaded, because several
     * slots are read without null checks.
     */
    public static void setup() {
        // setup builds the canvas itself if no earlier getInstance call did.
        if (canvasInstance == null) {
            canvasInstance = new MainCanvas();
        }
        setupPending = false;
        // A width of 1 to 130 gives mode 2, up to 200 gives 1, and wider gives 0. A width of 0 or
        // less lands in mode 1, because the second test has no lower bound. Example: 128 gives 2,
        // 176 gives 1, 240 gives 0.
        screenSizeMode = 0;
        if (getInstance().getWidth() > 0 && getInstance().getWidth() <= 130) {
            screenSizeMode = 2;
        } else if (getInstance().getWidth() <= 200) {
            screenSizeMode = 1;
        }
        tenmay = System.getProperty("microedition.platform");
        // The key-code probe comes first, so a device answering -20 is type 2 whatever its
        // platform property says.
        if (getInstance().getKeyCode(8) == -20) {
            platformType = 2;
        } else if (tenmay == null) {
            platformType = 3;
            tenmay = "null";
        } else if (tenmay.length() != 0) {
            if (tenmay.indexOf("Nokia") >= 0) {
                platformType = 0;
            } else if (tenmay.indexOf("Sony") >= 0) {
                platformType = 1;
            } else if (tenmay.indexOf("RIM") >= 0) {
                platformType = 4;
            } else {
                platformType = 3;
            }
        } else {
            platformType = 3;
        }
        // Same lazy Class lookup as at the other logging sites. A ClassNotFoundException becomes a
        // NoClassDefFoundError.
        Class cls = selfClass;
        if (cls == null) {
            try {
                cls = Class.forName("unnamed.MainCanvas");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            selfClass = cls;
        }
        LogForm.logMessage(cls, new StringBuffer("Vendor: ").append(tenmay).append(" detected as ").append(String.valueOf(platformType)).toString());
        String snapshotEncodings;
        // The camera counts as available only when the snapshot-encodings property is present and
        // non-empty.
        if ((snapshotEncodings = System.getProperty("video.snapshot.encodings")) == null || snapshotEncodings.length() == 0) {
            cameraSupported = false;
        }
        String audioEncodings;
        if ((audioEncodings = System.getProperty("audio.encodings")) != null) {
            audioEncodings.length();
        }
        String videoEncodings;
        if ((videoEncodings = System.getProperty("video.encodings")) != null) {
            videoEncodings.length();
        }
        // notifyItems and notifyTypes exist only from here on, so calling pushNotification before
        // setup throws a NullPointerException.
        networkListener = new NetworkListener();
        notifyItems = new EntryVector();
        notifyTypes = new EntryVector();
        // One try covers all the loads. The first failure silently skips the rest, which leaves
        // later images null and the icon sizes at their earlier values.
        try {
            optionIcon = loadImage("optionicon");
            optionIcon2 = loadImage("optionicon2");
            roomIcon = loadImage("room");
            starIcon = loadImage("star");
            clanLeaderIcon = loadImage("clanleader");
            if (hasPointer) {
                tabIcon = loadImage("tabicon");
            }
            // Small screens shift down one size: mediumicons serve as the large icons and
            // smallicons as the small ones; other screens use bigicons and mediumicons. A strip
            // 240 pixels wide yields icons 24 pixels wide.
            if (screenSizeMode == 2) {
                largeIcons = loadImage("mediumicons");
                smallIcons = loadImage("smallicons");
            } else {
                largeIcons = loadImage("bigicons");
                smallIcons = loadImage("mediumicons");
            }
            // icon strips hold 10 icons side by side
            largeIconSize = largeIcons.getWidth() / 10;
            largeIcons.getHeight();
            smallIconSize = smallIcons.getWidth() / 10;
            SmileyIcons.load();
        } catch (Throwable e) {}
        // Defaults to 1 when slot 10 is empty. Text that is not a number, or a value outside 0 to
        // 23, throws out of setup through parseInt or the palette index.
        textSize = 1;
        if (SettingsStore.values[10] != null && SettingsStore.values[10].length() > 0) {
            textSize = Integer.parseInt(SettingsStore.values[10]);
        }
        setPaletteColor(palette[textSize]);
        // Slot 11 is parsed the same way, with no fallback for bad text.
        if (SettingsStore.values[11] != null && SettingsStore.values[11].length() > 0) {
            screenMode = Integer.parseInt(SettingsStore.values[11]);
        }
        // Sound and vibration stay on unless their slot holds exactly "0".
        if (SettingsStore.values[12] != null && SettingsStore.values[12].equals("0")) {
            soundEnabled = false;
        }
        if (SettingsStore.values[13] != null && SettingsStore.values[13].equals("0")) {
            vibrateEnabled = false;
        }
        // Any value of slot 15 other than "0" turns status icons on. A null slot keeps the current
        // value.
        if (SettingsStore.values[15] != null) {
            if (SettingsStore.values[15].equals("0")) {
                showStatusIcons = false;
            } else {
                SettingsStore.values[15].equals("1");
                showStatusIcons = true;
            }
        }
        // When slot 16 is "1", language 1 is loaded through Strings; other values keep the strings
        // already loaded.
        if (SettingsStore.values[16] != null && SettingsStore.values[16].equals("1")) {
            Strings.getInstance();
            Strings.loadLanguage(1);
        }
        hasAlternateKeyMapping = false;
        // __keyPressed sets this slot to "1" the first time it sees a full-keyboard key, so the
        // choice survives restarts.
        if (SettingsStore.values[22] != null && SettingsStore.values[22].equals("1")) {
            hasAlternateKeyMapping = true;
        }
        Settings2.smileysHidden = false;
        // "0" hides smileys; any other value shows them.
        if (SettingsStore.values[24].equals("0")) {
            Settings2.smileysHidden = true;
        }
        lastSyncTime = 0L;
        // An empty slot keeps 0, and unparsable text also falls back to 0.
        if (!SettingsStore.values[28].equals("")) {
            try {
                lastSyncTime = Long.parseLong(SettingsStore.values[28]);
            } catch (Throwable e) {
                lastSyncTime = 0L;
            }
        }
        // Falls back to "0" for an empty slot. showGameBox compares this value with
        // Settings2.gameListVersion.
        seenGameVersion = "0";
        if (!SettingsStore.values[34].equals("")) {
            seenGameVersion = SettingsStore.values[34];
        }
        uploadLimit = 1000000;
        // Null or unparsable text in slot 35 or 36 keeps the 1000000 default, because parseInt
        // throws NumberFormatException in both cases.
        try {
            uploadLimit = Integer.parseInt(SettingsStore.values[35]);
        } catch (Exception e) {
            uploadLimit = 1000000;
        }
        downloadLimit = 1000000;
        try {
            downloadLimit = Integer.parseInt(SettingsStore.values[36]);
        } catch (Exception e) {
            downloadLimit = 1000000;
        }
        lastNotifyId = 0;
        // An empty or unparsable slot 29 gives 0.
        try {
            if (!SettingsStore.values[29].equals("")) {
                lastNotifyId = Integer.parseInt(SettingsStore.values[29]);
            }
        } catch (Throwable e) {
            lastNotifyId = 0;
        }
        SettingsStore.getInstance();
        // The history read here is kept in Session and the size mode restored. The network
        // listener is attached last, after all settings are in place.
        Settings2.storedState = SettingsStore.loadHistory();
        SettingsStore.getInstance();
        Settings2.sizeMode = SettingsStore.getMode();
        Network.getInstance().setListener(networkListener);
    }

    /**
     * Works in three stages. First it redraws the buffer if the dialog or screen asked for it.
     * Then it draws the notification bar and the blinking indicator on top. Last it copies the
     * buffer to the screen when something changed, after 40 idle frames, or while shaking.
     */
    public void paint(Graphics graphics) {
        try {
            // needsRedraw 1 asks for a full redraw; with a dialog, the active screen is rendered
            // underneath first so the dialog sits over a current background. needsRedraw 2 redraws
            // only the layers over what the buffer already holds.
            if (dialogShown && dialog != null) {
                if (dialog.needsRedraw == 1) {
                    // Resetting the clip keeps a clip left by earlier drawing on the shared buffer
                    // Graphics from cutting the redraw short.
                    offscreenGraphics.setClip(0, 0, canvasWidth, canvasHeight);
                    if (activeScreen != null) {
                        activeScreen.render(offscreenGraphics);
                    }
                    dialog.render(offscreenGraphics);
                    dialog.needsRedraw = 0;
                    needsRepaint = true;
                } else if (dialog.needsRedraw == 2) {
                    offscreenGraphics.setClip(0, 0, canvasWidth, canvasHeight);
                    dialog.renderLayers(offscreenGraphics);
                    dialog.needsRedraw = 0;
                    needsRepaint = true;
                }
            } else if (activeScreen != null) {
                if (activeScreen.needsRedraw == 1) {
                    offscreenGraphics.setClip(0, 0, canvasWidth, canvasHeight);
                    activeScreen.render(offscreenGraphics);
                    activeScreen.needsRedraw = 0;
                    needsRepaint = true;
                } else if (activeScreen.needsRedraw == 2) {
                    offscreenGraphics.setClip(0, 0, canvasWidth, canvasHeight);
                    activeScreen.renderLayers(offscreenGraphics);
                    activeScreen.needsRedraw = 0;
                    needsRepaint = true;
                }
            }
            // notification bar sliding in from the right over the title bar
            Graphics g = offscreenGraphics;
            // The head notification slides in from the right by 12 pixels a frame, eases back to
            // its resting width, holds, and slides out to the left. Example, width 240 and
            // dialogWidth 135: it moves 0, 12, ... 144, steps back one pixel a frame to 135 while
            // holding, holds until notifyHold passes 40, then moves 4 pixels a frame until
            // notifyScroll reaches 240 + 135 + 10 = 385.
            if (notifyItems != null && notifyItems.size() > 0) {
                if (notifyScroll == 0 && notifyItems.get(0) != null) {
                    // The bar width is measured once per item, when the item starts: text width
                    // plus 35 pixels. The text starts 30 pixels into the bar.
                    this.dialogWidth = TextLayout.fallbackRenderer.measure(((NotifyItem) notifyItems.get(0)).text) + 30 + 5;
                }
                if (notifyItems.size() > 1) {
                    notifyHoldFrames = 20;
                } else {
                    notifyHoldFrames = 40;
                }
                // The bar rests at dialogWidth. For a bar wider than canvasWidth - 5, this first
                // test is still false when notifyScroll reaches canvasWidth - 5, so the second
                // branch stops the bar there and keeps its start on screen.
                if (notifyScroll >= this.dialogWidth && notifyHold <= notifyHoldFrames) {
                    if (notifyScroll > this.dialogWidth) {
                        notifyScroll--;
                    }
                    notifyHold++;
                } else if (notifyScroll >= canvasWidth - 5 && notifyHold <= notifyHoldFrames) {
                    if (notifyScroll > canvasWidth - 5) {
                        notifyScroll--;
                    }
                    notifyHold++;
                } else if (notifyHold <= notifyHoldFrames) {
                    notifyScroll += 12;
                } else if (notifyItems.size() <= 1 && ((Integer) notifyTypes.get(0)).intValue() != 5) {
                    notifyScroll += 4;
                } else {
                    notifyScroll += 40;
                }
                // left is the bar's x position. notifyScroll 135 on a 240-wide canvas puts it at
                // 105.
                int left = canvasWidth - notifyScroll;
                g.setColor(16643836);
                g.fillRect(left + 1, 1, this.dialogWidth - 3, titlebarHeight - 3);
                g.setColor(themeColor);
                // notifyBarHeight and notifyFade grow with the slide. At notifyScroll 30 the fade
                // is 15 and the title bar takes shade 35; from notifyScroll 80 on it stays at
                // shade 10.
                if ((notifyBarHeight = notifyScroll) > titlebarHeight) {
                    notifyBarHeight = titlebarHeight;
                }
                if ((notifyFade = notifyScroll / 2) > 40) {
                    notifyFade = 40;
                }
                g.setColor(gradientColors[50 - notifyFade]);
                g.fillRect(0, 0, canvasWidth, titlebarHeight);
                drawGradientFrame(g, 50 - notifyFade, -5, 0, canvasWidth + 10, notifyBarHeight, 1);
                int iconY = 0 + (titlebarHeight - TextLayout.fallbackRenderer.getCount()) / 2 + TextLayout.fallbackRenderer.getHeight();
                // The type picks the icon. Types 0 and 1 use the item's iconId from IconSheet when
                // it is positive, else smiley -4, and type 1 adds smiley 0 beside it. Types 2, 6
                // and 7 use smileys -5, -3 and -2. Types 4 and 5 use small icons 3 and 26. Type 3
                // and other types draw no icon.
                if (((Integer) notifyTypes.get(0)).intValue() == 0) {
                    if (((NotifyItem) notifyItems.get(0)).iconId <= 0) {
                        SmileyIcons.drawIcon(g, -4, left + 2, iconY, 36);
                    } else {
                        IconSheet.getInstance().drawIcon(g, ((NotifyItem) notifyItems.get(0)).iconId, left + 2, 2, 0);
                    }
                } else if (((Integer) notifyTypes.get(0)).intValue() == 2) {
                    SmileyIcons.drawIcon(g, -5, left + 2, iconY, 36);
                } else if (((Integer) notifyTypes.get(0)).intValue() == 1) {
                    if (((NotifyItem) notifyItems.get(0)).iconId <= 0) {
                        SmileyIcons.drawIcon(g, -4, left + 2, iconY, 36);
                    } else {
                        IconSheet.getInstance().drawIcon(g, ((NotifyItem) notifyItems.get(0)).iconId, left + 2, 2, 0);
                    }
                    SmileyIcons.drawIcon(g, 0, left - 1, iconY, 36);
                } else if (((Integer) notifyTypes.get(0)).intValue() == 4) {
                    SmileyIcons.drawSmallIcon(g, 3, left + 2, iconY, 36);
                } else if (((Integer) notifyTypes.get(0)).intValue() != 3) {
                    if (((Integer) notifyTypes.get(0)).intValue() == 5) {
                        SmileyIcons.drawSmallIcon(g, 26, left + 2, iconY, 36);
                    } else if (((Integer) notifyTypes.get(0)).intValue() == 6) {
                        SmileyIcons.drawIcon(g, -3, left + 2, iconY, 36);
                    } else if (((Integer) notifyTypes.get(0)).intValue() == 7) {
                        SmileyIcons.drawIcon(g, -2, left + 2, iconY, 36);
                    }
                }
                TextLayout.fallbackRenderer.setIndex(16777215);
                TextLayout.fallbackRenderer.drawText(g, ((NotifyItem) notifyItems.get(0)).text, left + 30, 0 + (titlebarHeight - TextLayout.fallbackRenderer.getCount()) / 2, 0);
                // Once the bar is 10 pixels past the left edge, the head item and its type are
                // dropped and the counters reset, so the next item starts from the right. The
                // screen is invalidated so the area the bar covered is redrawn.
                if (notifyScroll >= canvasWidth + this.dialogWidth + 10) {
                    notifyItems.removeAt(0);
                    notifyTypes.removeAt(0);
                    notifyScroll = 0;
                    notifyHold = 0;
                    if (activeScreen != null) {
                        activeScreen.invalidate();
                    }
                }
                // Any frame with a notification showing is copied to the screen.
                needsRepaint = true;
            }
            Graphics indicatorGraphics = offscreenGraphics;
            // blinking indicator in the bottom right corner
            if (bounceTicks > 0 && ++bounceTicks / 5 % 2 == 0) {
                SmileyIcons.drawIcon(indicatorGraphics, -3, canvasWidth - 4, canvasHeight - 4, 40);
                SmileyIcons.drawIcon(indicatorGraphics, -1, canvasWidth - 24, canvasHeight - 20, 0);
                needsRepaint = true;
            }
            // When idleFrames reaches 40, the screen is refreshed once after 40 frames without
            // changes, about 2 seconds.
            if (needsRepaint || idleFrames == 40 || shakeFrames > 0) {
                int dx = 0;
                int dy = 0;
                // From shakeFrames 12 down to 1, the copy is offset by ±3, then ±2, then ±1
                // pixels, changing sign each frame. Each case also counts shakeFrames down, so the
                // shake lasts 12 copied frames.
                switch (shakeFrames) {
                    case 1:
                    case 3:
                    case 5:
                        shakeFrames--;
                        dx = 1;
                        dy = 1;
                        break;
                    case 2:
                    case 4:
                    case 6:
                        shakeFrames--;
                        dx = -1;
                        dy = -1;
                        break;
                    case 7:
                    case 9:
                        shakeFrames--;
                        dx = 2;
                        dy = 2;
                        break;
                    case 8:
                    case 10:
                        shakeFrames--;
                        dx = -2;
                        dy = -2;
                        break;
                    case 11:
                        shakeFrames--;
                        dx = 3;
                        dy = 3;
                        break;
                    case 12:
                        shakeFrames--;
                        dx = -3;
                        dy = -3;
                        break;
                    default:
                        break;
                }
                graphics.setClip(0, 0, canvasWidth, canvasHeight);
                // When the copy is offset, the screen is filled first, so the strip the buffer no
                // longer covers shows a flat color instead of old pixels.
                if (dx != 0 || dy != 0) {
                    graphics.setColor(16777215);
                    graphics.fillRect(0, 0, canvasWidth, canvasHeight);
                }
                graphics.drawImage(offscreenBuffer, dx, dy, 0);
                needsRepaint = false;
                idleFrames = 0;
                return;
            }
            idleFrames++;
            return;
        } catch (Throwable e) {
            Class cls = selfClass;
            if (cls == null) {
                try {
                    cls = Class.forName("unnamed.MainCanvas");
                } catch (ClassNotFoundException e1) {
                    throw new NoClassDefFoundError(e1.getMessage());
                }
                selfClass = cls;
            }
            LogForm.logError(cls, e);
            return;
        }
    }

    /**
     * The loop targets 50 ms frames. Each frame runs the timers, ticks the dialog or screen, and
     * then repaints. Frames that took longer than 50 ms go on at once without sleeping.
     */
    public void run() {
        while (true) {
            try {
                while (true) {
                    frameCount++;
                    frameStart = System.currentTimeMillis();
                    // This try keeps one bad tick from ending the loop; errors inside it are
                    // dropped silently.
                    try {
                        updateClock();
                        // key auto-repeat while a key is held down
                        if (timeHeld > 0 && ++timeHeld > 8 && (timeHeld % 2 == 0 && timeHeld < 18 || timeHeld >= 18) && (platformType != 3 || keyCode != -6 && keyCode != -7)) {
                            // Auto-repeat starts after the press: timeHeld 10, 12, 14 and 16
                            // repeat every other frame, and from 18 on every frame repeats. On
                            // platform type 3, key codes -6 and -7 do not repeat.
                            if (this.dialogShown) {
                                dialog.forwardKeyEvent(keyCode);
                            } else {
                                activeScreen.forwardKeyEvent(keyCode);
                            }
                        }
                        // vibrate() relies on this countdown to end the vibration. Calling vibrate
                        // with 0 stops it once the frame count runs out.
                        if (vibrationCount > 0 && --vibrationCount == 0) {
                            OlaMEMIDlet.display.vibrate(0);
                        }
                        // 1800 frames at 50 ms are about 90 seconds. The counter runs whether or
                        // not keep-alive is enabled.
                        if (++keepAliveTicks == 1800) {
                            keepAliveTicks = 0;
                            if (Settings2.keepAliveEnabled) {
                                Network.getInstance().sendKeepAlive();
                            }
                        }
                        if (++statusPollTicks == 1800) {
                            statusPollTicks = 0;
                            if (Settings2.statusPollEnabled) {
                                Network.getInstance().pollStatus();
                            }
                        }
                        if (dialogShown && dialog != null) {
                            dialog.tick();
                        } else if (activeScreen != null) {
                            activeScreen.tick();
                        }
                    } catch (Throwable e) {}
                    repaint();
                    frameEnd = System.currentTimeMillis();
                    // The sleep only tops the frame up: a 30 ms frame sleeps 20 ms.
                    if (frameEnd - frameStart <= 50L) {
                        Thread.sleep(50L - (frameEnd - frameStart));
                    }
                }
            } catch (Throwable e) {
                // The outer catch logs an error from the sleep or the loop, and the enclosing
                // while(true) starts the inner loop again, so the thread goes on.
                Class cls = selfClass;
                if (cls == null) {
                    try {
                        cls = Class.forName("unnamed.MainCanvas");
                    } catch (ClassNotFoundException e1) {
                        throw new NoClassDefFoundError(e1.getMessage());
                    }
                    selfClass = cls;
                }
                LogForm.logError(cls, e);
            }
        }
    }

    /**
     * Lazily builds the single canvas. The first call also starts the frame thread through the
     * constructor.
     */
    public static MainCanvas getInstance() {
        if (canvasInstance == null) {
            canvasInstance = new MainCanvas();
        }
        return canvasInstance;
    }

    /**
     * dialogType is handed to the Settings constructor. closeDialog removes dialogs whose mode is
     * 0 or 11.
     */
    public static void showChoiceDialog(String title, String[] buttons, Action[] actions, int dialogType) {
        getInstance().openDialog(title, buttons, actions, dialogType);
    }

    /**
     * The dialog is opened with type 1, which closeDialog does not remove; popDialog or
     * closeAllDialogs closes it.
     */
    public static void showSimpleDialog(String title, String button, Action action, int dialogType) {
        String[] buttons;
        (buttons = new String[1])[0] = button;
        Action[] actions;
        (actions = new Action[1])[0] = action;
        getInstance().openDialog(title, buttons, actions, 1);
    }

    /**
     * Shows an OK dialog whose only action is defaultAction, a CloseDialogAction.
     */
    public static void showSimpleMessage(String text) {
        showSimpleDialog(text, Strings.getInstance().okLabel, defaultAction, 1);
    }

    /**
     * Pushing before replacing keeps the older dialog alive for popDialog() to restore.
     * restoreOnDialog switches back to the screen saved by saveCurrentScreen() before the dialog shows.
     */
    private void openDialog(String title, String[] buttons, Action[] actions, int dialogType) {
        // The old top is pushed even when it is a type 0 prompt; closeDialog later removes such
        // prompts from anywhere in the stack.
        if (dialog != null) {
            Settings previous = dialog;
            dialogStack.push(previous);
        }
        dialog = new Settings(title, buttons, actions, dialogType);
        if (restoreOnDialog) {
            restoreSavedScreen();
        }
        // dialogShown is set before requestRepaint, so the new dialog is invalidated instead of
        // the screen.
        dialogShown = true;
        requestRepaint();
    }

    /**
     * Removes only dialogs of type 0 or 11 (the showDialogMessage/showChatScreenPrompt kind) from the top and
     * anywhere in the stack. Other dialogs stay. If the top one went, the next surviving stacked
     * dialog becomes current.
     */
    public static void closeDialog() {
        // Errors are swallowed so that the held-key reset and repaint below still run.
        try {
            if (dialog != null && isAutoClosing(dialog)) {
                dialog.dispose();
                dialog = null;
            }
            if (dialogStack != null && dialogStack.size() > 0) {
                // Walking from the top index down means removeElementAt only shifts entries that
                // were already visited.
                for (int index = dialogStack.size() - 1; index >= 0; index--) {
                    if (isAutoClosing((Settings) dialogStack.elementAt(index))) {
                        ((Settings) dialogStack.elementAt(index)).dispose();
                        dialogStack.removeElementAt(index);
                    }
                }
            }
            // If the current dialog was not auto-closing, it stays current. A stacked dialog is
            // popped only when the current one was removed or none existed.
            if (dialog == null && dialogStack != null && dialogStack.size() > 0) {
                dialog = (Settings) dialogStack.pop();
            }
            if (dialog == null) {
                getInstance().dialogShown = false;
            }
        } catch (Throwable e) {}
        // Clears a key that was held while the dialog closed, so it does not keep repeating.
        resetHeldKey();
        requestRepaint();
    }

    private static boolean isAutoClosing(Settings candidate) {
        if (candidate != null && (candidate.mode == 0 || candidate.mode == 11)) {
            return true;
        }
        return false;
    }

    /**
     * Unlike closeDialog, this disposes the current dialog whatever its mode and shows the next
     * stacked one. When the stack is empty, input returns to the active screen.
     */
    public static void popDialog() {
        MainCanvas canvas = getInstance();
        try {
            if (dialog != null) {
                dialog.dispose();
            }
            dialog = null;
            if (dialogStack.size() <= 0) {
                canvas.dialogShown = false;
            } else {
                canvas.dialogShown = true;
                dialog = (Settings) dialogStack.pop();
            }
        } catch (Throwable e) {}
        requestRepaint();
        resetHeldKey();
    }

    /**
     * Disposes the current dialog and each stacked one, then empties the stack. Input goes back to
     * activeScreen.
     */
    public static void closeAllDialogs() {
        MainCanvas canvas = getInstance();
        try {
            canvas.dialogShown = false;
            if (dialog != null) {
                dialog.dispose();
            }
            dialog = null;
            if (dialogStack != null) {
                for (int index = 0; index < dialogStack.size(); index++) {
                    ((Settings) dialogStack.elementAt(index)).dispose();
                }
                dialogStack.removeAllElements();
            }
        } catch (Throwable e) {}
        resetHeldKey();
        requestRepaint();
    }

    public static BaseScreen getCurrentScreen() {
        return activeScreen;
    }

    /**
     * Order matters here. The held key is cleared so auto-repeat does not reach the new screen.
     * The old screen is disposed when asked and deactivated in either case. Its reference is
     * dropped before System.gc() so its memory can be reclaimed before the new screen activates.
     * screen must not be null, because activate is called on it.
     */
    public static void switchScreen(BaseScreen screen, boolean disposeOld) {
        resetHeldKey();
        if (MainCanvas.activeScreen != null && disposeOld) {
            MainCanvas.activeScreen.dispose();
        }
        if (MainCanvas.activeScreen != null) {
            MainCanvas.activeScreen.deactivate();
        }
        MainCanvas.activeScreen = null;
        System.gc();
        MainCanvas.activeScreen = screen;
        screen.activate();
    }

    /**
     * Reads /graphics/<name>.png through CalraRel with the tag "ds". Any throwable, including a
     * checked one, is rethrown unchanged through rethrow$.
     */
    public static Image loadImage(String name) {
        try {
            return CalraRel.createImage(new StringBuffer("/graphics/").append(name).append(".png").toString(), "ds");
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /** Maps the side key codes of platform type 2 onto the standard soft/navigation codes. */
    private static int mapSideKey(int key) {
        int mapped = key;
        switch (key) {
            case -23:
                mapped = -8;
                break;
            case -22:
                mapped = -7;
                break;
            case -21:
                mapped = -6;
                break;
            case -20:
                mapped = -5;
                break;
            case -6:
                mapped = -2;
                break;
            case -5:
                mapped = -4;
                break;
            case -2:
                mapped = -3;
                break;
            default:
                break;
        }
        return mapped;
    }

    /** Maps the control characters sent by a full keyboard onto navigation codes. */
    private static int mapQwertyKey(int key) {
        // Example: a line feed (10) becomes -5, the same code mapSideKey makes from -20, and a
        // carriage return (13) becomes -11.
        int mapped = key;
        if (key == 1) {
            mapped = -1;
        } else if (key == 6) {
            mapped = -2;
        } else if (key == 2) {
            mapped = -3;
        } else if (key == 5) {
            mapped = -4;
        } else if (key == 10) {
            mapped = -5;
        } else if (key == 13) {
            mapped = -11;
        } else if (key == 8) {
            mapped = -8;
        }
        return mapped;
    }

    /**
     * Integer.MAX_VALUE as keyCode matches no mapped key, and timeHeld 0 stops run() from
     * repeating.
     */
    public static void resetHeldKey() {
        timeHeld = 0;
        keyCode = Integer.MAX_VALUE;
    }

    /**
     * Key events are forwarded through CalraRel, which calls back the __key methods.
     */
    public void keyPressed(int keyCode) {
        CalraRel.globalKeyPressed(this, keyCode);
    }

    public void keyReleased(int keyCode) {
        CalraRel.globalKeyReleased(this, keyCode);
    }

    /**
     * Pointer presses go to the shown dialog, otherwise to the active screen, and failures print a
     * stack trace. Release and drag below route the same way but drop failures silently.
     */
    protected void pointerPressed(int x, int y) {
        try {
            if (dialogShown && dialog != null) {
                dialog.onPointerPress(x, y);
                return;
            }
            if (activeScreen == null) {
                return;
            }
            activeScreen.onPointerPress(x, y);
            return;
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        }
    }

    protected void pointerReleased(int x, int y) {
        try {
            if (dialogShown && dialog != null) {
                dialog.handlePointerRelease(x, y);
                return;
            }
            if (activeScreen == null) {
                return;
            }
            activeScreen.handlePointerRelease(x, y);
            return;
        } catch (Throwable e) {
            return;
        }
    }

    protected void pointerDragged(int x, int y) {
        try {
            if (dialogShown && dialog != null) {
                dialog.onPointerDrag(x, y);
                return;
            }
            if (activeScreen == null) {
                return;
            }
            activeScreen.onPointerDrag(x, y);
            return;
        } catch (Throwable e) {
            return;
        }
    }

    /**
     * Only builds the box. showAlertMessage, for one, then attaches a listener and makes the box
     * current.
     */
    public static void createInputBox(String title, String text, int maxSize, int constraints) {
        alertScreen = new InputTextBox(title, text, maxSize, constraints);
    }

    /**
     * Rounded frame with a corner radius of 1.
     */
    public static void drawFrame(Graphics g, int color, int x, int y, int width, int height) {
        drawRoundedFrame(g, color, x, y, width, height, 1);
    }

    /**
     * A negative radius draws a plain rectangle outline. Otherwise each edge is a one-pixel strip
     * shortened by radius + 1 at both ends, and the corners are cut by diagonal lines. With radius
     * 1 and width 10, the top strip runs from x + 2 for 6 pixels, and each corner is the single
     * pixel at (x + 1, y + 1) or its mirror.
     */
    public static void drawRoundedFrame(Graphics g, int color, int x, int y, int width, int height, int radius) {
        g.setColor(color);
        if (radius < 0) {
            g.drawRect(x, y, width - 1, height - 1);
            return;
        }
        g.fillRect(x + radius + 1, y, width - 2 * (radius + 1), 1);
        g.fillRect(x + radius + 1, y + height - 1, width - 2 * (radius + 1), 1);
        g.fillRect(x, y + radius + 1, 1, height - 2 * (radius + 1));
        g.fillRect(x + width - 1, y + radius + 1, 1, height - 2 * (radius + 1));
        g.drawLine(x + 1, y + radius, x + radius, y + 1);
        g.drawLine(x + width - 2, y + radius, x + width - radius - 1, y + 1);
        g.drawLine(x + 1, y + height - radius - 1, x + radius, y + height - 2);
        g.drawLine(x + width - radius - 1, y + height - 2, x + width - 2, y + height - radius - 1);
    }

    /**
     * Draws the top edge and both sides with cut top corners. The bottom edge is left open, and
     * the sides start two pixels below y.
     */
    public static void drawTopFrame(Graphics g, int color, int x, int y, int width, int height, int radius) {
        g.setColor(color);
        g.drawLine(x + 1 + 1, y, x + 1 + 1 + (width - 4), y);
        g.fillRect(x, y + 1 + 1, 1, height - 2);
        g.fillRect(x + width - 1, y + 1 + 1, 1, height - 2);
        g.drawLine(x + 1, y + 1, x + 1, y + 1);
        g.drawLine(x + width - 2, y + 1, x + width - 1 - 1, y + 1);
    }

    /**
     * Mirror of drawTopFrame: draws the bottom edge and the sides, with the top edge left open.
     */
    public static void drawBottomFrame(Graphics g, int color, int x, int y, int width, int height, int radius) {
        g.setColor(color);
        g.fillRect(x + 1 + 1, y + height - 1, width - 4, 1);
        g.fillRect(x, y, 1, height - 2);
        g.fillRect(x + width - 1, y, 1, height - 2);
        g.drawLine(x + 1, y + height - 1 - 1, x + 1, y + height - 2);
        g.drawLine(x + width - 1 - 1, y + height - 2, x + width - 2, y + height - 1 - 1);
    }

    /**
     * Draws four rings outside the rectangle, each one pixel further out. Shades step from shade +
     * 4 * (79 - shade) / 5 on the inner ring to shade + (79 - shade) / 5 on the outer one.
     * Example, shade 40: indexes 71, 63, 55 and 47. Any shade from 0 to 78 keeps the indexes
     * inside the table.
     */
    public static void drawShadowFrame(Graphics g, int shade, int x, int y, int width, int height, int radius) {
        drawRoundedFrame(g, gradientColors[shade + 4 * (80 - shade - 1) / 5], x - 1, y - 1, width + 2, height + 2, radius + 1);
        drawRoundedFrame(g, gradientColors[shade + 3 * (80 - shade - 1) / 5], x - 2, y - 2, width + 4, height + 4, radius + 2);
        drawRoundedFrame(g, gradientColors[shade + 2 * (80 - shade - 1) / 5], x - 3, y - 3, width + 6, height + 6, radius + 3);
        drawRoundedFrame(g, gradientColors[shade + 1 * (80 - shade - 1) / 5], x - 4, y - 4, width + 8, height + 8, radius + 4);
    }

    /**
     * Builds the gradient table from the theme color: indexes 39..78 fade
     * towards white, indexes 40..1 fade towards black.
     */
    public static void setPaletteColor(int color) {
        MainCanvas.themeColor = color;
        // Channels are split out of a 0xRRGGBB int, and any higher bits are dropped.
        int red = color >> 16 & 0xff;
        int green = color >> 8 & 0xff;
        int blue = color & 0xff;
        // Each channel moves step / 40 of the way toward 255 for the light half and toward 0 for
        // the dark half, with integer division. Example, red 100 at step 20: light is 100 + 20 *
        // 155 / 40 = 177 and dark is 100 - 20 * 100 / 40 = 50. Step 0 writes the theme color
        // itself at both 39 and 40.
        for (int step = 0; step < 40; step++) {
            int lightRed = red + step * (255 - red) / 40;
            int lightGreen = green + step * (255 - green) / 40;
            int lightBlue = blue + step * (255 - blue) / 40;
            gradientColors[step + 40 - 1] = (lightRed << 16 | lightGreen << 8 | lightBlue) & 0xffffff;
            int darkRed = red - step * red / 40;
            int darkGreen = green - step * green / 40;
            int darkBlue = blue - step * blue / 40;
            gradientColors[40 - step] = (darkRed << 16 | darkGreen << 8 | darkBlue) & 0xffffff;
        }
    }

    /**
     * Same shade steps as drawShadowFrame, but the rings are inset inside the rectangle. The negative
     * radii after the first ring make drawRoundedFrame draw plain rectangles.
     */
    public static void drawGradientFrame(Graphics g, int shade, int x, int y, int width, int height, int radius) {
        // Example, shade 50 as paint uses it for the title bar: the rings use indexes 73, 67, 61
        // and 55, from the outer ring inwards.
        drawRoundedFrame(g, gradientColors[shade + 4 * (80 - shade - 1) / 5], x + 1, y + 1, width - 2, height - 2, 0);
        drawRoundedFrame(g, gradientColors[shade + 3 * (80 - shade - 1) / 5], x + 2, y + 2, width - 4, height - 4, -1);
        drawRoundedFrame(g, gradientColors[shade + 2 * (80 - shade - 1) / 5], x + 3, y + 3, width - 6, height - 6, -2);
        drawRoundedFrame(g, gradientColors[shade + 1 * (80 - shade - 1) / 5], x + 4, y + 4, width - 8, height - 8, -3);
    }

    /**
     * Lights the frame from one side. Top and left use shade / 3 and shade / 2; bottom and right
     * use shade + 3 * (80 - shade) / 5 and shade + (80 - shade) / 5. Example, shade 30: top 10,
     * left 15, bottom 60, right 40. Each corner diagonal takes the color of the edge drawn just
     * before it.
     */
    public static void drawBorderFrame(Graphics g, int shade, int x, int y, int width, int height, int radius) {
        int topColor = gradientColors[shade / 3];
        int bottomColor = gradientColors[shade + 3 * (80 - shade) / 5];
        int leftColor = gradientColors[shade / 2];
        int rightColor = gradientColors[shade + 1 * (80 - shade) / 5];
        int corner = 1;
        if (corner < 0) {
            g.setColor(topColor);
            g.drawLine(x, y, x + width - 1, y);
            g.setColor(bottomColor);
            g.drawLine(x, y + height - 1, x + width - 1, y + height - 1);
            g.setColor(leftColor);
            g.drawLine(x, y, x, y + height - 1);
            g.setColor(rightColor);
            g.drawLine(x + width - 1, y, x + width - 1, y + height - 1);
            return;
        }
        g.setColor(topColor);
        g.fillRect(x + corner + 1, y, width - 2 * (corner + 1), 1);
        g.drawLine(x + width - 2, y + corner, x + width - corner - 1, y + 1);
        g.setColor(bottomColor);
        g.fillRect(x + corner + 1, y + height - 1, width - 2 * (corner + 1), 1);
        g.drawLine(x + 1, y + height - corner - 1, x + corner, y + height - 2);
        g.setColor(leftColor);
        g.fillRect(x, y + corner + 1, 1, height - 2 * (corner + 1));
        g.drawLine(x + 1, y + corner, x + corner, y + 1);
        g.setColor(rightColor);
        g.fillRect(x + width - 1, y + corner + 1, 1, height - 2 * (corner + 1));
        g.drawLine(x + width - corner - 1, y + height - 2, x + width - 2, y + height - corner - 1);
    }

    /**
     * Splits the box at y + height / divider, and divider must not be 0. Below the split, rows
     * step from index 44 down to 41 and stay there. Above it, going up, rows get one step darker
     * per row from index 29, down to 2 at most. Example, height 20 and divider 2: nine rows below
     * use 44, 43, 42, 41, 41 and so on, and nine rows above use 29 down to 21. An inner rectangle
     * and a frame in shade 20 finish the box.
     */
    public static void drawVerticalGradient(Graphics g, int x, int y, int width, int height, int divider) {
        int lightStep = 5;
        int darkStep = 10;
        for (int row = 0; row < height - height / divider - 1; row++) {
            if (--lightStep <= 0) {
                lightStep = 1;
            }
            g.setColor(gradientColors[lightStep + 40]);
            g.drawLine(x + 1, y + height / divider + row, x + width - 2, y + height / divider + row);
        }
        for (int row = 1; row < height / divider; row++) {
            if (++darkStep > 38) {
                darkStep = 38;
            }
            g.setColor(gradientColors[40 - darkStep]);
            g.drawLine(x + 1, y + height / divider - row, x + width - 2, y + height / divider - row);
        }
        g.setColor(gradientColors[lightStep + 4]);
        g.drawRect(x + 1, y + 1, width - 3, height - 3);
        drawFrame(g, gradientColors[20], x, y, width, height);
    }

    /**
     * The opposite of drawVerticalGradient. Dark rows fill the bottom half and light rows the top
     * half, for a raised look.
     */
    public static void drawBevelBox(Graphics g, int x, int y, int width, int height) {
        // Example, height 10: the split is at y + 5. Rows below it use 34, 33, 32 and 31 going
        // down, and rows above use 45 to 48 going up.
        int darkStep = 35;
        int lightStep = 4;
        for (int row = 0; row < height / 2 - 1; row++) {
            if (--darkStep <= 0) {
                darkStep = 1;
            }
            g.setColor(gradientColors[darkStep]);
            g.drawLine(x + 1, y + height / 2 + row, x + width - 2, y + height / 2 + row);
        }
        for (int row = 1; row < height - height / 2; row++) {
            if (++lightStep > 38) {
                lightStep = 38;
            }
            g.setColor(gradientColors[lightStep + 40]);
            g.drawLine(x + 1, y + height / 2 - row, x + width - 2, y + height / 2 - row);
        }
        g.setColor(gradientColors[30]);
        g.drawRect(x + 1, y + 1, width - 3, height - 3);
        drawRoundedFrame(g, gradientColors[40], x, y, width, height, 1);
    }

    /**
     * Draws height + 1 horizontal lines, each width + 1 pixels long. The shade moves one step
     * every two rows toward toShade and then holds there. Example, fromShade 40, toShade 45,
     * height 12: rows 0 and 1 use 40, and rows 10 to 12 use 45. When toShade is not above
     * fromShade, the shade moves down instead.
     */
    public static void drawHorizontalGradient(Graphics g, int x, int y, int width, int height, int fromShade, int toShade) {
        if (toShade > fromShade) {
            for (int row = 0; row <= height; row++) {
                int shade;
                if ((shade = fromShade + row / 2) > toShade) {
                    shade = toShade;
                }
                g.setColor(gradientColors[shade]);
                g.drawLine(x, y + row, x + width, y + row);
            }
            return;
        }
        for (int row = 0; row <= height; row++) {
            int shade;
            if ((shade = fromShade - row / 2) < toShade) {
                shade = toShade;
            }
            g.setColor(gradientColors[shade]);
            g.drawLine(x, y + row, x + width, y + row);
        }
    }

    /**
     * The frame starts one pixel above and to the left of the gradient and ends one pixel past its
     * last line and column, in the middle shade. For 40 to 60 that is index 50.
     */
    public static void drawHighlightedGradient(Graphics g, int x, int y, int width, int height, int fromShade, int toShade) {
        drawHorizontalGradient(g, x, y, width, height, fromShade, toShade);
        drawRoundedFrame(g, gradientColors[fromShade + (toShade - fromShade) / 2], x - 1, y - 1, width + 3, height + 3, 1);
    }

    /**
     * Visibility changes clear the held key, so a release missed while the canvas was hidden
     * cannot leave a key repeating.
     */
    protected void showNotify() {
        super.showNotify();
        requestRepaint();
        resetHeldKey();
    }

    protected void hideNotify() {
        super.hideNotify();
        resetHeldKey();
    }

    /**
     * vibrationCount is the duration in 50 ms frames, rounded up. 120 ms gives 2 frames plus 1 for
     * the remainder, so run() stops the vibration after 3 frames.
     */
    public static void vibrate(int duration) {
        if (!vibrateEnabled) {
            return;
        }
        // frames until the vibration is stopped again (one frame is 50 ms)
        vibrationCount = (int) (duration / 50L);
        if (duration % 50L > 0L) {
            vibrationCount++;
        }
        OlaMEMIDlet.display.vibrate(duration);
    }

    public static void pushNotification(String text, int notifyType) {
        pushNotificationWithIcon(text, notifyType, 0);
    }

    /**
     * A new type 5 item evicts queued type 5 items other than the head, which is already on
     * screen. index steps back after each removal so the entry that shifted into place is checked
     * too. The queue then takes the new item only while it holds fewer than 3; otherwise the item
     * is dropped. Example: [0, 5, 2] plus a type 5 gives [0, 2, 5].
     */
    public static void pushNotificationWithIcon(String text, int notifyType, int iconId) {
        if (notifyItems.size() > 0 && notifyType == 5) {
            for (int index = 1; index < notifyItems.size(); index++) {
                if (((Integer) notifyTypes.get(index)).intValue() == 5) {
                    notifyItems.removeAt(index);
                    notifyTypes.removeAt(index);
                    index--;
                }
            }
        }
        if (notifyItems.size() < 3) {
            notifyItems.add(new NotifyItem(text, iconId));
            notifyTypes.add(new Integer(notifyType));
        }
    }

    /**
     * No buttons or actions are passed, so the dialog stays up until closeDialog or popDialog
     * removes it.
     */
    public static void showDialogMessage(String text) {
        showChoiceDialog(text, (String[]) null, (Action[]) null, 0);
    }

    public static void showChatScreenPrompt() {
        String text;
        showChoiceDialog(text = Strings.getInstance().waitText, (String[]) null, (Action[]) null, 0);
    }

    /**
     * The login screen is built once in mode 0 and reused, and the previous active screen is
     * disposed. pictureScreen is only dropped, not disposed.
     */
    public static void showMainScreen(boolean reset) {
        tabsMode = false;
        if (loginScreen == null) {
            loginScreen = new LoginScreen((byte) 0);
        }
        switchScreen(loginScreen, true);
        if (pictureScreen != null) {
            pictureScreen = null;
        }
    }

    /**
     * The TermsScreen is kept in waitScreen so closeProfileScreen can dispose it. The old active
     * screen is disposed.
     */
    public static void showProfileScreen() {
        TermsScreen screen = new TermsScreen();
        waitScreen = screen;
        switchScreen(screen, true);
    }

    /**
     * Expects showProfileScreen to have run, because waitScreen is disposed without a null check.
     */
    public static void closeProfileScreen() {
        showMainScreen(true);
        waitScreen.dispose();
        waitScreen = null;
    }

    /**
     * data must hold a whole image that Image.createImage can decode. The previous screen is
     * deactivated but not disposed.
     */
    public static void showPicture(byte[] data) {
        switchScreen(pictureScreen = new RegisterScreen(Image.createImage(data, 0, data.length)), false);
    }

    public static void showSettingsScreen() {
        switchScreen(popupScreen = new AboutScreen(), false);
    }

    /**
     * Only disposes the screen; the caller picks the next one.
     */
    public static void closeSettingsScreen() {
        if (popupScreen != null) {
            popupScreen.dispose();
        }
        popupScreen = null;
    }

    /**
     * The first call builds olaList and asks the network for provider 0 contacts; later calls
     * reuse it. The tab bar sits at the bottom, with a height of largeIconSize plus the font's
     * getCount plus 15: with 24 and 14 that is 53 pixels, starting at canvasHeight - 53. The
     * yahooList slot first holds a fresh mode 1 LoginScreen, which switchToYahooList later swaps
     * for the list.
     */
    public static void createTabs() {
        if (MainCanvas.olaList == null) {
            currentListScreen = MainCanvas.olaList = new MainMenuScreen3();
            MenuScreen list;
            switchScreen(list = MainCanvas.olaList, true);
            Network.getInstance().loadContacts((byte) 0);
        } else {
            currentListScreen = MainCanvas.olaList;
            MenuScreen list;
            switchScreen(list = MainCanvas.olaList, true);
        }
        (tabs = new TabPanel(0, canvasHeight - largeIconSize - TextLayout.fallbackRenderer.getCount() - 15, canvasWidth, largeIconSize + TextLayout.fallbackRenderer.getCount() + 15)).addTab(MainCanvas.olaList, "olaList", Strings.getInstance().homeTitle, 1, 1, 1);
        curtChatsScreen = new ChatScreen();
        loginScreen = new LoginScreen((byte) 1);
        tabs.addTab(loginScreen, "yahooList", Strings.getInstance().yahooText, 4, 4, 2);
        tabs.addTab(curtChatsScreen, "curtChats", Strings.getInstance().chatListTitle, 3, 3, 3);
        tabsMode = true;
    }

    /**
     * Adds the chat window tab once; later calls leave the existing tab as it is.
     */
    public static void reopenChatWindow() {
        if (chatWindowScreen == null) {
            chatWindowScreen = new ChessGameCanvas();
            tabs.addTab(chatWindowScreen, "chatWindow", Strings.getInstance().chatWindowText, 2, 2, 4);
        }
    }

    public static void showChatWindow() {
        reopenChatWindow();
        tabs.selectTab("chatWindow");
    }

    /**
     * Swaps the login tab for yahooList. On first use the list is built and its provider 1
     * contacts are requested. loginScreen must be non-null here, because it is disposed at the end
     * without a check.
     */
    public static void switchToYahooList() {
        if (loginScreen != null) {
            tabs.removeTab("yahooList");
        }
        if (yahooList == null) {
            yahooList = new MainMenuScreen();
            tabs.addTab(yahooList, "yahooList", Strings.getInstance().yahooText, 4, 4, 2);
            currentListScreen = yahooList;
            tabs.selectTab("yahooList");
            Network.getInstance().loadContacts((byte) 1);
        } else {
            currentListScreen = yahooList;
            tabs.selectTab("yahooList");
        }
        loginScreen.dispose();
        loginScreen = null;
    }

    /**
     * Drops the yahooList tab slot, returns to the previous tab and disposes the login screen held
     * there.
     */
    public static void closeYahooList() {
        tabs.removeTab("yahooList");
        tabs.goBack();
        loginScreen.dispose();
        loginScreen = null;
    }

    /**
     * Puts a mode 1 login screen back into the yahooList slot, disposing any list shown there
     * first.
     */
    public static void refreshYahooList() {
        if (yahooList != null) {
            tabs.removeTab("yahooList");
            yahooList.dispose();
            yahooList = null;
        }
        if (loginScreen == null) {
            loginScreen = new LoginScreen((byte) 1);
            tabs.addTab(loginScreen, "yahooList", Strings.getInstance().yahooText, 4, 4, 2);
        }
        tabs.selectTab("yahooList");
    }

    /**
     * Remembers the active screen and shows the tabs. restoreSavedScreen switches back without
     * clearing savedScreen, so a later restore returns to the same screen again.
     */
    public static void saveCurrentScreen() {
        savedScreen = activeScreen;
        switchScreen(tabs, false);
    }

    public static void restoreSavedScreen() {
        if (savedScreen != null) {
            switchScreen(savedScreen, false);
            tabs.refreshTabs();
        }
    }

    /**
     * Marks the screens suspended; resumeScreens clears the mark and repaints the active one.
     */
    public static void pauseScreens() {
        suspended = true;
    }

    public static void resumeScreens() {
        suspended = false;
        requestRepaint();
    }

    /**
     * Drops the camera images left in CaptureScreen's statics and repaints the active screen.
     */
    public static void clearScreens() {
        CaptureScreen.clearImages();
        requestRepaint();
    }

    /**
     * Builds the room tab only once; rooms passed on later calls are ignored and the tab is just
     * selected. Each room is marked closed and gets getName as its id, getName2 as display name
     * and text, and getAddress as status text. Any open mode 0 or 11 dialog is closed afterwards.
     */
    public static void showPublicRoom(ServerInfo[] rooms) {
        if (publicRoom == null) {
            publicRoom = new HomeMenu();
            if (rooms != null) {
                for (int index = rooms.length - 1; index >= 0; index--) {
                    rooms[index].setClosed(true);
                    rooms[index].setId(rooms[index].getName());
                    rooms[index].setDisplayName(rooms[index].getName2());
                    rooms[index].statusText = rooms[index].getAddress();
                    rooms[index].setText(rooms[index].getName2());
                }
                publicRoom.getContactList().setItems(rooms);
            }
            tabs.addTab(publicRoom, "publicRoom", Strings.getInstance().chatRoomText, 7, 7, 5);
        }
        tabs.selectTab("publicRoom");
        closeDialog();
    }

    public static void refreshLists() {
        if (olaList != null) {
            olaList.invalidate();
        }
        if (publicRoom != null) {
            publicRoom.invalidate();
        }
    }

    public static void returnToChat() {
        olaList.clearFocus();
        if (publicRoom != null) {
            publicRoom.clearFocus();
        }
        tabs.selectTab("chatWindow");
    }

    public static void refreshFeed() {
        showChatScreenPrompt();
        Network.getInstance().refreshFeed((String[]) null, (short) 0);
    }

    /**
     * Collects the ids longer than 3 characters of expanded entries, from olaList first and then
     * publicRoom, walking each from its last entry to its first. Returns null rather than an empty
     * array when none match. olaList must be set.
     */
    public static String[] collectChatNames() {
        EntryVector ids = new EntryVector();
        for (int index = olaList.getContactList().items.length - 1; index >= 0; index--) {
            if (olaList.getContactList().items[index].expanded && olaList.getContactList().items[index].getId().length() > 3) {
                ids.add(olaList.getContactList().items[index].getId());
            }
        }
        if (publicRoom != null) {
            for (int index = publicRoom.getContactList().items.length - 1; index >= 0; index--) {
                if (publicRoom.getContactList().items[index].expanded && publicRoom.getContactList().items[index].getId().length() > 3) {
                    ids.add(publicRoom.getContactList().items[index].getId());
                }
            }
        }
        String[] result = new String[ids.size()];
        if (ids.size() > 0) {
            for (int index = ids.size() - 1; index >= 0; index--) {
                result[index] = (String) ids.get(index);
            }
            return result;
        }
        return null;
    }

    /**
     * Replaces any earlier me tab with a new AppContext.
     */
    public static void createMeScreen(String owner, boolean editable, short total, ChatMessage[] posts) {
        if (meScreen != null) {
            tabs.removeTab("meScreen");
        }
        meScreen = new AppContext(owner, editable, total, posts);
        tabs.addTab(meScreen, "meScreen", Strings.getInstance().meLabel, 0, 0, 6);
    }

    /**
     * Reuses the tab when the owner id matches exactly, compared case-sensitively; otherwise it
     * rebuilds the tab.
     */
    public static void openMeScreen(String owner, boolean editable, short total, ChatMessage[] posts) {
        if (meScreen != null && meScreen.id.equals(owner)) {
            meScreen.update(owner, editable, total, posts);
        } else {
            createMeScreen(owner, editable, total, posts);
        }
        tabs.selectTab("meScreen");
    }

    /**
     * Acts only when the shown me screen belongs to currentUser, comparing the screen's id after
     * lowercasing it. The text is then added at once as a local post stamped with the current
     * time.
     */
    public static void openMessage(String text, String attachment) {
        if (meScreen != null && meScreen.id != null && meScreen.id.toLowerCase().equals(currentUser)) {
            ChatMessage post;
            (post = new ChatMessage()).setMessage(text);
            post.setSenderId(currentUser);
            post.setTime(System.currentTimeMillis());
            post.setAttachments(TextUtil.buildActions(null, currentUser, text, attachment, 0L, true));
            ChatMessage[] posts = {post};
            meScreen.addPosts(posts);
        }
    }

    public static void closeMeScreen() {
        if (meScreen != null) {
            tabs.removeTab("meScreen");
            tabs.goBack();
            meScreen.dispose();
            meScreen = null;
        }
    }

    public static void markMeScreenActive() {
        if (meScreen != null) {
            meScreen.reloadPending = true;
        }
    }

    /**
     * Replaces any earlier profile tab and selects the new one. popDialog then closes the dialog
     * on top.
     */
    public static void showProfile(String profileId, String displayName, String info, long since, byte[] imageData, byte kind) {
        if (profileScreen != null) {
            tabs.removeTab("profileScreen");
        }
        profileScreen = new ProfileScreen(profileId, displayName, info, since, imageData, kind);
        tabs.addTab(profileScreen, "profileScreen", Strings.getInstance().viewUserLabel, 8, 8, -1);
        tabs.selectTab("profileScreen");
        popDialog();
    }

    public static void closeProfileScreenFinal() {
        if (profileScreen != null) {
            tabs.removeTab("profileScreen");
            tabs.goBack();
            profileScreen.dispose();
            profileScreen = null;
        }
    }

    public static void closePublicRoom() {
        tabs.removeTab("publicRoom");
        tabs.goBack();
        publicRoom.dispose();
        publicRoom = null;
    }

    public static void openWapLink(String url) {
        new LinkDialogThread(url).start();
    }

    public static void showMessageDialog(String text, String number, Action action) {
        CalraRel.out.println(text);
        SmsSender sender;
        (sender = new SmsSender(text, number, action)).send();
    }

    public static void showTwoButtonDialog(String text, String number, Action onSuccess, Action onFailure) {
        SmsSender sender;
        (sender = new SmsSender(text, number, onSuccess, onFailure)).send();
    }

    public static void showAlertMessage(short target) {
        createInputBox(Strings.getInstance().codeInputTitle, "", 20, 3);
        alertScreen.setListener(new PasswordSubmitAction(target));
        OlaMEMIDlet.display.setCurrent(alertScreen);
    }

    public static void openAlertScreen() {
        CaptureScreen.preview = null;
        CaptureScreen.snapshotData = null;
        mediaScreen = new CaptureScreen(null, true);
    }

    public static void closeAlertScreen() {
        mediaScreen.dispose();
        mediaScreen = null;
    }

    /**
     * The viewer tab is built once and reused. Each call sets the image name, selects the tab and
     * centers the image.
     */
    public static void showImage(String url) {
        if (imageViewScreen == null) {
            imageViewScreen = new ImageViewScreen(url);
            tabs.addTab(imageViewScreen, "viewImage", Strings.getInstance().openPhotoLabel, 6, 6, -1);
        }
        imageViewScreen.setImageName(url);
        tabs.selectTab("viewImage");
        imageViewScreen.centerImage();
    }

    public static void closeImage() {
        // Back first: removing a tab before the one to go back to would leave the previous index one past it.
        tabs.goBackFromViewer();
        tabs.removeTab("viewImage");
        // The preview is cleared and System.gc() is called after disposing, so the image memory
        // can be reclaimed.
        CaptureScreen.preview = null;
        imageViewScreen.dispose();
        imageViewScreen = null;
        System.gc();
    }

    /**
     * A positive confId sends into the conversation whatever offline says. Otherwise the message
     * goes out online or as an offline message. Any auto-closing dialog is closed before the sent
     * notice shows.
     */
    public static void sendToChat(Contact contact, String text, boolean offline) {
        if (contact.confId > 0L) {
            Network.getInstance().sendToConversation(contact.confId, text, (short) 0);
        } else if (!offline) {
            Network.getInstance().sendMessage(new String[]{contact.getId()}, text, contact.getProvider());
        } else {
            Network.getInstance().sendOfflineMessage(new String[]{contact.getId()}, text, contact.getProvider());
        }
        closeDialog();
        showSimpleMessage(Strings.getInstance().sentMessage);
    }

    /**
     * Same routing as sendToChat, but without the offline case.
     */
    public static void sendFile(Contact contact, String text) {
        if (contact.confId > 0L) {
            Network.getInstance().sendToConversation(contact.confId, text, (short) 0);
        } else {
            Network.getInstance().sendMessage(new String[]{contact.getId()}, text, contact.getProvider());
        }
        closeDialog();
        showSimpleMessage(Strings.getInstance().sentMessage);
    }

    /**
     * Built once; photos passed on later calls are ignored.
     */
    public static void showPhotoBox(CacheEntry[] photos) {
        if (photoBox == null) {
            photoBox = new MainMenuScreen2(photos);
            tabs.addTab(photoBox, "photoBox", Strings.getInstance().albumLabel, 5, 5, 7);
        }
        tabs.selectTab("photoBox");
    }

    public static void closePhotoBox() {
        tabs.removeTab("photoBox");
        tabs.goBack();
        photoBox.dispose();
        photoBox = null;
    }

    /**
     * In tab mode, a new game list first drops any gameDetail along with its gameBox tab. It also
     * records a newer Settings2.gameListVersion in slot 34 and saves it, and seenGameVersion must
     * hold decimal text for parseInt. Without tabs, the list is shown as a plain screen.
     */
    public static void showGameBox(MessageEntry[] games) {
        if (gameBox == null) {
            if (gameDetail != null) {
                tabs.removeTab("gameBox");
                gameDetail.dispose();
                gameDetail = null;
            }
            gameBox = new ServerListScreen(games);
            if (tabsMode) {
                tabs.addTab(gameBox, "gameBox", Strings.getInstance().gameText, 9, 9, 8);
                if (Settings2.gameListVersion > 0 && Integer.parseInt(seenGameVersion) != Settings2.gameListVersion) {
                    seenGameVersion = String.valueOf(Settings2.gameListVersion);
                    SettingsStore.values[34] = String.valueOf(Settings2.gameListVersion);
                    SettingsStore.getInstance().save();
                }
            }
        }
        closeDialog();
        if (tabsMode) {
            tabs.selectTab("gameBox");
            return;
        }
        switchScreen(gameBox, false);
    }

    /**
     * Expects gameDetail to be set.
     */
    public static void closeGameBoxAll() {
        tabs.removeTab("gameBox");
        tabs.goBack();
        gameDetail.dispose();
        gameDetail = null;
    }

    /**
     * With tabs, the tab is removed and the previous one shown; without tabs, the login screen
     * returns. Both paths dispose the list.
     */
    public static void closeGameBox() {
        if (tabsMode) {
            tabs.removeTab("gameBox");
            tabs.goBack();
        } else {
            showMainScreen(true);
        }
        gameBox.dispose();
        gameBox = null;
    }

    /** Runs a link, asking first when it is charged and confirmation is wanted. */
    public static void handleLink(Attachment link, Displayable previous, boolean confirm) {
        // Checks run in this order. A link with no price runs at once, and so does one whose price
        // equals "FREE" or the other label, in any letter case. With confirm false it also runs
        // without asking. With confirm, types other than msg and sms ask first. msg and sms run at
        // once when they carry fields, and otherwise ask with a ReplaceDisplayAction.
        String price;
        if ((price = link.getPrice()) != null) {
            if (price != null && (price.toLowerCase().equals("MI\u1ec4N PH\u00cd".toLowerCase())
                    || price.toLowerCase().equals("FREE".toLowerCase()))) {
                runLink(link, previous);
                return;
            }
            if (confirm) {
                String linkType;
                if (!(linkType = link.getType()).equals("msg") && !linkType.equals("sms")) {
                    String[] buttons = {Strings.getInstance().okLabel, Strings.getInstance().cancelLabel};
                    Action[] actions = {new SwitchDisplayAction(link, previous), defaultAction};
                    showChoiceDialog(new StringBuffer(String.valueOf(Strings.getInstance().confirmPrefix)).append(" ").append(price).toString(), buttons, actions, 1);
                    return;
                }
                if (link.getFields() != null && link.getFields().length != 0) {
                    runLink(link, previous);
                    return;
                }
                String[] buttons = {Strings.getInstance().okLabel, Strings.getInstance().cancelLabel};
                Action[] actions = {new ReplaceDisplayAction(link, previous), defaultAction};
                showChoiceDialog(new StringBuffer(String.valueOf(Strings.getInstance().confirmPrefix)).append(" ").append(price).toString(), buttons, actions, 1);
                return;
            }
        }
        runLink(link, previous);
    }

    /**
     * Dispatches on the link type; types not listed here do nothing.
     */
    private static void runLink(Attachment link, Displayable previous) {
        // For calls, the canvas is brought forward if another Displayable was current, so the
        // dialog can be seen. switched and current let both actions put the old Displayable back.
        if (link.getType().equals("call")) {
            String number = link.getPhoneNumber();
            Displayable current;
            boolean switched;
            if (!OlaMEMIDlet.display.getCurrent().equals(getInstance())) {
                current = OlaMEMIDlet.display.getCurrent();
                OlaMEMIDlet.display.setCurrent(getInstance());
                switched = true;
            } else {
                current = null;
                switched = false;
            }
            String[] buttons = {Strings.getInstance().okLabel, Strings.getInstance().cancelLabel};
            Action[] actions = {new DialPhoneAction(number, switched, current), new ConditionalDisplayAction(switched, current)};
            showChoiceDialog(Strings.getInstance().callPrompt, buttons, actions, 1);
            return;
        }
        if (link.getType().equals("wap")) {
            openWapLink(link.getTarget());
            return;
        }
        // Opens a chat with the listed contact whose alias matches. Otherwise it uses a temporary
        // contact whose id, names and alias are the target, with device type -11 and provider 0.
        if (link.getType().equals("chatto")) {
            Contact contact;
            if ((contact = (Contact) olaList.getContactList().findAlias(link.getTarget())) == null) {
                (contact = new Contact()).setId(link.getTarget());
                contact.setDisplayName(contact.getId());
                contact.setText(contact.getId());
                contact.setAlias(contact.getId());
                contact.setDeviceType(-11);
                contact.setProvider((short) 0);
            }
            curtChatsScreen.showEntry(contact, true);
            return;
        }
        // The wait prompt shows while the feed is requested. Setting reloadPending is wrapped so
        // that a missing meScreen does not stop the request.
        if (link.getType().equals("viewme")) {
            showChatScreenPrompt();
            try {
                meScreen.reloadPending = true;
            } catch (Throwable e) {}
            Network.getInstance().requestMeFeed(link.getTarget(), 0, false);
            return;
        }
        // Example: target bob with current channel #fun gives "@bob #fun ". Without a channel
        // starting with '#', the text is "@bob ".
        if (link.getType().equals("replyto")) {
            String text = new StringBuffer("@").append(link.getTarget()).append(" ").toString();
            if (Settings2.currentChannel != null && Settings2.currentChannel.length() > 0 && Settings2.currentChannel.charAt(0) == '#') {
                text = new StringBuffer("@").append(link.getTarget()).append(" ").append(Settings2.currentChannel).append(" ").toString();
            }
            AppContext.startReply(text, link.getItemId());
            return;
        }
        // Photos also turn off mediaAutoOpen and clear the cached preview. Video and audio below
        // only start the download and record the id and kind.
        if (link.getType().equals("openphoto")) {
            Class cls = selfClass;
            if (cls == null) {
                try {
                    cls = Class.forName("unnamed.MainCanvas");
                } catch (ClassNotFoundException e) {
                    throw new NoClassDefFoundError(e.getMessage());
                }
                selfClass = cls;
            }
            LogForm.logMessage(cls, new StringBuffer("Download media id nay ne: ").append(link.getMedia().getMediaId()).toString());
            showChatScreenPrompt();
            Settings2.mediaAutoOpen = false;
            Network.getInstance().downloadMedia(link.getMedia().getMediaId());
            CaptureScreen.title2 = link.getMedia().getMediaId();
            CaptureScreen.timestamp = link.getMedia().getKind();
            CaptureScreen.preview = null;
            return;
        }
        if (link.getType().equals("openvideo")) {
            showChatScreenPrompt();
            Network.getInstance().downloadMedia(link.getMedia().getMediaId());
            CaptureScreen.title2 = link.getMedia().getMediaId();
            CaptureScreen.timestamp = link.getMedia().getKind();
            return;
        }
        if (link.getType().equals("openaudio")) {
            showChatScreenPrompt();
            Network.getInstance().downloadMedia(link.getMedia().getMediaId());
            CaptureScreen.title2 = link.getMedia().getMediaId();
            CaptureScreen.timestamp = link.getMedia().getKind();
            return;
        }
        // Copy only fills clipboardText; nothing is shown.
        if (link.getType().equals("copy")) {
            clipboardText = link.getCopyText();
            return;
        }
        // Removes the selected post from the open me screen at once, then closes the prompt shown
        // just before.
        if (link.getType().equals("delme")) {
            showChatScreenPrompt();
            Network.getInstance().deletePost(link.getItemId());
            if (meScreen != null) {
                meScreen.removeSelected();
            }
            closeDialog();
            return;
        }
        // Without form fields, msg is sent directly through the network, and sms goes to SmsSender
        // through showMessageDialog. With fields, one SubmitForm is reused across links: it is
        // refilled with the title, the items and the Displayable to return to, and switched to SMS
        // mode for sms.
        if (link.getType().equals("msg") || link.getType().equals("sms")) {
            if (link.getFields() == null || link.getFields().length == 0) {
                String text = link.getMessageText();
                if (link.getType().equals("msg")) {
                    Network.getInstance().sendMessage(new String[]{link.getRecipient()}, text, (short) 0);
                    showSimpleMessage(Strings.getInstance().sentMessage);
                    return;
                }
                showChatScreenPrompt();
                showMessageDialog(text, link.getRecipient(), new ShowMessageAction());
                return;
            }
            if (linkForm == null) {
                linkForm = new SubmitForm(link.getTitle(), link.getPrice(), link, previous);
            } else {
                linkForm.setTitle(link.getTitle());
                linkForm.setItems(link);
                linkForm.returnDisplayable = previous;
            }
            if (link.getType().equals("sms")) {
                linkForm.setSmsMode(true);
            } else {
                linkForm.setSmsMode(false);
            }
            OlaMEMIDlet.display.setCurrent(linkForm);
        }
    }

    /**
     * Only one detail form is kept, and the previous one is released before the new one replaces
     * it.
     */
    public static void showPhotoDetail(CacheEntry photo) {
        if (photoDetailForm != null) {
            photoDetailForm.release();
            photoDetailForm = null;
        }
        photoDetailForm = new GameScreen(Strings.getInstance().infoLabel, photo, photo.getData(), photo.getMediaType(), photo.getTypeCode());
        OlaMEMIDlet.display.setCurrent(photoDetailForm);
    }

    /**
     * The canvas is shown again before the form is released.
     */
    public static void closeProductScreen() {
        OlaMEMIDlet.display.setCurrent(getInstance());
        if (photoDetailForm != null) {
            photoDetailForm.release();
            photoDetailForm = null;
        }
    }

    public static void showLinkScreen() {
        settingsForm = new VoiceRecordForm();
        OlaMEMIDlet.display.setCurrent(settingsForm);
    }

    public static void showHelpScreen() {
        infoForm = new RecordForm();
        OlaMEMIDlet.display.setCurrent(infoForm);
    }

    /**
     * Both prompts appear only when Settings2.promptsEnabled is set, and each first pops the
     * dialog on top.
     */
    public static void showFirstMessage() {
        if (Settings2.promptsEnabled) {
            popDialog();
            showSimpleDialog(Strings.getInstance().alertTitle, Strings.getInstance().okLabel, new DisplayRefreshAction(), 1);
        }
    }

    public static void showSecondMessage() {
        if (Settings2.promptsEnabled) {
            popDialog();
            showSimpleDialog(Strings.getInstance().alertTitle, Strings.getInstance().okLabel, new ExitAction5(), 1);
        }
    }

    /**
     * Disposes each screen listed here and clears its field, then the tabs, and stops the blinking
     * indicator. Dialogs, waitScreen, pictureScreen, aboutScreen and gameDetail are left as they
     * are.
     */
    public static void resetAllScreens() {
        bounceTicks = 0;
        if (loginScreen != null) {
            loginScreen.dispose();
            loginScreen = null;
        }
        if (olaList != null) {
            olaList.dispose();
            olaList = null;
        }
        if (yahooList != null) {
            yahooList.dispose();
            yahooList = null;
        }
        currentListScreen = null;
        if (chatWindowScreen != null) {
            chatWindowScreen.dispose();
            chatWindowScreen = null;
        }
        if (curtChatsScreen != null) {
            curtChatsScreen.dispose();
            curtChatsScreen = null;
        }
        if (publicRoom != null) {
            publicRoom.dispose();
            publicRoom = null;
        }
        if (profileScreen != null) {
            profileScreen.dispose();
            profileScreen = null;
        }
        if (mediaScreen != null) {
            mediaScreen.dispose();
            mediaScreen = null;
        }
        if (imageViewScreen != null) {
            imageViewScreen.dispose();
            imageViewScreen = null;
        }
        if (photoBox != null) {
            photoBox.dispose();
            photoBox = null;
        }
        if (gameBox != null) {
            gameBox.dispose();
            gameBox = null;
        }
        if (meScreen != null) {
            meScreen.dispose();
            meScreen = null;
        }
        if (popupScreen != null) {
            popupScreen.dispose();
            popupScreen = null;
        }
        if (tabs != null) {
            tabs.disposeTabs();
            tabs = null;
        }
    }

    /**
     * Sends a fixed-format text carrying clientId, currentUser and content to a fixed number
     * through showMessageDialog, with GreetingAction to follow.
     */
    public static void showOptionMessage(String content) {
        showMessageDialog(new StringBuffer("olam 39 4 ").append(clientId).append(" 7 ").append(currentUser).append(" 24 ").append(content).toString(), "8231",
                new GreetingAction());
    }

    public static void showAboutScreen() {
        switchScreen(aboutScreen = new SettingsScreen(), false);
    }

    /**
     * With tabs, it goes back and disposes the about screen. Without tabs, it switches to the
     * login screen, and switchScreen disposes whatever screen was active.
     */
    public static void closeAboutScreen() {
        if (tabs != null) {
            tabs.goBack();
            aboutScreen.dispose();
        } else {
            LoginScreen screen;
            switchScreen(screen = MainCanvas.loginScreen, true);
        }
        aboutScreen = null;
    }

    /**
     * The chat with an Ola sender. With none open, one is started as an incoming message starts
     * one: on the listed contact, or on a temporary contact named by the id.
     */
    static ChatContent chatWith(String sender) {
        // findChat runs again after showEntry so that the conversation showEntry made is returned.
        if (curtChatsScreen.findChat(sender, (short) 0) == null) {
            Contact contact;
            if ((contact = (Contact) olaList.getContactList().findAlias(sender)) == null) {
                (contact = new Contact()).setId(sender);
                contact.setDisplayName(sender);
                contact.setText(sender);
                contact.setAlias(sender);
                contact.setDeviceType(-11);
            }
            curtChatsScreen.showEntry(contact, false);
        }
        return curtChatsScreen.findChat(sender, (short) 0);
    }

    /**
     * If the user is looking at this sender's chat window, the invite dialog shows at once.
     * Otherwise the invite waits on the conversation as pendingInvite, with game type and peer.
     * activeScreen must not be null.
     */
    public static void receiveInvite(String sender, int game) {
        ChatContent conversation = chatWith(sender);
        if (activeScreen.equals(chatWindowScreen) && chatWindowScreen.currentContact.getName().equals(sender)) {
            sendGameInvite(sender, game);
            return;
        }
        conversation.pendingInvite = true;
        conversation.gameType = (short) game;
        conversation.peerId = sender;
    }

    /**
     * game must be a valid index into Strings.gameNames.
     */
    public static void sendGameInvite(String sender, int game) {
        String[] buttons = {Strings.getInstance().okLabel, Strings.getInstance().reject};
        Action[] actions;
        (actions = new Action[2])[0] = new AccountConnectAction(sender, game);
        actions[1] = new AccountSelectAction(sender, game);
        showChoiceDialog(new StringBuffer(String.valueOf(sender)).append(" ").append(Strings.getInstance().inviteToPlayText).append(" ").append(Strings.getInstance().gameNames[game]).toString(),
                buttons, actions, 1);
    }

    /**
     * Ignored while an invite from the same sender is pending. Otherwise it shows at once in that
     * sender's open chat window, or waits on the conversation as pendingCancel.
     */
    public static void receiveChallenge(String sender, int game) {
        ChatContent conversation;
        if ((conversation = chatWith(sender)).pendingInvite) {
            return;
        }
        if (activeScreen.equals(chatWindowScreen) && chatWindowScreen.currentContact.getName().equals(sender)) {
            sendGameCancel(sender, game);
            return;
        }
        conversation.pendingCancel = true;
        conversation.gameType = (short) game;
        conversation.peerId = sender;
    }

    public static void sendGameCancel(String sender, int game) {
        String[] buttons = {Strings.getInstance().okLabel, Strings.getInstance().reject};
        Action[] actions;
        (actions = new Action[2])[0] = new AcceptChallengeAction(sender, game);
        actions[1] = new RejectChallengeAction(sender, game);
        showChoiceDialog(new StringBuffer(String.valueOf(sender)).append(" ").append(Strings.getInstance().inviteReplayText).append(" ").append(Strings.getInstance().gameNames[game]).toString(),
                buttons, actions, 1);
    }

    /**
     * These three act only while a dialog is open. closeTimer belongs to the dialog, but countdown
     * and advanced are static on Settings, so they reach other dialogs too.
     */
    public static void showExitProgress() {
        if (dialog != null) {
            dialog.closeTimer = Integer.MAX_VALUE;
            Settings.countdown = Integer.MAX_VALUE;
        }
    }

    public static void setShortTimeout() {
        if (dialog != null) {
            dialog.closeTimer = 6000;
            Settings.countdown = 1200;
        }
    }

    public static void setLongTimeout() {
        if (dialog != null) {
            dialog.closeTimer = 60000;
            Settings.countdown = 10;
            Settings.advanced = true;
        }
    }

    /** Refreshes the clock strings every 10 frames. */
    private static void updateClock() {
        // Calendar fields 11 and 12 are HOUR_OF_DAY and MINUTE, and only minutes are padded: 9:05
        // gives hour "9" and minute "05". At 50 ms frames the refresh comes every 500 ms.
        if (clockEnabled && frameCount % 10 == 0) {
            date.setTime(System.currentTimeMillis());
            calendar.setTime(date);
            hour = String.valueOf(calendar.get(11));
            if ((minute = String.valueOf(calendar.get(12))).length() == 1) {
                minute = new StringBuffer("0").append(minute).toString();
            }
        }
    }

    /** Starts a short screen shake. */
    public final void shake() {
        shakeFrames = 12;
    }

    /**
     * starIcon is loaded in setup and is null before that.
     */
    public static void drawStarIcon(Graphics g, int x, int y) {
        g.drawImage(starIcon, x, y, 0);
    }

    /**
     * Paints the current frame at once, for callers that block the event thread right after
     * showing a dialog.
     */
    public static void repaintNow() {
        // serviceRepaints blocks until the pending paint has run.
        requestRepaint();
        getInstance().repaint();
        getInstance().serviceRepaints();
    }

    static BaseScreen getCurrentScreenStatic() {
        return activeScreen;
    }

    /**
     * Runs the link without handleLink's price check.
     */
    static void handleLinkDirect(Attachment link, Displayable previous) {
        runLink(link, previous);
    }

    /**
     * Resets the statics to the same start values as the static initializer. After
     * staticSuperCleaningRoutine this must run before setup, because setup indexes palette and
     * fills gradientColors.
     */
    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("ds");
        palette = new int[]{10282364, 8637539, 2716161, 7198657, 6930089, 1271638, 10132122, 7171437, 3355443, 10139634,
                6788075, 22015, 11918821, 9095894, 55551, 15307925, 14639459, 16711683, 16761742, 16754264, 16742400,
                16700409, 16628470, 16646625};
        String[] sizeNames = {"large", "medium", "small"};
        String[] vendorNames = {"Nokia", "Sony", "Motorola", "Unknow", "BlackBerry"};
        keepAliveTicks = 0;
        statusPollTicks = 0;
        idleFrames = 0;
        textSize = 7;
        olaList = null;
        yahooList = null;
        currentListScreen = null;
        tabs = null;
        chatWindowScreen = null;
        curtChatsScreen = null;
        publicRoom = null;
        profileScreen = null;
        suspended = false;
        hasAlternateKeyMapping = false;
        platformType = 0;
        tenmay = "";
        screenSizeMode = 0;
        keyCode = Integer.MAX_VALUE;
        timeHeld = 0;
        type = new String[]{"", "olaList", "yahooList", "curtChats", "chatWindow", "publicRoom", "meScreen", "photoBox",
                "gameBox", ""};
        gradientColors = new int[79];
        vibrationCount = -1;
        notifyScroll = 0;
        notifyHold = 0;
        connectionState = 0;
        notifyHoldFrames = 40;
        currentUser = "";
        statusText = "";
        language = "vn";
        restoreOnDialog = false;
        messageCount = 0;
        selectedIndex = 0;
        retryCount = 0;
        bounceTicks = 0;
        autoLogin = false;
        cameraSupported = true;
        lastMessage = "";
        screenMode = 0;
        soundEnabled = true;
        vibrateEnabled = true;
        new Long(-1L);
        pendingCount = 0;
        tabsMode = false;
        reconnecting = false;
        showStatusIcons = true;
        clockEnabled = true;
        hour = "";
        minute = "";
        calendar = Calendar.getInstance();
        date = new Date(System.currentTimeMillis());
        clipboardText = "";
        needsRepaint = true;
        lastSyncTime = 0L;
        lastNotifyId = 0;
        seenGameVersion = "0";
        uploadLimit = 1000000;
        downloadLimit = 1000000;
        defaultAction = new CloseDialogAction();
        cancelAction = new CancelDialogAction();
        new StartupAction();
    }

    public void __keyPressed(int key) {
        try {
            // a printable key code means a full keyboard is attached
            if (!hasAlternateKeyMapping && key >= 67 && key <= 126) {
                hasAlternateKeyMapping = true;
                // The flag is saved to slot 22 at once, so setup turns it on again after a
                // restart.
                SettingsStore.values[22] = "1";
                SettingsStore.getInstance().save();
            }
            // Side keys are mapped first and full-keyboard codes second, so device codes and
            // keyboard codes arrive as the same navigation codes. keyCode and timeHeld = 1 then
            // arm auto-repeat in run().
            if (platformType == 2) {
                key = mapSideKey(key);
            }
            if (hasAlternateKeyMapping) {
                key = mapQwertyKey(key);
            }
            keyCode = key;
            timeHeld = 1;
            // The dialog takes the key before the screen.
            if (dialogShown && dialog != null) {
                dialog.handleKey(key);
                return;
            }
            if (activeScreen == null) {
                return;
            }
            activeScreen.handleKey(key);
            return;
        } catch (Throwable e) {
            return;
        }
    }

    public void keyRepeated(int keyCode) {
        CalraRel.globalKeyRepeated(this, keyCode);
    }

    /**
     * Platform repeat events reach this method through CalraRel and do nothing here; repeats come
     * from run() instead.
     */
    public void __keyRepeated(int key) {}

    /**
     * The release is mapped the same way as the press so it can be compared with keyCode.
     * Releasing any other key leaves the held key repeating.
     */
    public void __keyReleased(int key) {
        try {
            if (platformType == 2) {
                key = mapSideKey(key);
            }
            if (hasAlternateKeyMapping) {
                key = mapQwertyKey(key);
            }
            if (keyCode != key) {
                return;
            }
            keyCode = Integer.MAX_VALUE;
            timeHeld = 0;
            return;
        } catch (Throwable e) {
            return;
        }
    }

    /**
     * Sets each static to null, zero or false, including the canvas instance and the dialog stack.
     */
    public static void staticSuperCleaningRoutine() {
        palette = null;
        keepAliveTicks = 0;
        statusPollTicks = 0;
        idleFrames = 0;
        titlebarHeight = 0;
        largeIconSize = 0;
        smallIconSize = 0;
        notifyBarHeight = 0;
        notifyFade = 0;
        textSize = 0;
        offscreenBuffer = null;
        offscreenGraphics = null;
        optionIcon = null;
        optionIcon2 = null;
        largeIcons = null;
        smallIcons = null;
        tabIcon = null;
        roomIcon = null;
        starIcon = null;
        clanLeaderIcon = null;
        loginScreen = null;
        waitScreen = null;
        pictureScreen = null;
        olaList = null;
        yahooList = null;
        currentListScreen = null;
        tabs = null;
        chatWindowScreen = null;
        curtChatsScreen = null;
        publicRoom = null;
        profileScreen = null;
        mediaScreen = null;
        photoDetailForm = null;
        settingsForm = null;
        infoForm = null;
        imageViewScreen = null;
        photoBox = null;
        gameBox = null;
        gameDetail = null;
        aboutScreen = null;
        meScreen = null;
        popupScreen = null;
        dialog = null;
        dialogStack = null;
        canvasInstance = null;
        suspended = false;
        activeScreen = null;
        canvasWidth = 0;
        canvasHeight = 0;
        hasAlternateKeyMapping = false;
        setupPending = false;
        platformType = 0;
        tenmay = null;
        screenSizeMode = 0;
        keyCode = 0;
        timeHeld = 0;
        alertScreen = null;
        themeColor = 0;
        gradientColors = null;
        vibrationCount = 0;
        networkListener = null;
        notifyItems = null;
        notifyTypes = null;
        notifyScroll = 0;
        notifyHold = 0;
        connectionState = 0;
        hasPointer = false;
        notifyHoldFrames = 0;
        currentUser = null;
        optionList = null;
        reserved2 = null;
        inputTwo = null;
        rememberBox = null;
        inputThree = null;
        statusText = null;
        language = null;
        restoreOnDialog = false;
        messageCount = 0;
        itemUpdates = null;
        selectedIndex = 0;
        extraValues = null;
        retryCount = 0;
        bounceTicks = 0;
        autoLogin = false;
        savedScreen = null;
        clientId = null;
        cameraSupported = false;
        linkForm = null;
        lastMessage = null;
        selectedSlotOne = 0;
        selectedSlotTwo = 0;
        screenMode = 0;
        soundEnabled = false;
        vibrateEnabled = false;
        pendingCount = 0;
        tabsMode = false;
        reconnecting = false;
        showStatusIcons = false;
        clockEnabled = false;
        hour = null;
        minute = null;
        calendar = null;
        date = null;
        frameCount = 0;
        xLeft = 0;
        xRight = 0;
        clipboardText = null;
        needsRepaint = false;
        lastSyncTime = 0L;
        lastNotifyId = 0;
        seenGameVersion = null;
        uploadLimit = 0;
        downloadLimit = 0;
        defaultAction = null;
        cancelAction = null;
        guestChatCount = 0;
        currentTitle = null;
        skipRedraw = false;
        network0Flag = 0;
        network1Flag = 0;
        selfClass = null;
    }

    /**
     * The cast to the type parameter T is unchecked and erased, so the throwable leaves unchanged
     * and callers need no throws clause for checked exceptions.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
