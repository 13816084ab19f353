/*
 * Turns raw device key presses into the canvas's own action codes and sends them to a popup, an
 * overlay, the current page or a keyboard shortcut, and also formats clock strings. mapKeyToAction
 * maps a key code to an action by key name first and then by a table of known codes, and
 * mapKeyForRotation adjusts that result for soft-key reversal and screen rotation. handleKeyEvent
 * keeps cross-event state: bookmarkPending and holdCount track a half-typed two-key shortcut from
 * the AppState table, while actionPending and hasTouch mark a '#' or '*' prefix mode that
 * repeatTask ends on a timer. The order of the checks in handleKeyEvent sets which receiver wins:
 * popup, then shortcut table, then prefix modes, then soft keys, then overlays, then the page.
 */
package unnamed;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.game.Sprite;

import calrarel.FakeDisplay;
import calrarel.CalraRel;
import calrarel.misc.PublicKeys;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.TimeZone;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextField;

public final class BrowserCanvas extends Canvas implements Runnable, CommandListener, PublicKeys {
    /**
     * Multiple-choice list of tabs while it is shown; commandAction sets it back to null once a
     * selection, a close or a cancel on it has been handled.
     */
    private List menuList;
    /**
     * List built over PagedTextBox.history, so a selected index in it is used directly as a
     * position in that Vector.
     */
    private List menuList2;
    public PagedTextBox pageForm;
    /**
     * A second PagedTextBox reference kept beside pageForm.
     */
    public PagedTextBox activePage;
    // URL editing form
    private PagedTextBox defaultForm;
    private TextBox inputBox;
    /**
     * Replaced with a new CameraView built on the focused form item whenever key 53277 is handled.
     */
    public CameraView keyHandler;
    private Image backgroundImage;
    // ---- Resources and current state ----
    private Image backImage;
    public boolean ready;
    public ActionTask repaintTask;
    // Associated browser
    public Browser browser;
    public InputCallback inputCallback;
    // Screen
    /** ディスプレイ */
    public FakeDisplay display;
    /**
     * Time of the last key event, kept as a long.
     */
    /**
     * Time of the last handled press or release in milliseconds. __keyPressed compares it with
     * BrowserState.focusIndex to detect a quick second press of the same key.
     */
    public long lastKeyTime;
    /**
     * Compared in __keyReleased with the released key when deciding whether to call clearFlags.
     */
    public int keyCode;
    /**
     * The tab every command acts on; handleCommand reads its currentDocument, backoffFactor,
     * decodeMode and pageWidth, and can swap it for altState.
     */
    /**
     * Gets pointer events when no other layer claims the point; its heightPx code is 1.
     */
    /** Current page, or null when no page is active. */
    public AppState currentPage;
    /**
     * Created at most once, by the first key 53265 command that arrives while it is null; later
     * 53265 commands reuse it without rebuilding.
     */
    public AppState altState;
    /**
     * Its viewWidth sets the width of the overlay states built at the end of handleCommand, so it
     * must be non-null before either overlay key group arrives.
     */
    /**
     * Menu layer, used only while inMenu is set; its heightPx code is 2.
     */
    public AppState overlayPage;
    /**
     * Overlay built for the first overlay key group (275, 292, 272 and the rest); it is also
     * stored in activeOverlay.
     */
    /**
     * Layer checked after bufferState on press; its heightPx code is 21.
     */
    private AppState overlayState;
    /**
     * Overlay built for the second key group (288, 289, 21325 and the rest); it is also stored in
     * activeOverlay.
     */
    /**
     * Checked before overlayState on press; its heightPx code is 23.
     */
    private AppState bufferState;
    /**
     * The overlay now open, whichever of the two it is. A non-null value makes handleCommand call
     * closeOverlay, blocks key 45068, stops 45072 from adding history and blocks tab switching on
     * 45090/45091.
     */
    /**
     * When non-null, page-down key events go here instead of to currentPage; opening a menu points
     * it at the same overlay as overlayPage.
     */
    private AppState activeOverlay;
    public boolean inMenu;
    /**
     * Set by key 45062 just before its message is shown; when true, the second overlay group makes
     * its overlay the full screen width.
     */
    public boolean dialogOpen;
    /**
     * When non-null, key 45077/45078 dispatches go to this page instead of currentPage.
     */
    /**
     * Built anew by every showNotice call and checked first on press; its heightPx code is 6.
     */
    public AppState popupPage;
    /**
     * Cleared together with bookmarkPending and holdCount whenever compact view is toggled.
     */
    public boolean actionPending;
    public boolean dirty;
    public boolean dirty2;
    /**
     * Set in __keyPressed by a fast repeat press of the same key while flagBigB is set and no
     * activeOverlay exists. __keyReleased reads it to decide whether to call clearFlags.
     */
    public boolean altMode;
    public boolean deferredInput;
    public boolean keyHeld;
    /**
     * Swallows exactly one following command: set when the back-key quirk matches, cleared by the
     * next call to commandAction, which then returns at once.
     */
    public boolean ignoreNextCommand;
    /**
     * Key shown in the soft-key bar: 95 whenever updateSoftKeys finds the plain values 32 or 96,
     * otherwise the computed code.
     */
    /**
     * Selects the branch in getKeyLabels: 0xffff yields "#", values above 0xfffe or up to 0xff83
     * decode the code argument, and all others yield "*".
     */
    public int lastKey;
    public String statusText;
    /**
     * Stamped with the current time on every exit of paint once its display guard passes,
     * including exits that rethrow an error.
     */
    public long lastPaintTime;
    private Image arrowImage;
    /**
     * The two 16-bit key codes of the current '#'/'*' sequence typed into a loaded popup;
     * handleKeyEvent clears both on FIRE.
     */
    /**
     * Rolling history of the most recent keys, the same length as AppState.rowSizes so recordKey
     * can compare them slot by slot.
     */
    private int[] colorBuffer;
    /**
     * While true, blockKey rejects every key; resume() clears it and drops loaded and arrowImage.
     */
    public boolean busy2;
    public boolean loaded;
    /**
     * Together with keyPrimary, holds a captured key code as two halves; back resets both to -1
     * and a finished capture resets both to 0.
     */
    public short keyPrimary;
    public short keySecondary;
    /**
     * Periodic redraw task; non-null exactly while startRedraw's schedule is active.
     */
    private TimerTask idleTask;
    public long lastInputTime;
    /**
     * Compared with -7 when deciding whether the next command must be swallowed under
     * Browser2.backKeyQuirk.
     */
    /**
     * Holds the rotation-mapped code of the latest press. It is used to spot repeats of the same
     * key and to filter codes -6 and -7 when vibrate or dualScreen is set.
     */
    private int lastHandledKey;
    // Clock timer task
    private TimerTask clockTask;
    /** タイマー */
    public Timer timer;
    /**
     * Key-repeat task; startKeyRepeat schedules a new one only while this is null.
     */
    public TimerTask mainTask;
    private TimerTask repeatTask;
    /**
     * Last key code computed by updateSoftKeys, used to tell whether the key changed since the
     * previous call.
     */
    private int frameCounter;
    /**
     * Set to true at the start of the paint body, after the loading loops, and back to false on
     * every exit of paint, so it is true only while a pass is drawing.
     */
    public boolean active;
    /**
     * Set in initUi to the larger line height of defaultFont and boldFont plus 3, and 4 more on
     * pointer devices unless backlightMode is 6.
     */
    /**
     * Height of the bottom status row. paint subtracts it from the content height and places the
     * status bar, hint text and banner image this many pixels above the screen bottom.
     */
    public int rowHeight;
    /**
     * Set in initUi to the larger of 10 and boldFont's line height, plus 3. It is also the height
     * of the page and tab strips in pointerPressed and the length of the colour arrays.
     */
    /**
     * Height in pixels of each top bar (header, tab strip, page-list bar). The header loop also
     * uses it as a row count into gradientColors, so that array must hold at least rowCount
     * entries.
     */
    public int rowCount;
    public String currentUrl;
    public static BrowserCanvas appInstance;
    /**
     * Formatted by AppState.formatDateLine into the hint drawn along the bottom row in compact
     * view.
     */
    private String pendingText;
    /**
     * Shared command table indexed by the static cmd* indices; updateCommands2 walks entries 0 to
     * 13, so it needs at least fourteen.
     */
    /**
     * Shared command table; the static cmd* integers below are indexes into it, for example
     * commands[cmdBack] for keys 82 and 53252.
     */
    /**
     * Shared command table matched by identity; the static int fields below hold positions in it,
     * and position 0 is ignored by the dispatcher.
     */
    // Shared commands
    /**
     * Shared table indexed by the cmd* statics and filled by initUi.
     */
    /**
     * Indexed by the static cmd* fields; resetMenuState reads entries 0 to 13, so the array needs
     * at least fourteen commands.
     */
    /** コマンド */
    /**
     * staticClinitSuperClone allocates 100 slots here. staticSuperCleaningRoutine does not reset
     * this field.
     */
    public static SoftKeyCommand[] commands;
    /**
     * On platform 2 an incoming leftSoftCommand or rightSoftCommand is replaced by whatever
     * command this and rightCommand hold; opening a menu sets rightCommand to back.
     */
    /**
     * Soft-key commands picked by paint while a popup shows. A plain popup takes commands at
     * cmdExit and cmdCancel; the autoScroll confirmation box takes commands at cancelCommandIndex
     * and cmdCancel3.
     */
    /** Left soft-key command for the current mode. */
    private SoftKeyCommand leftCommand;
    /** Right soft-key command for the current mode. */
    private SoftKeyCommand rightCommand;
    public String detailText;
    public String countLabel;
    private Image iconImage;
    public String defaultUrl;
    /**
     * Despite its name, handleCommand uses it to remember a selection: selIdx for keys 25197, 100
     * and 61451, and AppState.lastImageId for 22372.
     */
    /**
     * Position that a yes confirmation removes from the download, upload or feed list, or passes
     * to Browser2.selectRaw for entries of kind 4.
     */
    private int keyRepeatCount;
    // Canvas width
    /**
     * Refreshed from getWidth after a full-screen switch in paint, together with
     * AppState.foldStart. canvasHeight and AppState.foldEnd are refreshed from getHeight in the
     * same step.
     */
    private int canvasWidth;
    private Image bannerIcon;
    // Canvas height
    private int canvasHeight;
    // True once initialization has finished
    private boolean fullscreen;
    public boolean dirty3;
    private Image buttonBackground;
    public boolean hasTouch;
    // Off-screen image buffer
    /**
     * Drawn at the origin during the one-time activeTabIndex loop (which is skipped when this is
     * null). It is also drawn shifted by fontSize, at the start and end of a pass, while
     * inputLocked is set.
     */
    private Image bufferImage;
    private Image backIcon;
    private Image arrowUpImage;
    private Image arrowDownImage;
    private Image checkImage;
    private Image closeIcon;
    private InputCallback adView;
    /**
     * After start-up, allowKey lets keys through when this is set, whatever the view mode.
     */
    public boolean inputLocked;
    public boolean allowEdit;
    /** Direction of the scroll animation; reset to true after each animation. */
    /**
     * While inputLocked, a set value shifts bufferImage back by one full screen width or height on
     * the axis chosen by rotationAngle.
     */
    public boolean forward;
    /** When set, the next scroll animation is skipped. */
    public boolean fullRepaint;
    /**
     * Horizontal offset used during animateScroll: it starts at the screen width or 0 and ends at
     * 0.
     */
    /**
     * paint uses this as a pixel offset for bufferImage while inputLocked, along x or y depending
     * on rotationAngle.
     */
    public int fontSize;
    /**
     * Compared with lastKey in updateSoftKeys to decide whether resetLayout is needed.
     */
    private int lastBarY;
    public boolean active2;
    public static boolean debugMode;
    public static boolean fullscreenMode;
    public static boolean keyLocked;
    // Maximum buffer size
    public static int colorLimit;
    public static boolean exitRequested;
    public static BrowserCanvas activeInstance;
    public static int screenWidth;
    public static String[] labels;
    public static int fontSize2;
    public static String appVersion;
    /**
     * One AppState per tab. handleCommand indexes it with currentPage.pageWidth, and several
     * branches check its length against AppState.rowHeight or against 1.
     */
    /**
     * Tabs in display order. After closeCurrentTab, each tab's pageWidth is renumbered to equal
     * its slot.
     */
    /** Open pages, each holding its own cached page list. */
    public AppState[] pageList;
    /**
     * Index of the visible tab; it is passed into every AppState built here, and keys 45090/45091
     * step it down or up by one.
     */
    public int activeTabIndex;
    /**
     * Always given the same value as cacheEnabled when key 45092 toggles them.
     */
    /**
     * Static switch. Together with no altState and more than one entry in pageList, it makes paint
     * draw the tab strip.
     */
    public static boolean compactMode;
    public static boolean cacheEnabled;
    /**
     * Toggled by keys 30568 and 45102. While it is on, keys 45090/45091 step through the page list
     * instead of switching tabs.
     */
    public boolean autoPlay;
    /**
     * Set whenever keys 30568/45102 actually flip autoPlay.
     */
    /**
     * When set, the next drawListItems pass that draws the selected list cell saves the current
     * document and loads the entry at cursorIndex, then clears this flag.
     */
    /**
     * Chooses the branch finishLoad takes: when set, the current document is kept as the only
     * history item; when clear, everything is dropped and a build command is issued afterwards.
     */
    private boolean deferredClose;
    /**
     * Initialised to 1 while visibleCount starts at 0, so code that reads these before any layout
     * sees a one-based cursor over an empty range.
     */
    /**
     * cursorIndex and firstVisible are 1-based positions in the page-number strip, which shows
     * visibleCount cells starting at firstVisible.
     */
    /**
     * One-based number of the selected list entry; drawListItems clamps it to the entry count, so
     * an empty list gives 0.
     */
    /**
     * One-based position in the current tab's page list. firstVisible is the first row in view,
     * and visibleCount is how many rows are in view.
     */
    public int cursorIndex = 1;
    /**
     * One-based number of the leftmost list entry drawn; a value above 1 makes drawListItems draw
     * the left arrow.
     */
    private int firstVisible = 1;
    /**
     * Number of list cells that fit across the screen, recomputed on every list-mode draw.
     */
    private int visibleCount = 0;
    /**
     * Global history as String[] pairs of full URL and content type, capped at AppState.rowHeight;
     * an entry here protects the matching cached page from eviction by removeEntries.
     */
    private Vector history;
    /**
     * Key 45068 sets it to whether the current document may be recorded; key 25443 clears it
     * before opening the same link 513.
     */
    public boolean historyLocked;
    /**
     * Set only by key 25443, next to clearing historyLocked.
     */
    /**
     * Read by suspendStore, so finishLoad must call suspendStore before it resets this flag.
     */
    private boolean hasPendingCommand;
    /**
     * One buffer reused by every formatTime call and by no instance field, so each call resets its
     * length before building a new string.
     */
    private static StringBuffer logBuffer;
    /**
     * Keeps paint on the splash route even in full-screen mode. It also switches that route from
     * the progress lines to the title-with-counts layout and enables the bottom hint.
     */
    /**
     * While set, a press of key 35 under BrowserState.flagC resets the hold state and is not
     * dispatched. Every release turns the backlight flash off.
     */
    public boolean compactView;
    // Timestamp for last key press
    /**
     * Receives System.currentTimeMillis() when key 35 is pressed while BrowserState.flagC is set.
     */
    public long bytesLoaded;
    /**
     * True between the first and second key of a two-key shortcut; holdCount then holds the first
     * key's code, and findPressedKey matches the pair against the table.
     */
    private boolean bookmarkPending;
    /**
     * Set by findPressedKey when a second key was awaited but matched no pair, so handleKeyEvent
     * can drop the broken sequence.
     */
    private boolean keyPending;
    private int holdCount;
    /**
     * One-shot flag: when set, the next '#' or '*' timer fires after 50 ms instead of 1500 ms, and
     * it is cleared right after scheduling.
     */
    /**
     * Set just before keys 53278 and 53279 forward key events 35 and 42 to handleKeyEvent.
     */
    private boolean fastRepeat;
    /**
     * When Browser2.autoRefresh is on, this task's run method is called directly on the command
     * thread, not scheduled, after inserting or clearing editor text.
     */
    private ActionTask clockTask2;
    /**
     * Text read from a TextBox when okCommand arrives; it is compared with Browser2.password for
     * both the start lock and the password prompt.
     */
    private String lastSearch = null;
    /**
     * When set and input is not locked, paint shows the popup area. Unless busy2 is set, this
     * means the two-line confirmation box built from footerText and statusTitle.
     */
    public boolean autoScroll;
    public String statusTitle;
    public String footerText;
    public boolean fullScreen;
    public boolean busy;
    /**
     * Pending long-press task from pointerPressed; cancelHold cancels it and clears the field.
     */
    public ActionTask bookmarkLink;
    /**
     * Set once a drag moves more than 10 px, which stops pointerPressed from scheduling a
     * long-press; pointerReleased clears it.
     */
    private boolean cancelled;
    /**
     * downX/downY hold the rotated press point that cancelIfMoved measures against.
     */
    public int downY;
    public int downX;
    /**
     * Each textId and actionId field holds its own number once staticClinitSuperClone has run, and
     * zero after staticSuperCleaningRoutine.
     */
    private static int cmdSelect;
    private static int cmdExit2;
    private static int cmdMenu;
    private static int cmdHelp2;
    private static int alphaBlend;
    private static int cmdPrevious;
    private static int cmdOptions;
    private static int cmdSound;
    private static int cmdBack2;
    private static int cmdOk;
    private static int cmdAccept;
    /**
     * The cmd* integers are indexes into the static commands array, for example commands[cmdLeft]
     * added to the tab list menu.
     */
    // Indexes into commands
    public static int cmdBack3;
    private static int cmdReject;
    private static int cmdSave;
    private static int cmdLoad;
    private static int cmdQuit;
    public static int cmdNext;
    private static int cmdAltIndex;
    public static int cmdCancel;
    public static int cmdGo;
    public static int cmdCancel2;
    public static int cmdHelp3;
    public static int cmdReload;
    public static int cmdNext2;
    // Command indexes
    public static int cmdOk2;
    public static int cmdCancel3;
    public static int cmdMenu2;
    public static int cmdExit3;
    public static int cmdClose;
    private static int bufferMode;
    private static int cmdCopy;
    public static int cmdHelp4;
    public static int cancelCommandIndex;
    public static int cmdAdd;
    private static int cmdCopy2;
    private static int cmdPaste;
    public static int cmdOpen;
    public static int cmdDelete;
    public static int cmdHelp;
    public static int cmdBack;
    public static int cmdMove;
    public static int cmdFilter;
    public static int cmdInfo;
    public static int cmdGroup;
    public static int cmdMark;
    public static int cmdUnmark;
    public static int cmdLeft;
    public static int cmdDismiss;
    public static int cmdUp;
    public static int cmdDown;
    public static int cmdFirst;
    public static int cmdLast;
    public static int clickCount;
    public static int cmdDeleteSelected;
    private static int cmdExit;
    public static int cmdDetails;
    public static int cmdEdit;
    public static int cmdDelete2;
    public static int cmdAdd2;
    public static int cmdCookies;
    /**
     * Screen rotation in degrees; mapKeyForRotation only remaps for 90, 180 and 270, and any other
     * value leaves directions as they are.
     */
    /**
     * Shared by every instance; key 45075 cycles it through 0, 90, 180 and 270.
     */
    /**
     * Screen rotation in degrees. The inputLocked copy at the end of paint handles 90, 180 and 270
     * and treats every other value like 0.
     */
    /**
     * Expected to be 0, 90, 180 or 270. Any other value behaves as 0 in the size and coordinate
     * helpers.
     */
    public static int rotationAngle;
    /**
     * Platform soft-key commands; on platform 2 they are translated into leftCommand and
     * rightCommand before dispatch.
     */
    /**
     * applyFullScreen removes these two commands only when both are non-null. It then nulls them
     * so the removal happens once.
     */
    private static Command exitCommand;
    private static Command rightCommand2;
    /**
     * labelStyle, labelAlign, cancelCommandType and keyMapMode are defaults that initUi overrides
     * per AppState.backlightMode before it builds the commands.
     */
    private int labelStyle = 3;
    private int labelAlign = 3;
    private int cancelCommandType = 1;
    /**
     * Chosen once at construction from AppState: 2 when backlightMode is 1 or rememberPassword is
     * set, else 4, so later changes to those settings do not alter it.
     */
    /**
     * Starts as 2 when backlightMode is 1 or rememberPassword is set, otherwise as 4.
     */
    /**
     * Fixed once per instance from static AppState settings: 2 when backlightMode is 1 or
     * rememberPassword is set, otherwise 4.
     */
    /** Command type used for the right soft key. */
    private int keyMapMode = AppState.backlightMode != 1 && !AppState.rememberPassword ? 4 : 2;
    /**
     * Colour of each header-bar row, indexed by row from 0 to rowCount - 1.
     */
    /**
     * decodePalette reads one entry of one of these tables per 12 output colours, starting at
     * index (rowCount - 12) >> 1.
     */
    public static int[] gradientColors;
    public static int[] highlightColors;
    /**
     * Requests a full-screen switch. paint enters full-screen mode at the start of a pass. At the
     * end of the pass it re-reads the canvas size, reapplies rotation, clears the flag and asks
     * for another repaint.
     */
    private boolean longPressFlag;
    /**
     * Set only after key 45067 has prepared and shown the memory status.
     */
    /**
     * One-shot request: the next pass draws the free-memory box instead of the screen and clears
     * this flag. The sprite, inputLocked and full-screen steps after the drawing still run.
     */
    private boolean pendingMemoryDisplay = false;
    /**
     * Widest free-memory text seen so far plus one pixel. It only grows, so the box keeps its
     * width when the number gets shorter.
     */
    private int memoryBarWidth = 0;
    /**
     * Y coordinate just below the last top bar drawn in this pass, 0 when none is drawn. The
     * separator, the shadow image and the inputLocked clip are placed from it.
     */
    public int contentBottom;
    /**
     * Reused for the tab-position header text and cleared with setLength(0) before each use, so no
     * StringBuffer is allocated per paint.
     */
    /**
     * Reused on each status-bar draw to build the progress hint, so the dots and kB counter need
     * no new buffer.
     */
    private StringBuffer keyBuffer;
    private ActionTask contextLink;
    /** Alert用アラート */
    private Alert alertBox;
    private Command okCommand;
    private Command backCommand;
    private Command backCommand2;
    private Command cancelCommand;
    /** Alert の応答を待つスレッド */
    private Thread workerThread;
    /**
     * Stays 0 until setAlertResult stores the chosen answer.
     */
    private int alertResult;
    /**
     * While rotationAngle is nonzero and this image exists, paint draws into its Graphics instead
     * of the device Graphics.
     */
    private static Image cursorImage;
    public static boolean imageLoaded;
    /**
     * Painted onto the device Graphics at the end of each rotated pass. The splash route paints it
     * before leaving early.
     */
    private static Sprite cursorSprite;
    /**
     * Cleared by showNotify when AppState.fullScreenActive or AppState.animate is set.
     */
    /**
     * Set on the first paint so that paint calls applyRotation at start-up only once. The
     * full-screen switch calls it again later.
     */
    private static boolean hasNetwork;
    public int dragOffset = 0;
    public int repeatDirection = 0;
    /**
     * The document a screen opened from handleCommand should act on; it is set just before
     * showScreen for screens 5, 9, 12 and 13.
     */
    /**
     * Document that finishLoad reinstalls as the current page's document; removeEntries clears it
     * whenever it evicts with its flag set.
     */
    public Connection2 currentEntry;
    /**
     * Pending timer task set by scheduleUrlLoad, kept so that a later call can cancel it.
     */
    public ActionTask currentLink;
    public boolean longPressing;
    public boolean confirmOpen;
    /**
     * Marks, size limit and hasMarks flag used by the bookmark branches; those branches check it
     * for null only on some paths.
     */
    public SavedPages bookmarkStore;
    /**
     * Position that a kind-11 yes confirmation removes; -1 means nothing is pending, and both the
     * yes and the no path for kind 11 reset it to -1.
     */
    public int lastSize;

    static {
        // The command constants below are plain integers, and some share a value, e.g. cmdExit2
        // and cmdExit3 are both 3 and cmdBack2 and cmdAdd are both 18, so code that compares them
        // cannot tell such pairs apart.
        CalraRel.classLoaded("aa");
        commands = new SoftKeyCommand[100];
        screenWidth = 640;
        compactMode = true;
        logBuffer = new StringBuffer(30);
        cmdSelect = 1;
        cmdExit2 = 3;
        cmdMenu = 4;
        cmdHelp2 = 5;
        alphaBlend = 6;
        cmdPrevious = 10;
        cmdOptions = 11;
        cmdSound = 12;
        cmdBack2 = 18;
        cmdOk = 20;
        cmdAccept = 29;
        cmdBack3 = 45;
        cmdReject = 46;
        cmdSave = 80;
        cmdLoad = 91;
        cmdQuit = 101;
        cmdNext = 1;
        cmdAltIndex = 2;
        cmdCancel = 4;
        cmdGo = 5;
        cmdCancel2 = 6;
        cmdHelp3 = 7;
        cmdReload = 8;
        cmdNext2 = 9;
        cmdOk2 = 10;
        cmdCancel3 = 11;
        cmdMenu2 = 13;
        cmdExit3 = 3;
        cmdClose = 14;
        bufferMode = 15;
        cmdCopy = 16;
        cmdHelp4 = 12;
        cancelCommandIndex = 17;
        cmdAdd = 18;
        cmdCopy2 = 19;
        cmdPaste = 20;
        cmdOpen = 21;
        cmdDelete = 22;
        cmdHelp = 23;
        cmdBack = 24;
        cmdMove = 25;
        cmdFilter = 26;
        cmdInfo = 27;
        cmdGroup = 28;
        cmdMark = 29;
        cmdUnmark = 30;
        cmdLeft = 31;
        cmdDismiss = 32;
        cmdUp = 33;
        cmdDown = 34;
        cmdFirst = 35;
        cmdLast = 36;
        clickCount = 37;
        cmdDeleteSelected = 38;
        cmdExit = 39;
        cmdDetails = 41;
        cmdEdit = 42;
        cmdDelete2 = 43;
        cmdAdd2 = 44;
        cmdCookies = 45;
        rotationAngle = 0;
        exitCommand = null;
        rightCommand2 = null;
    }

    public static String formatTime(int hour, boolean useZone, Calendar calendar) {
        // A null calendar makes the method fetch a fresh one through getCalendar, so callers can
        // pass their own to format a fixed moment.
        Calendar cal = calendar == null ? getCalendar(false, useZone) : calendar;
        // Any hour outside 0..23 (for example -1) means "use the calendar's current hour"
        // (Calendar.HOUR_OF_DAY).
        if (hour < 0 || hour > 23) {
            hour = cal.get(11);
        }
        int minute = cal.get(12);
        String suffix = "";
        logBuffer.setLength(0);
        // Seconds are appended only while AppState.isPlaying is set and Connection2.debugMode is
        // off; the suffix is copied out by toString before the buffer is reused.
        if (AppState.isPlaying && !Connection2.debugMode) {
            int second = cal.get(13);
            suffix = logBuffer.append(':').append(second >= 10 ? "" : "0").append(second).toString();
        }
        // The buffer still holds the seconds suffix, so it must be emptied before the main string
        // is built or the suffix would appear twice.
        logBuffer.setLength(0);
        // AppState.active picks the 24-hour form with a zero-padded hour, e.g. hour 7, minute 5,
        // no seconds gives "07:05".
        if (AppState.active) {
            return logBuffer.append(hour >= 10 ? "" : "0").append(hour).append(":").append(minute >= 10 ? "" : "0").append(minute).append(suffix).toString();
        } else {
            // 12-hour form: hours 12..23 become PM and lose 12, and hour 0 prints as 12, so 0
            // gives "12:mm AM", 12 gives "12:mm PM" and 13 gives "1:mm PM"; the hour is not
            // zero-padded here.
            int periodIndex = 1;
            if (hour >= 12) {
                periodIndex = 0;
                hour -= 12;
            }
            logBuffer.setLength(0);
            return logBuffer.append(hour != 0 ? hour : 12).append(":").append(minute >= 10 ? "" : "0").append(minute).append(suffix).append(periodIndex == 0 ? " PM" : " AM").toString();
        }
    }

    public final int mapKeyForRotation(int keyCode) {
        // The base mapping is computed first, so rotation and soft-key swaps act on action codes
        // (MIDP UP=1, LEFT=2, RIGHT=5, DOWN=6, FIRE=8, soft keys -6/-7), not on raw device codes.
        int mapped = this.mapKeyToAction(keyCode);
        // In drag mode the left and right soft keys trade places before any rotation is applied.
        if (AppState.dragMode) {
            if (mapped == -6) {
                mapped = -7;
            } else if (mapped == -7) {
                mapped = -6;
            }
        }

        // Remap directions so they follow the screen orientation
        if (rotationAngle == 90) {
            // At 90 degrees each direction turns one step: UP(1) becomes LEFT(2), LEFT becomes
            // DOWN(6), DOWN becomes RIGHT(5), and RIGHT becomes UP; FIRE and digits pass through
            // unchanged.
            mapped = mapped == 1 ? 2 : mapped == 6 ? 5 : mapped == 2 ? 6 : mapped == 5 ? 1 : mapped;
        } else if (rotationAngle == 180) {
            // At 180 degrees opposite directions swap and the soft keys swap too, so with drag
            // mode also on the soft keys end up back where they started.
            mapped = mapped == 1 ? 6 : mapped == 6 ? 1 : mapped == 2 ? 5 : mapped == 5 ? 2 : mapped == -6 ? -7 : mapped == -7 ? -6 : mapped;
        } else if (rotationAngle == 270) {
            // At 270 degrees the turn goes the other way: UP becomes RIGHT, RIGHT becomes DOWN,
            // DOWN becomes LEFT and LEFT becomes UP.
            mapped = mapped == 1 ? 5 : mapped == 6 ? 2 : mapped == 2 ? 1 : mapped == 5 ? 6 : mapped;
        }

        return mapped;
    }
    /**
     * Returns -6 or -7 for the left or right soft key, a MIDP game action (1, 2, 5, 6, 8), an
     * ASCII digit or '#'/'*', 0 for keys to ignore, or the raw code when nothing matches; checks
     * run in a fixed order and the first match wins.
     */
    public final int mapKeyToAction(int keyCode) {
        int gameAction = 0;

        try {
            // getGameAction throws IllegalArgumentException for codes the device does not know;
            // the exception is swallowed and gameAction stays 0, so only the later tables can
            // classify such a key.
            gameAction = this.getGameAction(keyCode);
        } catch (IllegalArgumentException ignored) {
        }

        String keyName;
        // Name-based rules apply only when keyNameOf gives a name; a name that matches none of
        // them still falls through to the numeric code table below.
        if ((keyName = this.keyNameOf(keyCode)) != null) {
            String lowerName;
            // These two exact names are checked first because their trailing character is not a
            // digit, so the general "soft" rule below would not sort them out.
            if ((lowerName = keyName.toLowerCase()).equals("sk2(left)")) {
                return -6;
            }

            if (lowerName.equals("sk1(right)")) {
                return -7;
            }

            // Soft-key reversal here applies only to keys that have a name, and it comes after the
            // two exact-name checks, so those two are never reversed.
            if (AppState.reverseSoftKeys && keyCode == -7) {
                return -6;
            }

            if (AppState.reverseSoftKeys && keyCode == -6) {
                return -7;
            }

            if (keyCode == 105) {
                return -6;
            }

            // Generic soft-key names: a trailing '1' or a "left" prefix means the left soft key,
            // and a trailing '2' or '4' or a "right" prefix means the right one, e.g. "soft1"
            // gives -6 and "soft4" gives -7.
            if (lowerName.indexOf("soft") != -1) {
                if (lowerName.charAt(lowerName.length() - 1) == '1' || lowerName.startsWith("left")) {
                    return -6;
                }

                if (lowerName.charAt(lowerName.length() - 1) == '2' || lowerName.startsWith("right") || lowerName.charAt(lowerName.length() - 1) == '4') {
                    return -7;
                }
            }

            if (lowerName.equals("clear") || lowerName.equals("back")) {
                return -7;
            }

            // "start" counts as FIRE only when backlightMode is not 2.
            if (lowerName.equals("select") || lowerName.equals("ok") || lowerName.equals("send") || lowerName.equals("fire") || lowerName.equals("navi-center") || lowerName.equals("start") && AppState.backlightMode != 2 || lowerName.equals("enter")) {
                return 8;
            }

            if (lowerName.equals("up") || lowerName.equals("navi-up") || lowerName.equals("up arrow")) {
                return 1;
            }

            if (lowerName.equals("down") || lowerName.equals("navi-down") || lowerName.equals("down arrow")) {
                return 6;
            }

            // Left-like names, including "sideup", map to LEFT(2) at the else branch below, and
            // right-like names, including "sidedown", map to RIGHT(5).
            if (!lowerName.equals("left") && !lowerName.equals("navi-left") && !lowerName.equals("left arrow") && !lowerName.equals("sideup")) {
                if (!lowerName.equals("right") && !lowerName.equals("navi-right") && !lowerName.equals("right arrow") && !lowerName.equals("sidedown")) {
                    int index;
                    if (AppState.clickEnabled) {
                        // QWERTY letters laid out like the numeric keypad map to '1'..'9'
                        if ((index = "wersdfzxc".indexOf(lowerName)) >= 0) {
                            return index + 49;
                        }

                        if (keyCode == 137) {
                            return 48;
                        }

                        // '0' or space acts as RIGHT only while no '#'/'*' prefix mode and no
                        // two-key shortcut is pending, so in those modes '0' still reaches the
                        // shortcut logic as a digit.
                        if (!actionPending && !hasTouch && !bookmarkPending && (lowerName.equals("0") || lowerName.equals("space"))) {
                            return 5;
                        }

                        if (lowerName.equals("trackball")) {
                            return 8;
                        }

                        // With clickEnabled an "escape" key returns its raw code; without it the
                        // later check turns "escape" into FIRE.
                        if (lowerName.equals("escape")) {
                            return keyCode;
                        }
                    }

                    // Named keys Q and W act as the left soft key and O and P as the right one,
                    // whatever clickEnabled says.
                    if (!lowerName.equals("q") && !lowerName.equals("w")) {
                        if (!lowerName.equals("o") && !lowerName.equals("p")) {
                            if (lowerName.equals("escape")) {
                                return 8;
                            }
                        } else {
                            return -7;
                        }
                    } else {
                        return -6;
                    }
                } else {
                    return 5;
                }
            } else {
                return 2;
            }
        }

        // This check and the next one return 0 so the key is ignored; they come before the
        // soft-key table, so -22 with showSettings is ignored rather than read as a right soft
        // key.
        if (keyCode == -11 && AppState.backlightMode == 0) {
            return 0;
        }

        if (AppState.showSettings && keyCode >= -25 && keyCode <= -22) {
            return 0;
        }

        // Device-specific left soft-key codes; any one of them returns -6 from the final else.
        if (keyCode != -6 && keyCode != -21 && keyCode != 21 && keyCode != 65 && keyCode != 66 && keyCode != -202 && keyCode != 113 && keyCode != 57345 && keyCode != -51) {
            // Right soft-key codes; -22 and 22 count only when backlightMode is 2, otherwise they
            // go on to the later tables.
            if (keyCode != -7 && (keyCode != -22 || AppState.backlightMode == 2) && (keyCode != 22 || AppState.backlightMode == 2) && keyCode != 67 && keyCode != 68 && keyCode != 106 && keyCode != -203 && keyCode != 112 && keyCode != 57346 && keyCode != -52) {
                // Select/centre codes return FIRE(8); -14 counts only in backlightMode 2 and -26
                // only in backlightMode 3.
                if (keyCode != -5 && keyCode != -10 && keyCode != -20 && keyCode != 20 && keyCode != 23 && (keyCode != -14 || AppState.backlightMode == 2) && (keyCode != -26 || AppState.backlightMode == 3) && keyCode != -200 && keyCode != 13) {
                    // Clear/back codes return -7; -11 counts only in backlightMode 0 or 2, and 8
                    // counts only while AppState.menuOpen is false.
                    if (keyCode != -8 && (keyCode != -11 || AppState.backlightMode == 0 || AppState.backlightMode == 2) && (keyCode != 8 || !AppState.menuOpen) && keyCode != -16 && keyCode != -19 && keyCode != -204) {
                        // With AppState.hasUpdate and no prefix mode, pending shortcut or busy2,
                        // the keypad digits 2, 4, 5, 6 and 8 act as UP, LEFT, FIRE, RIGHT and
                        // DOWN.
                        if (AppState.hasUpdate && !actionPending && !hasTouch && !bookmarkPending && !busy2) {
                            switch(keyCode) {
                                case 50:
                                    return 1;
                                case 52:
                                    return 2;
                                case 53:
                                    return 8;
                                case 54:
                                    return 5;
                                case 56:
                                    return 6;
                                default:
                                    break;
                            }
                        }

                        // Digits, '#' and '*' keep their ASCII codes; any other key uses the game
                        // action when it is neither 0 nor -1, else the raw code.
                        switch(keyCode) {
                            case 35:
                            case 42:
                            case 48:
                            case 49:
                            case 50:
                            case 51:
                            case 52:
                            case 53:
                            case 54:
                            case 55:
                            case 56:
                            case 57:
                                return keyCode;
                            default:
                                if (gameAction != -1 && gameAction != 0) {
                                    return gameAction;
                                }

                                return keyCode;
                        }
                    }

                    return -7;
                } else {
                    return 8;
                }
            } else {
                return -7;
            }
        } else {
            return -6;
        }
    }
    /**
     * Looks up the AppState shortcut table (entries 0 to clipOffset-1, each a first and second key
     * from unpackShort) and returns the matched entry's index or -1; a second key of 0 marks a
     * single-key shortcut.
     */
    public final int findPressedKey(int code) {
        // Cleared on every call and set again only at the end, when a pending sequence found no
        // matching pair.
        keyPending = false;
        for (int i = 0; i < AppState.clipOffset; i++) {
            // While a first key is held in holdCount, only an exact (holdCount, code) pair
            // completes the shortcut, e.g. entry (49, 50) matches when '1' is followed by '2'.
            if (bookmarkPending && AppState.unpackShort(i, true) == holdCount && AppState.unpackShort(i, false) == code) {
                bookmarkPending = false;
                holdCount = 0;
                return i;
            }
            // The single-key branch is skipped while a sequence is pending, so the second key can
            // never start a new sequence in the same scan.
            if (!bookmarkPending && AppState.unpackShort(i, true) == code) {
                if (AppState.unpackShort(i, false) == 0) {
                    bookmarkPending = false;
                    holdCount = 0;
                    return i;
                }
                // first key of a two-key shortcut: wait for the second one
                bookmarkPending = true;
                holdCount = code;
                return -1;
            }
        }
        // Here no entry matched: if a sequence was pending it stays pending, and keyPending tells
        // the caller the second key was wrong.
        keyPending = bookmarkPending;
        return -1;
    }
    /**
     * Leaves both prefix modes and the digit-selection state, refreshes the soft-key labels, stops
     * the prefix timer and resumes when busy2 is set.
     */
    public final void cancelPendingInput() {
        hasTouch = active2 = actionPending = false;
        updateSoftKeys(true);
        if (repeatTask != null) {
            repeatTask.cancel();
        }
        if (busy2) {
            resume();
        }
    }
    /**
     * Returns -6 or -7 when the key is the first key of shortcut entry 50 or 51, and otherwise the
     * key unchanged; soft keys are never looked up.
     */
    private static int normalizeKeyCode(int keyCode) {
        int found = -1;
        if (keyCode != -7 && keyCode != -6) {
            for (int index = 0; index < AppState.clipOffset; index++) {
                if (AppState.unpackShort(index, true) == keyCode) {
                    found = index;
                    break;
                }
            }
            // With no match found stays -1, so the sum is 45055 and neither branch fires; the
            // first entry with that key wins because the loop breaks.
            if (found + 45056 == 45106) {
                return -6;
            }
            if (found + 45056 == 45107) {
                return -7;
            }
        }
        return keyCode;
    }
    public final void handleKeyEvent(int keyCode, int data) {
        // Before a popup has loaded it only gets FIRE, UP and DOWN, and nothing else sees these
        // keys.
        if (popupPage != null && !loaded && (keyCode == 8 || keyCode == 1 || keyCode == 6)) {
            popupPage.handleKey(keyCode, data);
            return;
        }
        // When blockKey returns false the key is dropped here, before any shortcut or page
        // handling.
        if (!blockKey(keyCode)) {
            return;
        }
        // A loaded popup on a busy canvas records non-soft keys: FIRE clears the record, '#' or
        // '*' followed by one key fills keySecondary, and any other key starts over, e.g. '*','5'
        // gives 42/53 and a following '7' gives 55/0.
        if (popupPage != null && busy2 && loaded && keyCode != -7 && keyCode != -6) {
            if (keyCode == 8) {
                keyPrimary = keySecondary = 0;
            } else {
                if (keyPrimary == 0) {
                    keyPrimary = (short)keyCode;
                } else {
                    if ((keyPrimary != 35 && keyPrimary != 42) || keySecondary != 0) {
                        keyPrimary = (short)keyCode;
                        keySecondary = 0;
                    } else {
                        keySecondary = (short)keyCode;
                    }
                }
            }
            resume();
            showNotice(2, null, null);
            repaint();
            return;
        }
        keyPending = false;
        // The shortcut table is checked only with no altState and a document that is neither in
        // debugMode2 nor busy; a soft key aborts any half-typed sequence instead of being looked
        // up.
        if (altState == null && currentPage != null && currentPage.currentDocument != null && !currentPage.currentDocument.debugMode2 && !currentPage.currentDocument.busy && keyCode != 0) {
            int index = -1;
            if (keyCode == -7 || keyCode == -6) {
                bookmarkPending = false;
                holdCount = 0;
            } else {
                index = findPressedKey((short) keyCode);
            }
            // A wrong second key ends the sequence; outside '*' digit mode the key is consumed,
            // while in that mode it goes on to the digit handling below.
            if (bookmarkPending && keyPending) {
                bookmarkPending = false;
                holdCount = 0;
                if (!hasTouch) {
                    cancelPendingInput();
                    return;
                }
            } else if (bookmarkPending || index == -1) {
            } else {
                // Matched shortcut: the prefix modes are cleared, and for every entry except 11
                // page info is reloaded and one label chosen by the document's flags is blanked;
                // the entry's tag text is then run as a command.
                cancelPendingInput();
                if (index + 45056 != 45067) {
                    loadPageInfo();
                    if (currentPage.currentDocument.dirty3) {
                        AppState.footerText = AppState.emptyLabel;
                    } else if (currentPage.currentDocument.clearInput) {
                        AppState.leftLabel = AppState.emptyLabel;
                    } else if (currentPage.currentDocument.debug) {
                        AppState.tabTitles[currentPage.decodeMode] = AppState.emptyLabel;
                    } else if (currentPage.currentDocument.autoSave) {
                        AppState.headerText = AppState.emptyLabel;
                    }
                }
                String keyText = AppState.charTag(index + 45056);
                Object unused = null;
                handleCommand(keyText, (String) null, (String) null);
                return;
            }
        }
        String[] parts;
        // '#' or '*' starts a shortcut sequence
        if (!actionPending && !hasTouch && currentPage.currentDocument != null && !currentPage.currentDocument.busy && !currentPage.currentDocument.dirty3 && (keyCode == 35 || keyCode == 42)) {
            // '#' enters actionPending mode and '*' enters hasTouch mode; both just wait for the
            // next key or for the timer task of type 16.
            if (keyCode == 35) {
                actionPending = true;
            } else {
                hasTouch = true;
            }
            updateSoftKeys(true);
            repeatTask = new ActionTask(this, 16);
            timer.schedule(repeatTask, fastRepeat ? 50L : 1500L);
            fastRepeat = false;
            return;
        }
        // Any key that arrives inside a prefix mode stops the pending timer so it cannot also
        // fire.
        if ((actionPending || hasTouch) && repeatTask != null) {
            repeatTask.cancel();
        }
        if (hasTouch) {
            if (busy2) {
                resume();
            }
            active2 = true;
            // Stores the key shifted by 64 and cut to a byte, e.g. '3' (51) gives 115.
            lastKey = (byte)(keyCode + 64);
            hasTouch = false;
            updateSoftKeys(true);
            if (keyCode != 42) {
                // Turns the digit into a zero-based slot: '1' becomes 0, and '0' becomes -1, which
                // opens a feed URL made unique by the current time.
                keyCode -= 49;
                if (keyCode == -1) {
                    String feedUrl = "feed:start//" + System.currentTimeMillis();
                    Object unused = null;
                    handleCommand(feedUrl, (String) null, (String) null);
                    return;
                }
                int index = 0;
                // Counts only bannerStore rows of type 1, so slot n picks the (n+1)th such row and
                // runs its first column as a command; when there are too few rows the mode just
                // ends.
                while (index < AppState.bannerStore.entries.size()) {
                    Object[] row;
                    if (Connection2.matchesType(row = AppState.getPageEntry(index), 1)) {
                        if (keyCode == 0) {
                            String text = (String)row[0];
                            Object unused = null;
                            handleCommand(text, (String) null, (String) null);
                            return;
                        }
                        keyCode--;
                    }
                    index++;
                }
                active2 = false;
                updateSoftKeys(true);
                return;
            }
            // A second '*' schedules task type 22 after 50 ms and goes on to normal handling
            // instead of picking a slot.
            timer.schedule(new ActionTask(this, 22), 50L);
        }
        // With clearJump set, a read entry whose second string starts with a digit puts that
        // string into AppState.rightLabel.
        if (currentPage != null && currentPage.currentDocument != null && currentPage.currentDocument.clearJump && (parts = (String[])currentPage.currentDocument.readStrings(currentPage.backoffFactor)) != null && Character.isDigit(parts[1].charAt(0))) {
            AppState.rightLabel = parts[1];
        }
        if (keyCode == -6 && leftCommand != null) {
            commandAction(leftCommand, this);
        } else if (keyCode == -7 && rightCommand != null) {
            // While AppState.isMoving is set the right soft key ends the move instead of running
            // its command, checking the current page URL against several tags first.
            if (AppState.isMoving) {
                if (currentPage != null) {
                    loadPageInfo();
                }
                AppState.isMoving = false;
                String cmd;
                if (leftCommand == commands[0] && currentPage != null && currentPage.currentDocument != null) {
                    cmd = currentPage.currentDocument.getUrl();
                    if (cmd != null) {
                        if (cmd.equals(AppState.charTag(26189))) {
                            if ((AppState.formFields[currentPage.decodeMode].value = AppState.getServerUrl(false)).equals("http://")) {
                                AppState.formFields[currentPage.decodeMode].value = "";
                            }
                            if (AppUtil.isValidUrl(AppState.formFields[currentPage.decodeMode].value)) {
                                showMessageById(24884);
                            }
                        } else if (cmd.equals(AppState.charTag(61441))) {
                            if ((AppState.memoryGuard.name = AppState.getServerUrl(false)).equals("http://")) {
                                AppState.memoryGuard.name = "";
                            }
                            if (AppUtil.isValidUrl(AppState.memoryGuard.name)) {
                                showMessageById(24884);
                            }
                        } else if (cmd.equals(AppState.charTag(45058))) {
                            showMessageById(22372);
                        } else if (!cmd.equals(AppState.charTag(97)) && !cmd.equals(AppState.charTag(45059)) && !cmd.equals(AppState.charTag(53265))) {
                            if (cmd.equals(AppState.charTag(61446))) {
                                showMessageById(61451);
                            }
                        } else {
                            int index = -1;
                            if (currentPage != null && currentPage.currentDocument != null) {
                                index = currentPage.currentDocument.findLinkAt(currentPage.backoffFactor);
                            }
                            // The non-short-circuit '&' means canRemove is always evaluated, even
                            // when the left side is false.
                            if ((AppState.bannerStore.currentPath.length() == 1 || index != 0) & AppState.bannerStore.canRemove(index)) {
                                showMessageById(100);
                            }
                        }
                    }
                }
            } else {
                commandAction(rightCommand, this);
            }
            // The right soft key returns here, so the soft-key refresh at the end of the method
            // does not run for it.
            return;
        } else {
            // Overlay priority is bufferState, then overlayState, then overlayPage (only while
            // inMenu), and the choice is kept in activeOverlay for the dispatch below.
            if (bufferState != null) {
                activeOverlay = bufferState;
            } else if (overlayState != null) {
                activeOverlay = overlayState;
            } else if (inMenu && overlayPage != null) {
                activeOverlay = overlayPage;
            } else {
                activeOverlay = null;
            }
            int index = activeOverlay != null ? AppState.parseOffsetKey(activeOverlay.currentDocument.readString(activeOverlay.backoffFactor)) : -1;
            if ((inMenu || dialogOpen || fullScreen)) {
                // In menus, dialogs or full screen, RIGHT or '6' on one of the listed entries acts
                // as FIRE, so those entries open by moving right.
                if ((keyCode == 5 || keyCode == 54) && (index == 273 || index == 292 || index == 272 || index == 274 || index == 288 || index == 289 || index == 293 || index == 275 || index == 21325 || index == 276 || index == 291 || index == 277 || index == 278 || index == 279 || index == 280 || index == 299 || index == 302 || index == 300)) {
                    keyCode = 8;
                } else if (keyCode == 2 || keyCode == 52) {
                    if (bufferState != null) {
                        dismissPending();
                        return;
                    }
                    if (overlayState != null) {
                        restoreModel();
                        return;
                    }
                    reset();
                    return;
                }
            }
        }
        if (activeOverlay != null) {
            activeOverlay.handleKey(keyCode, data);
        } else if (currentPage != null && currentPage.currentDocument != null) {
            String text = currentPage.currentDocument.getUrl();
            // FIRE on a page whose URL parses to 72, 80 or 117 runs the left soft command instead
            // of going to the page.
            if (keyCode == 8 && (AppState.parseOffsetKey(text) == 72 || AppState.parseOffsetKey(text) == 80 || AppState.parseOffsetKey(text) == 117)) {
                commandAction(leftCommand, this);
            } else {
                currentPage.handleKey(keyCode, data);
            }
            loadPageInfo();
            // With loadOnFocus, navigation and FIRE keys also schedule a URL load after the page
            // has handled the key.
            if (AppState.loadOnFocus && (keyCode == 8 || keyCode == 1 || keyCode == 6 || keyCode == 2 || keyCode == 5)) {
                scheduleUrlLoad();
            }
        }
        // Soft-key labels are not refreshed while busy2 is set.
        if (!busy2) {
            updateSoftKeys(true);
        }
    }

    /*
     * A MIDP canvas that runs the browser's screen and soft keys. The constructor tunes global
     * AppState flags from the screen size, colour depth, alpha levels and CLDC version, then goes full
     * screen and shows itself. updateSoftKeys and updateCommands2 pick the shortcut key and the left
     * and right commands from the current page, or from the overlay while a menu or dialog is open.
     * animateScroll slides between pages by stepping fontSize as a horizontal offset. repaintRegion
     * clips repaint rectangles, and advanceProgress saves state once a counter reaches its threshold.
     */

	public BrowserCanvas(Browser browser) {
		keyBuffer = new StringBuffer(0);
		pendingText = "";
		colorBuffer = new int[AppState.rowSizes.length];
		keyRepeatCount = -1;
		timer = new Timer();
		forward = true;
		// The size is read here, before any full-screen switch, only to choose device tweaks; the
		// final size is read again further down.
		int cfgWidth = getWidth();
		int cfgHeight = getHeight();
		int depth = FakeDisplay.getDisplay(browser).numColors();
		int alphaBits = FakeDisplay.getDisplay(browser).numAlphaLevels();
		String cfg;
		// cldc11 is true only when the configuration property exists and contains "CLDC-1.1".
		boolean cldc11 = (cfg = AppState.getSystemProperty("microedition.configuration")) != null && 
				cfg.indexOf("CLDC-1.1") != -1;
		if (AppState.backlightMode == 2 && cfgWidth < 176 
				|| AppState.backlightMode == 0 && cfgWidth < 176 
				|| AppState.backlightMode == 3 && cfgWidth <= 176) {
			AppState.adBlock = true;
		}
		if (AppState.backlightMode == 4 && AppState.currentUrl.equals("j2me") && alphaBits == 2 && cldc11 
				&& cfgWidth == 240 && cfgHeight == 286 && depth == 65536) {
			AppState.soundEnabled = true;
			colorLimit = 256;
		}
		if (AppState.backlightMode == 0 && cfgWidth == 176) {
			AppState.hasNetwork2 = true;
			AppState.bufferCapacity = 150;
		}
		if (AppState.backlightMode == -1 && AppState.autoRepeat) {
			if (cfgWidth == 176 && (cfgHeight == 177 || cfgHeight == 182) || cfgWidth == 128 && cfgHeight == 136) {
				AppState.longPressEnabled = true;
			}
			if (hasRepeatEvents() && alphaBits == 256) {
				AppState.dragEnabled = true;
			} else if (hasRepeatEvents()) {
				AppState.dragEnabled = true;
			}
		}
		if (AppState.backlightMode == 4) {
			if (AppState.localeTag != null && (AppState.localeTag.indexOf("Z400") != -1 || AppState.localeTag.indexOf("Z710") != -1 
					|| AppState.localeTag.indexOf("Z150") != -1 || AppState.localeTag.indexOf("Z540") != -1)) {
				AppState.isPrinting = false;
			}
			if (cfgWidth <= 176 && alphaBits == 2) {
				AppState.hideCursor = true;
			}
			AppState.zoomEnabled = true;
			if (cfgWidth == 320 && cfgHeight == 186 && depth == 65536 && alphaBits == 65536) {
				AppState.isHorizontal = true;
			}
			AppState.isUploading = true;
			// The canvas height is saved here because repaintRegion grows a region by one pixel
			// when its bottom edge equals this value.
			AppState.noSessionId = cfgHeight;
			if (cfgWidth == 128 && cfgHeight == 144 || cfgWidth == 176 && cfgHeight == 204) {
				AppState.allowAds = true;
			}
		}
		if (AppState.backlightMode == -1 && AppState.currentUrl.equals("j2me") && cfgWidth == 128 && cfgHeight == 129) {
			AppState.hasPointerEvents = true;
		}
		if (AppState.backlightMode == -1 && AppState.currentUrl.equals("jbed")) {
			AppState.dualScreen = true;
			AppState.useGzip = true;
			if (AppState.currentUrl.equals("jbed") && cfgWidth == 128 && (cfgHeight == 110 || cfgHeight == 142)) {
				AppState.hasPointerEvents = true;
			}
		}
		if (AppState.currentUrl.indexOf("sxg75") != -1 || AppState.currentUrl.indexOf("ef81") != -1 
				|| AppState.backlightMode == -1 && AppState.currentUrl.equals("j2me")) {
			AppState.isFullscreenMode = true;
		}
		if (AppState.backlightMode == 6 && !isDoubleBuffered() || AppState.showBookmarks 
				|| AppState.backlightMode == 2) {
			AppState.fadeOut = true;
		}
		
		AppState.charsetId = Calendar.getInstance().get(Calendar.YEAR);
		initUi(); 
		
		this.browser = browser;
		display = browser.display;
		longPressFlag = AppState.isSelectedAll;
		
		if (AppState.basicMode) {
			AppState.isPainting = true;
			AppState.cursorVisible = false;
			AppState.doubleTap = false;
		}
		// The canvas goes full screen unless longPressFlag is set; with bannerIndex 2 it also
		// needs autoSave2.
		if (!longPressFlag && (AppState.bannerIndex != 2 || 
				AppState.bannerIndex == 2 && AppState.autoSave2)) {
			setFullScreenMode(true);
		}
		// This is set only after the full-screen choice, so animate never changes that choice.
		if (AppState.animate) {
			longPressFlag = true;
		}
		display.setCurrent(this);
		if (AppState.commandsEnabled) {
			super.addCommand(commands[cmdMenu2]);
		}
		lastSize = -1;
		dirty = false;
		confirmOpen = false;
		longPressing = false;
		active = false;
		AppState.bytesReceived = 0L;
		AppState.bytesSent2 = 0L;
		// Width and height are read again after setFullScreenMode, because switching to full
		// screen can change the canvas size.
		AppState.foldStart = canvasWidth = getWidth();
		AppState.foldEnd = canvasHeight = getHeight();
		repaint();
		AppState.widthPx = 0;
		AppState.refreshTimestamp();
		// A delta of 0 adds nothing but still runs the threshold check, so state saved at 80 or
		// more triggers right away.
		advanceProgress(0);
		AppState.initScrollSteps();
	}

	/** Works out the key shown in the soft-key bar and refreshes the layout when it changed. */
	public final void updateSoftKeys(boolean useMidpCommands) {
		if (active2) {
			return;
		}
		boolean canceled2 = false;
		int newKey = 32;
		AppState sc;
		// The overlay state stands in for the page while a menu or dialog is open.
		if (!inMenu && !dialogOpen) {
			sc = currentPage;
		} else {
			sc = activeOverlay;
		}
		// sc is kept only when it has a positive position, a document whose byte at that position
		// is 'L', and either the document is canceled or a menu is open.
		if (sc == null || sc.backoffFactor <= 0 || sc.currentDocument == null
				|| !(canceled2 = sc.currentDocument.cancelled) && !inMenu
				|| sc.currentDocument.byteAt(sc.backoffFactor) != 'L') {
			sc = null;
		}
		if (actionPending) {
			newKey = 65535;
		} else if (hasTouch) {
			newKey = 65534;
		} else if (sc != null) {
			// The byte just before the 'L' marker, offset by 128 and narrowed to a signed byte,
			// becomes the key code.
			newKey = (byte) (sc.currentDocument.data[sc.backoffFactor - 1] - 128);
			if (canceled2 && newKey >= 112 && newKey <= 121) {
				// Inside the range 112 to 121 a canceled document maps the code downward from
				// 65534: 112 becomes 65422 and 121 becomes 65413.
				newKey = 65534 - newKey; // 0xfffe
			}
		}
		boolean configLimit = newKey != 32 && newKey != 96;
		boolean pauseClock = configLimit || actionPending || hasTouch;
		// pauseClock false already implies configLimit false, so this block runs only when the key
		// changed to 32 or 96 with no action or touch pending.
		if (newKey != frameCounter && pauseClock == false && (!ready || configLimit == false)) {
			if (repeatTask != null) {
				repeatTask.cancel();
			}
			
			if (configLimit != false && !AppState.adsVisible) {
				repeatTask = new ActionTask(this, 12);
				timer.schedule(repeatTask, 1500L);
			}
			ready = false;
			frameCounter = newKey;
		}
		
		// This works out to 95 whenever newKey is 32 or 96, and to newKey otherwise; for example a
		// page with no shortcut gives 32 and shows 95.
		if (!configLimit || !ready && pauseClock == false) {
			lastKey = 95;
		} else {
			lastKey = newKey;
		}
		if (lastKey != lastBarY && useMidpCommands) {
			resetLayout();
		}
	}

	/**
	 * Shifts the key into the key history; when the history matches the stored sequence
	 * the flag is toggled and the phone vibrates.
	 */
	private void recordKey(int ch) {
		int count;
		// Shifting left drops the oldest key, so the array always holds the latest keys in order.
		for (int i = 1; i < colorBuffer.length; i++) {
			colorBuffer[i - 1] = colorBuffer[i];
		}
		colorBuffer[colorBuffer.length - 1] = ch;
		// The loop stops at the first mismatch, so the toggle and vibration happen only when every
		// slot matches.
		for (count = 0; count < colorBuffer.length; count++) {
			if (colorBuffer[count] != AppState.rowSizes[count]) {
				break;
			} else if (count == colorBuffer.length - 1) {
				AppState.isInitialized = !AppState.isInitialized;
				display.vibrate(500);
			}
		}
	}

	/** Animates the page transition in steps taken from {@link AppState#scrollSteps}. */
	public final void animateScroll() {
		if (bufferImage == null) {
			return;
		} else if (fullRepaint) {
			fullRepaint = false;
			forward = true;
			return;
		}
		// allowEdit and inputLocked stay set during the frames; the finally block clears them even
		// if a repaint throws.
		allowEdit = true;
		inputLocked = true;
		fontSize = forward ? getScreenWidth() : 0;
		int offset = 0;
		try {
			for (int i = 0; i < AppState.scrollSteps.length; i++) {
				// Each step moves by the width divided by the table entry, while the last step
				// takes whatever remains so the total is exactly the width. With width 240 and
				// steps {4, 4, 2} the moves are 60, 60 and 120, so fontSize goes 240, 180, 120, 0.
				int step = getScreenWidth() / AppState.scrollSteps[i];
				if (i < AppState.scrollSteps.length - 1) {
					offset += step;
				} else {
					step = getScreenWidth() - offset;
				}
				fontSize += forward ? -step : step;
				
				if (i == AppState.scrollSteps.length - 1) {
					// allowEdit is cleared before the final frame so that frame is laid out as a
					// still page.
					allowEdit = false;
				}
				layoutContent();
				serviceRepaints();
			}
			currentPage.contentHeight = 0;
			fontSize = 0;
			inputLocked = false;
			repaint();
		} catch (Throwable e) {
			return;
		} finally {
			allowEdit = false;
			inputLocked = false;
			forward = true;
		}
	}

	/**
	 * Adds to the progress counter; once it reaches 80 a hex label is built if missing,
	 * the state is saved and a follow-up task is started.
	 */
	private void advanceProgress(int delta) {
		AppState.maxFontSize += delta;
		resetLayout();
		if (AppState.maxFontSize >= 80) {
			// The label is built only once, while slot 1 is empty: 32 bytes from sendHeader become
			// 64 lowercase hex digits, each byte padded to two, so 0x0a gives "0a".
			if (AppState.labels[1] == null) {
				byte[] b;
				AppState.sendHeader(b = new byte[32]);
				StringBuffer buffer = new StringBuffer();
				for (int i = 0; i < b.length; i++) {
					if ((b[i] & 0xff) < 16) {
						buffer.append('0');
					}
					buffer.append(Integer.toString(b[i] & 0xff, 16));
				}
				AppState.labels[1] = buffer.toString();
			}
			AppState.isEncrypted = false;
			AppState.saveState((DataOutputStream) null, false);
			AppState.startThread(new ActionTask(this, 24));
			if (currentPage != null) {
				currentPage.refreshView();
			}
		}
	}

	/** True for the UP, LEFT, RIGHT and DOWN game actions. */
	private static boolean isNavigationKey(int keyCode) {
		if (keyCode != 1 && keyCode != 2 && keyCode != 5 && keyCode != 6) {
			return false;
		}
		return true;
	}


	public final void repaintRegion(int x, int y, int w, int h) {
		// The left and top edges are clamped to 0 while the right and bottom edges stay put, so x
		// = -5 with w = 20 becomes x 0 with width 15.
		int x2 = AppState.maxInt(x, 0);
		int y2 = AppState.maxInt(y, 0);
		if (y + h == AppState.noSessionId || AppState.backlightMode == 6) {
			h++;
		}
		repaintRegion2(x2, y2, x + w - x2, y + h - y2);
	}

	public final boolean hasPendingWork() {
		// The first part reduces to bannerIndex 2 without autoSave2. Otherwise the canvas must be
		// idle: not painting, no menu, not busy2, dialog closed or full screen, and no hidden or
		// cancelled document. False also needs no back step, no encryption and no dirty flags;
		// anything else returns true.
		if ((AppState.bannerIndex == 2 && (AppState.bannerIndex != 2 || !AppState.autoSave2)
				|| !AppState.isPainting && !inMenu && !busy2 && (!dialogOpen || fullScreen)
				&& (currentPage == null || currentPage.currentDocument == null
				|| !currentPage.currentDocument.hidden2 && !currentPage.currentDocument.cancelled))
				&& (currentPage == null || !currentPage.canGoBack()) && !AppState.isEncrypted && !AppState.flagsDirty) {
			return false;
		}
		return true;
	}

	/** Chooses the left and right soft-key commands for the current state. */
	public final void updateCommands2() {
		// While a popup is showing, the current commands are left unchanged.
		if (popupPage != null) {
			return;
		}
		if (leftCommand != null) {
			leftCommand.hasIcon = false;
		}
		if (rightCommand != null) {
			rightCommand.hasIcon = false;
		}
		AppState current = currentPage;
		Connection2 currentDoc = null;
		boolean consumed = false;
		boolean hidden3 = false;
		if (current != null) {
			currentDoc = current.currentDocument;
			consumed = current.canGoBack();
			if (currentDoc != null) {
				hidden3 = currentDoc.hidden2;
			}
		}
		// The alternate left command is used only for a hidden document whose tab is that command
		// and when the page cannot go back.
		if (hidden3 && !consumed && currentDoc != null && currentDoc.activeTab == commands[cmdAltIndex]) {
			leftCommand = commands[cmdAltIndex];
		} else {
			leftCommand = commands[0];
		}
		rightCommand = commands[cancelCommandIndex];
		if (!inMenu && !dialogOpen) {
			if (current != null) {
				// A document's own tab and screen commands take priority, but only when both are
				// set and the page cannot go back.
				if (!consumed && currentDoc != null && currentDoc.activeTab != null && currentDoc.activeScreen != null) {
					leftCommand = currentDoc.activeTab;
					rightCommand = currentDoc.activeScreen;
				} else if (consumed) {
					rightCommand = commands[cmdExit3];
					leftCommand = commands[cancelCommandIndex];
				} else if (!consumed && current != null && current.hasPreviousPage() && !hidden3) {
					rightCommand = commands[cmdCancel];
				}
			}
		} else {
			rightCommand = commands[cmdCancel3];
			leftCommand = commands[cmdNext];
		}
		if (AppState.clickEnabled) {
			// With clickEnabled, MIDP commands 0 to 13 are kept in step with the chosen pair: the
			// right command is always added, the left one unless it is cmdNext, and all others are
			// removed.
			for (int i = 0; i <= 13; i++) {
				if (leftCommand == commands[i] || rightCommand == commands[i]) {
					if (rightCommand == commands[i]) {
						addCommand(commands[i]);
					} else if (leftCommand != commands[cmdNext]) {
						addCommand(commands[i]);
					}
				} else {
					removeCommand(commands[i]);
				}
			}
		}
		if (AppState.bannerIndex == 2) {
			updateCommands();
		}
	}

    /*
     * Turns command strings into actions for a tabbed browser canvas. handleCommand turns the command
     * into an integer key with AppState.parseOffsetKey. It works out a document kind from the current
     * tab's flags and may pick a Listing store. Then it walks a long chain of key tests; each branch
     * changes the current AppState, static AppState or DownloadTask settings, a store or the
     * bookmarks, and returns. Two key groups instead open the command in a new overlay AppState, and
     * any key that no branch matches is opened as a URL on the current page. saveState and openItem
     * are helpers shared by several branches.
     */

    /**
     * Dispatches one command. cmd carries the key that parseOffsetKey extracts; arg and value are
     * passed on to openUrl where a branch opens a page. At most one branch runs: each one returns
     * once its action is done. Keys in the two overlay groups open cmd in a new overlay instead of
     * the current page.
     */
    public final void handleCommand(String cmd, String arg, String value) {
        // Every command first clears the current tab's active mark and its no-cache flag, so one
        // command's forceNoCache never leaks into the next.
        clearTabActive(false, this.currentPage);
        this.currentPage.forceNoCache = false;
        // This test runs before the tab is looked up, so a 53265 command that creates altState is
        // already handled against the new tab.
        if (AppState.parseOffsetKey(cmd) == 53265 && this.altState == null) {
            this.altState = new AppState(this, getScreenWidth(), getScreenHeight(), 0, rowCount, 2, 2, false, activeTabIndex);
            this.altState.previousPage = this.currentPage;
            // The chained assignment stores altState into the pageList slot picked by the old
            // page's pageWidth and makes it current in one step. parentScreen keeps the replaced
            // page so it can still be reached.
            pageList[this.currentPage.pageWidth] = this.currentPage = this.altState;
        }
        // Read after the possible swap above, so tab is altState when it was just installed.
        AppState tab = pageList[this.currentPage.pageWidth];
        int cmdKind = -1;
        if (tab != null && tab.currentDocument != null) {
            // The first true flag wins, in the order debug, autoSave, dirty3, clearInput, dirty4.
            // For example, a document with both autoSave and dirty3 gives 1, not 2; with no
            // document, or no flag set, cmdKind stays -1.
            cmdKind = tab.currentDocument.debug ? 0 : tab.currentDocument.autoSave ? 1 : tab.currentDocument.dirty3 ? 2 : tab.currentDocument.clearInput ? 3 : tab.currentDocument.dirty4 ? 4 : -1;
        }
        // Computed again from the same cmd. It is taken before cmd may be replaced below, so the
        // key always comes from the caller's string.
        int keyCode = AppState.parseOffsetKey(cmd);
        Listing listing = null;
        // Store choice: kind 2, or keys 97 and 45059, take the banner store. Otherwise kind 3 or
        // key 53265 take the search panel, and anything else leaves listing null so the whole
        // store block is skipped. Example: kind 3 with key 97 still takes the banner store,
        // because the else branch is tested first.
        if (cmdKind != 2 && keyCode != 97 && keyCode != 45059) {
            if (cmdKind == 3 || keyCode == 53265) {
                // The init call runs before the static panel is read, so listing receives the
                // panel instance the init call leaves in place.
                AppState.initSearchPanel();
                listing = AppState.searchPanel;
            }
        } else {
            AppState.initStores();
            listing = AppState.bannerStore;
        }
        // 1 only for an autoSave document; its one use is key 45063, which picks between two
        // messages by it.
        int remoteFlag = this.currentPage.currentDocument != null && this.currentPage.currentDocument.autoSave ? 1 : 0;
        // Null or one- and two-character commands become AppState.build. Because keyCode was taken
        // earlier, this only changes what later calls receive as cmd: the final openUrl,
        // insertLine for 29798 and applyStyle for 26163 to 53282.
        if (cmd == null || cmd.length() < 3) {
            cmd = AppState.build;
        }
        // Index of the entry at the page's backoffFactor position, or -1 when no document is open;
        // the store branches treat -1 as no selection.
        int selIdx = this.currentPage.currentDocument == null ? -1 : this.currentPage.currentDocument.entryIndexAt(this.currentPage.backoffFactor);
        // Keys in this first group skip the whole chain and reach the last block, which opens cmd
        // in overlayState.
        if (keyCode != 275 && keyCode != 292 && keyCode != 272 && keyCode != 273 && keyCode != 274 && keyCode != 276 && keyCode != 279
                && keyCode != 291 && keyCode != 277 && keyCode != 278 && keyCode != 280 && keyCode != 299 && keyCode != 302 && keyCode != 300) {
            // Keys in this second group reach the block that opens cmd in bufferState; everything
            // else runs the main chain.
            if (keyCode != 288 && keyCode != 289 && keyCode != 21325 && keyCode != 294 && keyCode != 295 && keyCode != 293 && keyCode != 301) {
                // Until AppState.startupComplete is set, key 522 only shows the startup screen.
                if (keyCode == 522 && !AppState.startupComplete) {
                    toggleInspect();
                    return;
                }
                // Runs before setDisplayable so that every command below sees this canvas as the
                // current displayable.
                if (activeOverlay != null || inMenu) {
                    reset();
                }
                AppState.setDisplayable(this);
                if (keyCode == 45056) {
                    showUrlForm((String) null);
                    return;
                }
                if (keyCode == 82 || keyCode == 53252) {
                    // Both keys are handled exactly as the back command would be, through
                    // commandAction with commands[cmdCancel].
                    commandAction(commands[cmdCancel], this);
                    return;
                }
                if (keyCode == 83) {
                    this.currentPage.goNextPage();
                    return;
                }
                if (listing != null) {
                    // Moves the marked rows to the selected position. When nothing is pending, the
                    // row remembered by key 25197 (selectedIndex) is queued first. Each pending
                    // row gets currentPath in slot 4, is taken out of its old place and put back
                    // at pos, and pos advances. Example: entries [A,B,C,D] with pos 3 moving A: A
                    // is removed, giving [B,C,D]; slot 3 is not below the size 3, so A is
                    // appended, giving [B,C,D,A]; pos becomes 4 and then 3 again because A's old
                    // index 0 is below it.
                    if (keyCode == 25168) {
                        int idx = selIdx;
                        Listing target = listing;
                        // Turns the displayed index into a position in entries before the loop
                        // starts changing the vector.
                        int pos = listing.mapIndex(idx);
                        Object[] row;
                        // The double cast is a no-op; it reads the row at selectedIndex, which
                        // must point into entries because it came from mapIndex at mark time.
                        if (!target.pendingFlag && (row = (Object[]) (Object[]) target.entries.elementAt(target.selectedIndex)) != null) {
                            target.pending.addElement(row);
                            target.pendingFlag = true;
                        }
                        for (int j = 0; j < target.pending.size(); j++) {
                            Object[] row1;
                            if ((row1 = (Object[]) (Object[]) target.pending.elementAt(j)) != null) {
                                row1[4] = target.currentPath;
                                // The slot is taken before pos advances, so rows keep their
                                // pending order, each landing after the previous one.
                                int slot = pos++;
                                int k2 = 0;
                                Object[] row2 = row1;
                                Listing target2 = target;
                                int found;
                                if (target.entries != null && row2 != null) {
                                    int oldPos;
                                    // Taking the row out first keeps each row in entries once,
                                    // even when it is moved inside the same folder.
                                    if ((oldPos = target2.entries.indexOf(row2)) != -1) {
                                        target2.entries.removeElementAt(oldPos);
                                    }
                                    // A slot of -1 or one past the end appends the row instead of
                                    // inserting it.
                                    if (slot != -1 && slot < target2.entries.size()) {
                                        target2.entries.insertElementAt(row2, slot);
                                    } else {
                                        target2.entries.addElement(row2);
                                    }
                                    target2.dirty = true;
                                    found = oldPos;
                                } else {
                                    found = -1;
                                }
                                // Removing a row from before the target shifts the later rows left
                                // by one, so pos steps back to stay on the row that followed the
                                // last insert.
                                if (found < pos) {
                                    pos--;
                                }
                                // Type 4 rows also carry their children: every entry whose path
                                // starts with the old folder path (name plus row name) is renamed
                                // to start with the new path.
                                if (Connection2.getType(row1) == 4) {
                                    target.replacePrefix(new StringBuffer().append(target.name).append(row1[1]).toString(),
                                            new StringBuffer().append(target.currentPath).append(row1[1]).toString());
                                }
                            }
                        }
                        // Clears the cut state so the next 25168 starts from a new mark; dirty
                        // makes the store count as changed.
                        target.clearPending();
                        target.dirtyIndex = false;
                        target.selectedIndex = -1;
                        target.name = null;
                        target.dirty = true;
                        // Each store is written back through its own save call before the store's
                        // level message is shown.
                        if (listing == AppState.bannerStore) {
                            AppState.saveBannerStore();
                        } else {
                            AppState.saveSearchPanel();
                        }
                        showMessageById(listing.level);
                        return;
                    }
                    // Only rows of type 4 or 6 can be entered; their name is added to currentPath,
                    // so currentPath "/a/" with row name "b/" becomes "/a/b/". Any other row only
                    // repeats the message.
                    if (keyCode == 26210) {
                        int idx = selIdx;
                        Listing target = listing;
                        Object[] row;
                        if (Connection2.getType(row = listing.getEntry(idx)) == 4 || Connection2.getType(row) == 6) {
                            target.currentPath = new StringBuffer().append(target.currentPath).append((String) row[1]).toString();
                        }
                        showMessageById(listing.level);
                        return;
                    }
                    // Copies the store's label into the static text slot that belongs to that
                    // store; a listing that is neither store leaves both slots unchanged.
                    if (keyCode == 25700) {
                        if (listing == AppState.bannerStore) {
                            AppState.footerText = listing.getPath();
                        } else if (listing == AppState.searchPanel) {
                            AppState.leftLabel = listing.getPath();
                        }
                        showMessageById(listing.level);
                        return;
                    }
                    // Marks the selected row for a later move (25168): the mapped index goes into
                    // selectedIndex and the folder it came from into name. With selIdx -1 nothing
                    // is marked, though keyRepeatCount is still updated.
                    if (keyCode == 25197) {
                        keyRepeatCount = selIdx;
                        int idx = selIdx;
                        Listing target = listing;
                        if (idx != -1) {
                            target.selectedIndex = target.mapIndex(idx);
                            target.name = target.currentPath;
                            target.dirtyIndex = true;
                        }
                        return;
                    }
                    // The banner store opens through its own call; the search panel keeps the
                    // current document in currentEntry before showing screen 13.
                    if (keyCode == 25954) {
                        if (listing == AppState.bannerStore) {
                            AppState.openBannerStore();
                            return;
                        }
                        if (listing == AppState.searchPanel) {
                            if (this.currentPage != null) {
                                currentEntry = this.currentPage.currentDocument;
                            }
                            AppState.showScreen(13);
                        }
                        return;
                    }
                    // Drops any half-done mark, reloads both stores and switches the settings view
                    // on; 26978 below does the same with the view off, for the banner store only.
                    if (keyCode == 26977) {
                        listing.dirtyIndex = false;
                        listing.name = null;
                        AppState.reloadStores();
                        AppState.showSettings = true;
                        return;
                    }
                    if (keyCode == 26978) {
                        listing.dirtyIndex = false;
                        listing.name = null;
                        if (listing == AppState.bannerStore) {
                            AppState.reloadStores();
                            AppState.showSettings = false;
                            return;
                        }
                        if (listing == AppState.searchPanel) {
                            AppState.showScreen(14);
                        }
                        return;
                    }
                    // Builds a request for the selected row. The URL tag is 512 for the banner
                    // store and 523 for the search panel, and any other listing does nothing. The
                    // payload is the pending count plus text 467 and a NUL when rows are marked,
                    // for example "3" plus that text for three rows. Otherwise it is the row name,
                    // a NUL and the row URL, which is left empty for special URLs. With no
                    // selection the payload is null.
                    if (keyCode == 100) {
                        keyRepeatCount = selIdx;
                        listing.dirtyIndex = false;
                        listing.name = null;
                        int idx = -1;
                        if (listing == AppState.bannerStore) {
                            idx = 512;
                        } else if (listing == AppState.searchPanel) {
                            idx = 523;
                        }
                        if (idx != -1) {
                            AppState page = this.currentPage;
                            String url = AppState.charTag(idx);
                            int sel = selIdx;
                            Listing target = listing;
                            listing.dirtyIndex = false;
                            target.name = null;
                            String payload;
                            if (sel != -1) {
                                Object[] row;
                                (row = target.getEntry(sel))[0] = AppState.stripIndexPrefix((String) row[0], false);
                                payload = target.pendingFlag
                                        ? new StringBuffer().append(String.valueOf(target.pending.size())).append(AppState.getVersionString(467))
                                        .append('\0').toString()
                                        : new StringBuffer().append((String) row[1]).append('\0')
                                        .append(AppState.isSpecialUrl((String) row[0]) ? "" : row[0]).toString();
                            } else {
                                payload = null;
                            }
                            page.openUrl(url, false, false, arg, payload, null);
                        }
                        return;
                    }
                    // Sorts the entries by name only when there are at least two; in that case the
                    // path goes back to "/" and the level message is shown, and with zero or one
                    // entry nothing is shown.
                    if (keyCode == 25203) {
                        Listing target = listing;
                        listing.dirtyIndex = false;
                        target.name = null;
                        int level;
                        if (target.entries != null && target.entries.size() > 1) {
                            AppState.sort(target.entries, 0, target.entries.size());
                            target.currentPath = "/";
                            target.dirty = true;
                            level = target.level;
                        } else {
                            level = -1;
                        }
                        int idx = level;
                        if (level != -1) {
                            showMessageById(idx);
                        }
                        return;
                    }
                }
                // Sets the page's cachedFlag before clearing the current screen.
                if (keyCode == 53264) {
                    this.currentPage.cachedFlag = true;
                    setCurrentScreen((PagedTextBox) null);
                    return;
                }
                // Uses AppState.lastImageId as an index into completedDownloads, checked against
                // the vector's size first; -1 or an index past the end does nothing.
                if (keyCode == 22372 && AppState.lastImageId != -1) {
                    keyRepeatCount = AppState.lastImageId;
                    if (keyRepeatCount != -1 && keyRepeatCount < AppState.completedDownloads.size()) {
                        Object[] row;
                        (row = (Object[]) (Object[]) AppState.completedDownloads.elementAt(keyRepeatCount))[0] = AppState.stripIndexPrefix((String) row[0], false);
                        String text = new StringBuffer().append((String) row[1]).append('\0')
                                .append(AppState.isSpecialUrl((String) row[0]) ? "" : row[0]).toString();
                        this.currentPage.openUrl(AppState.charTag(514), false, false, arg, text, null);
                    }
                    return;
                }
                // Outside file mode the text is the server URL and the remote listing's items
                // (with a count and text 467) or its summary, sent to tag 518. In file mode
                // AppUtil.prepare runs first and the form's directory and matches, or its text, go
                // to tag 520.
                if (keyCode == 24884) {
                    if (!isFileMode()) {
                        AppState.headerText = AppState.memoryGuard.summary;
                        String text = new StringBuffer().append(AppState.serverUrl).append('\n')
                                .append(AppState.memoryGuard.hasItems
                                ? new StringBuffer().append(String.valueOf(AppState.memoryGuard.items)).append('\n')
                                .append(String.valueOf(AppState.memoryGuard.items.size())).append(AppState.getVersionString(467)).toString() : AppState.memoryGuard.summary)
                                .toString();
                        this.currentPage.openUrl(AppState.charTag(518), false, false, arg, text, null);
                        return;
                    }
                    AppUtil.prepare();
                    // The tab title for this pane is set from the form text before the request is
                    // built.
                    AppState.tabTitles[this.currentPage.decodeMode] = AppState.formFields[this.currentPage.decodeMode].text;
                    String text = new StringBuffer().append(AppState.formFields[this.currentPage.decodeMode].getDirectory()).append('\n')
                            .append(AppUtil.hasMatches
                            ? new StringBuffer().append(String.valueOf(AppUtil.matches)).append('\n')
                            .append(String.valueOf(AppUtil.matches.size())).append(AppState.getVersionString(467)).toString()
                            : AppState.formFields[this.currentPage.decodeMode].text).toString();
                    this.currentPage.openUrl(AppState.charTag(520), false, false, arg, text, null);
                    return;
                }
                if (keyCode == 84) {
                    this.currentPage.firstPage();
                    return;
                }
                if (keyCode == 85) {
                    this.currentPage.lastPage();
                    return;
                }
                if (keyCode == 86) {
                    this.currentPage.previousPage();
                    return;
                }
                // Clears the display before AppState.shutdown runs.
                if (keyCode == 45074) {
                    this.display.setCurrent(null);
                    AppState.shutdown();
                    return;
                }
                // Each download key below sets its own static DownloadTask or client mode and then
                // reopens the current document through openItem. No branch here resets those
                // statics, so they stay set until other code clears them.
                if (keyCode == 17467) {
                    DownloadTask download = AppState.client;
                    DownloadTask.queued = true;
                    download.queueMode = true;
                    openItem(this.currentPage.currentDocument, true, true);
                    return;
                }
                if (keyCode == 17464) {
                    AppState.client.queueMode = true;
                    openItem(this.currentPage.currentDocument, true, true);
                    return;
                }
                // Opens link 17457 only while AppState.connected is false after the downloads are
                // prepared.
                if (keyCode == 17457) {
                    AppState.prepareDownloads();
                    if (!AppState.connected) {
                        this.currentPage.openLink(17457);
                    }
                    return;
                }
                if (keyCode == 45073) {
                    AppState.closeDownloads();
                    return;
                }
                // Re-enters handleCommand with "0/" plus the first entry's value, so that command
                // gets its own key lookup and its own clearTabActive call.
                if (keyCode == 17469) {
                    handleCommand(new StringBuffer().append("0/").append(this.currentPage.currentDocument.entries[0].value).toString(), (String) null,
                            (String) null);
                    return;
                }
                if (keyCode == 17459) {
                    AppState.client.queueMode = false;
                    openItem(this.currentPage.currentDocument, true, true);
                    return;
                }
                if (keyCode == 17465) {
                    DownloadTask.aborted = true;
                    openItem(this.currentPage.currentDocument, true, true);
                    return;
                }
                if (keyCode == 17460) {
                    DownloadTask.paused = true;
                    openItem(this.currentPage.currentDocument, true, true);
                    return;
                }
                if (keyCode == 17461) {
                    DownloadTask.finished = true;
                    openItem(this.currentPage.currentDocument, true, true);
                    return;
                }
                // Only reaches showList for a dirty4 document; otherwise 45058 falls through to
                // later tests.
                if (keyCode == 45058 && this.currentPage.currentDocument != null && this.currentPage.currentDocument.dirty4) {
                    AppState.client.showList(true, -1);
                    return;
                }
                if (keyCode == 17466) {
                    AppState.prepareDownloads();
                    AppState.client.showList(false, -1);
                    return;
                }
                // Stream mode reopens the document without marking the tab active (third argument
                // false) and then starts the next media item.
                if (keyCode == 53281) {
                    DownloadTask.retrying = true;
                    openItem(this.currentPage.currentDocument, true, false);
                    MediaCanvas.playNext();
                    return;
                }
                // Toggles a selection in the first place that applies, in this order: the
                // file-mode form, the autoSave listing, the bookmark marks, a plain history
                // record, or the pending set of the store chosen above.
                if (keyCode == 45085 && this.currentPage != null && this.currentPage.currentDocument != null) {
                    if (isFileMode() && AppState.formFields[this.currentPage.decodeMode] != null) {
                        AppState.formFields[this.currentPage.decodeMode].toggleSelection();
                        return;
                    }
                    if (this.currentPage.currentDocument.autoSave && AppState.memoryGuard != null) {
                        AppState.memoryGuard.toggleSelection();
                        return;
                    }
                    if (!this.currentPage.currentDocument.dirty3 && !this.currentPage.currentDocument.clearInput) {
                        if (this.currentPage.currentDocument.checked && this.bookmarkStore != null) {
                            String text;
                            // Index 1 of the strings at the focus position is the text used as the
                            // mark key; a null text skips the mark and the message.
                            if ((text = ((String[]) this.currentPage.currentDocument.readStrings(this.currentPage.backoffFactor))[1]) != null) {
                                this.bookmarkStore.toggleMark(text);
                                AppState.markedEntry = text;
                                showItem(53269, true);
                            }
                            return;
                        }
                        recordHistory();
                        repaint();
                        return;
                    }
                    Object[] row;
                    // Folder rows and rows without a name can't be marked; any other row is added
                    // to pending or taken out again.
                    if ((row = listing.getEntry(selIdx)) != null && row[1] != null && !Listing.isFolderEntry(row)) {
                        Object[] row1 = row;
                        Listing target = listing;
                        if (listing.pending.contains(row1)) {
                            target.pending.removeElement(row1);
                        } else {
                            target.pending.addElement(row1);
                        }
                        // pendingFlag always matches whether pending holds rows, and pendingName
                        // remembers the folder they were marked in.
                        target.pendingFlag = !target.pending.isEmpty();
                        target.pendingName = target.currentPath;
                        // The row name goes into the banner label slot for dirty3 documents and
                        // into the search label slot otherwise.
                        if (this.currentPage.currentDocument.dirty3) {
                            AppState.footerText = (String) row[1];
                        } else {
                            AppState.leftLabel = (String) row[1];
                        }
                        showItem(listing.level, false);
                    }
                    return;
                }
                // Pastes into the file-mode editor when there is one, else into the remote listing
                // when it has a stream; with neither, nothing happens.
                if (keyCode == 61489 && this.currentPage != null && this.currentPage.currentDocument != null) {
                    if (isFileMode() && AppState.formFields[this.currentPage.decodeMode] != null && AppState.formFields[this.currentPage.decodeMode].editor != null) {
                        AppState.formFields[this.currentPage.decodeMode].pasteSelection();
                        return;
                    }
                    if (this.currentPage.currentDocument.autoSave && AppState.memoryGuard != null && AppState.memoryGuard.stream != null) {
                        AppState.memoryGuard.pasteSelection();
                    }
                    return;
                }
                if (keyCode == 61490) {
                    AppState.autoLogin2 = !AppState.autoLogin2;
                    return;
                }
                // Select-all for whichever view applies, each followed by its own message;
                // bookmark documents renumber their marks instead.
                if (keyCode == 61491 && this.currentPage != null && this.currentPage.currentDocument != null) {
                    if (isFileMode() && AppState.formFields[this.currentPage.decodeMode] != null) {
                        AppState.formFields[this.currentPage.decodeMode].selectAll();
                        showMessageById(26189);
                        return;
                    }
                    if (this.currentPage.currentDocument.autoSave && AppState.memoryGuard != null) {
                        AppState.memoryGuard.selectAll();
                        showMessageById(61441);
                        return;
                    }
                    if (this.currentPage.currentDocument.checked && this.bookmarkStore != null) {
                        this.bookmarkStore.renumberMarks();
                        showMessageById(53269);
                    }
                    return;
                }
                // Undo in file mode, clearing the remote selection for autoSave documents, or
                // dropping every bookmark mark and its hasMarks flag.
                if (keyCode == 61492 && this.currentPage != null && this.currentPage.currentDocument != null) {
                    if (isFileMode() && AppState.formFields[this.currentPage.decodeMode] != null) {
                        AppUtil.undoLast();
                        showMessageById(26189);
                        return;
                    }
                    if (this.currentPage.currentDocument.autoSave && AppState.memoryGuard != null) {
                        AppState.memoryGuard.clearSelection();
                        showMessageById(61441);
                        return;
                    }
                    if (this.currentPage.currentDocument.checked && this.bookmarkStore != null) {
                        SavedPages bookmarks;
                        (bookmarks = this.bookmarkStore).marked.removeAllElements();
                        bookmarks.hasMarks = false;
                        showMessageById(53269);
                    }
                    return;
                }
                // Keys 53253 to 53256 and 53257 pick sort column 0, 1, 2, 3 and 6, 53258 flips a
                // boolean order flag, and each one re-applies the sort. The remote listing reads
                // AppState.pageIndex and cursorIndex, while file mode reads currentIndex and
                // isEditing. All of them first set AppState.cacheEnabled.
                if (keyCode == 53253) {
                    AppState.cacheEnabled = true;
                    if (this.currentPage.currentDocument.autoSave && AppState.memoryGuard != null) {
                        AppState.pageIndex = 0;
                        AppState.memoryGuard.applySort();
                        return;
                    }
                    if (isFileMode() && AppState.formFields[this.currentPage.decodeMode] != null) {
                        AppState.fileSortKey = 0;
                        AppState.formFields[this.currentPage.decodeMode].applySort();
                    }
                    return;
                }
                if (keyCode == 53254) {
                    AppState.cacheEnabled = true;
                    if (this.currentPage.currentDocument.autoSave && AppState.memoryGuard != null) {
                        AppState.pageIndex = 1;
                        AppState.memoryGuard.applySort();
                        return;
                    }
                    if (isFileMode() && AppState.formFields[this.currentPage.decodeMode] != null) {
                        AppState.fileSortKey = 1;
                        AppState.formFields[this.currentPage.decodeMode].applySort();
                    }
                    return;
                }
                if (keyCode == 53255) {
                    AppState.cacheEnabled = true;
                    if (this.currentPage.currentDocument.autoSave && AppState.memoryGuard != null) {
                        AppState.pageIndex = 2;
                        AppState.memoryGuard.applySort();
                        return;
                    }
                    if (isFileMode() && AppState.formFields[this.currentPage.decodeMode] != null) {
                        AppState.fileSortKey = 2;
                        AppState.formFields[this.currentPage.decodeMode].applySort();
                    }
                    return;
                }
                if (keyCode == 53256) {
                    AppState.cacheEnabled = true;
                    if (this.currentPage.currentDocument.autoSave && AppState.memoryGuard != null) {
                        AppState.pageIndex = 3;
                        AppState.memoryGuard.applySort();
                        return;
                    }
                    if (isFileMode() && AppState.formFields[this.currentPage.decodeMode] != null) {
                        AppState.fileSortKey = 3;
                        AppState.formFields[this.currentPage.decodeMode].applySort();
                    }
                    return;
                }
                if (keyCode == 53257) {
                    AppState.cacheEnabled = true;
                    if (this.currentPage.currentDocument.autoSave && AppState.memoryGuard != null) {
                        AppState.pageIndex = 6;
                        AppState.memoryGuard.applySort();
                        return;
                    }
                    if (isFileMode() && AppState.formFields[this.currentPage.decodeMode] != null) {
                        AppState.fileSortKey = 6;
                        AppState.formFields[this.currentPage.decodeMode].applySort();
                    }
                    return;
                }
                if (keyCode == 53258) {
                    AppState.cacheEnabled = true;
                    if (this.currentPage.currentDocument.autoSave && AppState.memoryGuard != null) {
                        AppState.listSortReversed = !AppState.listSortReversed;
                        AppState.memoryGuard.applySort();
                        return;
                    }
                    if (isFileMode() && AppState.formFields[this.currentPage.decodeMode] != null) {
                        AppState.isEditing = !AppState.isEditing;
                        AppState.formFields[this.currentPage.decodeMode].applySort();
                    }
                    return;
                }
                // A new tab opens only while the tab count is below AppState.rowHeight; 45088 and
                // 45089 use the same limit.
                if (keyCode == 45086) {
                    if (pageList.length < AppState.rowHeight) {
                        openNewTab(true);
                    }
                    return;
                }
                // The last remaining tab is never closed.
                if (keyCode == 45087) {
                    if (pageList != null && pageList.length > 1) {
                        closeCurrentTab();
                    }
                    return;
                }
                // Fills a List with one line per tab: the document title, or text 107 when the tab
                // has no document, and its icon (icon 19 for special URLs). The list then gets
                // three commands and becomes the displayable.
                if (keyCode == 30561) {
                    if (pageList != null && pageList.length > 1) {
                        this.menuList = new List(AppState.getVersionString(169), 2);
                        for (int idx = 0; idx < pageList.length; idx++) {
                            String text = AppState.getVersionString(107);
                            Connection2 doc = null;
                            if (pageList[idx] != null && (doc = pageList[idx].currentDocument) != null) {
                                text = doc.getTitle(true);
                            }
                            Image img;
                            if (doc == null || AppState.isSpecialUrl(doc.getUrl())) {
                                img = AppState.iconImages[19];
                            } else {
                                img = getTabIcon((Object) pageList[idx].currentDocument, true);
                            }
                            this.menuList.append(text, img);
                        }
                        this.menuList.addCommand(commands[cmdLeft]);
                        this.menuList.addCommand(commands[cmdDismiss]);
                        this.menuList.addCommand(commands[cmdFirst]);
                        this.menuList.setCommandListener(this);
                        AppState.setDisplayable((Displayable) this.menuList);
                    }
                    return;
                }
                // Switching autoPlay on needs a non-empty page list, while switching it off always
                // works. Turning it on saves the current page first. Either way layoutDone is
                // cleared and a repaint is asked for, so the view is laid out again.
                if (keyCode == 30568 || keyCode == 45102) {
                    Vector items;
                    if ((items = getPageList(this.currentPage)) != null && !items.isEmpty() || autoPlay) {
                        autoPlay = !autoPlay;
                        if (autoPlay) {
                            savePage(this.currentPage, this.currentPage.currentDocument);
                        }
                        this.deferredClose = true;
                    }
                    if (this.currentPage != null) {
                        this.currentPage.layoutDone = false;
                    }
                    repaint();
                    return;
                }
                if (keyCode == 45088) {
                    if (pageList.length < AppState.rowHeight) {
                        openUrlInNewTab(this.currentPage.currentDocument, true);
                    }
                    return;
                }
                if (keyCode == 45089) {
                    if (pageList.length < AppState.rowHeight) {
                        openUrlInNewTab(this.currentPage.currentDocument, false);
                    }
                    return;
                }
                // Keeps the current document in currentEntry before the screen opens; keys 25954,
                // 53249 and 45079 follow the same pattern.
                if (keyCode == 45081) {
                    this.currentEntry = this.currentPage.currentDocument;
                    AppState.showScreen(5);
                    return;
                }
                if (keyCode == 45082) {
                    AppState.showScreen(6);
                    return;
                }
                if (keyCode == 45083) {
                    // A debug document pastes into the current form instead of opening screen 2.
                    if (this.currentPage.currentDocument != null && this.currentPage.currentDocument.debug) {
                        AppState.formFields[this.currentPage.decodeMode].pasteItem();
                        return;
                    }
                    AppState.showScreen(2);
                    return;
                }
                // The form item at the focus position is stored as the page overlay before screen
                // 16 is shown.
                if (keyCode == 53276) {
                    this.currentPage.overlay = this.currentPage.formItemAt(this.currentPage.backoffFactor);
                    AppState.showScreen(16);
                    return;
                }
                if (keyCode == 53277) {
                    this.currentPage.baseContext = this.currentPage.currentDocument;
                    this.keyHandler = new CameraView(this, this.currentPage.formItemAt(this.currentPage.backoffFactor));
                    showMessageById(117);
                    return;
                }
                if (keyCode == 45084) {
                    if (this.currentPage.currentDocument != null && this.currentPage.currentDocument.autoSave) {
                        AppState.memoryGuard.pasteItem();
                        return;
                    }
                    AppState.cancelPending();
                    AppState.refresh(true, true);
                    return;
                }
                if (keyCode == 61455) {
                    AppState.cancelPending();
                    AppState.refresh(true, false);
                    return;
                }
                // Marks the tab active, refreshes the memory budget, resets the session, shows
                // message 45069 and saves state without a stream, in that order.
                if (keyCode == 25394) {
                    markTabActive(true, this.currentPage);
                    AppState.refreshMemoryBudget(true);
                    AppState.resetSession();
                    showMessageById(45069);
                    AppState.saveState((DataOutputStream) null, false);
                    return;
                }
                if (keyCode == 25443) {
                    this.historyLocked = false;
                    this.hasPendingCommand = true;
                    this.currentPage.openLink(513);
                    return;
                }
                if (keyCode == 45071) {
                    int hasLink = this.currentPage.currentDocument.cancelled && this.currentPage.currentDocument.host != null ? 1 : 0;
                    AppState.emptyLabel = isFileMode()
                            ? new StringBuffer().append("file:///").append(AppState.formFields[this.currentPage.decodeMode].getDirectory())
                            .append(AppState.emptyLabel).toString() : hasLink != 0 ? this.currentPage.currentDocument.host : AppState.emptyLabel;
                    AppState.setServerUrl(AppState.getServerUrl(true));
                    loadPageInfo();
                    return;
                }
                if (keyCode == 17468) {
                    AppState.setServerUrl(this.currentPage.currentDocument.entries[0].value);
                    return;
                }
                if (keyCode == 45072) {
                    if (AppState.historyEnabled && activeOverlay == null) {
                        PagedTextBox.lastEntry = AppState.stripIndexPrefix(isFileMode()
                                ? new StringBuffer().append("file:///").append(AppState.formFields[this.currentPage.decodeMode].getDirectory())
                                .append(AppState.emptyLabel).toString() : AppState.emptyLabel, false);
                        PagedTextBox.addToHistory(PagedTextBox.lastEntry, AppState.historyOptions);
                    }
                    return;
                }
                if (keyCode == 53273) {
                    commandAction(commands[cmdExit], this);
                    return;
                }
                if (keyCode == 27698) {
                    // The message is shown only when both the separator and the prefix are
                    // non-empty.
                    if (AppState.separator.length() != 0 && AppState.prefix.length() != 0) {
                        showMessageById(27697);
                    }
                    return;
                }
                if (keyCode == 30562) {
                    AppState.openSessions();
                    return;
                }
                if (keyCode == 26160) {
                    AppState.formFields[this.currentPage.decodeMode].openEntry();
                    return;
                }
                if (keyCode == 26161) {
                    AppState.formFields[this.currentPage.decodeMode].refresh();
                    return;
                }
                if (keyCode == 26162) {
                    AppState.formFields[this.currentPage.decodeMode].goUp();
                    return;
                }
                if (keyCode == 53286) {
                    AppUtil.saveAll();
                    return;
                }
                if (keyCode == 29798) {
                    // Passes the raw command string, possibly already replaced by AppState.build,
                    // to the form.
                    AppState.formFields[this.currentPage.decodeMode].insertLine(cmd);
                    return;
                }
                // At caret position 2 a fixed ">>" marker is inserted under tag 29798; otherwise
                // the document's firstPageIndex is inserted. 53284 does the same with "<<" and
                // lastFocus2.
                if (keyCode == 53283) {
                    if (this.currentPage.caretPosition == 2) {
                        AppState.formFields[this.currentPage.decodeMode]
                                .insertLine(new StringBuffer().append(AppState.charTag(29798)).append('\0').append(">>").toString());
                        return;
                    }
                    AppState.formFields[this.currentPage.decodeMode]
                            .insertLine(new StringBuffer().append(AppState.charTag(29798)).append('\0').append(this.currentPage.currentDocument.firstPageIndex)
                            .toString());
                    return;
                }
                if (keyCode == 53284) {
                    if (this.currentPage.caretPosition == 2) {
                        AppState.formFields[this.currentPage.decodeMode]
                                .insertLine(new StringBuffer().append(AppState.charTag(29798)).append('\0').append("<<").toString());
                        return;
                    }
                    AppState.formFields[this.currentPage.decodeMode]
                            .insertLine(new StringBuffer().append(AppState.charTag(29798)).append('\0').append(this.currentPage.currentDocument.lastFocus2)
                            .toString());
                    return;
                }
                if (keyCode == 53285) {
                    showNumberBox(1, this.currentPage.currentDocument.currentPage, this.currentPage.currentDocument.bookmarkId);
                    return;
                }
                // Keys 26163, 26164, 26165 and 53282 apply style 0, 1, 2 and 3 to the form, each
                // passing cmd along.
                if (keyCode == 26163) {
                    AppState.formFields[this.currentPage.decodeMode].applyStyle(0, cmd);
                    return;
                }
                if (keyCode == 26164) {
                    AppState.formFields[this.currentPage.decodeMode].applyStyle(1, cmd);
                    return;
                }
                if (keyCode == 26165) {
                    AppState.formFields[this.currentPage.decodeMode].applyStyle(2, cmd);
                    return;
                }
                if (keyCode == 53282) {
                    AppState.formFields[this.currentPage.decodeMode].applyStyle(3, cmd);
                    return;
                }
                if (keyCode == 26167) {
                    AppState.formFields[this.currentPage.decodeMode].toggleAll();
                    return;
                }
                if (keyCode == 26168) {
                    AppState.formFields[this.currentPage.decodeMode].setMode(6);
                    AppState.formFields[this.currentPage.decodeMode].refresh();
                    return;
                }
                if (keyCode == 24880) {
                    AppState.formFields[this.currentPage.decodeMode].setItalic(true);
                    return;
                }
                if (keyCode == 24881) {
                    AppState.formFields[this.currentPage.decodeMode].setItalic(false);
                    return;
                }
                // Outside file mode this key resets the remote listing instead of setting the form
                // flag; 24885 likewise pastes remotely or prepares and pastes into the form.
                if (keyCode == 24882) {
                    if (!isFileMode()) {
                        AppState.memoryGuard.reset();
                        return;
                    }
                    AppState.formFields[this.currentPage.decodeMode].setFlag(true);
                    return;
                }
                if (keyCode == 24883) {
                    AppState.formFields[this.currentPage.decodeMode].setFlag(false);
                    return;
                }
                if (keyCode == 24885) {
                    if (!isFileMode()) {
                        AppState.memoryGuard.paste();
                        return;
                    }
                    AppUtil.prepare();
                    AppState.formFields[this.currentPage.decodeMode].paste();
                    return;
                }
                if (keyCode == 24886) {
                    AppState.formFields[this.currentPage.decodeMode].indent();
                    return;
                }
                if (keyCode == 24888) {
                    AppState.formFields[this.currentPage.decodeMode].outdent();
                    return;
                }
                if (keyCode == 53260) {
                    AppState.formFields[this.currentPage.decodeMode].nextLine();
                    return;
                }
                if (keyCode == 53261) {
                    AppState.formFields[this.currentPage.decodeMode].prevLine();
                    return;
                }
                // 45077 and 45078 skip the rest of the chain and dispatch from the bottom of this
                // block.
                if (keyCode != 45077 && keyCode != 45078) {
                    if (keyCode == 53248) {
                        AppState.cancelPending();
                        AppState.formFields[this.currentPage.decodeMode].selectAllText();
                        return;
                    }
                    if (keyCode == 53249) {
                        this.currentEntry = this.currentPage.currentDocument;
                        AppState.showScreen(9);
                        return;
                    }
                    // 53274 and 53275 skip ahead to the text dispatch below.
                    if (keyCode != 53274 && keyCode != 53275) {
                        if (keyCode == 45079) {
                            this.currentEntry = this.currentPage.currentDocument;
                            AppState.showScreen(12);
                            return;
                        }
                        if (keyCode == 45080) {
                            AppState.prepareDispatch();
                            AppState.eventDispatcher.showImageList();
                            return;
                        }
                        if (keyCode == 28739) {
                            commandAction(commands[cmdHelp3], this);
                            AppState.showScreen(15);
                            return;
                        }
                        if (keyCode == 24889) {
                            AppUtil.refreshAll();
                            return;
                        }
                        // Outside file mode the listing summary becomes the header and link 53262
                        // opens; in file mode the title is refreshed from the form text before the
                        // text is copied.
                        if (keyCode == 24887) {
                            if (!isFileMode()) {
                                AppState.headerText = AppState.memoryGuard.summary;
                                this.currentPage.openLink(53262);
                                return;
                            }
                            AppUtil.prepare();
                            AppState.tabTitles[this.currentPage.decodeMode] = AppState.formFields[this.currentPage.decodeMode].text;
                            AppState.formFields[this.currentPage.decodeMode].copyText();
                            return;
                        }
                        if (keyCode == 43690) {
                            AppState.showScreen(17);
                            return;
                        }
                        if (keyCode == 43691) {
                            AppState.showScreen(18);
                            return;
                        }
                        if (keyCode == 61442) {
                            AppState.cancelPending();
                            AppState.memoryGuard.openSelected();
                            return;
                        }
                        if (keyCode == 61443) {
                            AppState.memoryGuard.goUp();
                            return;
                        }
                        if (keyCode == 61444) {
                            AppState.memoryGuard.load(true, false);
                            return;
                        }
                        if (keyCode == 61453) {
                            this.currentPage.openUrl(this.currentPage.currentDocument.readString(this.currentPage.backoffFactor), false, false, null, null, null);
                            return;
                        }
                        if (keyCode == 61445) {
                            AppState.memoryGuard.dropItem();
                            return;
                        }
                        // Opens tag 519 only when there is a selection and the string at index 1
                        // of the focused entry is non-empty.
                        if (keyCode == 61451) {
                            keyRepeatCount = selIdx;
                            String text = this.currentPage.currentDocument.readStrings(this.currentPage.backoffFactor) != null
                                    ? this.currentPage.currentDocument.readStrings(this.currentPage.backoffFactor)[1] : null;
                            if (keyRepeatCount != -1 && text != null && text.length() > 0) {
                                this.currentPage.openUrl(AppState.charTag(519), false, false, arg, text, null);
                            }
                            return;
                        }
                        if (keyCode == 57600) {
                            AppState.showScreen(21);
                            return;
                        }
                        if (keyCode == 57601) {
                            AppState.showScreen(22);
                            return;
                        }
                        // Saves a history entry built from the form path, the server URL plus the
                        // listing summary, or the document's feed URL, depending on the mode.
                        if (keyCode == 24890) {
                            if (isFileMode()) {
                                PagedTextBox.lastEntry = new StringBuffer().append(AppState.formFields[this.currentPage.decodeMode].getDirectory())
                                        .append(AppState.formFields[this.currentPage.decodeMode].text).toString();
                            } else if (this.currentPage.currentDocument.autoSave) {
                                PagedTextBox.lastEntry = new StringBuffer().append(AppState.serverUrl).append(AppState.memoryGuard.summary).toString();
                            } else {
                                PagedTextBox.lastEntry = this.currentPage.currentDocument.feedUrl;
                            }
                            PagedTextBox.addToHistory(PagedTextBox.lastEntry, AppState.historyOptions);
                            return;
                        }
                        // Copy and paste go to the remote listing when canGoForward is true and
                        // to the current form otherwise.
                        if (keyCode == 57602) {
                            if (canGoForward()) {
                                AppState.memoryGuard.copyItem();
                                return;
                            }
                            AppState.formFields[this.currentPage.decodeMode].copyItem();
                            return;
                        }
                        if (keyCode == 57603) {
                            if (canGoForward()) {
                                AppState.memoryGuard.pasteItem();
                                return;
                            }
                            AppState.formFields[this.currentPage.decodeMode].pasteItem();
                            return;
                        }
                        // Grows the bookmark size limit by AppState.comboCount and reopens link
                        // 53269; 53271 shrinks it and uses maxInt so it never goes below zero.
                        if (keyCode == 53270) {
                            AppState.markedEntry = "";
                            this.bookmarkStore.sizeLimit += AppState.comboCount;
                            this.currentPage.openLink(53269);
                            return;
                        }
                        if (keyCode == 53271) {
                            AppState.markedEntry = "";
                            this.bookmarkStore.sizeLimit -= AppState.comboCount;
                            this.bookmarkStore.sizeLimit = AppState.maxInt(this.bookmarkStore.sizeLimit, 0);
                            this.currentPage.openLink(53269);
                            return;
                        }
                        if (keyCode == 45063) {
                            if (remoteFlag != 0) {
                                showMessageById(61444);
                                return;
                            }
                            showMessageById(84);
                            return;
                        }
                        // Moves by the absolute value of lastSelectedIndex. A value equal to the
                        // document's selectedIndex minus viewHeight jumps to the last page. A
                        // value at or past heights[fIdx-1] steps back one page, any other
                        // non-negative value with fIdx above 0 goes to page fIdx, and with fIdx at
                        // or below 0 it steps back. Nothing happens without heights.
                        if (keyCode == 45094) {
                            int lastBucket = AppState.absInt(this.currentPage.lastSelectedIndex);
                            if (this.currentPage.currentDocument != null && this.currentPage.currentDocument.heights != null) {
                                int fIdx = this.currentPage.currentDocument.fileLength2;
                                if (lastBucket == this.currentPage.currentDocument.selectedIndex - this.currentPage.viewHeight) {
                                    this.currentPage.lastPage();
                                    return;
                                }
                                if (fIdx > 0 && lastBucket >= this.currentPage.currentDocument.heights[fIdx - 1]) {
                                    this.currentPage.previousPage();
                                    return;
                                }
                                if (fIdx > 0 && lastBucket >= 0) {
                                    this.currentPage.goToPage(fIdx);
                                    return;
                                }
                                if (fIdx <= 0 && lastBucket >= 0) {
                                    this.currentPage.previousPage();
                                }
                            }
                            return;
                        }
                        if (keyCode == 45057) {
                            this.currentPage.openLink(65);
                            return;
                        }
                        if (keyCode == 45065) {
                            // Links 77, 90 and 28786 open only for documents that are not special
                            // pages.
                            if (this.currentPage.currentDocument != null && !this.currentPage.currentDocument.isSpecialPage()) {
                                this.currentPage.openLink(77);
                            }
                            return;
                        }
                        if (keyCode == 45061) {
                            if (this.currentPage.currentDocument != null && !this.currentPage.currentDocument.isSpecialPage()) {
                                this.currentPage.openLink(90);
                            }
                            return;
                        }
                        if (keyCode == 45062) {
                            // Shown only when no menu is open and the page has no history to go
                            // back to; dialogOpen is set first.
                            if (!inMenu && !this.currentPage.canGoBack()) {
                                this.dialogOpen = true;
                                showMessageById(21325);
                            }
                            return;
                        }
                        if (keyCode == 45064) {
                            if (this.currentPage.currentDocument != null && !this.currentPage.currentDocument.isSpecialPage()) {
                                this.currentPage.openLink(28786);
                            }
                            return;
                        }
                        if (keyCode == 45067) {
                            // The memory status is prepared and shown before pendingMemoryDisplay
                            // is set.
                            releaseItems();
                            AppState.pauseBriefly();
                            this.pendingMemoryDisplay = true;
                            return;
                        }
                        if (keyCode == 45070) {
                            if (this.currentPage.currentDocument != null && !this.currentPage.currentDocument.getUrl().equals(AppState.charTag(17456))
                                    && !this.currentPage.currentDocument.getUrl().equals(AppState.charTag(17457))
                                    && !this.currentPage.currentDocument.getUrl().equals(AppState.charTag(17458))) {
                                loadPageInfo();
                                if (AppState.client != null && !AppState.connected) {
                                    AppState.client.filePath = "";
                                    DownloadTask.contentRange = "";
                                }
                                AppState.emptyLabel = this.currentPage.currentDocument.debug
                                        ? new StringBuffer().append("file:///")
                                        .append(AppState.formFields[this.currentPage.decodeMode].getDirectory()).append(AppState.emptyLabel).toString() : AppState.emptyLabel;
                                showMessageById(17457);
                            }
                            return;
                        }
                        if (keyCode == 45068) {
                            if (activeOverlay != null) {
                                return;
                            }
                            // The assignment stores the test in historyLocked and tests it at
                            // once. It holds for a non-temporary document that is either not
                            // special or a special page whose URL starts with "<imgs>", and only
                            // then is the document kept in currentEntry.
                            if (this.historyLocked = this.currentPage.currentDocument != null && (!this.currentPage.currentDocument.isSpecialPage() || this.currentPage.currentDocument.isSpecialPage()
                                    && this.currentPage.currentDocument.getUrl() != null && this.currentPage.currentDocument.getUrl().startsWith("<imgs>"))
                                    && !this.currentPage.currentDocument.temporary) {
                                this.currentEntry = this.currentPage.currentDocument;
                            }
                            this.currentPage.openLink(513);
                            return;
                        }
                        // Turns by 90 degrees, wrapping 270 back to 0, so the angle cycles 0, 90,
                        // 180, 270. The orientation is updated before the two relayout calls.
                        if (keyCode == 45075) {
                            int angle = rotationAngle;
                            angle += 90;
                            rotationAngle = angle == 360 ? 0 : angle;
                            applyRotation();
                            showNotify();
                            showNotify();
                            return;
                        }
                        // With autoPlay on, no overlay open and a page that can load, next and
                        // previous step the page list. Otherwise they switch tabs by one when
                        // there is more than one tab.
                        if (keyCode == 45091) {
                            if (activeOverlay == null && autoPlay && hasLoadablePage()) {
                                moveSelection(false);
                                return;
                            }
                            if (activeOverlay == null && pageList.length > 1) {
                                switchTab(activeTabIndex + 1);
                            }
                            return;
                        }
                        if (keyCode == 45090) {
                            if (activeOverlay == null && autoPlay && hasLoadablePage()) {
                                moveSelection(true);
                                return;
                            }
                            if (activeOverlay == null && pageList.length > 1) {
                                switchTab(activeTabIndex - 1);
                            }
                            return;
                        }
                        if (keyCode == 45092) {
                            // Toggles the static cacheEnabled and copies the new value into
                            // compactMode, then asks for a full repaint.
                            compactMode = cacheEnabled = !cacheEnabled;
                            AppState.needsRepaint = true;
                            repaint();
                            return;
                        }
                        if (keyCode == 45076) {
                            // Flips displayOption and shows text 149+249 (398) when it turns on or
                            // 149+250 (399) when it turns off, under title text 14; 45101 and
                            // 45104 use the same pattern.
                            showNotice(600, AppState.getVersionString(149 + ((this.currentPage.displayOption = !this.currentPage.displayOption) ? 249 : 250)), AppState.getVersionString(14));
                            return;
                        }
                        // Keys 45095 to 45099 are turned into key events 2, 1, 5, 6 and 8 and
                        // handled like a key press.
                        if (keyCode == 45095) {
                            handleKeyEvent(2, 0);
                            return;
                        }
                        if (keyCode == 45096) {
                            handleKeyEvent(1, 0);
                            return;
                        }
                        if (keyCode == 45097) {
                            handleKeyEvent(5, 0);
                            return;
                        }
                        if (keyCode == 45098) {
                            handleKeyEvent(6, 0);
                            return;
                        }
                        if (keyCode == 45099) {
                            handleKeyEvent(8, 0);
                            return;
                        }
                        if (keyCode == 45100) {
                            // Switches between 2 and 1, and any value other than 2 becomes 2.
                            AppState.bannerIndex = AppState.bannerIndex == 2 ? 1 : 2;
                            applyFullScreen();
                            return;
                        }
                        if (keyCode == 45101) {
                            showNotice(600, AppState.getVersionString(149 + ((AppState.secondaryOption = !AppState.secondaryOption) ? 249 : 250)), AppState.getVersionString(381));
                            return;
                        }
                        if (keyCode == 45060) {
                            // Stores the key parsed from the document URL in lastLength, unless it
                            // parses to -1.
                            if (this.currentPage.currentDocument != null && AppState.parseOffsetKey(this.currentPage.currentDocument.getUrl()) != -1) {
                                this.currentPage.lastLength = AppState.parseOffsetKey(this.currentPage.currentDocument.getUrl());
                            }
                            showMessageById(27698);
                            return;
                        }
                        if (keyCode == 45093) {
                            dismissPending();
                            this.currentPage.goNextPage();
                            return;
                        }
                        if (keyCode == 45103) {
                            // An ActionTask is scheduled 50 ms ahead before the view state
                            // changes. Turning the view on moves viewMode on through 0, 1, 2 and
                            // back to 0. viewLocked keeps the view active even when toggled off,
                            // and a special page never stays in mode 1, moving on to 2.
                            this.timer.schedule(new ActionTask(this, 22), 50L);
                            BrowserCanvas self = this;
                            boolean toggle = !AppState.viewToggled;
                            AppState.viewActive = toggle;
                            AppState.viewToggled = toggle;
                            if (toggle) {
                                AppState.viewMode = (byte) (++AppState.viewMode % 3);
                            }
                            if (AppState.viewLocked) {
                                AppState.viewActive = true;
                            }
                            if (self.currentPage != null) {
                                self.currentPage.layoutDone = false;
                                if (self.currentPage.currentDocument != null && self.currentPage.currentDocument.isSpecialPage() && AppState.viewMode == 1) {
                                    AppState.viewMode = 2;
                                }
                            }
                            self.repaint();
                            AppState.needsRepaint = true;
                            return;
                        }
                        if (keyCode == 45108) {
                            AppState.fullScreen = !AppState.fullScreen;
                            super.setFullScreenMode(AppState.fullScreen);
                            return;
                        }
                        // Pane switching is refused while maxHeight is 4 or -1, in file mode or
                        // while busy. The new state sets minHeight to 4 for two panes or back to
                        // maxHeight, and clears both column names, form fields and form groups.
                        if (keyCode == 45104 && AppState.maxHeight != 4 && AppState.maxHeight != -1 && !isFileMode() && !isBusy()) {
                            showNotice(600, AppState.getVersionString(149 + ((AppState.dualPane = !AppState.dualPane) ? 249 : 250)), AppState.getVersionString(385));
                            AppState.minHeight = !AppState.dualPane ? AppState.maxHeight : 4;
                            (AppState.columnNames = new String[2])[0] = "";
                            AppState.columnNames[1] = "";
                            AppState.formFields[0] = null;
                            AppState.formFields[1] = null;
                            AppState.formGroups[0] = null;
                            AppState.formGroups[1] = null;
                            return;
                        }
                        if (keyCode == 45105) {
                            // decodeMode alternates between 0 and 1, which also picks which of the
                            // two formFields entries later branches use.
                            this.currentPage.decodeMode = (byte) (++this.currentPage.decodeMode % 2);
                            AppState.showScreen(this.currentPage.defaultIndent);
                            return;
                        }
                        if (keyCode == 53278) {
                            this.fastRepeat = true;
                            handleKeyEvent(35, 0);
                            return;
                        }
                        if (keyCode == 53279) {
                            this.fastRepeat = true;
                            handleKeyEvent(42, 0);
                            return;
                        }
                        if (keyCode == 53280) {
                            AppState.setDisplayable((Displayable) new MediaCanvas(false));
                            return;
                        }
                        if (keyCode == 53287) {
                            // Puts the kept color table back in use, writes the index table and
                            // calls saveState(true). Then it applies the colors, reloads and
                            // clears the running canvas; the copy saveState just made stays for
                            // the table it shows again.
                            AppState.colors = AppState.colorTable;
                            AppState.writeIndexTable((DataOutputStream) null);
                            saveState(true);
                            AppState.applyColors();
                            activeInstance.initUi();
                            activeInstance.clearState();
                            showMessageById(29508);
                            return;
                        }
                        if (keyCode == 53288) {
                            AppState.showScreen(11);
                            return;
                        }
                        if (keyCode == 53289) {
                            AppState.showScreen(10);
                            return;
                        }
                        if (keyCode == 53290) {
                            saveState(false);
                            return;
                        }
                        if (keyCode == 26189) {
                            FilePane.show(this.currentPage);
                            return;
                        }
                        // Any key no branch matches is opened as a URL on the current page, with
                        // arg and value passed through.
                        this.currentPage.openUrl(cmd, false, true, arg, value, null);
                        return;
                    }
                    // Dispatches only when the page holds text characters; the last flag tells
                    // 53274 apart from 53275.
                    if (this.currentPage.textChars != null) {
                        AppState.prepareDispatch();
                        AppState.eventDispatcher.showPreview(this.currentPage, true, true, keyCode == 53274);
                    }
                    return;
                }
                AppState.prepareDispatch();
                // Sets isBold on the current page before dispatching, and the second argument is
                // true only for 45078.
                this.currentPage.isBold = true;
                AppState.eventDispatcher.showPreview(this.popupPage != null ? this.popupPage : this.currentPage, keyCode == 45078, false, false);
                return;
            }
            // The width is the main view width less 30, or the full screen width while a dialog is
            // open. The height leaves 82 pixels plus three rows: a 320-pixel screen with 20-pixel
            // rows gives 320-82-60 = 178.
            AppState newPage = new AppState(this, getScreenWidth() - AppState.scrollbarWidth, 55, !this.dialogOpen ? this.overlayPage.viewWidth - 30 : getScreenWidth(), getScreenHeight() - 82 - 3 * this.rowHeight, 8, 8, true, this.activeTabIndex);
            this.bufferState = newPage;
            this.activeOverlay = newPage;
            newPage.openUrl(cmd, false, false, null, null, null);
            return;
        }
        // Like the second group but 12 narrower than the main view and shorter by one row plus 14:
        // a 320-pixel screen with 20-pixel rows gives 320-82-20-14 = 204.
        AppState newPage = new AppState(this, getScreenWidth() - AppState.scrollbarWidth, 55, this.overlayPage.viewWidth - 12, getScreenHeight() - 82 - this.rowHeight - 14, 8, 8, true, this.activeTabIndex);
        this.overlayState = newPage;
        this.activeOverlay = newPage;
        this.activeOverlay.openUrl(cmd, false, false, null, null, null);
    }

    /**
     * Clears the highlight, reloads images with the given flag and clears state, then keeps a
     * separate copy of AppState.colors in colorTable, so later edits to colors leave the copy as
     * it was. Message 17235 is shown last.
     */
    private void saveState(boolean flag) {
        this.currentPage.highlightIndex = -1;
        loadImages(flag);
        clearState();
        AppState.colorTable = new int[AppState.colors.length];
        System.arraycopy(AppState.colors, 0, AppState.colorTable, 0, AppState.colors.length);
        showMessageById(17235);
    }

    /**
     * Reopens doc's URL on the current page with the form query (buildQuery) as the value; doc
     * must not be null, since getUrl is called on it. flag1 sets loadMode 1, but only when a
     * client exists and is not in queue mode. flag2 marks the tab active, and a full repaint and a
     * reload are always requested.
     */
    private void openItem(Connection2 doc, boolean flag1, boolean flag2) {
        if (flag1 && AppState.client != null && !AppState.client.queueMode) {
            this.currentPage.loadMode = 1;
        }
        if (flag2) {
            markTabActive(true, this.currentPage);
        }
        this.fullRepaint = true;
        this.currentPage.reloadRequested = true;
        this.currentPage.openUrl(doc.getUrl(), false, false, null, AppState.buildQuery(doc.entries, null), null);
    }

    /*
     * Dispatches every command raised on the browser canvas and on the secondary screens it opens: the
     * tab list, the saved-text list, paged text editors, a plain input box and ItemList2 pickers. The
     * action is chosen first by which Displayable sent the command, then by which command it is,
     * compared by identity against the shared static commands table whose positions sit in the static
     * cmd* fields. Page-specific behaviour hangs on the current tab's Browser2 page and its Document
     * entry: the entry's kind picks what a yes or no confirms, and Browser2.parseOffsetKey of its URL
     * gives a key compared with fixed values. The overlay state in popupPage, inMenu, dialogOpen and
     * busy2 decides whether back closes an overlay or navigates. CalraRel gets first refusal on each
     * command, and branches that fall through end with updateCommands2.
     */

	/**
	 * Single entry point for commands from the canvas and its child screens; some branches return
	 * early and skip the final updateCommands2, others fall through to it.
	 */
	public final void commandAction(Command arg0, Displayable arg1)
	{
		// CalraRel.previewCommandAction sees the command first; when it returns true nothing below
		// runs, not even updateCommands2.
		if (!CalraRel.previewCommandAction(this, arg0, arg1))
		{
			// The swallowed command is dropped before any state is touched, and the flag is
			// cleared so only one command is lost.
			if (this.ignoreNextCommand)
			{
				this.ignoreNextCommand = false;
				return;
			}
			// The menu command arriving while the last handled key was -7 marks the following
			// command to be discarded by the check above.
			if (AppState.backKeyQuirk && arg0 == commands[cmdCancel] && this.lastHandledKey == -7)
			{
				this.ignoreNextCommand = true;
			}
			// The soft keys stand for the commands currently bound to them
			if (AppState.bannerIndex == 2 && arg0 == exitCommand && this.leftCommand != null)
			{
				arg0 = this.leftCommand;
			}
			else if (AppState.bannerIndex == 2 && arg0 == rightCommand2 && this.rightCommand != null)
			{
				arg0 = this.rightCommand;
			}
			// Cancel returns before any flags are reset, so it leaves every piece of state as it
			// was.
			if (arg0 == commands[cancelCommandIndex])
			{
				return;
			}
			// These flags are cleared for every command that reaches dispatch, before any branch
			// can return.
			this.actionPending = false;
			this.hasTouch = false;
			this.bookmarkPending = false;
			// Snapshot of the current page's entry taken once; branches that later replace
			// currentPage still test this original object.
			Connection2 document = this.currentPage != null ? this.currentPage.currentDocument : null;
			// pageKey is 0 without a document; otherwise it is the key parsed from the entry URL
			// and compared with fixed values in the OK and back handling.
			int pageKey = document == null ? 0 : AppState.parseOffsetKey(document.getUrl());
			// Back on the canvas while the showStatus box is up (autoScroll), with no popup, only raises
			// ByteStringDecoder.pending and returns, so no navigation happens here.
			if (arg1 == this && this.popupPage == null && this.autoScroll && arg0 == commands[cmdCancel3]
					&& AppState.formFields[this.currentPage.decodeMode] != null)
			{
				ByteStringDecoder.pending = true;
				return;
			}
			if (arg1 == this.menuList)
			{
				// getSelectedFlags fills one flag per tab and returns how many are set; with none
				// set, only cancel does anything.
				boolean[] flags = new boolean[this.menuList.size()];
				int selectedCount = this.menuList.getSelectedFlags(flags);
				int closedCount = 0;
				if (selectedCount > 0 && arg0 != commands[cmdDismiss])
				{
					for (int idx = 0; idx < flags.length; ++idx)
					{
						// Select switches to the first flagged tab and stops the loop, so extra
						// flags are ignored.
						if (arg0 == commands[cmdLeft] && flags[idx])
						{
							this.switchTab(idx);
							break;
						}
						if (arg0 == commands[cmdFirst] && this.pageList.length > 1 && flags[idx])
						{
							// Indexes shift down as tabs are closed
							this.activeTabIndex = idx - closedCount;
							// Example with tabs 1 and 3 flagged: the first pass closes index 1 and
							// closedCount becomes 1, the second closes index 3 - 1 = 2, which is
							// the old tab 3; the length check is repeated for every flagged tab.
							this.closeCurrentTab();
							++closedCount;
						}
					}
					// After select or close the canvas is shown again and the list is dropped, so
					// a fresh one is built next time.
					AppState.setDisplayable(this);
					this.menuList = null;
					return;
				}
				// Cancel with nothing selected closes the list; any other command with nothing
				// selected leaves it open.
				if (arg0 == commands[cmdDismiss])
				{
					AppState.setDisplayable(this);
					this.menuList = null;
				}
				return;
			}
			if (arg1 instanceof List && arg1 == this.menuList2)
			{
				int selected = ((List) arg1).getSelectedIndex();
				if (arg0 == commands[cmdLeft])
				{
					// The index is checked against the live history size, because delete on this
					// list removes history entries while it stays on screen.
					if (selected != -1 && selected < PagedTextBox.history.size() && this.activePage != null)
					{
						// The chosen entry becomes PagedTextBox.lastEntry, the text the insert
						// command later passes to insertLastEntry.
						PagedTextBox.lastEntry = (String) PagedTextBox.history.elementAt(selected);
						this.activePage.clearSelection();
						this.removeMenuCommands(this.activePage);
						this.addMenuCommands(this.activePage, true);
						this.menuList2 = null;
						AppState.setDisplayable(this.activePage);
						return;
					}
				}
				else
				{
					// Delete removes the history entry and shows the list again through openScreen,
					// but does not close this list.
					if (arg0 == commands[cmdUp])
					{
						if (selected != -1 && selected < PagedTextBox.history.size())
						{
							PagedTextBox.history.removeElementAt(selected);
						}
						this.openScreen(this.activePage);
						return;
					}
					// Cancel goes back to activePage; any other command on this list is ignored.
					if (arg0 == commands[cmdDismiss])
					{
						this.menuList2 = null;
						AppState.setDisplayable(this.activePage);
					}
				}
				return;
			}
			if (arg1 instanceof PagedTextBox)
			{
				PagedTextBox pagedTextBox = (PagedTextBox) arg1;
				// Add, deselect, commit and clear-entry each change the box's selection or the
				// stored entry, then rebuild its commands with removeMenuCommands and
				// addMenuCommands.
				if (arg0 == commands[cmdAdd])
				{
					pagedTextBox.beginSelection();
					this.removeMenuCommands(pagedTextBox);
					this.addMenuCommands(pagedTextBox, true);
				}
				else if (arg0 == commands[cmdCopy2])
				{
					pagedTextBox.clearSelection();
					this.removeMenuCommands(pagedTextBox);
					this.addMenuCommands(pagedTextBox, true);
				}
				else if (arg0 == commands[cmdPaste])
				{
					pagedTextBox.commitSelection(AppState.appendMode);
					this.removeMenuCommands(pagedTextBox);
					this.addMenuCommands(pagedTextBox, true);
				}
				else if (arg0 == commands[cmdOpen])
				{
					pagedTextBox.insertLastEntry(AppState.insertMode);
					// Insert does not reopen the box; it only triggers the clock task when auto
					// refresh is on.
					if (AppState.autoRefresh && this.clockTask2 != null)
					{
						this.clockTask2.run();
					}
				}
				else if (arg0 == commands[cmdDelete])
				{
					PagedTextBox.clearLastEntry();
					this.removeMenuCommands(pagedTextBox);
					this.addMenuCommands(pagedTextBox, true);
				}
				else
				{
					// Saved texts pressed inside an editor only calls openScreen on that
					// editor and returns.
					if (arg0 == commands[cmdHelp])
					{
						this.openScreen(pagedTextBox);
						return;
					}
					// Back clears the selection; an editor opened for page text returns straight
					// to the canvas, otherwise activePage is dropped and the command continues
					// into the generic back handling below.
					if (arg0 == commands[cmdCancel3])
					{
						pagedTextBox.clearSelection();
						if (this.currentPage.editingText)
						{
							this.currentPage.editingText = false;
							AppState.setDisplayable(this);
							return;
						}
						this.activePage = null;
					}
					else
					{
						if (arg0 == commands[cmdInfo])
						{
							pagedTextBox.nextPage();
							return;
						}
						if (arg0 == commands[cmdGroup])
						{
							pagedTextBox.previousPage();
							return;
						}
						if (arg0 == commands[cmdUnmark])
						{
							pagedTextBox.refresh();
							this.showAlert(AppState.getVersionString(274), new StringBuffer().append(AppState.getVersionString(387)).append(pagedTextBox.getFullText().length()).append("\n\n")
									.append(AppState.getVersionString(388)).append(pagedTextBox.getCurrentPage()).append('/').append(pagedTextBox.getPageCount()).toString(), pagedTextBox);
							return;
						}
						if (arg0 == commands[cmdBack])
						{
							this.setCurrentScreen(pagedTextBox);
							return;
						}
						if (arg0 == commands[cmdMove])
						{
							pagedTextBox.transliterate(true);
							return;
						}
						if (arg0 == commands[cmdFilter])
						{
							pagedTextBox.transliterate(false);
							return;
						}
						if (arg0 == commands[cmdMark])
						{
							pagedTextBox.refresh();
							this.activePage = pagedTextBox;
							// activePage is set so the screens that follow know which editor
							// asked; showNumberBox receives mode 1 with the current page number and the
							// page count.
							this.showNumberBox(1, pagedTextBox.getCurrentPage(), pagedTextBox.getPageCount());
							return;
						}
						if (arg0 == commands[cmdDown])
						{
							if (!AppState.keepText)
							{
								pagedTextBox.refresh();
							}
							// The current entry is remembered and the page buffer replaced with
							// the editor's phone text before AppState.showScreen(9) is called.
							this.currentEntry = this.currentPage.currentDocument;
							this.currentPage.textChars = pagedTextBox.getPhoneText().toCharArray();
							AppState.showScreen(9);
							return;
						}
						// OK only writes back when this box is the one AppState.keyHandler last
						// opened; other boxes fall through to the generic OK handling.
						if (arg0 == commands[cmdOk2] && AppState.eventDispatcher != null && pagedTextBox == AppState.eventDispatcher.textBox)
						{
							this.currentPage.textEdited = true;
							if (!AppState.keepText)
							{
								pagedTextBox.refresh();
							}
							// zoomPercent of -1 means the whole buffer is replaced; any other
							// value is the start offset of an edited span at most bufferSizeOut
							// chars long.
							if (this.currentPage.zoomPercent == -1)
							{
								this.currentPage.textChars = pagedTextBox.getPhoneText().toCharArray();
							}
							else
							{
								// Replace the edited span of the buffer with the new text
								String src = pagedTextBox.getPhoneText();
								// cut is the length of the span being replaced, clamped to the
								// buffer end. Example: buffer 1000, zoomPercent 900, bufferSizeOut
								// 200 gives 1000 > 1100 false, so cut = 100.
								int cut = this.currentPage.textChars.length > this.currentPage.zoomPercent + AppState.bufferSizeOut
										? AppState.bufferSizeOut
										: this.currentPage.textChars.length - this.currentPage.zoomPercent;
								// The new buffer keeps the head before the span, inserts the new
								// text, then copies the tail after the span. Example: length 1000,
								// zoomPercent 100, cut 200, new text 50 gives 850 chars, the tail
								// 700 chars from 300 landing at 150.
								char[] buf = new char[this.currentPage.textChars.length - cut + src.length()];
								System.arraycopy(this.currentPage.textChars, 0, buf, 0, this.currentPage.zoomPercent);
								System.arraycopy(src.toCharArray(), 0, buf, this.currentPage.zoomPercent, src.length());
								System.arraycopy(this.currentPage.textChars, this.currentPage.zoomPercent + cut, buf,
										this.currentPage.zoomPercent + src.length(), this.currentPage.textChars.length - this.currentPage.zoomPercent - cut);
								this.currentPage.textChars = buf;
							}
							// Reset to -1 so the next write-back replaces the whole buffer unless
							// a span is chosen again.
							this.currentPage.zoomPercent = -1;
							this.currentPage.textChanged = true;
							this.showMessageById(30323);
							AppState.setDisplayable(this);
							return;
						}
					}
				}
			}
			else if (arg1 == this.inputBox)
			{
				// With an editor waiting, OK writes the converted text into it and cancel just
				// returns to it; either way the input box is dropped.
				if (this.activePage != null)
				{
					if (arg0 == commands[cmdOk2])
					{
						this.activePage.setText(AppState.convertText(this.inputBox.getString(), 1));
					}
					this.inputBox = null;
					AppState.setDisplayable(this.activePage);
					return;
				}
				// Without an editor, OK sends label 29798, a NUL separator and the converted text
				// to the current page's form field; any other command just closes the box.
				if (arg0 == commands[cmdOk2])
				{
					AppState.formFields[this.currentPage.decodeMode].sendText(new StringBuffer().append(AppState.charTag(29798)).append('\0')
							.append(AppState.convertText(this.inputBox.getString(), 1)).toString());
				}
				this.inputBox = null;
				AppState.setDisplayable(this);
				return;
			}
			// canStop picks the target: when true the memory guard is toggled between stop and
			// start, otherwise the client's stopAll is called.
			if (arg0 == commands[cmdEdit])
			{
				if (this.canStop())
				{
					if (AppState.memoryGuard.isActive())
					{
						AppState.memoryGuard.stop();
						return;
					}
					AppState.memoryGuard.start(true);
					return;
				}
				AppState.client.stopAll();
				return;
			}
			// Both start commands start the memory guard when canStop is true, else start the
			// client.
			if (arg0 == commands[cmdDelete2] || arg0 == commands[cmdAdd2])
			{
				if (this.canStop())
				{
					AppState.memoryGuard.start(true);
					return;
				}
				AppState.client.start(true);
				return;
			}
			// clientState is cleared before either path, so a refresh or startAll begins from
			// state 0.
			if (arg0 == commands[cmdDetails])
			{
				this.currentPage.clientState = 0;
				if (this.canStop())
				{
					this.currentPage.refresh(false);
					return;
				}
				AppState.client.startAll(true);
				return;
			}
			ItemList2 itemList;
			// Only item lists tied to a target editor are handled here; a selection writes into
			// that editor and shows it again.
			if (arg1 instanceof ItemList2 && (itemList = (ItemList2) arg1).listener != null)
			{
				int selected = itemList.getSelectedIndex();
				if (arg0 == commands[cmdLeft] || arg0 == List.SELECT_COMMAND)
				{
					if (selected != -1 && selected < itemList.items.size() && itemList.listener != null)
					{
						// The history list sets lastEntry and reopens the editor; other lists
						// either insert the text at the editor's insert mode or replace the
						// editor's whole string.
						if (itemList.items == PagedTextBox.history)
						{
							PagedTextBox.lastEntry = (String) PagedTextBox.history.elementAt(selected);
							itemList.listener.clearSelection();
							this.removeMenuCommands(itemList.listener);
							this.addMenuCommands(itemList.listener, true);
						}
						else if (itemList.multiSelect)
						{
							itemList.listener.insertText((String) itemList.items.elementAt(selected), AppState.insertMode);
						}
						else
						{
							itemList.listener.setString((String) itemList.items.elementAt(selected));
						}
						AppState.setDisplayable(itemList.listener);
					}
					return;
				}
				if (arg0 == commands[cmdUp])
				{
					// Deleting requires a non-empty list and a selection; the entry is removed
					// from the backing Vector and the list, then the Vector is saved under the
					// list's store name.
					if (itemList.size() != 0 && selected != -1)
					{
						Vector items = itemList.items;
						try
						{
							// The first four server entries cannot be removed
							if (items == AppState.serverList && selected > 3 || items != AppState.serverList)
							{
								itemList.items.removeElementAt(selected);
								itemList.delete(selected);
								Connection2.saveList(null, itemList.title, itemList.items);
							}
						}
						catch (Exception e)
						{
						}
						// Example: in the server list index 2 is kept and index 4 removed; save
						// failures are swallowed, and the list is recreated at the same index in
						// every case.
						ItemList2.recreate(itemList, selected);
					}
					return;
				}
				if (arg0 == commands[cmdDismiss])
				{
					AppState.setDisplayable(((ItemList2) arg1).listener);
					return;
				}
			}
			// The sender is treated as a PagedTextBox; mode 2 offers the server list saved as
			// "srv", any other mode the URL history saved as "eu".
			if (arg0 == commands[cmdClose])
			{
				Vector choices = ((PagedTextBox) arg1).pending == 2 ? AppState.serverList : AppState.urlHistory;
				// Scans backward for the entry equal to the box's current text, ending at -1 when
				// absent. Example: choices a, b, c with text b stops at 1, which becomes the
				// preselected row.
				int index = choices.size();
				while (--index >= 0 && !choices.elementAt(index).equals(((PagedTextBox) arg1).getString()))
				{
					;
				}
				ItemList2.createList(6, choices, (PagedTextBox) arg1, ((PagedTextBox) arg1).pending == 2 ? "srv" : "eu", false, index, false, false, this);
			}
			else if (arg0 == commands[cmdHelp])
			{
				// Saved texts open as an inserting picker over PagedTextBox.history, with no store
				// name and no preselection.
				ItemList2.createList(496, PagedTextBox.history, (PagedTextBox) arg1, null, true, -1, false, true, this);
			}
			else if (arg0 != commands[0] && arg0 != commands[cmdAltIndex])
			{
				// Page down sends key 8 with value 0 to the canvas itself when keyScrollMode is
				// on, else to the open overlay, else to the current page when it has a document.
				if (arg0 == commands[cmdNext])
				{
					if (AppState.keyScrollMode)
					{
						this.handleKeyEvent(8, 0);
					}
					else if (this.activeOverlay != null)
					{
						this.activeOverlay.handleKey(8, 0);
					}
					else if (document != null)
					{
						this.currentPage.handleKey(8, 0);
					}
				}
				else if (arg0 != commands[cmdHelp3] && arg0 != commands[cmdNext2] || this.currentPage == null || document == null)
				{
					// Yes confirms whatever the current entry's kind asks for; each kind first
					// calls markTabActive on the current page where shown.
					if (arg0 == commands[cmdGo])
					{
						if (document != null && this.currentPage != null)
						{
							// Kind 1 finishes loading at once only when neither this canvas nor
							// any tab is busy; otherwise the page is refreshed.
							if (document.kind == 1)
							{
								this.markTabActive(true, this.currentPage);
								if (!this.isBusy() && !this.anyTabBusy())
								{
									this.finishLoad();
								}
								else
								{
									this.currentPage.refresh(false);
								}
							}
							else if (document.kind == 2)
							{
								this.markTabActive(true, this.currentPage);
								AppState.formFields[this.currentPage.decodeMode].reset();
							}
							else if (document.kind == 3)
							{
								this.markTabActive(true, this.currentPage);
								AppState.memoryGuard.reset();
							}
							else if (document.kind == 4)
							{
								this.markTabActive(true, this.currentPage);
								AppState.selectRaw(this.keyRepeatCount);
								this.showMessageById(45058);
							}
							else if (document.kind == 11)
							{
								// Kind 11 removes the entry at lastSize from the page list when
								// the bookmark store is off, or from the bookmark store by the
								// decoded lastUrl when it is on.
								if (this.lastSize != -1)
								{
									if (!AppState.useBookmarkStore)
									{
										this.markTabActive(true, this.currentPage);
										AppState page = this.currentPage;
										int index = this.lastSize;
										Vector pages;
										if ((pages = this.getPageList(page)) != null && index > -1 && index < pages.size())
										{
											pages.removeElementAt(index);
										}
										this.currentPage.refresh(false);
										this.lastSize = -1;
										return;
									}

									// When the store or lastUrl is missing, nothing is removed and
									// lastSize stays set.
									if (this.bookmarkStore != null && document.lastUrl != null)
									{
										this.markTabActive(true, this.currentPage);
										this.bookmarkStore.entries.removeElement(this.bookmarkStore.findRecord(ByteStringDecoder.decode(document.lastUrl)));
										this.bookmarkStore.deleteResource(ByteStringDecoder.decode(document.lastUrl));
										this.bookmarkStore.saveIndex();
										this.refreshOtherPages();
										this.currentPage.refresh(false);
										this.lastSize = -1;
										return;
									}
								}
							}
							else
							{
								if (document.kind == 12 && this.bookmarkStore != null)
								{
									// With no marks set, the entry's own URL is marked first, so a
									// single entry is deleted the same way as a marked batch.
									if (!this.bookmarkStore.hasMarks && document.lastUrl != null)
									{
										this.bookmarkStore.toggleMark(document.lastUrl);
									}
									this.markTabActive(true, this.currentPage);

									// Each pass removes the first marked URL from the store's
									// items and entries, drops it from marked, then renumbers.
									while (this.bookmarkStore.marked.size() > 0)
									{
										String url;
										if ((url = (String) this.bookmarkStore.marked.firstElement()) != null)
										{
											// Marked entries may carry a numeric prefix up to the first dot
											if (Character.isDigit(url.charAt(0)))
											{
												// Example: a marked value "12.abc" is reduced to
												// "abc" before lookup; values not starting with a
												// digit are used as they are.
												url = url.substring(url.indexOf(46) + 1);
											}
											this.bookmarkStore.entries.removeElement(this.bookmarkStore.findRecord(url));
											this.bookmarkStore.deleteResource(url);
											this.bookmarkStore.marked.removeElementAt(0);
										}
										this.refreshOtherPages();
									}
									// hasMarks is recomputed after the loop rather than assumed
									// false.
									this.bookmarkStore.hasMarks = !this.bookmarkStore.marked.isEmpty();
									this.bookmarkStore.saveIndex();
									this.currentPage.refresh(false);
									return;
								}
								// Kind 5 opens the document, resets the session, clears stored
								// data as the exit options ask, then navigates to
								// AppState.homeUrl.
								if (document.kind == 5)
								{
									this.openItem(document, false, true);
									this.reloadPage();
									if (AppState.clearHistoryOnExit)
									{
										if (AppState.urlHistory != null)
										{
											AppState.urlHistory.removeAllElements();
										}
										AppState.deleteStore("eu");
									}
									// Cache mode 4 releases the RMS cache during this reset.
									if (AppState.storageType == 4)
									{
										RmsStorage.releaseCache();
									}
									if (AppState.clearOnExit && AppState.useBookmarkStore && this.bookmarkStore != null)
									{
										this.bookmarkStore.clear(true);
										AppState.releaseStores();
									}
									this.handleCommand(AppState.homeUrl, (String) null, (String) null);
								}
								else if (document.kind == 6 || document.kind == 10)
								{
									this.markTabActive(true, this.currentPage);
									Flags transfers;
									// Kinds 6 and 10 share the same removal, on the download list
									// or the upload list, followed by that list's own screen.
									if (document.kind == 6)
									{
										transfers = AppState.downloadList;
									}
									else
									{
										transfers = AppState.uploadList;
									}

									transfers.removeAt(this.keyRepeatCount);
									this.showMessageById(transfers.screenId);
								}
								else if (document.kind == 7)
								{
									this.markTabActive(true, this.currentPage);
									AppState.feedUrls.removeElementAt(this.keyRepeatCount);
									AppState.settingsChanged = true;
									// The feed list change is written straight away through
									// writeMainState with a null stream.
									AppState.writeMainState((DataOutputStream) null);
									this.showMessageById(61446);
								}
								else if (document.isFeed)
								{
									// The entry's host is kept across the refresh and written back
									// afterwards, before task 7 starts with
									// AppState.feedAction as its done flag.
									String savedHost = this.currentPage.currentDocument.host;
									if (this.currentPage != null)
									{
										this.currentPage.refresh(false);
									}

									this.currentPage.currentDocument.host = savedHost;
									ActionTask closer;
									(closer = new ActionTask(7)).done = AppState.feedAction;
									AppState.startThread(closer);
								}
								else if (document.isConnect)
								{
									if (this.currentPage != null)
									{
										this.currentPage.refresh(false);
									}
									// A connect entry refreshes the page and starts a ConnectTask
									// with defaultUrl and currentUrl on its own thread.
									AppState.startThread(new ConnectTask(this, this.defaultUrl, this.currentUrl, true));
								}
								else
								{
									// Kind 8 drops the edited-text state and resets the tab; kind
									// 9 exits the application.
									if (document.kind == 8)
									{
										this.currentPage.textEdited = false;
										this.currentPage.editPosition = 0;
										this.resetCurrentTab();
										return;
									}
									if (document.kind == 9)
									{
										this.exit();
										return;
									}
								}
							}
						}
					}
					else if (arg0 == commands[cmdCancel2] && this.currentPage != null)
					{
						// No clears the pending confirmation and, per kind, closes the form field,
						// cancels the memory guard, or returns to the screen the confirmation came
						// from.
						this.deferredClose = false;
						if (this.currentPage.currentDocument != null)
						{
							if (this.currentPage.currentDocument.kind == 2)
							{
								AppState.formFields[this.currentPage.decodeMode].close();
							}
							else if (this.currentPage.currentDocument.kind == 3)
							{
								AppState.memoryGuard.cancel(false, false);
							}
							else if (this.currentPage.currentDocument.kind != 5 && this.currentPage.currentDocument.kind != 4)
							{
								if (this.currentPage.currentDocument.kind == 6)
								{
									this.showMessageById(97);
								}
								else if (this.currentPage.currentDocument.kind == 10)
								{
									this.showMessageById(53265);
								}
								else if (document.kind == 8)
								{
									this.showMessageById(30323);
									// When an edit position was saved, the page scrolls back to
									// the offset of that position.
									if (this.currentPage.editPosition > 0 && this.currentPage.currentDocument != null)
									{
										this.currentPage.scrollTo(this.currentPage.currentDocument.offsetOf(this.currentPage.editPosition));
									}
								}
								else if (document.kind == 11)
								{
									this.lastSize = -1;
									this.currentPage.refresh(false);
								}
								else if (document.kind == 12)
								{
									this.currentPage.refresh(false);
								}
								else if (this.currentPage.currentDocument.kind == 7)
								{
									this.showMessageById(61446);
								}
								else
								{
									this.currentPage.refresh(false);
								}
							}
							else
							{
								// Kinds 5 and 4 both return to message 45058.
								this.showMessageById(45058);
							}
						}
					}
					else if (arg0 == commands[cmdReload] && document != null)
					{
						InputCallback field;
						// The selected field is the submitter; without one the command is dropped.
						if ((field = this.currentPage.formItemAt(this.currentPage.selectedIndex)) == null)
						{
							return;
						}
						String action = field.action;
						// A field named "_s_" also records its value in currentUrl.
						if (field.key != null && field.key.equals("_s_"))
						{
							this.currentUrl = field.value;
						}
						// The query is built from all of the document's fields with this field as
						// submitter, and goes to the field's action or, when that is null, to the
						// page URL.
						String query = AppState.buildQuery(document.entries, field);
						this.currentPage.openUrl(action == null ? document.pageUrl : action, false, true, document.pageUrl, query, null);
					}
					else if (arg0 == commands[cmdExit3] && this.currentPage != null)
					{
						// Stop is ignored while input is locked.
						if (!this.inputLocked)
						{
							// With confirmExit on, stop becomes an exit request: exitMode 3 is set
							// and AppState.lock is notified.
							if (AppState.confirmExit)
							{
								AppState.exitMode = 3;
								AppState.notifyLock(AppState.lock);
							}
							else if (AppState.parseOffsetKey(this.currentPage.currentDocument.getUrl()) == 17462 && AppState.client != null)
							{
								AppState.client.cancel();
								this.currentPage.clientState = 0;
								this.showMessageById(17458);
							}
							else
							{
								// Pending image loads are stopped before the page itself stops
								// loading.
								if (this.currentPage.imagesPending)
								{
									this.currentPage.loadImages(false);
								}

								this.currentPage.stopLoading(false);
							}

							// Every handled stop clears active2 and refreshes soft keys, layout
							// and painting, whichever of the three paths ran.
							this.active2 = false;
							this.updateSoftKeys(false);
							this.layoutContent();
							this.resetLayout();
						}
					}
					else if (arg0 != commands[cmdCancel] && arg0 != commands[cmdFirst] && (arg0 != commands[cmdCancel3] || !(arg1 instanceof TextBox)))
					{
						// This branch takes every remaining command except menu, close tabs and
						// back sent from a TextBox; those go to the last else below.
						if (arg0 == commands[cmdMenu2] && this.browser != null)
						{
							this.showMessageById(522);
							return;
						}
						// Commands other than OK, list select and the second OK are handled here;
						// those three go to the else branch further down.
						if (arg0 != commands[cmdOk2] && arg0 != List.SELECT_COMMAND && arg0 != commands[bufferMode])
						{
							// Back first clears the static link and text selection shared through
							// Connection2.
							if (arg0 == commands[cmdCancel3])
							{
								Connection2.selectedLink = -1;
								Connection2.selectedText = null;
								Connection2.selectedTarget = null;
								// pageKey 72 sets exitMode 4 but back handling still continues
								// below.
								if (pageKey == 72)
								{
									AppState.exitMode = 4;
								}
								// Back navigates only when a page is shown with no menu, dialog or
								// busy popup; otherwise it closes the popup, shows the canvas, or
								// closes the menu.
								if (document != null && this.currentPage != null && !this.inMenu && !this.dialogOpen && !this.busy2)
								{
									AppState.pendingUrl = null;
									int entryKey = this.currentPage.currentDocument != null ? AppState.parseOffsetKey(this.currentPage.currentDocument.getUrl())
											: -1;
									// Leaving a download or upload page marks that list inactive
									// and clears its index.
									if (this.currentPage.currentDocument != null && this.currentPage.currentDocument.isDownload && AppState.downloadList != null)
									{
										AppState.downloadList.active = false;
										AppState.downloadList.index = -1;
									}
									if (this.currentPage.currentDocument != null && this.currentPage.currentDocument.isUpload && AppState.uploadList != null)
									{
										AppState.uploadList.active = false;
										AppState.uploadList.index = -1;
									}
									// Some page keys send back to a fixed message screen instead
									// of the previous page.
									if (entryKey == 53251)
									{
										this.showMessageById(30323);
										return;
									}
									if (entryKey == 61449 || entryKey == 61450)
									{
										this.showMessageById(61446);
										return;
									}
									AppState.keepCursor = false;
									// A page inside a form resets the decoder and returns to
									// message 26189.
									if (document.inForm)
									{
										ByteStringDecoder.reset();
										this.showMessageById(26189);
										return;
									}
									// Leaving pages 17458 or 17457 drops the client unless
									// keepClient is set or a client task still runs.
									if ((entryKey == 17458 || entryKey == 17457) && !AppState.keepClient)
									{
										this.currentPage.clientState = 0;
										if (!this.anyTabLoading())
										{
											AppState.client = null;
										}
									}
									// A changed clock setting is applied by turning the clock off
									// and on again, then redrawing the status.
									if (Connection2.clockChanged)
									{
										Connection2.clockChanged = false;
										this.enableClock(false);
										this.enableClock(true);
										this.resetLayout();
									}
									// Leaving page 117 releases all CameraView resources, the
									// labels, image slot 2 and the key handler, then shows the
									// canvas.
									if (entryKey == 117)
									{
										CameraView.releaseCamera();
										labels = null;
										AppState.images[2] = null;
										if (this.keyHandler != null)
										{
											this.keyHandler.close();
											this.keyHandler = null;
										}
										AppState.setDisplayable(this);
									}
									if (entryKey == 17235)
									{
										this.showMessageById(29508);
										return;
									}
									// In tabbed multi-tab mode back refreshes the current tab
									// instead of going back in history.
									if (AppState.tabbedMode && AppState.multiTabs)
									{
										this.currentPage.refresh(false);
									}
									else
									{
										this.currentPage.goBack();
									}
								}
								else if (this.busy2)
								{
									// A busy popup is closed with both captured key halves reset
									// to -1.
									this.hasTouch = false;
									this.actionPending = false;
									this.keyPrimary = -1;
									this.keySecondary = -1;
									this.resume();
								}
								else if (!this.inMenu && !this.dialogOpen)
								{
									AppState.setDisplayable(this);
								}
								else
								{
									this.reset();
								}
							}
							else if (arg0 == commands[cmdHelp4])
							{
								if (this.defaultForm != null && this.display != null && this.display.getCurrent() == this.defaultForm)
								{
									this.defaultForm.setString("www.");
								}
								else if (arg1 instanceof PagedTextBox)
								{
									((PagedTextBox) arg1).clearDisplay();
									if (AppState.autoRefresh && this.clockTask2 != null)
									{
										this.clockTask2.run();
									}
								}
								else if (arg1 instanceof TextBox)
								{
									((TextBox) arg1).setString("");
								}
							}
							else if (arg0 == commands[cmdExit] && this.currentPage != null && this.currentPage.currentDocument != null)
							{
								// With a popup open, the copied text is countLabel and detailText
								// joined by a newline and the popup closes.
								if (this.popupPage != null)
								{
									PagedTextBox.lastEntry = new StringBuffer(this.countLabel).append('\n').append(this.detailText).toString();
									this.resume();
								}
								else
								{
									// Without a popup the tab state is saved first, then the
									// copied text is the form's base URL plus path, the guard
									// prefix plus address, or the entry's location.
									this.clearTabActive(false, this.currentPage);
									if (this.isFileMode())
									{
										PagedTextBox.lastEntry = new StringBuffer().append(AppState.formFields[this.currentPage.decodeMode].getBaseUrl())
												.append(AppState.formFields[this.currentPage.decodeMode].path).toString();
									}
									else if (this.canGoForward())
									{
										PagedTextBox.lastEntry = new StringBuffer().append(AppState.guardPrefix).append(AppState.memoryGuard.address).toString();
									}
									else
									{
										PagedTextBox.lastEntry = this.currentPage.currentDocument.location;
									}
								}

								// Whatever was copied is also added to the saved-text history
								// using the append mode.
								PagedTextBox.addToHistory(PagedTextBox.lastEntry, AppState.appendMode);
							}
							else
							{
								// Cookies puts a placeholder string into the sending box, sets
								// readingCookies, and opens a script URL that writes the cookie
								// into a text input, based at the URL built from the page's fields
								// with parameter U.
								if (arg0 == commands[cmdCookies])
								{
									((TextBox) arg1)
											.setString(new StringBuffer().append(AppState.getVersionString(332)).append("...").toString());
									this.currentPage.readingCookies = true;
									this.currentPage.openUrl("javascript:document.write(\"<input type='text' name='cookie' value='\")+document.write(document.cookie)+document.write(\"'>\")",
											true, false, DownloadTask.baseUrlOf(AppState.resolveUrl(Connection2.addParam(AppState.buildQuery(this.currentPage.currentDocument.entries, null), "U"),
													true, false)), null, null);
									return;
								}
								// The four instance commands map to setAlertResult with 0 to 3;
								// okCommand and cancelCommand first check the lock and password
								// modes, unless ask() waits for the box (workerThread is set).
								if (arg0 == this.backCommand)
								{
									this.setAlertResult(0);
									return;
								}
								if (arg0 == this.okCommand)
								{
									if (arg1 instanceof TextBox)
									{
										this.lastSearch = ((TextBox) (TextBox) arg1).getString();
										// Under the start lock, a matching password unlocks; the
										// canvas is shown whether or not it matched.
										if (this.compactView && AppState.lockOnStart && this.workerThread == null)
										{
											if (this.lastSearch != null && this.lastSearch.equals(AppState.password))
											{
												this.toggleInspect();
											}

											AppState.setDisplayable(this);
											return;
										}

										// When a password is required, a match shows the canvas
										// and a mismatch exits.
										if (AppState.requirePassword && this.workerThread == null)
										{
											if (this.lastSearch != null && this.lastSearch.equals(AppState.password))
											{
												AppState.setDisplayable(this);
												return;
											}

											this.exit();
											return;
										}
									}
									this.setAlertResult(1);
									return;
								}
								if (arg0 == this.backCommand2)
								{
									this.setAlertResult(2);
									return;
								}
								if (arg0 == this.cancelCommand)
								{
									// Cancel under the start lock returns to the canvas without
									// unlocking.
									if (arg1 instanceof TextBox && this.compactView && AppState.lockOnStart && this.workerThread == null)
									{
										AppState.setDisplayable(this);
										return;
									}
									this.setAlertResult(3);
									return;
								}
							}
						}
						else
						{
							// OK while a popup is open always closes it; a deferred key capture is
							// stored first.
							if (this.popupPage != null)
							{
								if (this.busy2 && this.loaded)
								{
									this.keyPrimary = (short) this.keyPrimary;
									this.keySecondary = (short) this.keySecondary;
									// Both key halves packed into one code
									int keyCode = this.keyPrimary << 16 | this.keySecondary;
									// Example: keyPrimary 1 and keySecondary 35 give 65536 + 35 =
									// 65571.
									String link;
									if (this.currentPage.keyMapField != null
											&& (link = this.currentPage.currentDocument.readString(this.currentPage.selectedIndex)).startsWith("fcb://"))
									{
										StringBuffer buffer = new StringBuffer();
										int n = this.currentPage.keyMapField.optionValues.length;
										// Free every slot that already holds this key
										while (--n >= 0)
										{
											// Each stored value is parsed as an int; a slot
											// holding the same code gets its label rebuilt with
											// text 97 and its value set to "0".
											if (Integer.parseInt(this.currentPage.keyMapField.optionValues[n]) == keyCode)
											{
												this.currentPage.keyMapField.optionLabels[n] = buffer.append(n + 1).append(":")
														.append(AppState.getVersionString(AppState.keyLabelIds[n + AppState.keyLabelBase])).append("/")
														.append(AppState.getVersionString(97)).toString();
												this.currentPage.keyMapField.optionValues[n] = String.valueOf(0);
												buffer.setLength(0);
											}
										}

										int start = link.indexOf("//") + 2;
										int slash = link.lastIndexOf(47);
										Integer.parseInt(link.substring(start, slash));
										int slot = Integer.parseInt(link.substring(slash + 1));
										// The new label uses the two names from getKeyLabels and the
										// value is the packed code as a decimal string.
										String[] names = this.getKeyLabels(keyCode, true);
										this.currentPage.keyMapField.optionLabels[slot] = buffer.append(slot + 1).append(":")
												.append(AppState.getVersionString(AppState.keyLabelIds[slot + AppState.keyLabelBase])).append("/").append(names[0]).append(names[1]).toString();
										this.currentPage.keyMapField.optionValues[slot] = String.valueOf(keyCode);
										this.currentPage.keyMapField.rebuild();
										// savedChecked now refers to the same array as checked, so
										// marking the slot here also marks it in checked.
										this.currentPage.keyMapField.optionFlags = this.currentPage.keyMapField.optionChecked;
										this.currentPage.keyMapField.optionFlags[slot] = true;
										this.showMessageById(118);
									}

									// Both halves are zeroed after the capture, whether or not a
									// slot was assigned.
									this.keyPrimary = 0;
									this.keySecondary = 0;
								}
								this.resume();
								return;
							}

							// pageKey 72 starts an ActionTask with code 9 on its own thread; pageKey 80
							// shows message 29509 in tabbed multi-tab mode, else goes back.
							if (pageKey == 72)
							{
								AppState.startThread(new ActionTask(this, 9));
							}
							else if (pageKey == 80)
							{
								if (AppState.tabbedMode && AppState.multiTabs)
								{
									this.showMessageById(29509);
								}
								else
								{
									this.currentPage.goBack();
								}
							}
							else if (document != null && this.currentPage.keyMapField != null && this.currentPage.keyMapField.optionChecked != null
									&& document.entries != null && pageKey == 118)
							{
								// On page 118 a modified key map is detached, its saved checks
								// restored, its cached encoding cleared and then submitted; the
								// page is refreshed in every case.
								if (this.currentPage.keyMapField.modified)
								{
									InputCallback keyMapField = this.currentPage.keyMapField;
									this.currentPage.keyMapField = null;
									keyMapField.optionChecked = keyMapField.optionFlags;
									keyMapField.displayText = null;
									this.currentPage.submitField(keyMapField, document);
								}

								this.currentPage.refresh(false);
							}
							else if (arg1 instanceof PagedTextBox && this.currentPage != null)
							{
								if (arg1 == this.defaultForm)
								{
									String address;
									if (!(address = ((TextBox) arg1).getString().trim()).equals("www.") && address.length() >= 4)
									{
										if (AppState.urlHistory == null)
										{
											AppState.urlHistory = new Vector();
										}
										// Example: with 31 entries the last is removed, leaving 30
										// before the insert makes 31 again, so the history stays
										// at most 31 long.
										if (AppState.urlHistory.size() > 30)
										{
											AppState.urlHistory.removeElement(AppState.urlHistory.lastElement());
										}
										// A repeated address is moved to the front instead of
										// stored twice.
										if (AppState.urlHistory.contains(address))
										{
											AppState.urlHistory.removeElement(address);
										}
										AppState.urlHistory.insertElementAt(address, 0);
										AppState.saveUrlHistory();
										// On the start page the first field becomes inputCallback, so
										// later addresses are written into it.
										if (this.currentPage != null && this.currentPage.currentDocument != null
												&& this.currentPage.currentDocument.isStartPage && this.inputCallback == null)
										{
											this.inputCallback = this.currentPage.currentDocument.entries[0];
										}
										if (this.inputCallback != null)
										{
											this.inputCallback.value = address;
											this.inputCallback.displayText = null;
										}
										// Navigation uses the address with a "0/" prefix.
										this.handleCommand(new StringBuffer().append("0/").append(address).toString(), (String) null, (String) null);
									}
									// With alerts on, a short alert is shown before the canvas and
									// the method returns, skipping the full-screen step at the
									// end.
									if (AppState.showAlerts)
									{
										Alert alert;
										(alert = new Alert(AppState.appTitle, AppState.getVersionString(22), null, AlertType.INFO)).setTimeout(50);
										this.display.setCurrent(alert, this);
										return;
									}
								}
								else
								{
									PagedTextBox textBox;
									// Other paged editors must carry an input field; its value is
									// replaced by the editor's phone text and its cached encoding
									// cleared.
									if ((textBox = (PagedTextBox) arg1) == null || textBox.callback == null)
									{
										// The file manager's editor has no input behind it: OK saves the
										// text to its file as key 53286 does, and the folder shows again.
										if (textBox != null && this.isFileMode() && textBox == AppState.formFields[this.currentPage.decodeMode].textBox)
										{
											this.handleCommand(AppState.charTag(53286), (String) null, (String) null);
											AppState.formFields[this.currentPage.decodeMode].refresh();
										}
										return;
									}
									textBox.callback.value = textBox.getPhoneText();
									if (textBox.callback.key != null && textBox.callback.key.equals("_s_"))
									{
										this.currentUrl = textBox.callback.value;
									}
									textBox.callback.displayText = null;
									// A search action builds a query from this one field and adds
									// a source parameter taken from the matching engine setting,
									// with its first 7 chars dropped.
									if (textBox.callback.action != null && textBox.callback.action.startsWith("search:///"))
									{
										String action = textBox.callback.action;
										this.adView = textBox.callback;
										String query = AppState.buildQuery(new InputCallback[]
											{
												this.adView
											}, null);
										int engine;
										String searchUrl;
										// An action with no known engine uses
										// AppState.defaultSource.
										if ((engine = AppState.parseTrailingInt(action)) == -1)
										{
											searchUrl = new StringBuffer().append(query).append("&source=")
													.append(AppState.defaultSource).toString();
										}
										else
										{
											searchUrl = new StringBuffer().append(query).append("&source=")
													.append(((String) AppState.getElement(engine, 0)).substring(7)).toString();
										}
										this.currentPage.openUrl("search:///", false, true, null,
												searchUrl, null);
									}
									// With alerts on, the field is submitted later by an ActionTask
									// with code 4 scheduled 50 ms after a 100 ms alert; without
									// alerts it is submitted at once.
									if (AppState.showAlerts)
									{
										Alert alert;
										(alert = new Alert(AppState.appTitle, AppState.getVersionString(22), null, AlertType.INFO)).setTimeout(100);
										this.display.setCurrent(alert, this);
										ActionTask task;
										(task = new ActionTask(this, 4)).form = textBox;
										this.timer.schedule(task, 50L);
										return;
									}

									this.currentPage.submitField(textBox.callback, document);
								}
							}
							else if (document != null && document.hasUpload)
							{
								// On upload page 117, with no data yet an ActionTask with code 15 is
								// started on its own thread.
								if (pageKey == 117)
								{
									if (this.keyHandler != null && this.keyHandler.snapshot == null)
									{
										AppState.startThread(new ActionTask(this, 15));
									}
									else
									{
										if (this.keyHandler != null && this.currentPage.uploadField != null)
										{
											// Captured data becomes the upload field's content,
											// with text 124 as its value and its encoding cleared.
											this.currentPage.uploadField.payload = this.keyHandler.snapshot;
											this.currentPage.uploadField.value = AppState.getVersionString(124);
											this.currentPage.uploadField.displayText = null;
										}

										if (this.currentPage.uploadField != null && this.currentPage.uploadField.action != null)
										{
											this.currentPage.openUrl(this.currentPage.uploadField.action, false, true, document.pageUrl, "",
													AppState.copyFields(new InputCallback[]
													{this.currentPage.uploadField}));
										}
										else
										{
											this.currentPage.refresh(true);
										}

										// After posting or refreshing, the key handler, labels and
										// image slot 2 are released.
										this.keyHandler = null;
										labels = null;
										AppState.images[2] = null;
									}
								}
								else
								{
									this.currentPage.refresh(true);
								}
							}

							// OK paths that reach here restore full-screen mode when set and bring
							// the canvas back.
							if (AppState.fullScreen)
							{
								this.setFullScreenMode(true);
							}
							if (this.display != null)
							{
								this.display.setCurrent(this);
							}
						}
					}
					else
					{
						// Menu, close tabs and back from a TextBox end up here; an open key map
						// keeps its current checks as saved and is detached.
						if (this.currentPage != null && this.currentPage.keyMapField != null)
						{
							this.currentPage.keyMapField.optionFlags = this.currentPage.keyMapField.optionChecked;
							this.currentPage.keyMapField = null;
						}
						if (this.popupPage != null)
						{
							this.resume();
						}
						else if (arg1 instanceof TextBox)
						{
							AppState.setDisplayable(this);
							// Leaving a TextBox clears the key handler's last editor and the
							// page's editing flag.
							if (AppState.eventDispatcher != null)
							{
								AppState.eventDispatcher.textBox = null;
							}
							this.currentPage.editingText = false;
						}
						else if (arg1 instanceof ItemList2 && ((ItemList2) arg1).listener != null)
						{
							AppState.setDisplayable(((ItemList2) arg1).listener);
						}
						else if (this.currentPage != null)
						{
							int entryKey;
							// On page 53265 with a return screen, the previous page goes back into
							// its tab slot and that screen is shown.
							if ((entryKey = this.currentPage.currentDocument != null ? AppState.parseOffsetKey(this.currentPage.currentDocument.getUrl()) : -1)
									== 53265 && AppState.uploadList != null && AppState.uploadList.returnScreen != null)
							{
								// The array slot index is read from the old currentPage before the
								// assignment, so the old tab's slot receives the previous page.
								this.pageList[this.currentPage.pageWidth] = this.currentPage = this.altState.previousPage;
								this.altState = null;
								AppState.setDisplayable(AppState.uploadList.returnScreen);
								AppState.uploadList.returnScreen = null;
								return;
							}
							// A previous page flagged restorePrevious is put back in the same way
							// and shown, and the flag is cleared.
							if (entryKey == 53265 && this.altState.previousPage != null && this.altState.previousPage.restorePrevious)
							{
								this.altState.previousPage.restorePrevious = false;
								this.pageList[this.currentPage.pageWidth] = this.currentPage = this.altState.previousPage;
								this.altState = null;
								this.pageList[this.currentPage.pageWidth].show();
								return;
							}
							// Closing an active form resets the decoder, clears the form index and
							// edited-text flag, then acts on formType; most types also free their
							// form slots.
							if (this.isFileMode())
							{
								ByteStringDecoder.reset();
								this.currentEntry = null;
								AppState.activeFormIndex = -1;
								boolean textChanged = this.currentPage.textChanged;
								this.currentPage.textChanged = false;
								this.currentPage.currentDocument.inForm = false;
								int formType;
								// Types 1 and 8 reopen the client or start the download task with
								// null and keep their slots.
								if ((formType = this.currentPage.formType) == 1)
								{
									AppState.client.open(null);
									return;
								}
								if (formType == 8)
								{
									DownloadTask.setBaseDir(null);
									return;
								}
								if (formType == 20)
								{
									this.showMessageById(61450);
									return;
								}
								if (formType == 12)
								{
									if (AppState.eventDispatcher != null && AppState.eventDispatcher.list != null)
									{
										AppState.setDisplayable(AppState.eventDispatcher.list);
									}
									AppState.formFields[this.currentPage.decodeMode] = null;
									this.currentPage.refresh(false);
									return;
								}
								if (formType == 13 || formType == 14)
								{
									this.currentPage.refresh(false);
									this.showMessageById(53265);
									AppState.formFields[this.currentPage.decodeMode] = null;
									return;
								}
								if (formType == 9)
								{
									// Type 9 with unsaved text keeps the form, sets textChanged
									// again and shows the edit screen instead of closing.
									if (textChanged)
									{
										this.currentPage.textChanged = true;
										this.showMessageById(30323);
										return;
									}

									if (AppState.eventDispatcher != null && AppState.eventDispatcher.textBox != null)
									{
										AppState.setDisplayable(AppState.eventDispatcher.textBox);
									}

									this.activePage = null;
									AppState.formFields[this.currentPage.decodeMode] = null;
									this.currentPage.refresh(false);
									return;
								}
								if (formType == 15)
								{
									AppState.formFields[this.currentPage.decodeMode] = null;
									this.showMessageById(29518);
									return;
								}
								if (formType == 11 || formType == 10)
								{
									this.currentPage.refresh(false);
									this.showMessageById(17235);
									AppState.formFields[this.currentPage.decodeMode] = null;
									AppState.formGroups[this.currentPage.decodeMode] = null;
									return;
								}

								// Any other form type frees both slots and falls through to the
								// refresh below.
								AppState.formFields[this.currentPage.decodeMode] = null;
								AppState.formGroups[this.currentPage.decodeMode] = null;
							}
							else
							{
								// Page 17462 returns to 17458 instead of refreshing.
								if (entryKey == 17462)
								{
									this.showMessageById(17458);
									return;
								}

								if (entryKey == 29811 || entryKey == 30323)
								{
									// Edited text on these pages remembers the selected index, or
									// the entry's focus index when none is selected, and asks
									// through message 521 before leaving.
									if (this.currentPage.textEdited)
									{
										this.currentPage.editPosition = this.currentPage.selectedIndex >= 0 ? this.currentPage.selectedIndex : this.currentPage.currentDocument.focusIndex;
										this.showMessageById(521);
										return;
									}

									this.resetCurrentTab();
									return;
								}
							}

							// Every other case here refreshes the current page.
							this.currentPage.refresh(false);
						}
					}
				}
				else
				{
					// Items opened from a feed list take back one from both the item and feed
					// counters and are opened uncounted.
					boolean countItem = true;
					// Items opened from a feed list are not counted again
					if (AppState.normalize(document.getUrl()).startsWith("feed:rf"))
					{
						this.currentPage.itemCount--;
						this.currentPage.feedCount--;
						countItem = false;
					}
					this.openItem(document, false, countItem);
				}
			}
			else if (!this.inMenu && !this.dialogOpen)
			{
				// The menu command picks a menu id from the page key, starting from 256; keys
				// 53269 and 17235 override the result of the chain.
				int entryKey = -1;
				if (document != null)
				{
					entryKey = AppState.parseOffsetKey(document.getUrl());
				}
				// Pick the menu that fits the current page
				int menuId = 256;
				// Example: key 45058 gives 259, key 61446 gives 61447, a feed page gives 260 and
				// key 77 gives 298.
				if (entryKey == 45058)
				{
					menuId = 259;
				}
				else if (entryKey != 26189 && entryKey != 61441)
				{
					if (entryKey == 61446)
					{
						menuId = 61447;
					}
					else if (entryKey != 17457 && entryKey != 17458)
					{
						if (entryKey != 29811 && entryKey != 30323)
						{
							if (document.isFeed)
							{
								menuId = 260;
							}
							else if (!document.isDownload && !document.isUpload)
							{
								if (entryKey == 77)
								{
									menuId = 298;
								}
							}
							else
							{
								menuId = 257;
							}
						}
						else
						{
							menuId = 262;
						}
					}
					else
					{
						menuId = 261;
					}
				}
				else
				{
					menuId = 258;
				}
				if (entryKey == 53269)
				{
					menuId = 297;
				}
				if (entryKey == 17235)
				{
					menuId = 303;
				}
				// inMenu is set before the overlay is built, so later commands take the close-menu
				// paths.
				this.inMenu = true;
				// The menu overlay is sized from the screen, the menu margin and the row height,
				// and is stored as both overlayPage and activeOverlay so page-down reaches it.
				this.activeOverlay = this.overlayPage = new AppState(this,
						getScreenWidth() - AppState.menuMargin, 80, 2, getScreenHeight() - 82 - this.rowHeight,
						8, 8, true, this.activeTabIndex);
				this.overlayPage.showMenu(menuId);
				// Right soft key becomes back while the menu is open.
				this.rightCommand = commands[cmdCancel3];
			}
			else
			{
				// Any other command inside a menu or dialog is redispatched as back, which reaches
				// reset.
				this.commandAction(commands[cmdCancel3], arg1);
			}
			// Branches that did not return end by updating the commands; early returns skip this.
			this.updateCommands2();
		}
	}

    /*
     * Drives the browser's screen. run() performs start-up one step per call and re-queues itself
     * through display.callSerially until AppState.widthPx passes 7, then makes the canvas current.
     * Flags such as inMenu, dialogOpen, fullScreen, busy2 and compactView decide which keys are
     * blocked and which overlay state reset, restoreModel and clearState discard. Key events go to
     * CalraRel's global handlers. The canvas also opens text boxes for addresses, values, numbers and
     * masked input, all sharing the static commands array through the cmd index fields. A Timer runs
     * the clock task, and an optional off-screen image receives a copy of paint() output, its memory
     * cost tracked in AppState.keyTimestamp.
     */

    /**
     * Shared state is flushed before destroyApp and notifyDestroyed, so saving finishes before the
     * platform is told the application has ended.
     */
    private void exit() {
        AppState.flushAll(true, false);
        browser.destroyApp(true);
        browser.notifyDestroyed();
    }

    /**
     * The full reset and restoreModel run only when a menu, dialog or full-screen overlay is open.
     * The fields below are cleared in every case. reset() nulls overlayPage first, so the
     * activeOverlay that restoreModel copies from it also ends up null.
     */
    public final void clearState() {
        if (inMenu || dialogOpen || fullScreen) {
            reset();
            restoreModel();
        }
        overlayPage = null;
        overlayState = null;
        dialogOpen = false;
        fullScreen = false;
    }

    // Drops cached images of the items of all pages
    public final void releaseItems() {
        // A page whose getPageList result is null is skipped. Any exception ends the whole pass
        // quietly, leaving the images of later pages in place.
        try {
            for (int i = 0; i < pageList.length; i++) {
                Vector vector = getPageList(pageList[i]);
                for (int j = 0; vector != null && j < vector.size(); j++) {
                    Object item;
                    if ((item = vector.elementAt(j)) != null) {
                        // Only Connection2 and ParsedPageData items lose their images and icons;
                        // items of other types are left unchanged.
                        if (item instanceof Connection2) {
                            ((Connection2) item).iconImage = null;
                            ((Connection2) item).icon = null;
                        } else if (item instanceof ParsedPageData) {
                            ((ParsedPageData) item).image = null;
                            ((ParsedPageData) item).icon = null;
                        }
                    }
                }
            }
        } catch (Exception ex) {
        }
    }

    // Clears active flags
    public final void hideNotify() {
        // Clearing active, altMode and deferredInput while hidden means no half-finished key state
        // is still set when the canvas returns.
        clearFlags();
    }

    // Creates gradient images
    private void createShadows() {
        int screenWidth = getScreenWidth();
        if (AppState.backlightMode == 3) {
            int count;
            int[] pixels = new int[count = screenWidth * 10];
            for (int index = 0; index < count; index++) {
                pixels[index] = 0xffffffff;
            }
            Image.createRGBImage(pixels, screenWidth, 10, false);
        }
        // Four rows laid out one after another, so row k of column i is at index i + width * k.
        // Alpha over black falls row by row (0xB3, 0x73, 0x33, 0x1A), giving a shadow that fades
        // downward.
        int[] pixels = new int[screenWidth << 2];
        for (int index = 0; index < screenWidth; index++) {
            pixels[index] = 0xB3000000;
            pixels[index + screenWidth] = 0x73000000;
            pixels[index + (screenWidth << 1)] = 0x33000000;
            pixels[index + screenWidth * 3] = 0x1A000000;
        }
        iconImage = Image.createRGBImage(pixels, screenWidth, 4, true);
        int[] alphaPixels = new int[screenWidth];
        for (int index = 0; index < screenWidth; index++) {
            alphaPixels[index] = 0x73000000;
        }
        // A single-row strip at the same alpha as the second shadow row.
        bannerIcon = Image.createRGBImage(alphaPixels, screenWidth, 1, true);
    }

    /**
     * Closes any popup and marks the page's font for reload. Only when busy2 was set does it also
     * clear the loading state and rebuild the soft keys, which ends the state in which blockKey
     * rejected every key.
     */
    public final void resume() {
        popupPage = null;
        currentPage.fontLoaded = true;
        if (busy2) {
            busy2 = false;
            loaded = false;
            arrowImage = null;
            updateSoftKeys(false);
        }
        updateCommands2();
        if (AppState.bannerIndex == 2) {
            updateCommands();
        }
        repaint();
    }

    /* Buffers a copy of screen contents in off-screen image */
    public final void renderOffscreen() {
        // With no off-screen image allocated, nothing is copied.
        if (bufferImage == null) {
            return;
        }
        // allowEdit and AppState.nightMode are raised only around this off-screen paint. Because
        // the exception is caught, they are always lowered again afterwards.
        allowEdit = true;
        AppState.nightMode = true;
        try {
            paint(bufferImage.getGraphics());
        } catch (Exception ex) {
            // A failed paint into the buffer calls resetTabCache with a null connection.
            resetTabCache((Connection2) null, false);
        }
        AppState.nightMode = false;
        allowEdit = false;
    }

    /* Runs one initialization step per call, then shows the canvas */
    public final void run() {
        // Each call runs the step selected by AppState.widthPx and then increments it. Values 0 to
        // 7 re-queue this Runnable, so start-up takes eight serial calls through the event queue,
        // and the ninth shows the canvas. If a step throws, the catch below skips both the
        // increment and the re-queue, so start-up stops at that step.
        try {
            switch (AppState.widthPx) {
                case 0:
                    // The shared lists are nulled before reloadCaches, so the loads below start
                    // from empty fields.
                    AppState.bannerStore = null;
                    AppState.searchPanel = null;
                    AppState.bookmarks2 = null;
                    AppState.completedDownloads = null;
                    AppState.urlHistory = null;
                    AppState.favList = null;
                    AppState.blockedList2 = null;
                    AppState.instance = null;
                    AppState.mainInstance = null;
                    AppState.reloadCaches();
                    initTabs();
                    // A missing "eu" record is replaced by an empty Vector, so doneList is never
                    // null after this step.
                    if ((AppState.urlHistory = Connection2.loadVector(null, true,
                            "eu", 0)) == null) {
                        AppState.urlHistory = new Vector();
                    }
                    if (AppState.bannerIndex == 2) {
                        updateCommands();
                    }
                    ++AppState.widthPx;
                    break;
                case 1:
                    Vector cached;
                    // Same rule for "h3": the fallback Vector is pre-sized to
                    // AppState.columnCount2.
                    if ((cached = Connection2.loadVector(null, true, "h3",
                            0)) != null) {
                        AppState.completedDownloads = cached;
                    } else {
                        AppState.completedDownloads = new Vector(AppState.columnCount2);
                    }
                    ++AppState.widthPx;
                    break;
                case 2:
                    if (AppState.initStores()) {
                        if (AppState.backlightMode == 2 && !AppState.bold) {
                            AppState.bold = AppState.writeRecordStore("fake", null);
                        }
                    }
                    ++AppState.widthPx;
                    break;
                case 3:
                    Vector best = Connection2.loadVector(null, true, "hk1",
                            0);
                    Vector other = Connection2.loadVector(null, false, "hk1",
                            80);
                    // Element 0 and element 1 are Integers and element 2 is an int[]. The second
                    // load replaces the first when the first is missing, when its element 0 is
                    // smaller, or when the two element-1 values differ.
                    if (best == null
                            || ((Integer) other.elementAt(0)).intValue() < ((Integer) best.elementAt(0)).intValue()
                            || ((Integer) best.elementAt(1)).intValue() != ((Integer) other.elementAt(1)).intValue()) {
                        best = other;
                    }
                    // When the element-0 values still differ, the second load's table is kept and
                    // the first half of the other table is copied over its start. For example, a
                    // source table of 8 entries copies 4. clipOffset takes half of the second
                    // load's element 0.
                    if (((Integer) other.elementAt(0)).intValue() != ((Integer) best.elementAt(0)).intValue()) {
                        AppState.clipOffset = ((Integer) other.elementAt(0)).intValue() >> 1;
                        AppState.colorTable2 = (int[]) (int[]) other.elementAt(2);
                        int[] src;
                        System.arraycopy(src = (int[]) (int[]) best.elementAt(2),
                                0, AppState.colorTable2, 0, src.length >> 1);
                    } else if (best != null && best.size() == 3) {
                        AppState.clipOffset = ((Integer) best.elementAt(0)).intValue() >> 1;
                        AppState.clipCount = (Integer) best.elementAt(1);
                        AppState.colorTable2 = (int[]) (int[]) best.elementAt(2);
                    }
                    ++AppState.widthPx;
                    break;
                case 4:
                    // Commands only reach this canvas from step 4 onward.
                    setCommandListener(this);
                    showMessage(AppState.autoSave);
                    loadIcons();
                    ++AppState.widthPx;
                    break;
                case 5:
                    AppState.readTimerState(null);
                    AppState.readListTables(null);
                    AppState.readMainState(null, true);
                    // Flagged state forces a minimum height of 4; otherwise maxHeight applies.
                    AppState.minHeight = AppState.isFlagged ? 4
                            : AppState.maxHeight;
                    AppState.readOptions(null);
                    // With pages kept across starts (both cache flags) the saved-pages store is
                    // made here; its thread loads the index and then queues step 6.
                    if (AppState.serializeCache && AppState.persistentCache && bookmarkStore == null) {
                        bookmarkStore = new SavedPages();
                        SavedPages.pendingAction = 1;
                        ++AppState.widthPx;
                        new Thread(bookmarkStore).start();
                        return;
                    }
                    ++AppState.widthPx;
                    break;
                case 6:
                    // Step 6 refreshes the budget with false and step 7 with true, each only when
                    // the state is not dirty or no sync time has been recorded.
                    if (!AppState.dirty || AppState.lastSyncTime <= 0) {
                        AppState.refreshMemoryBudget(false);
                    }
                    if (!AppState.isCompact || AppState.sizeLimit <= 0 || AppState.chunkSize <= 0) {
                        AppState.updateBufferSizes();
                    }
                    updateCommands2();
                    repaint();
                    // Updates off-screen image
                    updateOffscreen();
                    ++AppState.widthPx;
                    break;
                case 7: // Last initialization step
                    if (!AppState.dirty || AppState.lastSyncTime <= 0) {
                        AppState.refreshMemoryBudget(true);
                    }
                    if (!AppState.isCompact || AppState.sizeLimit <= 0 || AppState.chunkSize <= 0) {
                        AppState.updateBufferSizes();
                    }
                    // A throwaway text box used only to probe how large a maximum size the
                    // platform accepts.
                    PagedTextBox page = new PagedTextBox(
                            "", (String) null,
                            128, 128,
                            0, (InputCallback) null);
                    // Finds the largest size the text box accepts
                    for (int size = colorLimit > 0 ? colorLimit : 10 * 1024; size >= 128; size -= 64) {
                        if (page.setMaxSize(size) == size) {
                            colorLimit = size;
                            break;
                        }
                    }
                    // bufferSizeIn must lie in 128..colorLimit, and bufferSizeOut in
                    // 128..bufferSizeIn. For example, in = 20000 with a limit of 4096 becomes
                    // 4096, and out = 5000 then also becomes 4096.
                    if (AppState.bufferSizeIn < 128 || AppState.bufferSizeIn > colorLimit) {
                        AppState.bufferSizeIn = colorLimit > 0 ? colorLimit : 10 * 1024;
                    }
                    if (AppState.bufferSizeOut < 128 || AppState.bufferSizeOut > AppState.bufferSizeIn) {
                        AppState.bufferSizeOut = AppState.bufferSizeIn;
                    }
                    if (AppState.customHelpUrl == null
                            || AppState.customHelpUrl.length() == 0) {
                        AppState.customHelpUrl = AppState.helpUrl;
                    }
                    // The screen is painted synchronously before the state is saved.
                    repaint();
                    serviceRepaints();
                    AppState.saveState((DataOutputStream) null, false);
                    if (AppState.backlightMode == 2 && !AppState.bold) {
                        AppState.bold = AppState.writeRecordStore(
                                "fake", null);
                    }
                    // The only place this flag becomes true; sizeChanged and resetLayout check it
                    // before touching the layout.
                    fullscreen = true;
                    ++AppState.widthPx;
                    break;
            }
            repaint();
            // Values 0 to 7 mean a step is still pending.
            if (AppState.widthPx >= 0 && AppState.widthPx <= 7) {
                display.callSerially(this);
                return;
            }
            // Start-up is finished here. The canvas becomes current, a notice is shown when dirty3
            // is set, and the password box opens when requirePassword is set and a password exists.
            display.setCurrent(this);
            if (dirty3) {
                showNotice(1500,
                        AppState.getVersionString(529),
                        AppState.getVersionString(203));
            }
            if (AppState.requirePassword) {
                if (AppState.nullToEmpty(AppState.password).length() > 0) {
                    showGoToBox(598);
                }
            }
        } catch (Throwable ex) {
        }
    }

    /**
     * p chooses how much of the tab's content is dropped before removeEntries. 0 removes with
     * false and keeps the document. 1 drops the document's images. 2 drops the whole document. 3
     * also stops streaming. Any other p removes nothing. pauseBriefly always runs, even for a null
     * tab.
     */
    public final void navigate(int p, AppState tab) {
        if (tab != null) {
            switch (p) {
                case 0:
                    removeEntries(tab, false);
                    break;
                case 1:
                    if (tab.currentDocument != null && tab.currentDocument.images != null) {
                        tab.currentDocument.images = null;
                    }
                    removeEntries(tab, true);
                    break;
                case 2:
                    tab.currentDocument = null;
                    removeEntries(tab, true);
                    break;
                case 3:
                    if (AppState.isStreaming) {
                        AppState.isStreaming = false;
                    }

                    removeEntries(tab, true);
                    break;
            }
            // Stores are released only while the tab still has a live document that is not
            // canceled, dirty3 or clearInput.
            if (tab.currentDocument != null
                    && !tab.currentDocument.cancelled
                    && !tab.currentDocument.dirty3
                    && !tab.currentDocument.clearInput) {
                AppState.releaseStores();
            }
        }
        AppState.pauseBriefly();
    }

    /* Creates application icons */
    public final void loadIcons() {
        if (!AppState.canRead) {
            String text = AppState.charTag(72);
            Object placeholder = null;
            handleCommand(text, (String) null, (String) null);
            return;
        }
        if (AppState.iconImages == null) {
            AppState.checkImageSupport();
            AppState.cachedObjects[2] = AppState.loadResourceBytes(9);
            Image sheet;
            if ((sheet = AppState.loadImageResource(2)) != null) {
                if (AppState.keyRepeat && AppState.isRendering) {
                    backIcon = AppState.scaleImage(sheet,
                            0, 40, 4, 4, 0);
                    closeIcon = AppState.scaleImage(sheet,
                            4, 40, 4, 4, 0);
                    arrowDownImage = AppState.scaleImage(sheet,
                            0, 44, 4, 4, 0);
                    checkImage = AppState.scaleImage(sheet,
                            4, 44, 1, 4, 0);
                    arrowUpImage = AppState.scaleImage(sheet,
                            4, 44, 1, 4,
                            6);
                }
            }

            // Creates list of icons
            AppState.iconImages = new Image[29];
            Image sheet1;
            sheet1 = AppState.loadImageResource(76);
            // Resource 76 is a strip of twelve 12x12 icons side by side; icon i starts at x = i *
            // 12, so icon 5 comes from x = 60.
            for (int i = 0; i < 12; i++) {
                AppState.iconImages[i] = Image.createImage(
                        sheet1, i * 12, 0, 12, 12,
                        0);
            }
            Image sheet2;
            // Slots 12 to 18 and 20 come from resource 77, and slots 19 and 21 to 28 from resource
            // 78, each cut at fixed offsets and sizes.
            sheet2 = AppState.loadImageResource(77);
            AppState.iconImages[12] = Image.createImage(sheet2,
                    0, 0, 8, 8,
                    0);
            AppState.iconImages[13] = Image.createImage(sheet2,
                    0, 8, 9, 16,
                    0);
            AppState.iconImages[14] = Image.createImage(sheet2,
                    9, 0, 6, 8, 0);
            AppState.iconImages[15] = Image.createImage(sheet2,
                    9, 8, 6, 8, 0);
            AppState.iconImages[16] = Image.createImage(sheet2,
                    15, 0, 12, 12,
                    0);
            AppState.iconImages[17] = Image.createImage(sheet2,
                    9, 17, 6, 6, 0);
            AppState.iconImages[18] = Image.createImage(sheet2,
                    15, 15, 9, 9, 0);
            AppState.iconImages[20] = Image.createImage(sheet2,
                    23, 15, 9, 9, 0);
            Image sheet3;
            sheet3 = AppState.loadImageResource(78);
            AppState.iconImages[19] = Image.createImage(sheet3,
                    12, 0, 12, 12,
                    0);
            AppState.iconImages[21] = Image.createImage(sheet3,
                    12, 24, 4, 7, 0);
            AppState.iconImages[22] = Image.createImage(sheet3,
                    12, 31, 4, 7, 0);
            AppState.iconImages[23] = Image.createImage(sheet3,
                    17, 24, 5, 5, 0);
            AppState.iconImages[24] = Image.createImage(sheet3,
                    17, 29, 5, 5, 0);
            AppState.iconImages[25] = Image.createImage(sheet3,
                    0, 0, 12, 11, 0);
            AppState.iconImages[26] = Image.createImage(sheet3,
                    0, 11, 12, 11, 0);
            AppState.iconImages[27] = Image.createImage(sheet3,
                    0, 22, 12, 11, 0);
            AppState.iconImages[28] = Image.createImage(sheet3,
                    0, 33, 12, 11, 0);
            AppState.cookieBytes = AppState.loadRecord(79, null);
        }
        handleCommand(AppState.charTag(65), (String) null, (String) null);
        AppState.isFrameReady = true;
    }

    /**
     * Returns to the plain page view from any menu, dialog or overlay. compactMode survives only
     * when cacheEnabled is set. The repaint is skipped while a text box or list is on screen.
     */
    private void reset() {
        if (!cacheEnabled) {
            compactMode = false;
        }
        inMenu = false;
        overlayPage = null;
        overlayState = null;
        bufferState = null;
        activeOverlay = null;
        dialogOpen = false;
        fullScreen = false;
        if (currentPage != null) {
            currentPage.fontLoaded = true;
        }
        updateCommands2();
        if (isCanvasCurrent()) {
            repaint();
        }
    }

    // Starts or stops the clock timer task
    public final void enableClock(boolean enable) {
        // Enabling twice is a no-op while a task exists. Disabling nulls the field because a
        // cancelled TimerTask cannot be scheduled again, so the next enable builds a new
        // ActionTask.
        if (enable) {
            if (clockTask == null) {
                clockTask = new ActionTask(this, 3);
                // Jump to next minute
                int second = Calendar.getInstance().get(Calendar.SECOND);
                // When AppState.isPlaying is set without debug mode, ticks start at once.
                // Otherwise the first tick waits for the next minute. For example, at second 45
                // the delay is (60 + 1 - 45) * 1000 = 16000 ms. The period is 1 s while playing
                // and 60 s otherwise.
                timer.scheduleAtFixedRate(clockTask,
                        AppState.isPlaying && !Connection2.debugMode
                        ? 0 : (60 + 1 - second) * 1000L,
                        AppState.isPlaying ? 1000 : 60000); // period, ms
                updateStatus();
            }
        } else if (clockTask != null) {
            clockTask.cancel();
            clockTask = (TimerTask) null;
            // Stopping the clock repaints through resetLayout so the displayed time is updated.
            resetLayout();
        }
    }

    // Stores the formatted current time
    public final void updateStatus() {
        // The text is cached in pendingText rather than painted here.
        pendingText = formatTime(-1, true, null);
    }

    public final void resetIfNeeded() {
        if (AppState.canRead) {
            clearState();
        }
    }

    public void keyRepeated(int keyCode) {
        CalraRel.globalKeyRepeated(this, keyCode);
    }

    /* Allocates or discards off-screen image depending on configuration */
    public final void updateOffscreen() {
        // Estimated as 2 bytes per pixel, or 4 when the display reports more than 65536 colors. A
        // 240x320 screen costs 153600 bytes, or 307200 in truecolor.
        int bytes = (getScreenWidth()
                * getScreenHeight() << 1);
        // Doubles amount of memory if display has truecolor
        if (display.numColors() > 65536) {
            bytes <<= 1;
        }
        // Allocation needs retries allowed and more than 300000 to spare beyond the image cost. A
        // successful allocation adds its cost to keyTimestamp, and releasing it subtracts the same
        // amount, so the running total stays balanced.
        if (bufferImage == null && AppState.allowRetry
                && AppState.lastSyncTime
                - bytes > 300000L) {
            try {
                bufferImage = Image.createImage(getScreenWidth(),
                        getScreenHeight());
                AppState.keyTimestamp += bytes;
            } catch (Throwable ex) {
                // Too little memory, disables future allocations
                AppState.allowRetry = false;
            }
        } else if (bufferImage != null && !AppState.allowRetry) {
            AppState.keyTimestamp -= bytes;
            bufferImage = null;
        }
    }

    // Handles a long press of the hash key
    private boolean handleHashKey(int key) {
        // bytesLoaded holds the time the hash key went down. A call more than 1000 ms later acts
        // once and resets it to -1, so one hold triggers only one action. For example, a press at
        // t and a call at t + 1200 acts, while a call at t + 600 returns false and keeps the
        // timestamp. Any other key or condition clears the timestamp.
        if (AppState.flagC && bytesLoaded != -1
                && key == KEY_POUND
                && !isBusy()) {
            long elapsed = System.currentTimeMillis()
                    - bytesLoaded;
            if (elapsed > 1000) {
                bytesLoaded = -1;
                if (compactView && AppState.lockOnStart) {
                    if (AppState.nullToEmpty(AppState.password).length() > 0) {
                        showGoToBox(598);
                        return true;
                    }
                }
                toggleInspect();
                return true;
            }
        } else {
            bytesLoaded = -1;
        }
        return false;
    }

    // Opens a text box with OK and Cancel commands
    private void showGoToBox(int title) {
        // Masked input of up to 256 characters. okCommand and cancelCommand are replaced on every
        // call, so the fields always hold the commands of the newest box.
        TextBox box;
        (box = new TextBox(AppState.getVersionString(598),
                "", 256, TextField.PASSWORD)).addCommand(
                okCommand = new Command(AppState.getVersionString(0), Command.OK,
                        1));
        box.addCommand(
                cancelCommand = new Command(AppState.getVersionString(1),
                        Command.CANCEL, 2));
        box.setCommandListener(this);
        AppState.setDisplayable(box);
    }

    /**
     * Switching view drops any pending hold or bookmark state and cancels the repeat task, so no
     * action meant for the old view fires afterward. showNotify then forces a full relayout.
     */
    private void toggleInspect() {
        compactView = !compactView;
        bookmarkPending = false;
        holdCount = 0;
        actionPending = false;
        if (busy2) {
            resume();
        }
        if (repeatTask != null) {
            repeatTask.cancel();
        }
        showNotify();
        // Entering compact view flushes shared state and turns the backlight off.
        if (compactView) {
            AppState.flushAll(false, false);
            AppState.flashBacklightOff();
        }
    }

    /**
     * Every key is allowed until start-up completes (widthPx up to 7). Afterward the answer is
     * false unless inputLocked is set, except that compact view still allows every key other than
     * hash.
     */
    private boolean allowKey(int key) {
        if (AppState.widthPx > 7) {
            if (!compactView || key == KEY_POUND) {
                if (!inputLocked) {
                    return false;
                }
            }
        }
        return true;
    }

    /* Decides whether a key event is blocked */
    private boolean blockKey(int key) {
        // A null current page means every key is blocked. On envelope pages with no popup or
        // autoScroll, keys other than codes -6 and -7 pass when the document's active screen is
        // one of four shared commands, and all keys pass for any other screen. Codes -6 and -7
        // fall through to the checks below.
        if (busy2) {
            return true;
        }
        if (currentPage != null
                && currentPage.isEnvelope && !autoScroll
                && popupPage == null) {
            if (currentPage.currentDocument != null) {
                if (currentPage.currentDocument.activeScreen
                        == commands[cmdExit3]
                        || currentPage.currentDocument.activeScreen
                        == commands[cmdEdit]
                        || currentPage.currentDocument.activeScreen
                        == commands[cmdDelete2]
                        || currentPage.currentDocument.activeScreen
                        == commands[cmdAdd2]) {
                    if (key != -6 && key != -7) {
                        return false;
                    }
                } else {
                    return false;
                }
            }
        }
        // During a status paint or while a popup is open, only codes -6 and -7 are blocked.
        if (currentPage != null
                && (autoScroll || popupPage != null)) {
            if (key != -6 && key != -7) {
                return false;
            }
        }
        return true;
    }

    public void keyReleased(int keyCode) {
        CalraRel.globalKeyReleased(this, keyCode);
    }

    public void keyPressed(int keyCode) {
        CalraRel.globalKeyPressed(this, keyCode);
    }

    // Opens the address text box
    public final void showUrlForm(String initialText) {
        // With TLS a fresh default box is taken. Otherwise the five shared commands are removed
        // from the existing box before menu commands are added again, so they are not attached
        // twice.
        if (AppState.useTls) {
            defaultForm = AppState.defaultConnection();
        } else {
            defaultForm.removeCommand(commands[cmdOk2]);
            defaultForm.removeCommand(commands[cmdCancel3]);
            defaultForm.removeCommand(commands[cmdClose]);
            defaultForm.removeCommand(commands[cmdMenu2]);
            defaultForm.removeCommand(commands[cmdHelp4]);
        }
        removeMenuCommands(defaultForm);
        addMenuCommands(defaultForm, true);
        AppState.setupTextBox(defaultForm);
        defaultForm.setCommandListener(this);
        if (initialText == null) {
            defaultForm.setString("www.");
        } else {
            defaultForm.setString(initialText);
        }
        AppState.setDisplayable(defaultForm);
    }

    // Shows value-entry form
    public final void showForm(String value,
            CommandListener callback) {
        // A new form is built on each call, so the current bufferSizeIn and bufferSizeOut always
        // apply. Commands go to the given callback, not to this canvas.
        pageForm = new PagedTextBox(AppState.getVersionString(16),
                value,
                AppState.bufferSizeIn,
                AppState.bufferSizeOut,
                0, (InputCallback) null);
        addMenuCommands(pageForm, true);
        pageForm.setCommandListener(callback);
        AppState.setDisplayable(pageForm);
    }

    /* Displays a form requesting a number between 1 and max */
    private void showNumberBox(int code, int value, int max) {
        // The title shows the range around the current value: value 3 and max 10 give
        // "1..(3)..10", and value 1 with max 1 gives "(1)".
        StringBuffer buffer = new StringBuffer();
        if (value != 1) {
            buffer.append("1..");
        }
        buffer.append("(").append(value).append(")");
        if (value != max) {
            buffer.append("..").append(max);
        }
        // Numeric entry of up to 15 characters, using the shared OK and Cancel commands with this
        // canvas as listener.
        inputBox = new TextBox(buffer.toString(),
                "", 15, TextField.NUMERIC);
        inputBox.addCommand(commands[cmdOk2]);
        inputBox.addCommand(commands[cmdCancel3]);
        inputBox.setCommandListener(this);
        AppState.setDisplayable(inputBox);
    }

    /**
     * Asks for a name (the file pane's new folder and rename) in the input box, which no editor
     * waits for; its OK sends the name to the pane as a number box's OK sends the number.
     */
    final TextBox showNameBox(String title, String name) {
        activePage = null;
        showNumberBox(0, 1, 1);
        inputBox.setTitle(title);
        inputBox.setConstraints(TextField.ANY);
        inputBox.setMaxSize(255);
        inputBox.setString(name);
        return inputBox;
    }

    public final void showMessage(String message) {
        handleCommand(message, (String) null, (String) null);
    }

    public final void showMessageById(int id) {
        handleCommand(AppState.charTag(id), (String) null,
                (String) null);
    }

    /* Requests full screen mode if supported */
    public final void setFullScreenMode(boolean enabled) {
        // Full screen is used only when both the request and AppState.autoSave2 are true.
        super.setFullScreenMode(enabled & AppState.autoSave2);
    }

    /* Updates the layout if screen dimensions are different */
    public final void sizeChanged(int newWidth,
            int newHeight) {
        // Nothing happens until canvasWidth and canvasHeight hold nonzero values and the new size
        // differs from them. foldStart and foldEnd take the raw canvas size, while w and h come
        // from getScreenWidth and getScreenHeight.
        if (canvasWidth != 0
                && canvasHeight != 0
                && (newWidth != canvasWidth
                || newHeight != canvasHeight)) {
            AppState.foldStart = getWidth();
            AppState.foldEnd = getHeight();
            int w = getScreenWidth();
            int h = getScreenHeight();
            // The shadow images were built for the old width, so both are dropped.
            bannerIcon = null;
            iconImage = null;
            if (fullscreen) {
                currentPage.viewWidth = w;
            }
            // Clears cached background image
            if (AppState.fadeOut && AppState.backgroundImage != null
                    && (AppState.backgroundImage.getWidth() != w
                    || AppState.backgroundImage.getHeight() != h)) {
                // The released background's memory is subtracted from keyTimestamp using the same
                // 2- or 4-byte-per-pixel rule as updateOffscreen.
                int bytes = (AppState.backgroundImage.getWidth()
                        * AppState.backgroundImage.getHeight()) << 1;
                // Doubles amount of memory if display has truecolor
                if (display.numColors() > 65536) {
                    bytes <<= 1;
                }
                AppState.keyTimestamp -= bytes;
                AppState.backgroundImage = null;
            }
            resetIfNeeded();
            if (canvasWidth != w || canvasHeight != h) {
                // The stored size changes only when a page exists, so without a page every later
                // call is treated as a size change again.
                if (currentPage != null) {
                    currentPage.setLineHeight(h);
                    currentPage.setViewWidth(w);
                    currentPage.fontLoaded = true;
                    currentPage.onShow();
                    currentPage.dirtyFlag = false;
                    canvasWidth = w;
                    canvasHeight = h;
                }
            }
            repaint();
        }
    }

    /* Marks layout invalid, and repaints view */
    public final void showNotify() {
        // fetchingFlag and the cleared dirtyFlag make the page relay itself out on the next paint.
        if (currentPage != null) {
            currentPage.dirtyFlag = false;
            currentPage.fontLoaded = true;
            currentPage.fetchingFlag = true;
        }
        clearFlags();
        if (AppState.fullScreenActive || AppState.animate) {
            hasNetwork = false;
        }
        repaint();
    }

    /**
     * The repaint region skips the rows drawn above and below the content. For example, with a 320
     * px screen, cursor shown outside a menu, rowCount 20, several pages and a footer of rowHeight
     * 18, offsetY is 40 and height is 320 - 20 - 18 - 20 = 262.
     */
    public final void layoutContent() {
        int offsetY = 0;
        int height = getScreenHeight();
        if (AppState.cursorVisible && !inMenu) {
            offsetY = rowCount;
            height -= rowCount;
        }
        if (AppState.isPainting) {
            // The footer row is excluded unless bannerIndex is 2 without autoSave2.
            if (AppState.bannerIndex != 2
                    || AppState.bannerIndex == 2 && AppState.autoSave2) {
                height -= rowHeight;
            }
        }
        if (hasMultiplePages() && !inMenu) {
            offsetY += rowCount;
            height -= rowCount;
        }
        if (autoPlay && hasLoadablePage()) {
            if (!inMenu) {
                offsetY += rowCount;
                height -= rowCount;
            }
        }
        repaintRegion(0, offsetY,
                getScreenWidth(), height);
    }

    /**
     * Only a dialog or full-screen overlay triggers clearState; inMenu is cleared here as well.
     */
    private void dismissPending() {
        if (!cacheEnabled) {
            compactMode = false;
        }
        bufferState = null;
        currentPage.fontLoaded = true;
        if (dialogOpen || fullScreen) {
            clearState();
            inMenu = false;
            dialogOpen = false;
            fullScreen = false;
        }
        repaint();
    }

    /**
     * The buffered states are discarded, and activeOverlay returns to whatever overlayPage holds.
     */
    private void restoreModel() {
        if (!cacheEnabled) {
            compactMode = false;
        }
        overlayState = null;
        bufferState = null;
        dialogOpen = false;
        fullScreen = false;
        activeOverlay = overlayPage;
        currentPage.fontLoaded = true;
        if (isCanvasCurrent()) {
            repaint();
        }
    }

    public final void clearFlags() {
        dirty2 = false;
        altMode = false;
        deferredInput = false;
    }

    public final void resetLayout() {
        // After start-up and outside compact view, only the bottom row of height rowHeight is
        // repainted unless rememberPassword is set; otherwise the whole canvas is repainted.
        if (!compactView && fullscreen) {
            if (!AppState.rememberPassword) {
                repaintRegion(0, getScreenHeight()
                        - rowHeight,
                        getScreenWidth(), rowHeight);
                return;
            }
        }
        repaint();
    }

    /* Paints a status message at once */
    public final void showStatus(String header, String footer) {
        // autoScroll is true only during the synchronous serviceRepaints, so paint and blockKey
        // see it for this one frame. Later repaints run with it false again.
        statusTitle = header;
        footerText = footer;
        autoScroll = true;
        repaint();
        serviceRepaints();
        autoScroll = false;
    }

    // True unless a text box or list is shown
    public final boolean isCanvasCurrent() {
        // Any other displayable, including an alert, counts as the canvas being current.
        if (!(display.getCurrent() instanceof TextBox)
                && !(display.getCurrent() instanceof List)) {
            return true;
        }
        return false;
    }

    /* Displays an alert message box */
    public final void showAlert(String header, String title,
            Displayable next) {
        // The tab's active state is cleared first. The alert has no timeout, so it stays until
        // dismissed, and then the overloaded showAlert receives it together with the next
        // displayable.
        clearTabActive(false, currentPage);
        Alert alert;
        (alert = new Alert(header,
                title,
                null,
                AlertType.INFO)).setTimeout(Alert.FOREVER);
        showAlert(alert, next);
    }

    /*
     * Routes touch input to whichever layer sits on top: the popup, bufferState, overlayState, the
     * menu's overlayPage, the two soft-key commands or the current page. The layer chosen on press is
     * stored as a code in AppState.heightPx, so that drag and release go to that same layer.
     * Coordinates always pass through rotateX/rotateY before any hit test. initUi builds the fonts,
     * the shared soft-key table and row metrics, then loads colours and images that paintFrame uses to
     * draw framed panels. Notices, key repeat, periodic redraw and long-press detection all run as
     * ActionTask jobs on the shared timer.
     */

    /**
     * With a null displayable the alert returns to the current screen. If that screen is itself an
     * Alert, it returns to this canvas instead, so a replaced alert never becomes the return
     * target.
     */
    public final void showAlert(Alert alert, Displayable displayable) {
        Displayable current = display.getCurrent();
        Displayable next = displayable == null ? current instanceof Alert ? this : current : displayable;
        display.setCurrent(alert, next);
        AppState.flashBacklightMax();
    }

    public final void showMessage2(String text) {
        showNotice(-1, text, AppState.getVersionString(38));
    }

    /**
     * A duration of 2 also sets loaded and is then treated as 3. A duration of 3 sets busy2 and
     * replaces the text outright. Any other value appends to an open popup's text, or replaces the
     * text when no popup is open. A null label falls back to "info".
     */
    public final void showNotice(int duration, String text, String label) {
        if (duration == 2) {
            loaded = true;
            duration = 3;
        }
        BrowserCanvas target;
        String subtitle;
        if (duration == 3) {
            busy2 = true;
            this.detailText = text;
            target = this;
            subtitle = label;
        } else if (popupPage != null) {
            // Stacking notices: the new text goes under the text already shown, one line per
            // notice.
            this.detailText = new StringBuffer().append(this.detailText).append('\n').append(text).toString();
            StringBuffer buffer = new StringBuffer();
            target = this;
            // The subtitle also grows: the old countLabel, a newline, then the new label.
            subtitle = buffer.append(countLabel).append('\n').append(label == null ? "info" : label).toString();
        } else {
            this.detailText = text;
            target = this;
            if (label == null) {
                subtitle = "info";
            } else {
                subtitle = label;
            }
        }
        target.countLabel = subtitle;
        fullRepaint = true;
        // The popup is 90% of the screen width and 80% of its height, with margins of 8, or 5 once
        // busy2 is set. For example, on a 240x320 screen it is 216x256. busy2 is never cleared
        // here, so later notices keep the smaller margin.
        popupPage = new AppState(this, getScreenWidth() * 9 / 10, (getScreenHeight() << 3) / 10, 0, 0, (busy2 ? -3 : 0) + 8, (busy2 ? -3 : 0) + 8, true, activeTabIndex);
        popupPage.openLink(busy2 ? 76 : 592);
        // Zero means the default of 2500 ms before the ActionTask(1) job is scheduled.
        if (duration == 0) {
            duration = 2500;
        }
        // Only durations above 3 schedule a timed job, so -1 (used by showMessage2) and 1 to 3
        // leave the popup up until something else removes it.
        if (duration > 0 && duration > 3) {
            timer.schedule(new ActionTask(1), duration);
        }
    }

    /**
     * Called at the start of every press and when a drag moves too far, so a stale long-press
     * never fires.
     */
    public final void cancelHold() {
        if (bookmarkLink != null) {
            bookmarkLink.cancel();
            bookmarkLink = null;
        }
    }

    /**
     * The threshold is more than 10 px on either axis. For example, a press at (50,50) dragged to
     * (50,61) gives |50-61| = 11, which cancels the hold and sets cancelled.
     */
    public final void cancelIfMoved(int x, int y) {
        if (AppState.absInt(downY - y) > 10 || AppState.absInt(downX - x) > 10) {
            fullScreen = false;
            cancelHold();
            cancelled = true;
        }
    }

    /**
     * Ignored entirely while inputLocked is set. The raw point is passed to
     * AppState.writeEncrypted. While AppState.isEncrypted is set, the drag only calls
     * advanceProgress(1) and reaches no layer.
     */
    public final void pointerDragged(int px, int py) {
        if (inputLocked) {
            return;
        }
        AppState.refreshTimestamp();
        AppState.writeEncrypted(px);
        AppState.writeEncrypted(py);
        if (AppState.isEncrypted) {
            advanceProgress(1);
            return;
        }
        int x = px;
        // Both rotated coordinates are computed from the raw pair, so the copy of px keeps
        // rotateY's input unchanged.
        int gx = rotateX(px, py);
        int gy = rotateY(x, py);
        boolean hitLeft = leftCommand != null && leftCommand.hitTest(gx, gy);
        boolean hitRight = rightCommand != null && rightCommand.hitTest(gx, gy);
        // The left soft key is passed as -6, the right as -7, anything else as 0; a false result
        // swallows the event.
        if (!blockKey(hitRight ? -7 : hitLeft ? -6 : 0)) {
            return;
        }
        // Goes on only when no popup is open and autoScroll is off, or when the point is over a
        // soft key.
        if (popupPage == null && !autoScroll || hitRight || hitLeft) {
            if (popupPage != null) {
                // Each layer receives the drag only if the press chose it, which is checked
                // through the heightPx code rather than by hit-testing again.
                if (AppState.heightPx == 6) {
                    popupPage.onPointerDragged(gx, gy);
                }
            } else if (bufferState != null && AppState.heightPx == 23) {
                bufferState.onPointerDragged(gx, gy);
            } else if (overlayState != null && AppState.heightPx == 21) {
                overlayState.onPointerDragged(gx, gy);
            } else if (inMenu) {
                if (AppState.heightPx == 2) {
                    overlayPage.onPointerDragged(gx, gy);
                }
            } else if (currentPage != null && AppState.heightPx == 1) {
                currentPage.onPointerDragged(gx, gy);
            }
            // The pressed soft key stays highlighted only while the finger stays over it.
            if (AppState.heightPx == 4 && leftCommand != null) {
                leftCommand.hasIcon = hitLeft;
            }
            if (AppState.heightPx == 5 && rightCommand != null) {
                rightCommand.hasIcon = hitRight;
            }
            if (hasPendingWork()) {
                resetLayout();
            }
            return;
        }
    }

    /**
     * busy is cleared before the lock check can return, so a locked release still ends the
     * body-press state. Apart from that, the release path follows pointerDragged.
     */
    public final void pointerReleased(int px, int py) {
        if (inputLocked) {
            return;
        }
        busy = false;
        AppState.refreshTimestamp();
        AppState.writeEncrypted(px);
        AppState.writeEncrypted(py);
        if (AppState.isEncrypted) {
            return;
        }
        int x = px;
        int gx = rotateX(px, py);
        int gy = rotateY(x, py);
        int hitFE;
        int hitC;
        // hitFE is 1 when the point lies in bufferState or overlayState. hitC is 1 when hitFE is 0
        // and the open menu's overlayPage contains the point. hitAny is 1 when either holds. For
        // example, a point inside only overlayPage with inMenu set gives hitFE 0, hitC 1, hitAny
        // 1.
        int hitAny = (hitC = (hitFE = bufferState != null && bufferState.containsPoint(gx, gy) || overlayState != null && overlayState.containsPoint(gx, gy) ? 1 : 0) == 0 && inMenu && overlayPage != null && overlayPage.containsPoint(gx, gy) ? 1 : 0) == 0 && hitFE == 0 ? 0 : 1;
        // No null checks here; this relies on initUi having set both soft keys, at least to the
        // blank placeholder.
        boolean hitLeft = leftCommand.hitTest(gx, gy);
        boolean hitRight = rightCommand.hitTest(gx, gy);
        if (!blockKey(hitRight ? -7 : hitLeft ? -6 : 0)) {
            return;
        }
        if (popupPage == null && !autoScroll || hitRight || hitLeft || busy2) {
            // While fullScreen is set, the release is dropped and heightPx keeps its press value.
            if (fullScreen) {
                return;
            }
            cancelHold();
            cancelled = false;
            // The popup is hit-tested directly rather than by press code, and takes priority over
            // every other layer.
            if (popupPage != null && popupPage.containsPoint(gx, gy)) {
                if (AppState.heightPx == 6) {
                    popupPage.onPointerPressed(gx, gy);
                }
            } else if (inMenu && hitAny == 0 && !hitLeft && !hitRight) {
                reset();
                restoreModel();
            } else if (hitFE != 0 && AppState.heightPx == 23) {
                bufferState.onPointerPressed(gx, gy);
            } else if (hitFE != 0 && AppState.heightPx == 21) {
                overlayState.onPointerPressed(gx, gy);
            } else if (hitC != 0) {
                if (AppState.heightPx == 2) {
                    overlayPage.onPointerPressed(gx, gy);
                }
            } else if (hitLeft) {
                // A soft key fires only when the press also began on it (code 4 or 5). It is then
                // delivered as its key code through handleKeyEvent.
                if (AppState.heightPx == 4) {
                    handleKeyEvent(-6, 0);
                }
            } else if (hitRight) {
                if (AppState.heightPx == 5) {
                    handleKeyEvent(-7, 0);
                }
            } else if (AppState.heightPx == 1 && currentPage != null) {
                currentPage.onPointerPressed(gx, gy);
            }
            // Every handled release clears the highlights and sets heightPx to 0, so no later drag
            // reaches a layer until the next press.
            leftCommand.hasIcon = false;
            rightCommand.hasIcon = false;
            clearFlags();
            AppState.heightPx = 0;
            // While adsVisible is set, no repaint is requested.
            if (!AppState.adsVisible) {
                repaint();
            }
            return;
        }
    }

    public final void pointerPressed(int px, int py) {
        if (inputLocked) {
            return;
        }
        AppState.refreshTimestamp();
        AppState.writeEncrypted(px);
        AppState.writeEncrypted(py);
        if (AppState.isEncrypted) {
            return;
        }
        // A new press clears fullScreen and drops any pending long-press before hit-testing.
        fullScreen = false;
        cancelHold();
        int x = px;
        int gx = rotateX(px, py);
        int gy = rotateY(x, py);
        // currentPage.contentLeft serves as the panel's top y (as in paintPanel), so the strips
        // sit just above it. currentPage must be non-null here.
        int listBottom = currentPage.contentLeft;
        int screenWidth = getScreenWidth();
        int count;
        // Page-number strip: needs autoPlay, at least one entry in the page list, hasLoadablePage,
        // and gy within rowCount pixels above listBottom.
        if (autoPlay && (count = getPageList(currentPage) != null ? getPageList(currentPage).size() : -1) > 0 && hasLoadablePage() && gy < listBottom && gy > listBottom - rowCount) {
            // Each number cell is as wide as "00" in bold plus 2 pixels.
            int cellW = AppState.stringWidth2(AppState.boldFont, "00", true) + 2;
            int startX;
            // The cells are centred, with 7 px for the side arrows. For example, screen 240,
            // visibleCount 5, cellW 20: startX = ((240-100-14)>>1)+7 = 70; with count 8, endX = 70
            // + 5*20 = 170.
            int endX = (startX = (screenWidth - visibleCount * cellW - 10 - 4 >> 1) + 2 + 5) + AppState.min(count, visibleCount) * cellW;
            if (gx > startX && gx < endX) {
                // Continuing the example, gx 115 gives index 1 + 45/20 = 3.
                int index = firstVisible + (gx - startX) / cellW;
                // A cell past the last entry is empty, so a tap there moves nothing.
                if (index > count) {
                    return;
                }
                int delta;
                int before;
                // Steps one cell at a time toward the tapped cell, until cursorIndex equals index
                // or a step leaves it in place (a busy tab).
                do {
                    before = cursorIndex;
                    if ((delta = cursorIndex - index) > 0) {
                        moveSelection(true);
                    } else if (delta < 0) {
                        moveSelection(false);
                    }
                } while (delta != 0 && cursorIndex != before);
                return;
            }
            // The left arrow zone is x 3 to 6 and works only when earlier pages exist.
            if (gx > 2 && gx < 7 && firstVisible > 1) {
                moveSelection(true);
                return;
            }
            // The right arrow zone works only while pages lie past the window. For example,
            // firstVisible 1, visibleCount 5, count 8: 6 <= 8, so it scrolls.
            if (gx > screenWidth - 2 - 5 && gx < screenWidth - 2 && firstVisible + visibleCount <= count) {
                moveSelection(false);
            }
            return;
        }
        // When the page strip is shown, the tab strip sits one rowCount higher.
        if (autoPlay && hasLoadablePage()) {
            listBottom -= rowCount;
        }
        // Tab strip: equal tabs, centred. For example, width 240 with 3 pages: tabW 78, tabX 3,
        // and gx 100 picks tab (97)/78 = 1.
        if (compactMode && pageList.length > 1 && gy < listBottom && gy > listBottom - rowCount) {
            int tabW = screenWidth / pageList.length - 2;
            int tabX = screenWidth - pageList.length * tabW >> 1;
            if (gx > tabX && gx < tabX + pageList.length * tabW) {
                int tabIndex = (gx - tabX) / tabW;
                if (activeTabIndex != tabIndex) {
                    switchTab(tabIndex);
                }
            }
            return;
        }
        leftCommand.hasIcon = false;
        rightCommand.hasIcon = false;
        int hitLeft = leftCommand != null && leftCommand.hitTest(gx, gy) ? 1 : 0;
        int hitRight = rightCommand != null && rightCommand.hitTest(gx, gy) ? 1 : 0;
        if (!blockKey(hitRight != 0 ? -7 : hitLeft != 0 ? -6 : 0)) {
            return;
        }
        // Same gate as drag and release; busy2 also lets presses through while a popup is open.
        if (popupPage == null && !autoScroll || hitRight != 0 || hitLeft != 0 || busy2) {
            // Priority order: popup, bufferState, overlayState, open menu, current page's right
            // edge, left key, right key, page body. Each branch records its code in heightPx for
            // the matching drag and release.
            if (popupPage != null && popupPage.containsPoint(gx, gy)) {
                AppState.heightPx = 6;
                popupPage.handlePointer(gx, gy);
            } else if (bufferState != null && bufferState.containsPoint(gx, gy)) {
                AppState.heightPx = 23;
                bufferState.handlePointer(gx, gy);
            } else if (overlayState != null && overlayState.containsPoint(gx, gy)) {
                AppState.heightPx = 21;
                overlayState.handlePointer(gx, gy);
            } else if (inMenu && overlayPage.containsPoint(gx, gy)) {
                dismissPending();
                restoreModel();
                AppState.heightPx = 2;
                overlayPage.handlePointer(gx, gy);
            } else if (currentPage != null && popupPage == null && gx > currentPage.contentHeight + currentPage.viewWidth - (currentPage.hasScrollbar ? AppState.scrollbarWidth : 0)) {
                if (currentPage != null) {
                    AppState.heightPx = 1;
                    currentPage.handlePointer(gx, gy);
                }
            } else if (hitLeft != 0) {
                AppState.heightPx = 4;
                leftCommand.hasIcon = true;
            } else if (hitRight != 0) {
                AppState.heightPx = 5;
                rightCommand.hasIcon = true;
            } else if (currentPage != null && popupPage == null) {
                busy = true;
                dismissPending();
                AppState.heightPx = 1;
                currentPage.handlePointer(gx, gy);
                downX = gx;
                downY = gy;
                // long-press detection
                if (!inMenu && !cancelled) {
                    bookmarkLink = new ActionTask(37);
                    timer.schedule(bookmarkLink, 1500L, 50L);
                }
            } else {
                AppState.heightPx = 0;
            }
            loadPageInfo();
            if (!AppState.adsVisible) {
                repaint();
            }
            return;
        }
    }

    public final void initUi() {
        clearState();
        // Face 64 is proportional; style 1 is bold and 0 plain, all at size AppState.bufferSizeKb.
        AppState.boldFont = Font.getFont(64, 1, AppState.bufferSizeKb);
        AppState.defaultFont = Font.getFont(64, 0, AppState.bufferSizeKb);
        AppState.smallFont = Font.getFont(64, 0, AppState.bufferSizeKb);
        StringBuffer buffer = new StringBuffer();
        for (char ch = 'a'; ch <= 'z'; ch++) {
            buffer.append(ch);
        }
        String alphabet = buffer.toString();
        // On backlightMode -1, when bold and plain render a-z at the same width, bold is treated
        // as indistinguishable and replaced by the plain font. isDownloading keeps the outcome of
        // the test.
        if (AppState.isDownloading = AppState.backlightMode == -1 && AppState.defaultFont.stringWidth(alphabet) == AppState.boldFont.stringWidth(alphabet)) {
            AppState.boldFont = AppState.defaultFont;
        }
        // Removes the previous instances before the table is rebuilt below.
        if (AppState.clickEnabled) {
            if (commands[cmdCancel3] != null) {
                removeCommand(commands[cmdCancel3]);
            }
            if (commands[cmdHelp3] != null) {
                removeCommand(commands[cmdHelp3]);
            }
        }
        // The switch must run before the constructors below, which read span1, span2 and the label
        // fields. backlightMode 3 without pinch widens span1 to 15 and narrows span2 to 2.
        int span1 = 6;
        int span2 = 4;
        switch (AppState.backlightMode) {
            case -1:
                keyMapMode = cancelCommandType;
                break;
            case 2:
                labelStyle = 8;
                labelAlign = 1;
                cancelCommandType = 8;
                break;
            case 3:
                labelStyle = 2;
                labelAlign = 1;
                cancelCommandType = 2;
                if (AppState.pinchEnabled) {
                    keyMapMode = 1;
                    break;
                }
                span1 = 15;
                span2 = 2;
                break;
            default:
                break;
        }
        commands[0] = new SoftKeyCommand(AppState.getVersionString(cmdAccept), 1);
        commands[cmdNext] = new SoftKeyCommand(AppState.getVersionString(cmdReject), 1);
        commands[cmdAltIndex] = new SoftKeyCommand(AppState.getVersionString(cmdQuit), 1);
        commands[cmdCancel3] = new SoftKeyCommand(AppState.getVersionString(cmdSelect), labelStyle, span2);
        commands[cmdExit3] = new SoftKeyCommand(AppState.getVersionString(cmdExit2), 6);
        commands[cmdClose] = new SoftKeyCommand(AppState.getVersionString(alphaBlend), cancelCommandType, 7);
        commands[cmdHelp4] = new SoftKeyCommand(AppState.getVersionString(cmdOk), cancelCommandType, span1);
        commands[cmdNext2] = new SoftKeyCommand(AppState.getVersionString(175), 1, 1);
        commands[cmdCopy] = new SoftKeyCommand(AppState.getVersionString(cmdHelp2));
        commands[cmdMenu2] = new SoftKeyCommand(AppState.getVersionString(cmdPrevious), 7);
        commands[cmdCancel] = new SoftKeyCommand(AppState.getVersionString(cmdMenu), 2);
        commands[cmdGo] = new SoftKeyCommand(AppState.getVersionString(cmdOptions), 4);
        commands[cmdCancel2] = new SoftKeyCommand(AppState.getVersionString(cmdSound), labelStyle);
        commands[cmdReload] = new SoftKeyCommand(AppState.getVersionString(cmdSave));
        commands[cmdOk2] = new SoftKeyCommand(AppState.getVersionString(0), keyMapMode);
        commands[cmdHelp3] = new SoftKeyCommand(AppState.getVersionString(cmdBack2));
        commands[bufferMode] = new SoftKeyCommand(AppState.getVersionString(cmdLoad));
        // The blank placeholder is created only once and survives repeated initUi calls.
        if (commands[cancelCommandIndex] == null) {
            commands[cancelCommandIndex] = new SoftKeyCommand("", 2);
        }
        commands[cmdAdd] = new SoftKeyCommand(AppState.getVersionString(149), labelAlign, 1);
        commands[cmdPaste] = new SoftKeyCommand(AppState.getVersionString(151), labelAlign, 1);
        commands[cmdOpen] = new SoftKeyCommand(AppState.getVersionString(152), labelAlign, 1);
        commands[cmdCopy2] = new SoftKeyCommand(AppState.getVersionString(150), cancelCommandType, 5);
        commands[cmdDelete] = new SoftKeyCommand(AppState.getVersionString(153), cancelCommandType, 6);
        commands[cmdHelp] = new SoftKeyCommand(AppState.getVersionString(496), cancelCommandType, 7);
        commands[cmdInfo] = new SoftKeyCommand(AppState.getVersionString(156), cancelCommandType, 8);
        commands[cmdGroup] = new SoftKeyCommand(AppState.getVersionString(157), cancelCommandType, 9);
        commands[cmdMark] = new SoftKeyCommand(AppState.getVersionString(158), cancelCommandType, 10);
        commands[cmdUnmark] = new SoftKeyCommand(AppState.getVersionString(159), cancelCommandType, 11);
        commands[cmdBack] = new SoftKeyCommand(AppState.getVersionString(154), cancelCommandType, 12);
        commands[cmdMove] = new SoftKeyCommand(AppState.getVersionString(461), cancelCommandType, 13);
        commands[cmdFilter] = new SoftKeyCommand(AppState.getVersionString(460), cancelCommandType, 14);
        commands[cmdLeft] = new SoftKeyCommand(AppState.getVersionString(0), keyMapMode, 1);
        commands[cmdDismiss] = new SoftKeyCommand(AppState.getVersionString(4), 2, 2);
        commands[cmdUp] = new SoftKeyCommand(AppState.getVersionString(160), cancelCommandType, 3);
        commands[cmdDown] = new SoftKeyCommand(AppState.getVersionString(16), cancelCommandType, 4);
        commands[cmdFirst] = new SoftKeyCommand(AppState.getVersionString(15), cancelCommandType, 5);
        commands[cmdLast] = new SoftKeyCommand(AppState.getVersionString(202), cancelCommandType, 15);
        commands[clickCount] = new SoftKeyCommand(AppState.getVersionString(203), cancelCommandType, 16);
        commands[cmdDeleteSelected] = new SoftKeyCommand(AppState.getVersionString(576), 2, 2);
        commands[cmdExit] = new SoftKeyCommand(AppState.getVersionString(190), 1, 1);
        commands[cmdDetails] = new SoftKeyCommand(AppState.getVersionString(4), 2, 2);
        commands[cmdEdit] = new SoftKeyCommand(AppState.getVersionString(3), 6, 2);
        commands[cmdDelete2] = new SoftKeyCommand(AppState.getVersionString(1), 4, 1);
        commands[cmdAdd2] = new SoftKeyCommand(AppState.getVersionString(1), 6, 2);
        commands[cmdCookies] = new SoftKeyCommand(AppState.getVersionString(591), cancelCommandType, 7);
        // Both soft keys start as the same blank placeholder, so later hit tests always have a
        // target.
        leftCommand = commands[cancelCommandIndex];
        rightCommand = commands[cancelCommandIndex];
        defaultForm = AppState.defaultConnection();
        resetMenuState(true);
        rowHeight = AppState.maxInt(AppState.getFontLineHeight(AppState.defaultFont, true), AppState.getFontLineHeight(AppState.boldFont, true)) + 3;
        resetMenuState(false);
        rowCount = AppState.maxInt(10, AppState.getFontLineHeight(AppState.boldFont, true)) + 3;
        // Pointer devices get 4 px taller rows, except on backlightMode 6.
        if (hasPointerEvents() && AppState.backlightMode != 6) {
            rowHeight += 4;
        }
        // Runs last, because the images and colour arrays are sized from rowCount and rowHeight.
        loadImages(true);
    }

    private void loadImages(boolean fallback) {
        // The palette is one 56-pixel row, row 21 of image resource 68, with the alpha byte masked
        // off.
        AppState.colors = new int[56];
        Image image;
        (image = AppState.loadImageResource(68)).getRGB(AppState.colors, 0, 56, 0, 21, 56, 1);
        for (int i = 0; i < 56; i++) {
            AppState.colors[i] = AppState.colors[i] & 0xffffff;
        }
        gradientColors = new int[rowCount];
        highlightColors = new int[rowCount];
        // If readIndexTable fails, the method runs once more without fallback, so it never
        // recurses deeper. The outer call then carries on, so its later steps run twice on that
        // path.
        if (fallback && !AppState.readIndexTable((DataInputStream) null)) {
            loadImages(false);
        }
        AppState.refreshLists();
        // Only images wider than 62 px have the 20x22 region at x 62 scaled to rowCount.
        if (image.getWidth() > 62) {
            AppState.scaleImage(Image.createImage(image, 62, 0, 20, 22, 0), 1, rowCount, 0);
        }
        int[] rowColors;
        // makeIcon fills 20 row colours. Each becomes one horizontal line of a 20x20 image. The
        // 20x20 region at x 42 is drawn over it (anchor 20 is TOP|LEFT), and the result is scaled
        // to rowHeight-1 as the button background.
        AppState.makeIcon(rowColors = new int[20], true);
        Image gradientImage;
        Graphics graphics = (gradientImage = Image.createImage(20, 20)).getGraphics();
        for (int i = 0; i < 20; i++) {
            graphics.setColor(rowColors[i]);
            graphics.drawLine(0, i, 20, i);
        }
        graphics.drawImage(Image.createImage(image, 42, 0, 20, 20, 0), 0, 0, 20);
        buttonBackground = AppState.scaleImage(gradientImage, 0, rowHeight - 1, 0);
        loadIcon();
    }

    private void loadIcon() {
        // 144 pixels make a 12x12 opaque image from resource 82.
        backImage = Image.createRGBImage(decodePalette(AppState.loadResourceBytes(82), 144, true), 12, 12, false);
    }

    // Packs consecutive 3-byte RGB triplets into ints.
    public static void decodeRgb(int[] rgb, byte[] data) {
        // data must hold 3*rgb.length bytes. Masking with 0xff stops sign extension: without it,
        // byte 0x80 would read as -128 and set the high bits. For example, bytes 0x12, 0x34, 0x56
        // give 0x123456.
        for (int i = 0; i < rgb.length; i++) {
            rgb[i] = (data[i * 3] & 0xff) << 16 | (data[i * 3 + 1] & 0xff) << 8 | data[i * 3 + 2] & 0xff;
        }
    }

    /**
     * A null panel draws nothing; the frame uses contentHeight as x and contentLeft as y.
     */
    private void paintPanel(Graphics graphics, AppState panel, boolean highlight) {
        if (panel == null) {
            return;
        }
        paintFrame(graphics, panel.contentHeight, panel.contentLeft, panel.viewWidth, panel.viewHeight, highlight, true);
        panel.paint(graphics);
    }

    /**
     * Reads AppState.colors, so it needs loadImages to have run. For example, x 10, y 20, w 100, h
     * 50 outlines x 9 to 110 and y 17 to 71, with a gradient inside from colors[6] to colors[4].
     */
    public final void paintFrame(Graphics graphics, int x, int y, int w, int h, boolean withImages, boolean withSide) {
        if (graphics == null) {
            return;
        }
        graphics.setColor(AppState.colors[3]);
        graphics.drawRect(x - 1, y - 3, w + 1, h + 4);
        AppState.fillVerticalGradient(graphics, x + 2, y - 1, w - 4, h + 2, AppState.colors[6], AppState.colors[4]);
        graphics.setColor(AppState.colors[4]);
        graphics.drawLine(x, y - 1, x, y + h);
        graphics.drawLine(x + w - 1, y - 1, x + w - 1, y + h);
        graphics.drawLine(x, y + h, x + w - 1, y + h);
        graphics.drawLine(x, y - 2, x + w - 1, y - 2);
        graphics.setColor(AppState.colors[5]);
        graphics.drawLine(x + 1, y - 1, x + 1, y + h);
        graphics.drawLine(x + w - 2, y - 1, x + w - 2, y + h);
        // shadow along the right and bottom edges
        if (withSide && AppState.keyRepeat && AppState.isRendering) {
            int edgeX = x + w + 1;
            if (backIcon != null) {
                graphics.drawImage(backIcon, edgeX, y - 3, 0);
            }
            int top;
            int bottom = (top = y + 1) + h + 1;
            if (arrowUpImage != null) {
                for (; top < bottom; top++) {
                    graphics.drawImage(arrowUpImage, edgeX, top, 0);
                }
            }
            if (withImages && arrowDownImage != null && checkImage != null && closeIcon != null) {
                graphics.drawImage(arrowDownImage, edgeX, bottom, 0);
                for (int col = x + 4; col < edgeX; col++) {
                    graphics.drawImage(checkImage, col, bottom, 0);
                }
                graphics.drawImage(closeIcon, x, bottom, 0);
            }
        }
    }

    /**
     * Each call updates the key code and time. The repeat task is created only when none exists
     * and drag mode is off or currentPage.byteCount is non-negative. It first fires after
     * AppState.maxCacheEntries ms, then every 50 ms.
     */
    public final void startKeyRepeat(int keyCode) {
        keyHeld = true;
        lastInputTime = System.currentTimeMillis();
        this.keyCode = keyCode;
        dirty2 = true;
        if (mainTask != null) {
            return;
        }
        if (!AppState.dragEnabled || currentPage.byteCount >= 0) {
            mainTask = new ActionTask(this, 2);
            // Without a timer the task is created but never scheduled; since mainTask is then set,
            // later calls do not retry.
            if (timer != null) {
                timer.schedule(mainTask, AppState.maxCacheEntries, 50L);
            }
        }
    }

    public final void startRedraw() {
        // Calling again while running has no effect; the task fires at once and then every 200 ms.
        // timer must be non-null here.
        if (idleTask == null) {
            idleTask = new ActionTask(this, 0);
            timer.schedule(idleTask, 0L, 200L);
        }
    }

    public final void stopRedraw() {
        // Clearing the field lets a later startRedraw schedule a fresh task.
        if (idleTask != null) {
            idleTask.cancel();
            idleTask = null;
        }
    }

    /*
     * Paints a browser screen on a MIDP canvas. It also answers a few small questions about the active
     * tab that the paint pass relies on. paint takes one of three routes: a one-shot free-memory box;
     * a splash screen with a gradient, progress lines and labels while not in full-screen mode (or
     * while compactView is set); or the full browser view, built top-down from header bar, tab strip,
     * page-list bar, page content, status bar, overlay panels and a popup. Most inputs are static
     * AppState fields and the current, overlay and popup AppState objects, and paint writes back into
     * them, notably contentLeft and dirtyFlag. When rotation or fadeOut is active, drawing goes to an
     * offscreen Graphics first and reaches the device Graphics at the end of the pass.
     */

    /**
     * True only when no altState is active, the active tab's list from getPageList is non-null and
     * non-empty, and isCurrentPageReady is false. paint combines it with autoPlay to decide
     * whether to draw the page-list bar. pageList[activeTabIndex] is read without a bounds check,
     * so activeTabIndex must be a valid index. The method is synchronized on the canvas like
     * paint, and paint's own calls re-enter that lock.
     */
    public final synchronized boolean hasLoadablePage() {
        Vector vector;
        if (altState == null
                && (vector = getPageList(pageList[activeTabIndex])) != null
                && !vector.isEmpty()
                && !isCurrentPageReady()) {
            return true;
        }
        return false;
    }

    /**
     * True only with no altState, the static compactMode set and more than one entry in pageList.
     * A single tab never gets a tab strip. paint calls this for the strip, the separator test and
     * the content offset.
     */
    public final synchronized boolean hasMultiplePages() {
        if (altState == null && compactMode && pageList.length > 1) {
            return true;
        }
        return false;
    }

    /**
     * The condition (isStatusShown && resumeAllowed) || !isStatusShown reduces to !isStatusShown
     * || resumeAllowed. So with the status shown, resumeAllowed must also be set. For example,
     * columnIndex 2 with a dirty4 document and status hidden gives true; the same page with status
     * shown and resume not allowed gives false. A null currentPage or document gives false.
     */
    public final boolean isCurrentPageReady() {
        if (currentPage != null
                && currentPage.columnIndex == 2
                && currentPage.currentDocument != null
                && currentPage.currentDocument.dirty4
                && (AppState.isStatusShown && DownloadTask.resumeAllowed
                        || !AppState.isStatusShown)) {
            return true;
        }
        return false;
    }

    /**
     * Compares by identity, so only the very AppState object on screen triggers a repaint. repaint
     * only queues a paint request.
     */
    public final void repaintIfCurrent(AppState q1) {
        if (q1 == currentPage) {
            repaint();
        }
    }

    /**
     * Horizontal inset keyed on AppState.foldEnd, which paint refreshes from getHeight after a
     * full-screen switch. The table applies only when backlightMode is 0. For example, foldEnd 208
     * gives 17, while a height of 240, or any backlightMode other than 0, gives 0.
     */
    public static byte getScreenInset() {
        if (AppState.backlightMode == 0) {
            switch (AppState.foldEnd) {
                case 128:
                    return 9;
                case 160:
                    return 13;
                case 208:
                    return 17;
                case 320:
                    return 22;
                case 416:
                    return 28;
                default:
                    break;
            }
        }
        return 0;
    }

    /**
     * Nothing is drawn, and no exit bookkeeping runs, until a FakeDisplay with a current
     * displayable exists and AppState.widthPx is nonzero. The method is synchronized, so it never
     * overlaps the other synchronized queries on this canvas.
     */
    public final synchronized void paint(Graphics graphics) {
        if (display != null
                && display.getCurrent() != null
                && AppState.widthPx != 0) {
            // The condition reduces to bannerIndex != 2 || autoSave2. The flag itself is cleared
            // only at the end of the pass, after the new size is read.
            if (longPressFlag
                    && (AppState.bannerIndex != 2
                            || AppState.bannerIndex == 2 && AppState.autoSave2)) {
                setFullScreenMode(true);
            }
            // The first pass applies rotation before anything is drawn, so cursorImage and
            // rotationAngle are in place when the drawing target is chosen.
            if (!hasNetwork) {
                hasNetwork = true;
                applyRotation();
            }
            // All later drawing goes through canvasGraphics. With rotation active it targets
            // cursorImage, and the device Graphics is used directly only for bufferImage copies
            // and the sprite.
            Graphics canvasGraphics =
                    rotationAngle != 0 && cursorImage != null
                            ? cursorImage.getGraphics()
                            : graphics;
            // Every exit below records the paint time, clears the painting flag
            // and flushes the pending settings.
            outer:
            {
                // The labels only choose which copy of the shared exit runs. break middle is taken
                // when AppState.colors is null, break inner after the splash screen, and break
                // outer after the inner catch swallows an error. Normal completion falls to the
                // copy just after the try.
                middle:
                {
                    inner:
                    {
                        // The outer try exists so that a Throwable raised inside the inner catch,
                        // such as from resetTabCache, still gets the exit bookkeeping before it is
                        // rethrown.
                        try {
                            // Any Throwable from drawing is swallowed here after an
                            // OutOfMemoryError has been handled, so one failing pass does not end
                            // painting for good.
                            try {
                                // The flag is cleared before drawing, so an error while drawing
                                // does not make the box repeat on every pass.
                                if (pendingMemoryDisplay) {
                                    pendingMemoryDisplay = false;
                                    byte inset = getScreenInset();
                                    String memText =
                                            String.valueOf(
                                                    Runtime.getRuntime().freeMemory());
                                    canvasGraphics.setColor(AppState.colors[35]);
                                    // The box width is text width plus one, kept at least the
                                    // previous width. For example, if "1048576" measures 42
                                    // pixels, memoryBarWidth becomes 43 and the fill is 46 wide
                                    // and font height plus 2 tall, starting at the screen inset.
                                    memoryBarWidth =
                                            AppState.maxInt(
                                                    AppState.defaultFont.stringWidth(memText)
                                                            + 1,
                                                    memoryBarWidth);
                                    canvasGraphics.fillRect(
                                            inset,
                                            0,
                                            memoryBarWidth + 3,
                                            AppState.defaultFont.getHeight() + 2);
                                    canvasGraphics.setColor(AppState.colors[36]);
                                    // drawRect covers one pixel more than its width and height, so
                                    // the border reaches one pixel right of and below the filled
                                    // area.
                                    canvasGraphics.drawRect(
                                            inset,
                                            0,
                                            memoryBarWidth + 3,
                                            AppState.defaultFont.getHeight() + 2);
                                    canvasGraphics.setFont(AppState.defaultFont);
                                    canvasGraphics.drawString(memText, inset + 2, 2, 0);
                                } else {
                                    // Runs only while lastErrorCode is -1. The loop leaves it at 1
                                    // or more, so this counting pass happens once unless something
                                    // resets it to -1.
                                    if (AppState.lastErrorCode == -1) {
                                        // FACE_PROPORTIONAL, STYLE_PLAIN, SIZE_SMALL.
                                        canvasGraphics.setFont(Font.getFont(64, 0, 8));
                                        long deadline =
                                                System.currentTimeMillis() + 500L;
                                        // Counts how many times the text can be drawn within half
                                        // a second, stopping early at 250 draws.
                                        while (true) {
                                            AppState.lastErrorCode++;
                                            canvasGraphics.setColor(0);
                                            // Anchor 33 is HCENTER | BOTTOM, so the text's bottom
                                            // centre sits at the screen centre.
                                            canvasGraphics.drawString(
                                                    "Loading...",
                                                    getScreenWidth() >> 1,
                                                    getScreenHeight() >> 1,
                                                    33);
                                            // Reaching 250 draws sets neither flag. Fewer than 250
                                            // clears autoFocus, and fewer than 200 also sets
                                            // isBufferFull and calls initScrollSteps. For example,
                                            // 180 draws in 500 ms gives all three effects, and 220
                                            // draws only clears autoFocus.
                                            if (System.currentTimeMillis() >= deadline
                                                    || AppState.lastErrorCode >= 250) {
                                                if (AppState.lastErrorCode < 250) {
                                                    AppState.autoFocus = false;
                                                }
                                                if (AppState.lastErrorCode < 200) {
                                                    AppState.isBufferFull = true;
                                                    AppState.initScrollSteps();
                                                }
                                                break;
                                            }
                                        }
                                    }
                                    // Same timed count, for redrawing bufferImage: it starts only
                                    // while activeTabIndex is -1, stops at 20 draws or 500 ms, and
                                    // clears allowRetry when 20 is not reached. The static
                                    // AppState.activeTabIndex is used here, not this canvas's
                                    // field.
                                    if (AppState.activeTabIndex == -1 && bufferImage != null) {
                                        long deadline =
                                                System.currentTimeMillis() + 500L;
                                        while (true) {
                                            AppState.activeTabIndex++;
                                            canvasGraphics.drawImage(
                                                    bufferImage, 0, 0, 20);
                                            if (System.currentTimeMillis() >= deadline
                                                    || AppState.activeTabIndex >= 20) {
                                                if (AppState.activeTabIndex < 20) {
                                                    AppState.allowRetry = false;
                                                }
                                                break;
                                            }
                                        }
                                    }
                                    // Redirects the rest of the pass into an offscreen image. The
                                    // image is copied to the saved device target in graphics2 at
                                    // the end of the splash or browser route.
                                    if (AppState.fadeOut) {
                                        if (AppState.backgroundImage == null) {
                                            // Multiplication binds tighter than the shift, so this
                                            // is width*height*2, doubled again for more than 65536
                                            // colours. For example, 240x320 gives 153600, or
                                            // 307200 with the doubling.
                                            int bufferSize =
                                                    getScreenWidth()
                                                            * getScreenHeight()
                                                            << 1;
                                            if (display.numColors() > 65536) {
                                                bufferSize <<= 1;
                                            }

                                            AppState.graphics =
                                                    (AppState.backgroundImage =
                                                                    Image.createImage(
                                                                            getScreenWidth(),
                                                                            getScreenHeight()))
                                                            .getGraphics();
                                            // The image is created once per lifetime of
                                            // AppState.backgroundImage, so this running total is
                                            // increased once for each creation.
                                            AppState.keyTimestamp += (long) bufferSize;
                                        }

                                        AppState.graphics2 = canvasGraphics;
                                        Graphics savedGraphics = canvasGraphics;
                                        // A clip starting at y 0 is treated as a full-screen
                                        // repaint and widened to the whole offscreen image, even
                                        // if it was narrower. Any other clip is copied rectangle
                                        // for rectangle.
                                        if (canvasGraphics.getClipY() == 0) {
                                            (canvasGraphics = AppState.graphics)
                                                    .setClip(
                                                            0,
                                                            0,
                                                            AppState.backgroundImage
                                                                    .getWidth(),
                                                            AppState.backgroundImage
                                                                    .getHeight());
                                        } else {
                                            (canvasGraphics = AppState.graphics)
                                                    .setClip(
                                                            savedGraphics.getClipX(),
                                                            savedGraphics.getClipY(),
                                                            savedGraphics.getClipWidth(),
                                                            savedGraphics.getClipHeight());
                                        }
                                    }

                                    active = true;
                                    // Drawn on the device Graphics before the page, at fontSize
                                    // minus the screen width when forward is set. For example,
                                    // fontSize 100 on a 240-wide screen puts it at x -140.
                                    if (inputLocked) {
                                        graphics.drawImage(
                                                bufferImage,
                                                fontSize
                                                        - (forward
                                                                ? getScreenWidth()
                                                                : 0),
                                                0,
                                                0);
                                    }

                                    // Splash route: taken while not in full-screen mode, or in
                                    // compact view. It always leaves through break middle or break
                                    // inner and never reaches the browser drawing below.
                                    if (!fullscreen || compactView) {
                                        // Without the colour table nothing on the splash can be
                                        // drawn, so the pass ends here. Note that this skips the
                                        // sprite, inputLocked and full-screen steps too.
                                        if (AppState.colors == null) {
                                            break middle;
                                        }

                                        int screenWidth = getScreenWidth();
                                        int screenHeight = getScreenHeight();
                                        // A 1x2 image of colours 49 and 50 is stretched by
                                        // AppState.scaleImage to screenHeight rows. One pixel per
                                        // row is then read back as that row's colour.
                                        int[] colorPair;
                                        (colorPair = new int[2])[0] =
                                                AppState.colors[49];
                                        colorPair[1] = AppState.colors[50];
                                        Image image =
                                                AppState.scaleImage(
                                                        Image.createRGBImage(
                                                                colorPair,
                                                                1,
                                                                2,
                                                                false),
                                                        0,
                                                        screenHeight,
                                                        1);
                                        int[] rowColors = new int[screenHeight];
                                        // getRGB with scan length 1 and width 1 fills rowColors
                                        // with the first column, one entry per row.
                                        image.getRGB(
                                                rowColors,
                                                0,
                                                1,
                                                0,
                                                0,
                                                1,
                                                screenHeight);

                                        for (int row = 0; row < screenHeight; row++) {
                                            canvasGraphics.setColor(rowColors[row]);
                                            canvasGraphics.drawLine(
                                                    0, row, screenWidth, row);
                                        }

                                        int halfWidth = screenWidth >> 1;
                                        // Loaded on first use and kept across passes. The browser
                                        // route drops it again, so the splash reloads it if it
                                        // reappears.
                                        if (this.backgroundImage == null) {
                                            this.backgroundImage =
                                                    AppState.loadImageResource(69);
                                        }

                                        // Anchor 3 is HCENTER | VCENTER, so the image is centred
                                        // on the screen.
                                        if (this.backgroundImage != null) {
                                            canvasGraphics.drawImage(
                                                    this.backgroundImage,
                                                    getScreenWidth() >> 1,
                                                    getScreenHeight() >> 1,
                                                    3);
                                        }

                                        canvasGraphics.setColor(AppState.colors[51]);
                                        Font font = Font.getFont(64, 0, 8);
                                        canvasGraphics.setFont(font);
                                        // After the browser route has run once, isBackBuffered is
                                        // true and version string 23 is shown instead of 51.
                                        String text =
                                                AppState.isBackBuffered
                                                        ? AppState.getVersionString(23)
                                                        : AppState.getVersionString(51);
                                        AppState.stringWidth2(font, text, true);
                                        if (!compactView) {
                                            int lineY = getScreenHeight() - 3;
                                            // Three lines grow with AppState.widthPx in sevenths
                                            // of the width, reaching full width at 7. For example,
                                            // a 240-wide screen with widthPx 3 gives 720 / 7 = 102
                                            // pixels.
                                            int barWidth =
                                                    getScreenWidth() * AppState.widthPx
                                                            / 7;
                                            canvasGraphics.setColor(AppState.colors[26]);
                                            canvasGraphics.drawLine(
                                                    0, lineY, barWidth, lineY);
                                            canvasGraphics.setColor(AppState.colors[38]);
                                            canvasGraphics.drawLine(
                                                    0, lineY + 1, barWidth, lineY + 1);
                                            canvasGraphics.setColor(AppState.colors[39]);
                                            canvasGraphics.drawLine(
                                                    0, lineY + 2, barWidth, lineY + 2);
                                            canvasGraphics.setColor(AppState.colors[51]);
                                            canvasGraphics.setFont(AppState.defaultFont);
                                            canvasGraphics.drawString(
                                                    text,
                                                    getScreenWidth() >> 1,
                                                    getScreenHeight() - 4,
                                                    33);
                                        } else {
                                            // The text starts 2 pixels right of the screen inset,
                                            // so with an inset of 17 it begins at x 19.
                                            byte pad =
                                                    (byte)
                                                            (2 + getScreenInset());
                                            canvasGraphics.setColor(AppState.colors[51]);
                                            // Built as getTrafficText(), '(', the formatted sum of
                                            // requestCount and bytesReceived, '/', the formatted
                                            // sum of errorCount and bytesSent2, then ')'.
                                            String countText =
                                                    (new StringBuffer())
                                                            .append(getTrafficText())
                                                            .append('(')
                                                            .append(
                                                                    AppState.formatByteSize(
                                                                            AppState.requestCount
                                                                                    + AppState.bytesReceived))
                                                            .append('/')
                                                            .append(
                                                                    AppState.formatByteSize(
                                                                            AppState.errorCount
                                                                                    + AppState.bytesSent2))
                                                            .append(')')
                                                            .toString();
                                            AppState.drawText(
                                                    canvasGraphics,
                                                    AppState.defaultFont,
                                                    countText,
                                                    pad,
                                                    0,
                                                    20,
                                                    AppState.colors[49],
                                                    false,
                                                    false);
                                            // Two labels are centred and stacked just above the
                                            // bottom row. The first sits two font lines above it
                                            // and the second one line above it. For example, with
                                            // a height of 320, rowHeight 20 and fontLine 14, they
                                            // start at y 272 and 286.
                                            int fontLine =
                                                    AppState.getFontLineHeight(
                                                            AppState.defaultFont,
                                                            false);
                                            String firstLabel =
                                                    AppState.getVersionString(161);
                                            int x =
                                                    halfWidth
                                                            - (AppState.stringWidth2(
                                                                            AppState.defaultFont,
                                                                            firstLabel,
                                                                            false)
                                                                    >> 1);
                                            AppState.drawText(
                                                    canvasGraphics,
                                                    AppState.defaultFont,
                                                    firstLabel,
                                                    x,
                                                    getScreenHeight()
                                                            - rowHeight
                                                            - (fontLine << 1),
                                                    20,
                                                    AppState.colors[50],
                                                    false,
                                                    false);
                                            String secondLabel =
                                                    AppState.getVersionString(162);
                                            int x2 =
                                                    halfWidth
                                                            - (AppState.stringWidth2(
                                                                            AppState.defaultFont,
                                                                            secondLabel,
                                                                            false)
                                                                    >> 1);
                                            AppState.drawText(
                                                    canvasGraphics,
                                                    AppState.defaultFont,
                                                    secondLabel,
                                                    x2,
                                                    getScreenHeight()
                                                            - (rowHeight + fontLine),
                                                    20,
                                                    AppState.colors[50],
                                                    false,
                                                    false);
                                        }

                                        // The hint is drawn only in compact view, with a current
                                        // page, and when the clip reaches into the bottom row, so
                                        // partial repaints higher up skip it.
                                        if (compactView
                                                && currentPage != null
                                                && canvasGraphics.getClipY()
                                                                + canvasGraphics
                                                                        .getClipHeight()
                                                        > getScreenHeight() - rowHeight) {
                                            int lineY =
                                                    getScreenHeight() - rowHeight;
                                            int widthA = getScreenWidth();
                                            String hint = AppState.formatDateLine(pendingText);
                                            // The hint is skipped unless its bold width plus 2 is
                                            // less than the screen width; it is never truncated.
                                            if (AppState.stringWidth2(
                                                            AppState.boldFont, hint, true)
                                                            + 2
                                                    < widthA) {
                                                canvasGraphics.setColor(
                                                        AppState.colors[51]);
                                                // Anchor 17 is HCENTER | TOP, placed 2 pixels below
                                                // the top of the bottom row.
                                                AppState.drawText(
                                                        canvasGraphics,
                                                        AppState.boldFont,
                                                        hint,
                                                        widthA >> 1,
                                                        lineY + 2,
                                                        17,
                                                        AppState.colors[50],
                                                        true,
                                                        false);
                                            }
                                        }

                                        // Copies the finished offscreen splash to the saved device
                                        // target. This must happen before break inner, because the
                                        // later copy is skipped.
                                        if (AppState.fadeOut) {
                                            AppState.graphics2.drawImage(
                                                    AppState.backgroundImage, 0, 0, 20);
                                        }

                                        // The splash leaves through break inner, so the sprite is
                                        // painted here rather than at the common step further
                                        // down.
                                        if (rotationAngle != 0 && cursorSprite != null) {
                                            cursorSprite.paint(graphics);
                                        }
                                        break inner;
                                    }

                                    // Browser route. Marking back-buffering here changes which
                                    // version string a later splash shows, and the splash
                                    // background image is dropped so it can be freed.
                                    AppState.isBackBuffered = true;
                                    this.backgroundImage = null;
                                    // contentLeft is reused as the running height of the top bars.
                                    // It is reset to 0 and grows by rowCount for each bar drawn.
                                    if (currentPage != null) {
                                        currentPage.contentLeft = 0;
                                        // Chooses whether the content area is painted by
                                        // currentPage (0) or handed to a drawView call (1), based
                                        // on the document's autoScroll.
                                        int scrollMode =
                                                currentPage.currentDocument != null
                                                                && currentPage
                                                                        .currentDocument
                                                                        .autoScroll
                                                        ? 1
                                                        : 0;
                                        currentPage.contentLeft = 0;
                                        contentBottom = 0;
                                        // The header bar occupies the first rowCount pixels.
                                        // contentBottom and contentLeft move below it even when
                                        // the clip skips redrawing it.
                                        if (AppState.cursorVisible) {
                                            contentBottom =
                                                    currentPage.contentLeft = rowCount;
                                            // The header is redrawn only when the clip starts
                                            // inside it, and only then is dirtyFlag cleared.
                                            if (canvasGraphics.getClipY() < rowCount) {
                                                currentPage.dirtyFlag = false;
                                                Connection2 headerDoc =
                                                        currentPage == null
                                                                ? null
                                                                : currentPage
                                                                        .currentDocument;
                                                int screenWidth = getScreenWidth();
                                                Image image = null;
                                                String headerText = null;
                                                int textOffset = 0;
                                                int textStart = 2;
                                                boolean special = true;
                                                // Without a document, the header keeps only its
                                                // gradient, with no icon or text.
                                                if (headerDoc != null) {
                                                    image = headerDoc.getIcon();
                                                    special = headerDoc.isSpecialPage();
                                                    // titleMode 0 shows the document title. titleMode 1
                                                    // shows the display name without its scheme, unless
                                                    // the URL is special. Every other case shows the tab
                                                    // indicator.
                                                    if (AppState.titleMode == 0) {
                                                        headerText =
                                                                headerDoc.getTitle(true);
                                                    } else if (AppState.titleMode == 1
                                                            && !special) {
                                                        headerText =
                                                                AppState.stripScheme(
                                                                        headerDoc.getDisplayName());
                                                    } else {
                                                        // For example, the second of five tabs, with 3 MB
                                                        // free out of 8 MB total, reads "[2/5] <title> 37%".
                                                        // The percentage comes from integer division, so it
                                                        // is rounded down.
                                                        keyBuffer.setLength(0);
                                                        headerText =
                                                                keyBuffer
                                                                        .append("[")
                                                                        .append(activeTabIndex + 1)
                                                                        .append("/")
                                                                        .append(pageList.length)
                                                                        .append("] ")
                                                                        .append(getTrafficText())
                                                                        .append(' ')
                                                                        .append(
                                                                                100L
                                                                                        * Runtime
                                                                                                .getRuntime()
                                                                                                .freeMemory()
                                                                                        / Runtime
                                                                                                .getRuntime()
                                                                                                .totalMemory())
                                                                        .append("%")
                                                                        .toString();
                                                    }

                                                    // The icon is drawn only in titleMode 0, so only
                                                    // then is the text pushed 16 pixels right to make
                                                    // room for it.
                                                    if (image != null
                                                            && AppState.titleMode == 0) {
                                                        textStart += 16;
                                                    }
                                                }

                                                byte inset;
                                                // The text's x position is textStart plus the screen
                                                // inset, for example 2 + 16 + 17 = 35 with an icon
                                                // on a 208-high screen.
                                                int textEnd =
                                                        textStart
                                                                + (inset =
                                                                        getScreenInset());

                                                // One gradient colour per pixel row fills the whole
                                                // header bar before anything is drawn on it.
                                                for (int row = 0; row < rowCount; row++) {
                                                    canvasGraphics.setColor(
                                                            gradientColors[row]);
                                                    canvasGraphics.drawLine(
                                                            0, row, screenWidth, row);
                                                }

                                                // Anchor 24 is TOP | RIGHT, so the image's right
                                                // edge sits 4 pixels from the screen edge. The
                                                // vertical position is (rowCount - 12) >> 1, because
                                                // subtraction binds tighter than the shift.
                                                if (backImage != null
                                                        && AppState.titleMode == 0
                                                        && special) {
                                                    canvasGraphics.drawImage(
                                                            backImage,
                                                            screenWidth - 4,
                                                            rowCount - 12 >> 1,
                                                            24);
                                                    backImage.getWidth();
                                                }

                                                // The title is cut to the width left after textEnd,
                                                // and drawn in colour 0 at y 1.
                                                if (headerText != null) {
                                                    String fitted =
                                                            AppState.truncateText(
                                                                    AppState.boldFont,
                                                                    headerText,
                                                                    screenWidth - textEnd,
                                                                    true,
                                                                    null);
                                                    canvasGraphics.setColor(
                                                            AppState.colors[0]);
                                                    AppState.drawText(
                                                            canvasGraphics,
                                                            AppState.boldFont,
                                                            fitted,
                                                            textEnd,
                                                            1,
                                                            0,
                                                            0,
                                                            true,
                                                            false);
                                                    int spaceIndex;
                                                    // headerDoc is non-null here, because headerText is
                                                    // only set when it is. When the URL has an offset
                                                    // key and the fitted text equals AppState.appId, the
                                                    // part before the first space is drawn again on top
                                                    // in colour 37. For example, "Abc Def" gets "Abc"
                                                    // recoloured.
                                                    if (AppState.parseOffsetKey(
                                                                            headerDoc
                                                                                    .getUrl())
                                                                    != -1
                                                            && fitted.equals(
                                                                    AppState.appId)
                                                            && (spaceIndex =
                                                                            fitted
                                                                                    .indexOf(
                                                                                            32))
                                                                    != -1) {
                                                        canvasGraphics.setColor(
                                                                AppState.colors[37]);
                                                        AppState.drawText(
                                                                canvasGraphics,
                                                                AppState.boldFont,
                                                                fitted.substring(
                                                                        0, spaceIndex),
                                                                textEnd,
                                                                1,
                                                                0,
                                                                0,
                                                                true,
                                                                false);
                                                    }
                                                }

                                                // The icon is drawn after the text, at the screen
                                                // inset plus 2, with the same vertical formula as
                                                // the right-hand image.
                                                if (image != null
                                                        && AppState.titleMode == 0) {
                                                    canvasGraphics.drawImage(
                                                            image,
                                                            inset + 2,
                                                            rowCount - 12 >> 1,
                                                            20);
                                                }
                                            }
                                        } else if (canvasGraphics.getClipY() == 0) {
                                            // With no header bar, a pass whose clip starts at the
                                            // top still counts as a full redraw and clears
                                            // dirtyFlag.
                                            currentPage.dirtyFlag = false;
                                        }

                                        // The tab strip sits below any header. It is redrawn only
                                        // when the clip starts above its bottom edge, contentLeft
                                        // + rowCount.
                                        if (hasMultiplePages()) {
                                            if (canvasGraphics.getClipY()
                                                    < currentPage.contentLeft
                                                            + rowCount) {
                                                currentPage.dirtyFlag = false;
                                                drawListItems(
                                                        canvasGraphics,
                                                        (Vector) null,
                                                        true);
                                            }

                                            // Both offsets move down one bar. For example, with
                                            // rowCount 20 the header ends at 20, the strip at 40
                                            // and the page-list bar at 60.
                                            contentBottom =
                                                    currentPage.contentLeft += rowCount;
                                        }

                                        // The page-list bar is drawn below the strip, from the
                                        // active tab's list, when autoPlay is set and a page is
                                        // waiting to load.
                                        if (autoPlay && hasLoadablePage()) {
                                            if (canvasGraphics.getClipY()
                                                    < currentPage.contentLeft + rowCount) {
                                                currentPage.dirtyFlag = false;
                                                drawListItems(
                                                        canvasGraphics,
                                                        getPageList(pageList[activeTabIndex]),
                                                        false);
                                            }

                                            contentBottom =
                                                    currentPage.contentLeft += rowCount;
                                        }

                                        // The content height is what the top bars leave, minus the
                                        // status row when work is pending. For example, a height
                                        // of 320 with 40 pixels of bars gives 280, or 260 with
                                        // rowHeight 20.
                                        int contentY =
                                                getScreenHeight()
                                                        - currentPage.contentLeft;
                                        if (hasPendingWork()) {
                                            contentY -= rowHeight;
                                            if (canvasGraphics.getClipY()
                                                            + canvasGraphics.getClipHeight()
                                                    > getScreenHeight() - rowHeight) {
                                                // The status bar is drawn only when the clip reaches
                                                // into the bottom row.
                                                drawStatusBar(canvasGraphics);
                                            }
                                        }

                                        // currentPage draws itself after being told the available
                                        // height. Otherwise the view of memoryGuard.browser is
                                        // drawn when canStop is true, and that of
                                        // AppState.client.canvas when it is not.
                                        if (scrollMode == 0) {
                                            currentPage.setLineHeight(contentY);
                                            currentPage.paint(canvasGraphics);
                                        } else if (canStop()) {
                                            AppState.memoryGuard.progress.drawView(
                                                    canvasGraphics, contentY);
                                        } else {
                                            AppState.client.progressView.drawView(
                                                    canvasGraphics, contentY);
                                        }
                                    }

                                    // The separator under the top bars is drawn only when at least
                                    // one bar exists and the clip starts no more than 4 pixels
                                    // below contentBottom.
                                    if ((AppState.cursorVisible
                                                    || autoPlay && hasLoadablePage()
                                                    || hasMultiplePages())
                                            && canvasGraphics.getClipY()
                                                    <= contentBottom + 4) {
                                        // With keyRepeat and rendering on, a shadow image replaces
                                        // the plain black line. It is built on first need by
                                        // createShadows.
                                        if (AppState.keyRepeat
                                                && AppState.isRendering) {
                                            if (iconImage == null) {
                                                createShadows();
                                            }

                                            canvasGraphics.drawImage(
                                                    iconImage, 0, contentBottom, 20);
                                        } else {
                                            canvasGraphics.setColor(0);
                                            canvasGraphics.drawLine(
                                                    0,
                                                    contentBottom,
                                                    getScreenWidth() - 1,
                                                    contentBottom);
                                        }
                                    }

                                    // The banner image goes one pixel above the status row and
                                    // uses the same lazy createShadows setup as the top shadow.
                                    if (AppState.keyRepeat
                                            && hasPendingWork()
                                            && canvasGraphics.getClipY()
                                                            + canvasGraphics
                                                                    .getClipHeight()
                                                    > getScreenHeight()
                                                            - rowHeight
                                                            - 1
                                            && AppState.isRendering) {
                                        if (bannerIcon == null) {
                                            createShadows();
                                        }

                                        canvasGraphics.drawImage(
                                                bannerIcon,
                                                0,
                                                getScreenHeight() - rowHeight - 1,
                                                20);
                                    }

                                    // Panels are painted in order over the content, so bufferState
                                    // ends up on top of overlayState, which is on top of the
                                    // menu's overlayPage.
                                    if (this.inMenu && overlayPage != null) {
                                        paintPanel(
                                                canvasGraphics, overlayPage, false);
                                    }

                                    if (overlayState != null) {
                                        paintPanel(canvasGraphics, overlayState, true);
                                    }

                                    if (bufferState != null) {
                                        paintPanel(canvasGraphics, bufferState, true);
                                    }

                                    // The popup area is drawn when autoScroll is set, or when the
                                    // popup has a document and a positive contentHeight. It is
                                    // never drawn while inputLocked.
                                    if ((autoScroll
                                                    || popupPage != null
                                                            && popupPage.currentDocument
                                                                    != null
                                                            && popupPage.contentHeight
                                                                    > 0)
                                            && !inputLocked) {
                                        // The busy2 case draws the popup page over a backdrop
                                        // image. The other case dims the screen and draws either
                                        // the popup panel or the autoScroll box.
                                        if (busy2) {
                                            if (arrowImage == null) {
                                                // The backdrop is built once and cached in
                                                // arrowImage. Its size comes from the popup's
                                                // viewWidth and viewHeight plus 10 at that moment,
                                                // so later size changes keep the first size.
                                                int[] pixels =
                                                        new int
                                                                [popupPage.viewWidth
                                                                        * (popupPage.viewHeight
                                                                                + 10)];
                                                // The value is a partly transparent black when
                                                // rendering is on and an opaque black otherwise. The
                                                // alpha only takes effect when createRGBImage
                                                // processes alpha.
                                                int color =
                                                        AppState.isRendering
                                                                ? -1157627904
                                                                : -16777216;

                                                for (int p = 0;
                                                        p < pixels.length;
                                                        p++) {
                                                    pixels[p] = color;
                                                }

                                                // Indices 0, viewWidth - 1, length - viewWidth and
                                                // length - 1 are the four corner pixels. Setting
                                                // them to 0 makes them fully transparent when alpha
                                                // is processed.
                                                int rightIndex = popupPage.viewWidth - 1;
                                                int bottomIndex =
                                                        pixels.length
                                                                - popupPage.viewWidth;
                                                pixels[pixels.length - 1] = 0;
                                                pixels[bottomIndex] = 0;
                                                pixels[rightIndex] = 0;
                                                pixels[0] = 0;
                                                arrowImage =
                                                        Image.createRGBImage(
                                                                pixels,
                                                                popupPage.viewWidth,
                                                                popupPage.viewHeight + 10,
                                                                !AppState.keepSession);
                                            }

                                            // The backdrop starts 5 pixels above the popup's
                                            // contentLeft, so its 10 extra rows leave 5 pixels
                                            // above and below. Its x is taken from contentHeight.
                                            canvasGraphics.drawImage(
                                                    arrowImage,
                                                    popupPage.contentHeight,
                                                    popupPage.contentLeft - 5,
                                                    20);
                                            // dirtyFlag is cleared on the current page, not the
                                            // popup, before the popup paints itself.
                                            currentPage.dirtyFlag = false;
                                            popupPage.paint(canvasGraphics);
                                        } else {
                                            drawScanlines(canvasGraphics);
                                            // The soft keys are reassigned on every pass that
                                            // shows the popup, so they follow whichever of the two
                                            // popup forms is on screen.
                                            if (!autoScroll) {
                                                leftCommand = commands[cmdExit];
                                                rightCommand = commands[cmdCancel];
                                                // updateCommands is called only when bannerIndex is
                                                // 2, and only for the plain popup.
                                                if (AppState.bannerIndex == 2) {
                                                    updateCommands();
                                                }

                                                paintPanel(canvasGraphics, popupPage, true);
                                            } else {
                                                leftCommand = commands[cancelCommandIndex];
                                                rightCommand = commands[cmdCancel3];
                                                int screenWidth = getScreenWidth();
                                                int screenHeight = getScreenHeight();
                                                int left = 0;
                                                // The box is placed a quarter of the way down the
                                                // screen.
                                                int rowY = (screenHeight) >> 2;
                                                int lineHeight =
                                                        AppState.getFontLineHeight(
                                                                AppState.boldFont,
                                                                false);

                                                // The frame holds two bold lines plus one pixel and
                                                // is inset 5 pixels from each side.
                                                this.paintFrame(canvasGraphics, 5, rowY, screenWidth - 10, (lineHeight << 1) + 1, true, true);
                                                canvasGraphics.setColor(AppState.colors[7]);
                                                // The title strip is filled one pixel inside the
                                                // frame. The post-increment then moves both text
                                                // lines down by that pixel.
                                                canvasGraphics.fillRect(6, rowY++, screenWidth - 12, lineHeight);
                                                // The footer text is drawn in white, centred at the
                                                // top of the title strip.
                                                canvasGraphics.setColor(16777215);

                                                AppState.drawText(
                                                        canvasGraphics,
                                                        AppState.boldFont,
                                                        this.footerText,
                                                        screenWidth >> 1,
                                                        rowY - 1,
                                                        17,
                                                        AppState.colors[7],
                                                        false,
                                                        false);

                                                canvasGraphics.setColor(0);

                                                // The status line is cut to the width minus 14,
                                                // leaving 7 pixels on each side, and centred one
                                                // bold line below the title.
                                                AppState.drawText(
                                                        canvasGraphics,
                                                        AppState.defaultFont,
                                                        AppState.truncateText(
                                                                AppState.defaultFont,
                                                                this.statusTitle,
                                                                screenWidth - 14,
                                                                true,
                                                                true),
                                                        screenWidth >> 1,
                                                        rowY + lineHeight,
                                                        17,
                                                        AppState.colors[6],
                                                        false,
                                                        false);
                                            }

                                            // The condition reduces to bannerIndex != 2 ||
                                            // autoSave2, the same test used for the full-screen
                                            // switch.
                                            if (AppState.bannerIndex != 2
                                                    || AppState.bannerIndex == 2
                                                            && AppState.autoSave2) {
                                                drawStatusBar(canvasGraphics);
                                            }
                                        }
                                    }

                                    // Icon 12 is drawn in the top-right corner when the document
                                    // has no title and caching is off.
                                    if (currentPage != null
                                            && currentPage.currentDocument != null
                                            && !currentPage.currentDocument.hasTitle
                                            && !currentPage.currentDocument
                                                    .cacheEnabled) {
                                        Image image =
                                                AppState.iconImages[12];
                                        canvasGraphics.drawImage(
                                                image,
                                                getScreenWidth()
                                                        - image.getWidth(),
                                                0,
                                                20);
                                    }

                                    // Icon 13 is drawn at the top-left screen inset when the
                                    // current page is marked as an envelope.
                                    if (currentPage != null
                                            && currentPage.isEnvelope) {
                                        canvasGraphics.drawImage(
                                                AppState.iconImages[13],
                                                getScreenInset(),
                                                0,
                                                20);
                                    }

                                    // The command is removed first so that it stays only while the
                                    // page has a link or a menu is open, and never while busy2 is
                                    // set.
                                    if (currentPage != null
                                            && AppState.clickEnabled) {
                                        removeCommand(commands[1]);
                                        if ((currentPage.hasLink || this.inMenu)
                                                && !busy2) {
                                            addCommand(commands[1]);
                                        }
                                    }

                                    // Copies the offscreen browser view to the saved device target
                                    // after every layer has been drawn.
                                    if (AppState.fadeOut) {
                                        AppState.graphics2.drawImage(
                                                AppState.backgroundImage, 0, 0, 20);
                                    }
                                }

                                // Shared by the memory box and the browser route. The sprite goes
                                // straight onto the device Graphics.
                                if (rotationAngle != 0 && cursorSprite != null) {
                                    cursorSprite.paint(graphics);
                                }

                                // Redraws bufferImage on the device Graphics, clipped to the area
                                // between the top bars and the status row. The top-bar and
                                // status-row sides are chosen by rotationAngle.
                                if (inputLocked) {
                                    int dx = 0;
                                    int dy = 0;
                                    int cx = 0;
                                    int cy = 0;
                                    int clipW = AppState.foldStart;
                                    int clipH = AppState.foldEnd;
                                    // For example, with no rotation, a 240x320 screen, fontSize
                                    // 60, forward off, contentBottom 20 and rowHeight 20: dx is 60
                                    // and the clip is (0, 20, 240, 280). For 90 and 270 the offset
                                    // and clip move to the other axis, and the clip's x origin
                                    // becomes rowHeight or contentBottom.
                                    switch (rotationAngle) {
                                        case 90:
                                            dy =
                                                    fontSize
                                                            - (forward
                                                                    ? AppState.foldEnd
                                                                    : 0);
                                            cx = rowHeight;
                                            clipW =
                                                    clipW
                                                            - rowHeight
                                                            - contentBottom;
                                            break;
                                        case 180:
                                            dx =
                                                    -fontSize
                                                            + (forward
                                                                    ? AppState.foldStart
                                                                    : 0);
                                            cy = rowHeight;
                                            clipH =
                                                    clipH
                                                            - rowHeight
                                                            - contentBottom;
                                            break;
                                        case 270:
                                            dy =
                                                    -fontSize
                                                            + (forward
                                                                    ? AppState.foldEnd
                                                                    : 0);
                                            cx = contentBottom;
                                            clipW =
                                                    clipW
                                                            - rowHeight
                                                            - contentBottom;
                                            break;
                                        default:
                                            dx =
                                                    fontSize
                                                            - (forward
                                                                    ? AppState.foldStart
                                                                    : 0);
                                            cy = contentBottom;
                                            clipH =
                                                    clipH
                                                            - rowHeight
                                                            - contentBottom;
                                    }

                                    // The clip is left in place on the device Graphics after this
                                    // draw.
                                    graphics.setClip(cx, cy, clipW, clipH);
                                    graphics.drawImage(bufferImage, dx, dy, 0);
                                }

                                // The size is read only after the pass, because entering
                                // full-screen mode at the start can change getWidth and getHeight.
                                // The repaint then draws at the new size.
                                if (longPressFlag) {
                                    longPressFlag = false;
                                    AppState.foldStart = canvasWidth = getWidth();
                                    AppState.foldEnd = canvasHeight = getHeight();
                                    applyRotation();
                                    repaint();
                                }
                            } catch (Throwable error) {
                                // An OutOfMemoryError releases tab caches through resetTabCache.
                                // Other errors are dropped, and the pass ends with the usual exit.
                                if (error instanceof OutOfMemoryError) {
                                    resetTabCache((Connection2) null, true);
                                }
                                break outer;
                            }
                        } catch (Throwable error) {
                            // Reached only when the inner catch itself fails. The error is
                            // rethrown after the bookkeeping.
                            lastPaintTime = System.currentTimeMillis();
                            active = false;
                            if (AppState.codec != null && AppState.store != null) {
                                AppState.flush();
                            }

                            throw error;
                        }

                        // Reached when the inner try completes, after the memory box or the
                        // browser route.
                        lastPaintTime = System.currentTimeMillis();
                        active = false;
                        if (AppState.codec != null && AppState.store != null) {
                            AppState.flush();
                        }
                        return;
                    }

                    // Reached after the splash screen finishes through break inner.
                    lastPaintTime = System.currentTimeMillis();
                    active = false;
                    if (AppState.codec != null && AppState.store != null) {
                        AppState.flush();
                    }
                    return;
                }

                // Reached when the splash route finds no colour table.
                lastPaintTime = System.currentTimeMillis();
                active = false;
                if (AppState.codec != null && AppState.store != null) {
                    AppState.flush();
                }
                return;
            }

            // Reached after the inner catch has swallowed an error.
            lastPaintTime = System.currentTimeMillis();
            active = false;
            if (AppState.codec != null && AppState.store != null) {
                AppState.flush();
            }
            return;
        }
    }

    /*
     * Draws the main canvas's status bar and a bar of numbered cells, fits soft-key commands to text
     * screens, and runs periodic tasks on the shared timer. drawListItems paints a gradient strip,
     * then one cell per open page or one cell per visible list entry, scrolled by firstVisible and
     * clamped by cursorIndex. drawStatusBar picks the left and right commands, then draws either a
     * progress bar with a status text or the key hints, and then the soft-key labels. The static
     * commands array is indexed through the static cmd* fields. gradientColors and highlightColors are
     * read one entry per row, so each needs at least rowCount entries. clockTask2 and contextLink keep
     * their timer tasks so they can be cancelled later.
     */

	/**
	 * Draws the bar of numbered cells.
	 *
	 * <p>With {@code showTabBarImmediately} there is one cell per open page;
	 * otherwise one cell per entry of {@code categories}, scrolled by
	 * {@code firstVisible}, with arrows at the ends when more entries exist
	 * to the left or right.</p>
	 */
	private void drawListItems(Graphics g, Vector categories, boolean showTabBarImmediately)
	{
		// topPad is the y of the bar's first row and leftPad is the screen width; both are used as
		// they stand below.
		int topPad = this.currentPage.contentLeft;
		int leftPad = this.getScreenWidth();

		// One horizontal line per row, each in its own gradient colour, fills the strip behind the
		// cells.
		for (int i = topPad; i < topPad + this.rowCount; ++i)
		{
			g.setColor(gradientColors[i - topPad]);
			g.drawLine(0, i, leftPad, i);
		}

		// Vertical middle of the strip, where the scroll arrows and the tab icons are centred.
		int centerY = topPad + (this.rowCount >> 1);

		int opt_bottomPad;
		int opt_arrowPad;
		int startX;

		if (showTabBarImmediately)
		{
			opt_bottomPad = pageList.length;
			if (this.activeTabIndex > opt_bottomPad) { this.activeTabIndex = opt_bottomPad - 1; }

			// Tab cells share the width evenly, less 2 px each, and the leftover is split to
			// centre them; e.g. width 240 and 4 pages gives 58 px cells and startX (240-232)>>1 =
			// 4.
			opt_arrowPad = leftPad / opt_bottomPad - 2;
			startX = leftPad - opt_bottomPad * opt_arrowPad >> 1;
		}
		else
		{
			opt_bottomPad = 0;

			// A null category vector counts as zero entries, and then cursorIndex is clamped to 0.
			if (categories != null) opt_bottomPad = categories.size();
			if (this.cursorIndex > opt_bottomPad) this.cursorIndex = opt_bottomPad;

			// A list cell is as wide as two bold digits plus 2 px, and never narrower than 14 px.
			opt_arrowPad = AppState.stringWidth2(AppState.boldFont, "00", true) + 2;
			if (opt_arrowPad < 14) { opt_arrowPad = 14; }

			// Six pixels are kept free at each end for the arrows; e.g. width 240 with 20 px cells
			// gives (240-12)/20 = 11 visible cells.
			this.visibleCount = (leftPad - 2 - 10) / opt_arrowPad;

			if (this.firstVisible > 1)
			{
				// left arrow: entries before the first visible one
				g.setColor(AppState.colors[46]);
				g.drawLine(5, centerY - 3, 5, centerY + 3);
				g.drawLine(4, centerY - 2, 4, centerY + 2);
				g.drawLine(3, centerY - 1, 3, centerY + 1);
				g.drawLine(2, centerY, 2, centerY);
			}

			// Centres the visible cells between the arrow margins; with the numbers above,
			// ((240-220-12)>>1)+6 = 10.
			startX = (leftPad - this.visibleCount * opt_arrowPad - 12 >> 1) + 6;
		}

		// The cells start one pixel below the top of the gradient strip.
		topPad++;

		// Tab mode draws every page; list mode stops after visibleCount cells or at the last
		// entry, since firstVisible+vy is the one-based entry number.
		for (int vy = 0; showTabBarImmediately ? vy < opt_bottomPad : vy < this.visibleCount && this.firstVisible + vy <= opt_bottomPad; vy++)
		{
			int iy = startX + vy * opt_arrowPad;
			// In list mode a cell is selected when its one-based entry number equals cursorIndex.
			boolean vx = showTabBarImmediately ? this.activeTabIndex == vy : this.firstVisible + vy == this.cursorIndex; // currently selected?

			if (vx)
			{
				for (int j = 0; j < this.rowCount; ++j)
				{
					g.setColor(highlightColors[j]);
					// The first highlight row is inset 2 px at each side and the others 1 px,
					// which rounds the top corners of the selected cell.
					int opt_k = j == 0 ? 2 : 1; // pixels to shave off
					g.drawLine(iy + opt_k, j + topPad, iy + opt_arrowPad - opt_k, j + topPad);
				}
			}

			if (!AppState.ambientOn)
			{
				g.setColor(AppState.colors[vx ? 45 : 44]);
				AppState.drawText(g, AppState.defaultFont, Integer.toString(showTabBarImmediately ? vy + 1 : this.firstVisible + vy), iy + (opt_arrowPad >> 1), topPad + 1, 17, 0, true, false);
			}
			else
			{
				g.drawImage(this.getTabIcon(showTabBarImmediately ? this.pageList[vy].currentDocument : categories.elementAt(this.firstVisible + vy - 1), vx == false), iy + (opt_arrowPad >> 1), centerY + 1, 3);
			}

			if (vx)
			{
				g.setColor(AppState.colors[42]);
				g.drawLine(iy, topPad + 2, iy, topPad + this.rowCount - 2);       g.drawLine(iy + 2, topPad, iy + opt_arrowPad - 2, topPad);
				g.drawLine(iy + 1, topPad + 1, iy + 1, topPad + 1);      g.drawLine(iy + opt_arrowPad - 1, topPad + 1, iy + opt_arrowPad - 1, topPad + 1);
				g.setColor(AppState.colors[43]);
				g.drawLine(iy + opt_arrowPad, topPad + 2, iy + opt_arrowPad, topPad + this.rowCount - 2);
			}
			else
			{
				g.setColor(AppState.colors[43]);
				g.drawLine(iy, topPad + 2, iy, topPad + this.rowCount - 2);       g.drawLine(iy + 2, topPad, iy + opt_arrowPad - 2, topPad);
				g.drawLine(iy + 1, topPad + 1, iy + 1, topPad + 1);      g.drawLine(iy + opt_arrowPad - 1, topPad + 1, iy + opt_arrowPad - 1, topPad + 1);
				g.setColor(AppState.colors[42]);
				g.drawLine(iy + opt_arrowPad, topPad + 2, iy + opt_arrowPad, topPad + this.rowCount - 2);

				g.setColor(AppState.colors[42]);
				g.drawLine(iy, topPad + this.rowCount - 2, iy + opt_arrowPad, topPad + this.rowCount - 2);
			}

			if (!showTabBarImmediately)
			{
				// The condition reduces to "not flagKk or not flagL". The entry index is
				// bounds-checked against getPageList, so an out-of-range index passes null to
				// containsHistory.
				if (!AppState.flagKk || AppState.flagKk && !AppState.flagL)
				{
					int index = this.firstVisible + vy - 1;
					Vector items = this.getPageList(this.currentPage);

					if (this.containsHistory(index >= 0 && items != null && index < items.size() ? items.elementAt(index) : null))
					{
						// Marks entries that hold history with an icon at the cell's right edge,
						// in a different form for the selected cell.
						g.drawImage(vx ? AppState.icons[14] : AppState.icons[15], iy + opt_arrowPad, topPad + 3, 10);
					}
				}

				// The deferred load only runs while the selected cell is visible, and the flag is
				// cleared first so it runs once per request.
				if (vx && this.deferredClose)  { this.deferredClose = false;  this.storePage(this.currentPage, this.currentPage.currentDocument);  this.loadPageAt(this.currentPage, this.cursorIndex - 1); }
			}
		}

		// Tab mode has no scrolling, so no right arrow is drawn.
		if (showTabBarImmediately) return;

		// A right arrow appears when an entry exists past the last visible one; e.g. firstVisible
		// 1, visibleCount 11 and 12 entries gives 12 <= 12.
		if (this.firstVisible + this.visibleCount <= opt_bottomPad)
		{
			// right arrow: entries after the last visible one
			g.setColor(AppState.colors[46]);
			int iy = leftPad - 4;
			g.drawLine(iy - 2, centerY + 3, iy - 2, centerY - 3);
			g.drawLine(iy - 1, centerY + 2, iy - 1, centerY - 2);
			g.drawLine(iy    , centerY + 1, iy    , centerY - 1);
			g.drawLine(iy + 1, centerY    , iy + 1, centerY    );
		}
	}

	/**
	 * Draws the bottom status bar row containing the soft-key labels and either
	 * the key hint / pending text or, while busy, a progress bar with its text.
	 *
	 * @param g the graphics context to draw onto
	 */
	private void drawStatusBar(Graphics g)
	{
		// n is the top y of the status bar. The clip is saved here so the narrowed clip set
		// further down can be restored at the end.
		int n = this.getScreenHeight() - this.rowHeight;
		int m_browser_screen = this.getScreenWidth();
		int p = this.rowHeight;
		int clipX = g.getClipX();
		int clipY = g.getClipY();
		int clipW = g.getClipWidth();
		int clipH = g.getClipHeight();

		g.setColor(AppState.colors[26]);
		g.drawLine(0, n, m_browser_screen - 1, n);

		// Rows of rowHeight not covered by the gradient are filled with its first colour, and the
		// gradient goes below them, one further row down for the separator line; e.g. rowHeight 20
		// and rowCount 16 gives 4 solid rows from n+1 and the gradient from n+5.
		int remaining = AppState.maxInt(0, p - this.rowCount);

		if (remaining > 0)
		{
			AppState.fillRectWithLine(g, 0, n + 1, this.getScreenWidth(), remaining, gradientColors[0]);
		}

		remaining++;

		for (int i = 0; i < this.rowCount; ++i)
		{
			g.setColor(gradientColors[i]);
			g.drawLine(0, n + i + remaining, m_browser_screen - 1, n + i + remaining);
		}

		int m_width2 = this.currentPage.viewWidth;
		// Text sits 4 px below the bar top on pointer devices, except in backlight mode 6, and 2
		// px below otherwise.
		int textY = n + (this.hasPointerEvents() && AppState.backlightMode != 6 ? 4 : 2); // text baseline vertical offset within the status bar row

		// While a page can go back, flags are dirty or the state is encrypted, both soft keys
		// become the cancel command. Without appSettings, and when not encrypted, the right key
		// becomes exit and the bar loses that label's width.
		if (this.currentPage.canGoBack() || AppState.flagsDirty || AppState.isEncrypted)
		{
			this.leftCommand = this.rightCommand = commands[cancelCommandIndex];

			if (AppState.appSettings == null && !AppState.isEncrypted)
			{
				this.rightCommand = commands[cmdExit3];
				m_width2 -= this.rightCommand.width + AppState.scrollbarWidth;
			}

			int barH = this.rowHeight;
			int barY = this.getScreenHeight() - this.rowHeight;

			Connection2 connection = this.currentPage.display;

			if ((AppState.isEncrypted || AppState.flagsDirty || this.currentPage.canGoBack()) && connection != null)
			{
				g.setColor(AppState.colors[26]);
				g.drawRect(0, barY, m_width2 - 1, barH);

				// 1px frame around the progress bar
				barY += 1;
				m_width2 -= 2;
				barH--;

				// When both lastError and lastFocus hold values other than -1, they serve as total
				// and done counts, and the bar uses the range style.
				boolean hasRange = connection.lastError != -1 && connection.lastFocus != -1;

				int m;
				int progress;

				if (AppState.isEncrypted) { m = 80; progress = AppState.maxFontSize; }
				else if (AppState.flagsDirty) {
					// Each server URL counts as 40000 units. When flagIndex passes minFontSize a
					// new step has begun, so frameTime restarts; progress is the finished steps
					// plus the milliseconds since then, clamped to 0..m.
					m = AppState.urls.length * 40000;                       if (AppState.flagIndex > AppState.minFontSize) {  AppState.frameTime = System.currentTimeMillis();  AppState.minFontSize = AppState.flagIndex;  }
					// e.g. 3 URLs give m = 120000, and flagIndex 1 plus 5000 ms elapsed gives
					// progress 45000.
					int n2 = (int) (System.currentTimeMillis() - AppState.frameTime);  progress = AppState.min(m, AppState.maxInt(0, AppState.flagIndex * 40000 + n2));
				}
				else if (AppState.appSettings != null) { m = ActionTask.activeCount;  progress = ActionTask.counter; }
				else if (hasRange) { m = connection.lastError; progress = connection.lastFocus; }
				else { m = connection.getSize();  progress = AppState.min(connection.getProgress(), m); }

				// The fill width scales with progress, and a zero total gives an empty bar; e.g.
				// width 200 and 45000/120000 gives 75 px.
				int progress1 = (m == 0 ? 0 : m_width2 * progress / m);
				// For a socket connection in state 6 that has not been aborted, the first 30 % is
				// shown as already filled and real progress covers the other 70 %; e.g. 75 becomes
				// 52 + 60 = 112 px.
				if (connection.state == 6 && AppState.serverUrl2.startsWith("socket://") && !connection.aborted) { progress1 = progress1 * 7 / 10 + m_width2 * 3 / 10; }
				AppState.draw3dBox(g, 1, barY, m_width2, barH, progress1, hasRange, true);

				g.setColor(hasRange ? AppState.colors[27] : AppState.colors[28]);
				int status_mode = 1; // 0: plain text, 1: animated dots, 2: kB counter
				String hint;

				if (AppState.flagsDirty)
				{
					status_mode = 0;
					// With the numbers above this gives 45000*100/120000 = 37 %.
					int percentage = progress * 100 / m;
					hint = new StringBuffer().append(AppState.getVersionString(93)).append(" (").append(percentage).append(" %)").toString();
				}
				else if (AppState.appSettings == null && !hasRange)
				switch (connection.state)
				{
					case  1: case 2: if (AppState.serverUrl2.startsWith("socket://")) hint = AppState.getVersionString(21); else hint = AppState.getVersionString(22); break;
					case     3: case 5: hint = AppState.getVersionString(22); break;
					case     6: hint = AppState.getVersionString(23); status_mode = 2; break;
					case 12:  hint = AppState.getVersionString(21); break;
					case 13:  hint = AppState.getVersionString(332); break;
					default:    hint = ""; status_mode = 0;
				}
				else
				{
					status_mode = 0;
					// Dividing by m+1 keeps a zero total from dividing by zero, at the cost of a
					// slightly low percentage.
					int percentage = progress * 100 / (m + 1);
					hint = new StringBuffer().append(percentage).append(" %").toString();
				}

				keyBuffer.setLength(0);
				keyBuffer.append(hint);
				// The width is taken before the dots are added, so the text does not shift as they
				// animate; the dot count is ((now - bytesSent) >> 9) & 3, e.g. 1500 ms gives 2
				// dots, and it cycles every 512 ms.
				int stringWidth2 = AppState.stringWidth2(AppState.defaultFont, keyBuffer.toString(), true);  if (status_mode == 1)  keyBuffer.append("...".substring(0, (int) (System.currentTimeMillis() - this.currentPage.bytesSent >> 9) & 3));
				else if (status_mode == 2 && m > 0) { keyBuffer.append(' ').append(progress / 1000).append('/').append(m / 1000).append(" kB"); }
				hint = keyBuffer.toString();
				remaining = AppState.stringWidth2(AppState.defaultFont, hint, true);
				// In kB mode the counter is part of the centred width, since its digits change in
				// place.
				if (status_mode == 2) stringWidth2 = remaining;
				// If the centred text would pass the bar's right end, the buffer is emptied and,
				// outside dot mode, set to "..." as the marker passed to truncateText; the width
				// is then measured again.
				if ((m_width2 - stringWidth2 >> 1) + remaining > m_width2) { keyBuffer.delete(0, hint.length());  if (status_mode != 1) keyBuffer.insert(0, "..."); hint = AppState.truncateText(AppState.defaultFont, hint, m_width2, true, keyBuffer.toString()); stringWidth2 = AppState.stringWidth2(AppState.defaultFont, hint, true); }
				AppState.drawText(g, AppState.defaultFont, hint, 1 + (m_width2 >> 1) - (stringWidth2 >> 1), textY, 20, 0, true, true);
			}
		}
		else
		{
			if (popupPage != null)
			{
				// On devices with clickEnabled, the soft-key commands are replaced by a real OK or
				// Cancel command on the canvas.
				if (AppState.clickEnabled)
				{
					this.removeCommand(this.leftCommand);
					this.removeCommand(this.rightCommand);
					this.addCommand(commands[busy2 ? cmdCancel3 : cmdOk2]);
				}

				if (busy2)
				{
					// While busy2 is set, the left key shows OK once loading is done and the
					// cancel command before that.
					this.leftCommand = commands[loaded ? cmdOk2 : cancelCommandIndex];
					this.rightCommand = commands[cmdCancel3];
				}
			}

			int leftWidth = this.leftCommand.width;
			int rightWidth = this.rightCommand.width;
			int hintWidth = AppState.stringWidth2(AppState.defaultFont, pendingText, true);

			// The centre hint is drawn only if each soft-key label leaves room for half the hint
			// on its side; e.g. width 240, labels 50 and 60, hint 80 gives 91 and 101, both under
			// 120.
			if (leftWidth + (hintWidth >> 1) + 1 < m_browser_screen >> 1 && rightWidth + (hintWidth >> 1) + 1 < m_browser_screen >> 1)  // fits
			{
				this.updateSoftKeys(false);  this.lastBarY = this.lastKey;

				// Key labels are shown unless lastKey is 95 or a popup that is not busy is open;
				// in those cases pendingText is centred instead.
				if (this.lastKey != 95 && (popupPage == null || busy2))
				{
					// Key codes below clipOffset are mapped through colorTable2 before their
					// labels are looked up.
					int keyCode = this.lastKey < AppState.clipOffset ? AppState.colorTable2[this.lastKey] : this.lastKey;
					String[] hintList = this.getKeyLabels(keyCode, false);
					int gap = this.rowHeight - 1;
					int centerX = -1;
					// A long first label with an empty second label is drawn alone at the screen
					// centre.
					if (hintList[0].length() > 1 && hintList[1].length() == 0) centerX = m_browser_screen >> 1;
					int p2 = m_browser_screen + gap >> 1;

					// A one-character first label uses the plain button image just left of centre;
					// a longer one gets an image scaled to its width plus 4 px, drawn only in the
					// centred layout.
					if (hintList[0].length() == 1)
					{
						g.drawImage(this.buttonBackground, (m_browser_screen >> 1) - gap - 1, n + 1, 0);
					}
					else
					{
						int pad = AppState.stringWidth2(AppState.boldFont, hintList[0], false) + 4;
						if (centerX != -1) g.drawImage(AppState.scaleImage(this.buttonBackground, 0, this.buttonBackground.getHeight(), pad), centerX - (pad >> 1), n + 1, 0);
					}

					if (hintList[0].length() == 1 && hintList[1].length() < 2)
					{
						g.drawImage(this.buttonBackground, m_browser_screen >> 1, n + 1, 0);
					}
					else
					{
						int opt_k = AppState.stringWidth2(AppState.boldFont, hintList[1], false) + 4;
						// A wide second label gets a scaled background starting at the centre, and
						// p2 moves to the middle of that background.
						if (centerX == -1) { g.drawImage(AppState.scaleImage(this.buttonBackground, 0, this.buttonBackground.getHeight(), opt_k), m_browser_screen >> 1, n + 1, 0); p2 = (m_browser_screen >> 1) + (opt_k >> 1); }
						else         { g.drawImage(AppState.scaleImage(this.buttonBackground, 0, this.buttonBackground.getHeight(), opt_k), centerX - (opt_k >> 1), n + 1, 0); }
					}

					g.setColor(AppState.colors[31]);
					AppState.drawText(g, AppState.boldFont, hintList[0], centerX != -1 ? centerX : (m_browser_screen - gap >> 1) - 1, textY, 17, 0, true, true);
					// The second label is hidden while an action is pending and on touch devices.
					if (!this.actionPending && !this.hasTouch) AppState.drawText(g, AppState.boldFont, hintList[1], centerX != -1 ? centerX : p2, textY, 17, 0, true, true);
				}
				else
				{
					g.setColor(AppState.colors[1]);
					AppState.drawText(g, AppState.defaultFont, pendingText, m_browser_screen >> 1, textY, 17, 0, true, true);
				}
			}
		}

		// Soft-key labels are drawn unless bannerIndex is 2 without autoSave2.
		if (AppState.bannerIndex != 2 || AppState.bannerIndex == 2 && AppState.autoSave2)
		{
			String label = this.rightCommand.getLabel();

			// When both labels together fill the screen, the right label is cut to the space left
			// of the left label.
			if (this.leftCommand.width + this.rightCommand.width >= m_browser_screen)
			{
				label = AppState.truncateText(AppState.boldFont, label, m_browser_screen - leftCommand.width - 1, true, ".");
				AppState.stringWidth2(AppState.boldFont, label, true);
			}

			// Only one soft key gets a frame, and the left key takes precedence over the right.
			if (this.leftCommand.hasIcon) { AppState.drawFrame(g, 0, n, this.leftCommand.width, this.rowHeight); }
			else if (this.rightCommand.hasIcon) { AppState.drawFrame(g, m_browser_screen - this.rightCommand.width - AppState.scrollbarWidth, n, this.rightCommand.width + AppState.scrollbarWidth, this.rowHeight); }

			// The clip bottom is limited to the status bar's last row, so labels cannot draw below
			// it; the original clip is restored afterwards.
			g.setClip(clipX, clipY, clipW, AppState.min(n + p - 1 - clipY, clipH));
			g.setColor(leftCommand.hasIcon ? AppState.colors[2] : AppState.colors[1]);
			AppState.drawText(g, AppState.boldFont, this.leftCommand.getLabel(), 2,              textY, 20, 0, true, true);
			g.setColor(rightCommand.hasIcon ? AppState.colors[2] : AppState.colors[1]);
			AppState.drawText(g, AppState.boldFont, label, m_browser_screen - this.rightCommand.width, textY, 20, 0, true, true);
		}

		g.setClip(clipX, clipY, clipW, clipH);
	}

	public static SoftKeyCommand getRightCommand(BrowserCanvas canvas)
	{
		// rightCommand is set during drawStatusBar, so this returns the command from the last
		// status-bar draw.
		return canvas.rightCommand;
	}

	/**
	 * Resets the stored font metrics and measures them again, either against
	 * the command labels and texts 21..23 or against a single sample string.
	 */
	private static void resetMenuState(boolean direct)
	{
		AppState.fontAscent = Integer.MIN_VALUE;  AppState.marginRight = Integer.MIN_VALUE;  AppState.lineSpacing = Integer.MIN_VALUE;  AppState.scrollSpeed = Integer.MIN_VALUE;

		if (direct)
		{
			// The command labels 0 to 13 and the texts 21 to 23 are each measured twice, once with
			// each boolean flag.
			for (int i = 0; i <= 13; i++)
			{
				AppState.measureFontMetrics(true, commands[i].getLabel());
				AppState.measureFontMetrics(false, commands[i].getLabel());
			}

			for (int i = 21; i <= 23; i++)
			{
				AppState.measureFontMetrics(true, AppState.getVersionString(i));
				AppState.measureFontMetrics(false, AppState.getVersionString(i));
			}

			// Only the direct path copies the measured fontAscent and lineSpacing into marginTop
			// and marginBottom; the sample-string path leaves those margins unchanged.
			AppState.marginTop = AppState.fontAscent;  AppState.marginBottom = AppState.lineSpacing; return;
		}

		AppState.measureFontMetrics(false, "\u00C5I[jg");
		AppState.measureFontMetrics(true, "\u00C5I[jg");
	}

	/**
	 * Returns the current date/time as a {@link Calendar} instance.
	 *
	 * @param isExpire  when {@code true} 30 minutes are added
	 * @param isExpire2 when {@code true} the configured hour/minute offset is added
	 * @return a new {@link Calendar} set to the adjusted current time
	 */
	public static Calendar getCalendar(boolean isExpire, boolean isExpire2)
	{
		Calendar cal = Calendar.getInstance(TimeZone.getDefault());  Date date;
		long dateMS = (date = new Date()).getTime();
		// The offset is computed in int milliseconds before the cast; e.g. 2 hours 30 minutes adds
		// 9000000 ms. When both flags are set, both offsets are added.
		if (isExpire2) { dateMS += (long)(AppState.cacheHours * 3600 * 1000 + AppState.cacheMinutes * 60 * 1000); }
		if (isExpire) { dateMS += 30 * 60 * 1000; }
		date.setTime(dateMS);
		cal.setTime(date);
		return cal;
	}

	/**
	 * Removes all menu-level commands from the given {@link PagedTextBox} screen.
	 *
	 * @param form_ the screen from which commands should be removed
	 */
	private static void removeMenuCommands(PagedTextBox form_)
	{
		// Under MIDP, removing a command that is not on the screen has no effect, so all twelve
		// can be removed whatever addMenuCommands added.
		form_.removeCommand(commands[cmdOk2]);
		form_.removeCommand(commands[cmdCancel3]);
		form_.removeCommand(commands[cmdAdd]);
		form_.removeCommand(commands[cmdPaste]);
		form_.removeCommand(commands[cmdCopy2]);
		form_.removeCommand(commands[cmdDelete]);
		form_.removeCommand(commands[cmdHelp]);
		form_.removeCommand(commands[cmdOpen]);
		form_.removeCommand(commands[cmdClose]);
		form_.removeCommand(commands[cmdBack]);
		form_.removeCommand(commands[cmdMove]);
		form_.removeCommand(commands[cmdFilter]);
	}

	/**
	 * Adds the context-sensitive menu commands to the given {@link PagedTextBox} screen.
	 *
	 * @param form_ the screen to which commands will be added
	 */
	public final void addMenuCommands(PagedTextBox form_, boolean a_links)
	{
		if (AppState.isTabbed)
		{
			// In tabbed mode only one of these branches applies: Add for an empty entry with no
			// selection, Open and Delete for a non-empty entry, and Paste and Copy while selecting
			// with an empty entry.
			if (!PagedTextBox.isSelecting() && PagedTextBox.lastEntry.length() == 0) { form_.addCommand(commands[cmdAdd]); }
			else if (PagedTextBox.lastEntry.length() != 0)  { form_.addCommand(commands[cmdOpen]); form_.addCommand(commands[cmdDelete]); }
			else if (PagedTextBox.isSelecting() && PagedTextBox.lastEntry.length() == 0)  { form_.addCommand(commands[cmdPaste]); form_.addCommand(commands[cmdCopy2]); }

			if (AppState.isSmoothed) { form_.addCommand(commands[cmdHelp]); }
		}

		// OK is left out only when the current page is bold and links are requested.
		if (!this.currentPage.isBold || !a_links) { form_.addCommand(commands[cmdOk2]); }
		// Close is offered only on the address field, and only while doneList has entries.
		if (form_ == this.defaultForm && AppState.urlHistory != null && !AppState.urlHistory.isEmpty())   { form_.addCommand(commands[cmdClose]); }
		if (a_links && AppState.isZoomed)  { form_.addCommand(commands[cmdBack]); }
		if (AppState.isSelectable) { form_.addCommand(commands[cmdMove]); form_.addCommand(commands[cmdFilter]); }
		// Cancel is always added, whatever the state.
		form_.addCommand(commands[cmdCancel3]);
	}

	/**
	 * Shows {@link PagedTextBox#history} as a list for the given screen.
	 */
	private void openScreen(PagedTextBox form_)
	{
		// A null screen is ignored, and activePage keeps its previous value.
		if (form_ == null) { return; }

		this.activePage = form_;

		// A missing history becomes an empty vector, so the list always has data to show.
		if (PagedTextBox.history == null) PagedTextBox.history = new Vector(0);
		// The list is kept in menuList2, and this canvas is passed in as the list's listener.
		AppState.setDisplayable((Displayable) (this.menuList2 = ItemList2.createList(496, PagedTextBox.history, this.activePage, null, false, -1, false, true, this)));
	}

	/**
	 * Switches the active {@link PagedTextBox} field without changing the
	 * canvas itself.
	 *
	 * @param form_ the new active form field
	 */
	public final void setCurrentScreen(PagedTextBox form_)
	{
		// The text store is initialised before searchPanel is read, and the panel's owner is then
		// set to the same form as activePage.
		AppState.initSearchPanel();
		Listing listing = AppState.searchPanel;
		this.activePage = form_;  listing.owner = form_;
		this.showMessageById(53265);
	}

	/**
	 * Starts a timer task that runs every second for the given form.
	 *
	 * <p>Only active when {@link AppState#isSorted} is {@code true}; the
	 * task is stored in {@link #clockTask2} and is cancelled by
	 * {@link #stopTitleClock()}.</p>
	 *
	 * @param form_ the {@link PagedTextBox} form the task works on
	 */
	public final void startTitleClock(PagedTextBox form_)
	{
		// The task keeps the form and its title as they are at start; it first runs after one
		// second and then once a second.
		if (AppState.isSorted) { this.clockTask2 = new ActionTask(30); this.clockTask2.form = form_; this.clockTask2.title = form_.getTitle(); this.timer.scheduleAtFixedRate(this.clockTask2, 1000L, 1000L); }
	}

	/**
	 * Cancels and discards the task started by
	 * {@link #startTitleClock(PagedTextBox)}.
	 */
	public final void stopTitleClock()
	{
		// Clearing the reference after cancelling lets startTitleClock create a new task later.
		if (this.clockTask2 != null) { this.clockTask2.cancel(); this.clockTask2 = null; }
	}

	/**
	 * Starts or stops the periodic timer task that runs every
	 * {@link AppState#maxLevel} minutes.
	 *
	 * @param auto_make_above {@code true} to start the task,
	 *                        {@code false} to stop it
	 */
	public final void setAutoRefresh(boolean auto_make_above)
	{
		// A second start request is ignored while a task exists, so tasks are never doubled. The
		// first run is immediate, and the period is maxLevel minutes (e.g. 5 gives 300000 ms);
		// Timer rejects a period of zero or less.
		if (auto_make_above) { if (this.contextLink == null) {   this.contextLink = new ActionTask(35);   this.timer.scheduleAtFixedRate(this.contextLink, 0, AppState.maxLevel * 60 * 1000); } }
		else if (this.contextLink != null) { this.contextLink.cancel();   this.contextLink = null; }
	}

	/**
	 * Shows the canvas and opens the page given by {@code slot_num}.
	 *
	 * @param slot_num        index passed to {@link AppState#charTag(int)}
	 * @param a_avoid_loading when {@code true} the page command is run a second time
	 */
	public final void showItem(int slot_num, boolean a_avoid_loading)  { AppState.setDisplayable((Displayable) this);  boolean allowRetry = AppState.allowRetry;  AppState.allowRetry = false;  this.updateOffscreen(); this.currentPage.openUrl(AppState.charTag(slot_num), false, true, null, null, null);  AppState.allowRetry = allowRetry;  this.updateOffscreen(); this.currentPage.handleKey(6, 0);   if (a_avoid_loading) this.currentPage.handleKey(6, 0);  this.loadPageInfo(); }

    /*
     * Manages the browser's tabs as Browser2 objects in pageList, with the shown one held in
     * currentPage at activeTabIndex. Switching, opening and closing tabs save the scroll offsets into
     * the tab's Document before leaving it and restore them in activateCurrentTab. Screen rotation is
     * handled by swapping Browser2.foldStart and foldEnd and mapping rectangles and points by
     * rotationAngle. confirm blocks its caller until setAlertResult wakes it. loadPageInfo copies the
     * selected item's text into static Browser2 label fields. initTabs must run before any tab method,
     * since pageList starts null.
     */

	/**
	 * 現在のタブの選択項目から表示用の文字列を取り出します.
	 */
	public final void loadPageInfo() {
		// Any failure sets this flag, and the shared AppState labels are then cleared below
		// instead of keeping stale text.
		int errorCode = 0;
		if (currentPage == null || currentPage.currentDocument == null || currentPage.currentDocument.dirty4) {
			return;
		}
		try {
			String[] buffer = null;
			if ((buffer = currentPage.currentDocument.readStrings(currentPage.selectedIndex)) != null) {
				// p is the position of the first NUL character separating a prefix from the label,
				// or -1 when there is none.
				int p = buffer[0].indexOf(0);
				// Items with type byte 90 drop everything up to and including the first NUL. When
				// p is -1, substring(0) keeps the whole string.
				if (currentPage.currentDocument.byteAt(currentPage.selectedIndex) == 90) {
					buffer[0] = buffer[0].substring(p + 1);
				}
				// With a header, the text before the NUL is parsed as an image id, falling back to
				// -1 when it isn't numeric. For example "12\0label" gives 12 and "label".
				if (currentPage.currentDocument.hasHeader && p != -1) {
					AppState.lastImageId = AppState.parseIntOr(buffer[0].substring(0, p), -1);
					buffer[0] = buffer[0].substring(p + 1);
				} else {
					AppState.lastImageId = -1;
				}
				buffer[0] = AppState.isSpecialUrl(buffer[0]) ? "" : buffer[0];
				AppState.emptyLabel = buffer[0];
				// separator and prefix change only while dirty3 is false, so a dirty3 document
				// keeps the previous values.
				if (!currentPage.currentDocument.dirty3) {
					AppState.separator = buffer[0];
					AppState.prefix = buffer[1];
				}
			} else {
				errorCode = 1;
			}
		} catch (Exception ex) {
			errorCode = 1;
		}
		if (errorCode != 0) {
			AppState.emptyLabel = "";
			if (!currentPage.currentDocument.dirty3) {
				AppState.separator = "";
				AppState.prefix = "";
			}
			if (currentPage.currentDocument.hasHeader) {
				AppState.lastImageId = -1;
			}
		}
		// Final guards so callers can read the three strings without null checks. buffer[1], for
		// example, may be null.
		if (AppState.emptyLabel == null) {
			AppState.emptyLabel = "";
		}
		if (AppState.separator == null) {
			AppState.separator = "";
		}
		if (AppState.prefix == null) {
			AppState.prefix = "";
		}
	}

	/**
	 * ダイアログを表示し、ユーザー入力の返却値が返ってくるまでスレッドを待たせる。
	 */
	public final int confirm(String message, boolean doTwo) {
		// Reset first so that an interrupted wait returns 0.
		alertResult = 0;
		// The alert is built once and reused. doTwo is only consulted on that first build, and
		// later calls keep whatever commands were added then.
		if (alertBox == null) {
			alertBox = new Alert(AppState.getVersionString(276), "", null, AlertType.CONFIRMATION);
			alertBox.addCommand(okCommand = new Command(AppState.getVersionString(11), labelAlign, 0));
			alertBox.addCommand(backCommand = new Command(AppState.getVersionString(12), cancelCommandType, 1));
			alertBox.addCommand(cancelCommand = new Command(AppState.getVersionString(1), cancelCommandType, 3));
			if (AppState.minHeight != 4) {
				backCommand2 = new Command(AppState.getVersionString(366), cancelCommandType, 2);
				if (doTwo) {
					alertBox.addCommand(backCommand2);
				}
			}
			alertBox.setCommandListener(this);
			// -2 is Alert.FOREVER, so the alert stays up until a command is chosen.
			alertBox.setTimeout(-2);
		}
		alertBox.setString(message);
		Displayable lastDisplay = display.getCurrent();
		showAlert(alertBox, lastDisplay);
		try {
			// The caller waits on its own Thread object's monitor. setAlertResult wakes it by
			// notifying the same object, and an interrupt falls through with the result still 0.
			workerThread = Thread.currentThread();
			synchronized (workerThread) {
				workerThread.wait();
			}
			workerThread = null;
		} catch (InterruptedException ex) {
		}
		// The screen that was showing before the alert is put back before the answer is returned.
		AppState.setDisplayable(lastDisplay);
		return alertResult;
	}

	/**
	 * Asks for a text in the password box (showGoToBox) and waits for it as confirm waits: the
	 * box's OK keeps the text in lastSearch and wakes this thread. Null when it is cancelled.
	 */
	public final String ask() {
		Command ok = okCommand;
		Command cancel = cancelCommand;
		Displayable lastDisplay = display.getCurrent();
		alertResult = 0;
		workerThread = Thread.currentThread();
		synchronized (workerThread) {
			showGoToBox(598);
			try {
				workerThread.wait();
			} catch (InterruptedException ex) {
			}
		}
		workerThread = null;
		okCommand = ok;
		cancelCommand = cancel;
		AppState.setDisplayable(lastDisplay);
		return alertResult == 1 ? lastSearch : null;
	}

	/**
	 *  ダイアログの返却値をメンバにいれて、スレッドを通知します。
	 */
	private void setAlertResult(int result) {
		// The result is stored before notify so the woken thread reads it. workerThread must be
		// the waiting caller, or synchronizing on null throws NullPointerException.
		alertResult = result;
		synchronized (workerThread) {
			workerThread.notify();
		}
	}

	/**
	 * Scans tabs from last to first and returns true as soon as any tab's current document or
	 * display has animate set.
	 */
	private boolean anyTabBusy() {
		int i = pageList.length;
		while (--i >= 0) {
			if ((pageList[i] != null && pageList[i].currentDocument != null && pageList[i].currentDocument.animate) || (pageList[i].display != null && pageList[i].display.animate)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * A tab whose current document or display has confirmed set blocks tab switching, opening,
	 * closing and selection moves.
	 */
	private boolean isBusy() {
		int i = pageList.length;
		while (--i >= 0) {
			if ((pageList[i] != null && pageList[i].currentDocument != null && pageList[i].currentDocument.confirmed) || (pageList[i].display != null && pageList[i].display.confirmed)) {
				return true;
			}
		}
		return false;
	}

	private boolean hasErrorTab() {
		int i = pageList.length;
		while (--i >= 0) {
			if ((pageList[i] != null && pageList[i].currentDocument != null && pageList[i].currentDocument.hidden) || (pageList[i].display != null && pageList[i].display.hidden)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Also counts a tab with columnIndex 2 or a dirty4 document. When no tab matches, it falls
	 * back to AppState.connected.
	 */
	private boolean anyTabLoading() {
		int i = pageList.length;
		while (--i >= 0) {
			if ((pageList[i] != null && (pageList[i].columnIndex == 2 || (pageList[i].currentDocument != null && pageList[i].currentDocument.dirty4)))) {
				return true;
			}
		}
		return AppState.connected;
	}

	/**
	 * True only when the current document carries the debug flag. canStop and canGoForward both
	 * test autoSave instead.
	 */
	public final boolean isFileMode() {
		if (currentPage == null || currentPage.currentDocument == null || !currentPage.currentDocument.debug) {
			return false;
		}
		return true;
	}

	private boolean canStop() {
		if (currentPage == null || currentPage.currentDocument == null || !currentPage.currentDocument.autoSave) {
			return false;
		}
		return true;
	}

	public final boolean canGoForward() {
		if (currentPage == null || currentPage.currentDocument == null || !currentPage.currentDocument.autoSave) {
			return false;
		}
		return true;
	}

	/**
	 * 現在のタブをリセットします
	 */
	private void resetCurrentTab() {
		// Detaches the event handler and clears the tab's text buffers and style flags. offsetY
		// goes to -1.
		if (AppState.eventDispatcher != null) {
			AppState.eventDispatcher.textBox = null;
		}
		currentPage.isItalic = false;
		currentPage.lastError = "";
		currentPage.isBold = false;
		currentPage.textChars = null;
		currentPage.lineOffsets = null;
		currentPage.offsetY = -1;
		// When the tab's decodeMode slot in formFields holds an object, that object is set to
		// state 2 and a message is shown. Otherwise the cmdCancel3 command is dispatched as if the
		// user had chosen it.
		if (AppState.formFields[currentPage.decodeMode] != null) {
			AppState.formFields[currentPage.decodeMode].setState(2);
			ByteStringDecoder.reset();
			showMessageById(26189);
			currentPage.forceReload2 = false;
		} else {
			commandAction(commands[cmdCancel3], this);
		}
	}

	public final void markTabActive(boolean repaint, AppState tab) {
		if (tab != null) {
			tab.isEnvelope = true;
		}
		// With columnIndex 0, only a strip starting at the screen inset, as tall as icon 13, is
		// repainted. serviceRepaints makes the paint finish before returning.
		if (repaint) {
			if (currentPage.columnIndex == 0) {
				repaintRegion2(getScreenInset(), 0, getScreenInset() + AppState.iconImages[13].getWidth(), AppState.iconImages[13].getHeight());
			} else {
				repaint();
			}
			serviceRepaints();
		}
	}

	public final void clearTabActive(boolean repaint, AppState tab) {
		if (tab != null) {
			tab.isEnvelope = false;
		}
		if (repaint) {
			repaint();
			serviceRepaints();
		}
	}

	public final void applyRotation() {
		// Cached rotation images are dropped so they are rebuilt at the new size.
		cursorImage = null;
		cursorSprite = null;
		iconImage = bannerIcon = null;
		if (rotationAngle != 0) {
			// The off-screen image has the logical size, with double width when imageLoaded is
			// set. The Sprite then draws it rotated onto the physical screen.
			cursorImage = Image.createImage(
					imageLoaded ? BrowserCanvas.getScreenWidth() << 1 : BrowserCanvas.getScreenWidth(), BrowserCanvas.getScreenHeight());
			cursorSprite = new Sprite(cursorImage);
			switch (rotationAngle) {
				// The frame origin is pinned to the corner it must land on, and TRANS_ROT90 is
				// applied. With foldStart 240 the origin sits at x 239, y 0, and the image extends
				// left and down.
				case 90 :
					cursorSprite.setRefPixelPosition(AppState.foldStart - 1, 0);
					cursorSprite.setTransform(5);
					break;
				case 180 :
					cursorSprite.setRefPixelPosition(AppState.foldStart - 1, AppState.foldEnd - 1);
					cursorSprite.setTransform(3);
					break;
				case 270 :
					cursorSprite.setRefPixelPosition(0, AppState.foldEnd - 1);
					cursorSprite.setTransform(6);
					break;
			}
		}
		// The current tab is resized to the logical screen. areaWidth leaves room for the
		// scrollbar, and foldLevel records the angle so switchTab can spot a tab laid out for
		// another angle.
		if (currentPage != null) {
			currentPage.viewWidth = BrowserCanvas.getScreenWidth();
			currentPage.setLineHeight(BrowserCanvas.getScreenHeight());
			currentPage.contentHeight = 0;
			currentPage.contentLeft = rowCount;
			currentPage.baseLine = 2;
			currentPage.hashC = 2;
			currentPage.areaWidth = currentPage.viewWidth - AppState.scrollbarWidth;
			currentPage.foldLevel = rotationAngle;
		}
		sizeChanged(BrowserCanvas.getScreenWidth(), BrowserCanvas.getScreenHeight());
	}

	/**
	 *  画面幅を返します。回転度合いに合わせて.
	 */
	public static int getScreenWidth() {
		// At 90 or 270 the sides swap. With foldStart 240 and foldEnd 320 this returns 320.
		if (rotationAngle == 90 || rotationAngle == 270) {
			return AppState.foldEnd;
		}
		return AppState.foldStart;
	}

	/**
	 *  画面高さを返します。回転度合いに合わせて.
	 */
	public static int getScreenHeight() {
		if (rotationAngle == 90 || rotationAngle == 270) {
			return AppState.foldStart;
		}
		return AppState.foldEnd;
	}

	/** X座標を回転に合わせて補正します */
	private static int rotateX(int x, int y) {
		// Maps a point by the rotation. At 90 with foldStart 240, the point (200, 50) becomes x 50
		// here, and rotateY gives 240 - 200 = 40.
		if (rotationAngle == 90) {
			return y;
		}
		if (rotationAngle == 270) {
			return AppState.foldEnd - y;
		}
		if (rotationAngle == 180) {
			return AppState.foldStart - x;
		}
		return x;
	}

	/** Y座標を回転に合わせて補正します */
	private static int rotateY(int x, int y) {
		if (rotationAngle == 90) {
			return AppState.foldStart - x;
		}
		if (rotationAngle == 270) {
			return x;
		}
		if (rotationAngle == 180) {
			return AppState.foldEnd - y;
		}
		return y;
	}

	/** 指定位置を再描画します */
	public final void repaintRegion2(int x, int y, int width, int height) {
		// Turns a logical rectangle into physical screen coordinates. At 90 with foldStart 240,
		// (10, 20, 30, 40) becomes (180, 10, 40, 30), with width and height swapped.
		int rx = x, ry = y, rw = width, rh = height;
		switch (rotationAngle) {
			case 90 :
				rx = AppState.foldStart - (y + height);
				ry = x;
				rw = height;
				rh = width;
				break;
			case 180 :
				rx = AppState.foldStart - (x + width);
				ry = AppState.foldEnd - (y + height);
				break;
			case 270 :
				rx = y;
				ry = AppState.foldEnd - (x + width);
				rw = height;
				rh = width;
				break;
		}
		repaint(rx, ry, rw, rh);
	}

	/** 画面全体に半透明の白を重ねて描画します */
	public final void drawScanlines(Graphics g) {
		if (!AppState.isRendering || !AppState.overlayEnabled) {
			return;
		}
		// Builds an 8-row strip of one ARGB colour with alpha processing on, then tiles it every 8
		// pixels down the screen. The strip is rebuilt on every call.
		int pixelData[] = new int[BrowserCanvas.getScreenWidth() << 3];
		for (int i = 0, count = pixelData.length; i < count; i++) {
			pixelData[i] = -1761607681;
		}
		Image scanlineImage = Image.createRGBImage(pixelData, BrowserCanvas.getScreenWidth(), 8, true);
		int height = BrowserCanvas.getScreenHeight();
		for (int y = 0; y < height; y += 8) {
			g.drawImage(scanlineImage, 0, y, 0);
		}
	}

	/** タブを初期化します */
	public final void initTabs() {
		pageList = new AppState[1];
		// Starts with exactly one tab at index 0, which also becomes currentPage.
		pageList[activeTabIndex = 0] = currentPage = new AppState(this, getScreenWidth(), getScreenHeight(), 0, rowCount, 2, 2, false, activeTabIndex);
		// On touch screens the scrollbar scales with width, so 240 pixels gives max(6, 9) = 9.
		// Otherwise it is 6.
		AppState.scrollbarWidth = hasPointerEvents() ? AppState.maxInt(6, getWidth() / 26) : 6;
	}

	/** 指定されたインデックスのタブに切り替えます */
	public final void switchTab(int newTabIndex) {
		if (isBusy()) {
			return;
		}
		if (AppState.previewEnabled) {
			scheduleUrlLoad();
		}
		int oldTabIndex = activeTabIndex;
		activeTabIndex = newTabIndex;
		// The index wraps, so -1 selects the last tab and pageList.length selects the first.
		wrapTabIndex();
		// The leaving tab's scroll offsets are parked in its document (headerHeight and
		// contentHeight) for activateCurrentTab to read back.
		if (currentPage != null && currentPage.currentDocument != null) {
			currentPage.foldLevel = BrowserCanvas.rotationAngle;
			currentPage.currentDocument.headerHeight = currentPage.scrollOffset;
			currentPage.currentDocument.contentHeight = currentPage.dragOffset;
		}
		pageList[oldTabIndex] = currentPage;
		activateCurrentTab();
		// A tab laid out under a different rotation clears hasNetwork.
		if (currentPage != null && currentPage.foldLevel != BrowserCanvas.rotationAngle) {
			hasNetwork = false;
		}
		if ((currentPage.canGoBack())) {
			startRedraw();
		}
		loadPageInfo();
	}

	/** 現在のタブを復帰します */
	private void restoreCurrentTab() {
		// An empty slot gets a fresh tab, which also becomes current.
		if (pageList[activeTabIndex] != null) {
			currentPage = pageList[activeTabIndex];
		} else {
			createTab(true);
		}
	}

	/** 現在のタブを有効化します */
	private void activateCurrentTab() {
		restoreCurrentTab();
		if (currentPage != null) {
			int param = -1;
			currentPage.fontLoaded = true;
			if (currentPage.currentDocument != null) {
				// Copies the offsets saved by switchTab or openNewTab back into the tab's scroll
				// and cursor fields.
				currentPage.dragThreshold = currentPage.scrollOffset = currentPage.currentDocument.headerHeight;
				currentPage.cursorIndex = currentPage.dragOffset = currentPage.currentDocument.contentHeight;
				param = AppState.parseOffsetKey(currentPage.currentDocument.getUrl());
			}
			// For the listed URL keys the view is refreshed, unless canGoBack holds. Every other
			// page takes the normal onShow path.
			if (!(currentPage.canGoBack()) && (param == 97 || param == 45059 || param == 26189 || param == 45083 || param == 53276 || param == 61441)) {
				currentPage.refreshView();
			} else {
				currentPage.onShow();
			}
			currentEntry = currentPage.currentDocument;
		}
	}

	/** 新規タブを開きます */
	public final void openNewTab(boolean showTab) {
		if (isBusy()) {
			return;
		}
		int tabIndex = activeTabIndex;
		if (currentPage != null && currentPage.currentDocument != null) {
			currentPage.foldLevel = BrowserCanvas.rotationAngle;
			currentPage.currentDocument.headerHeight = currentPage.scrollOffset;
			currentPage.currentDocument.contentHeight = currentPage.dragOffset;
		}
		pageList[tabIndex] = currentPage;
		// The array grows by one and the new tab goes in the last slot. When showTab is false,
		// activeTabIndex is restored so currentPage stays unchanged.
		activeTabIndex = pageList.length;
		AppState[] tempList = new AppState[activeTabIndex + 1];
		System.arraycopy(pageList, 0, tempList, 0, pageList.length);
		pageList = tempList;
		createTab(showTab);
		if (!showTab) {
			activeTabIndex = tabIndex;
		}
		if (showTab && currentPage != null) {
			currentPage.onShow();
			currentEntry = currentPage.currentDocument;
		}
	}

	/** 新規タブを生成します */
	private void createTab(boolean makeCurrent) {
		pageList[activeTabIndex] = new AppState(this, getScreenWidth(), getScreenHeight(), 0, rowCount, 2, 2, false, activeTabIndex);
		if (makeCurrent) {
			currentPage = pageList[activeTabIndex];
		}
		reset();
		// Every new tab first opens one of two start links, chosen by allowCookies.
		pageList[activeTabIndex].openLink(AppState.allowCookies ? 65 : 25207);
	}

	/** 新しいタブでURLを開きます */
	private void openUrlInNewTab(Connection2 doc, boolean showTab) {
		if (isBusy() || doc == null || doc.items == null) {
			return;
		}
		try {
			String url = null;
			// The URL comes from the document's selected item, and the method quits when nothing
			// is selected.
			if (doc.session.selectedIndex < 0 || (url = doc.readString(doc.session.selectedIndex)) == null) {
				return;
			}
			// Debug documents accept only names ending in .oms, which are turned into file URLs
			// under the decoder's resource path.
			if (doc.debug) {
				if (!AppState.normalize(url).endsWith(".oms")) {
					return;
				}
				url = (new StringBuffer()).append("file:///").append(AppState.formFields[currentPage.decodeMode].getDirectory()).append(url).toString();
			}
			if (doc.byteAt(doc.session.selectedIndex) == 90 || doc.hasHeader) {
				url = url.substring(url.indexOf(0) + 1);
			}
			// The new tab is always the last slot, which is why pageList.length - 1 is used from
			// here on. Exceptions are swallowed silently.
			openNewTab(showTab);
			if (!AppState.isSpecialUrl(url) && pageList[pageList.length - 1].currentDocument != null && pageList[pageList.length - 1].currentDocument.entries != null && pageList[pageList.length - 1].currentDocument.entries.length > 0 && pageList[pageList.length - 1].currentDocument.entries[0] != null) {
				pageList[pageList.length - 1].currentDocument.entries[0].value = pageList[pageList.length - 1].currentDocument.entries[0].displayText = AppState.stripLeadingIndex(url);
			}
			pageList[pageList.length - 1].isReady = doc.session.isReady;
			pageList[pageList.length - 1].openUrl(url, false, true, (String) doc.items[4], (String) doc.items[3], null);
		} catch (Exception ex) {
		}
	}

	/** 現在のタブを閉じます */
	private void closeCurrentTab() {
		if (isBusy()) {
			return;
		}
		// The index is decremented first so the previous tab becomes current, and closing tab 0
		// wraps to the last tab.
		int tabIndex = activeTabIndex--;
		wrapTabIndex();
		restoreCurrentTab();
		destroyTab(tabIndex);
		AppState.pauseBriefly();
		// The array is compacted only when more than one tab exists. Closing index 1 of [A, B, C]
		// leaves [A, C].
		if (pageList.length > 1 && tabIndex >= 0 && tabIndex < pageList.length) {
			int remaining = pageList.length - tabIndex - 1;
			AppState[] tempList = new AppState[pageList.length - 1];
			if (remaining > 0) {
				System.arraycopy(pageList, tabIndex + 1, pageList, tabIndex, remaining);
			}
			System.arraycopy(pageList, 0, tempList, 0, tempList.length);
			pageList = tempList;
		}
		// Each tab's pageWidth is renumbered to its new slot.
		int index = pageList.length;
		while (--index >= 0) {
			pageList[index].pageWidth = index;
		}
		wrapTabIndex();
		activateCurrentTab();
	}

	/** タブのアイコンを返します */
	private static Image getTabIcon(Object tabItem, boolean selected) {
		// getIcon is called on Documents before their fields are read, and its result is
		// discarded. A selected item uses its image or iconImage, otherwise icon, and icon 11 is
		// the fallback.
		if (tabItem instanceof Connection2) {
			((Connection2) tabItem).getIcon();
		}
		Image image = null;
		image = ((tabItem instanceof ParsedPageData ? (selected ? ((ParsedPageData) tabItem).image : ((ParsedPageData) tabItem).icon) : ((tabItem instanceof Connection2 ? (selected ? ((Connection2) tabItem).iconImage : ((Connection2) tabItem).icon) : null))));
		if (image != null) {
			return image;
		}
		return AppState.iconImages[11];
	}

	/** 選択位置を移動します（true: 上, false: 下） */
	private void moveSelection(boolean isUp) {
		if (AppState.previewEnabled) {
			scheduleUrlLoad();
		}
		Vector list = getPageList(currentPage);
		if (isBusy() || list == null || list.isEmpty()) {
			return;
		}
		// The cursor is one-based and wraps at both ends. With 5 items and 3 rows in view, moving
		// up from 1 gives cursor 5 and firstVisible max(1, 5 - 3 + 1) = 3.
		if (isUp) {
			if (cursorIndex > 1) {
				--cursorIndex;
			} else {
				cursorIndex = list.size();
				firstVisible = AppState.maxInt(1, cursorIndex - visibleCount + 1);
			}
			if (cursorIndex < firstVisible) {
				firstVisible = cursorIndex;
			}
		} else {
			// Moving down past the last item wraps to 1 and scrolls back to the top. Otherwise
			// firstVisible advances only when the cursor leaves the view.
			if (cursorIndex < list.size()) {
				++cursorIndex;
			} else {
				cursorIndex = 1;
				firstVisible = 1;
			}
			if (cursorIndex >= firstVisible + visibleCount) {
				firstVisible = cursorIndex - visibleCount + 1;
			}
		}
		Connection2 doc = null;
		// The current document is saved into the page list before the new entry is loaded.
		// savePage is used when no match exists by URL and content type, storePage when one does.
		if ((doc = findPage(currentPage, currentPage.currentDocument.getFullUrl(false), currentPage.currentDocument.getContentType(), false)) == null) {
			doc = currentPage.currentDocument;
			savePage(currentPage, doc);
		} else {
			doc = currentPage.currentDocument;
			storePage(currentPage, doc);
		}
		// Converts the one-based cursor to a zero-based entry index.
		loadPageAt(currentPage, cursorIndex - 1);
		repaint();
	}

	private void wrapTabIndex() {
		if (activeTabIndex >= pageList.length) {
			activeTabIndex = 0;
			return;
		}
		if (activeTabIndex < 0) {
			activeTabIndex = pageList.length - 1;
		}
	}

	/** isItalic のタブがあれば true を返し、それより前のタブの文字データを破棄します */
	private boolean consumePendingFlags() {
		// Tabs after the first italic tab keep their buffers. A false result means every tab was
		// cleared.
		for (int i = 0; i < pageList.length; i++) {
			if (pageList[i].isItalic) {
				return true;
			}
			pageList[i].textChars = null;
			pageList[i].lineOffsets = null;
		}
		return false;
	}

	/**
	 * Both documents are paused and taken off the queue before the slot is nulled. The caller must
	 * compact or replace the slot.
	 */
	private void destroyTab(int i) {
		if (pageList[i].bookmarks != null) {
			pageList[i].bookmarks.removeAllElements();
		}
		if (pageList[i].currentDocument != null) {
			pageList[i].currentDocument.paused = true;
			Connection2.removeFromQueue(pageList[i].currentDocument);
			pageList[i].currentDocument = null;
		}
		if (pageList[i].display != null) {
			pageList[i].display.paused = true;
			Connection2.removeFromQueue(pageList[i].display);
			pageList[i].display = null;
		}
		pageList[i].setAutoRefresh(false);
		pageList[i] = null;
	}

	/** 全タブを閉じます */
	public final void closeAllTabs() {
		// Signals the client and memory guard before tearing down tabs. The slots are left null,
		// and the array keeps its length.
		if (AppState.client != null) {
			AppState.client.stopAll();
		}
		if (AppState.memoryGuard != null) {
			AppState.memoryGuard.cancelled = true;
		}
		for (int i = 0; i < pageList.length; i++) {
			destroyTab(i);
		}
	}

	public final void scheduleUrlLoad() {
		// Resets frame ids and cancels a pending task that targets a different item. A shown
		// confirm indicator is closed with a repaint.
		AppState.lastFrameId = -1;
		AppState.nextFrameId = -1;
		if (currentLink != null && currentLink.targetId != currentPage.selectedIndex) {
			currentLink.cancel();
			currentLink = null;
		}
		longPressing = false;
		if (confirmOpen) {
			confirmOpen = false;
			currentPage.fetchingFlag = true;
			repaint();
		}
		// Only items with type byte 76 in a non-dirty4 document schedule a delayed task.
		if (currentPage.currentDocument.byteAt(currentPage.selectedIndex) == 76 && !currentPage.currentDocument.dirty4) {
			if (AppState.parseOffsetKey(currentPage.currentDocument.getUrl()) == 53265 && AppState.searchPanel != null && AppState.searchPanel.entries != null) {
				int index = -1;
				// A search result title longer than 128 characters is cut to 127. A 200-character
				// title ends up at 127.
				if ((index = AppState.parseIntOr(currentPage.currentDocument.readString(currentPage.selectedIndex), -1)) > -1 && index < AppState.searchPanel.entries.size() && (AppState.emptyLabel = (String) ((Object[]) AppState.searchPanel.entries.elementAt(index))[0]).length() > 128) {
					AppState.emptyLabel = AppState.emptyLabel.substring(0, 127);
				}
			} else if ((AppState.emptyLabel = AppState.stripIndexPrefix(AppState.getServerUrl(true), false)).equals("http://")) {
				return;
			}
			// Runs after 2000 ms. It is kept in currentLink so the next call can cancel it.
			currentLink = new ActionTask(36);
			timer.schedule(currentLink, 2000L);
		}
	}

	public final void releaseTab(AppState browser) {
		removeEntries(browser, false);
		// Requests garbage collection right after the entries are removed.
		System.gc();
	}

	public final void resetTabCache(Connection2 doc, boolean b) {
		// Only when b or an upload is in progress does this drop cached images from every tab's
		// documents and page-list Documents, except doc.
		if (b || AppState.isUploading) {
			for (int i = 0; i < pageList.length; i++) {
				if (pageList[i].currentDocument != doc) {
					pageList[i].currentDocument.images = null;
				}
				Vector v = getPageList(pageList[i]);
				for (int j = 0; (v != null && j < v.size()); j++) {
					Object item;
					if ((item = v.elementAt(j)) != null && item instanceof Connection2 && item != doc) {
						((Connection2) item).images = null;
					}
				}
			}
		}
	}

	public final void removeHistoryEntry(AppState browser, Connection2 doc) {
		Vector v = null;
		if ((v = getPageList(browser)) == null) {
			return;
		}
		// With history disabled, doc is removed from the page list by identity.
		if (!AppState.historyEnabled) {
			v.removeElement(doc);
			return;
		}
		Connection2 ref = null;
		// The matching document's errorCode serves as the index into the stored entries or the
		// page list, and -1 means no slot.
		if ((ref = findPage(browser, doc.getFullUrl(false), doc.getContentType(), false)) != null && ref.errorCode != -1) {
			if (AppState.storeHistory) {
				SavedPages store = bookmarkStore;
				int index = ref.errorCode;
				// An out-of-range index does nothing. Otherwise the entry's key is deleted from
				// the store, from entries, and from the first matching element of keys, and then
				// the store is saved.
				if (store.entries != null && index > -1 && index < store.entries.size()) {
					String key;
					store.deleteResource(key = (String) ((Object[]) store.entries.elementAt(index))[0]);
					store.entries.removeElementAt(index);
					for (int i = 0; i < store.recent.size(); i++) {
						if (((Object[]) store.recent.elementAt(i))[0].equals(key)) {
							store.recent.removeElementAt(i);
							break;
						}
					}
					store.saveIndex();
				}
			} else {
				v.removeElementAt(ref.errorCode);
			}
		}
	}

    /*
     * Keeps a per-page cache of loaded documents and a global history of visited pages, and manages
     * the canvas's two soft-key commands. Documents are cached either as live Connection2 objects or,
     * when AppState.serializeCache is set, as ParsedPageData snapshots that restoreEntry re-parses
     * from their saved bytes. A snapshot goes either into a per-page Vector or, with
     * AppState.persistentCache, into the shared bookmarkStore. getPageList picks the right list,
     * findPage locates an entry, and the store and replace methods add to it. removeEntries evicts
     * anything not pinned by history, and finishLoad, clearAll and reloadPage tear the whole state
     * down.
     */

    /**
     * Only complete documents are cached: data, a title and items present and not aborted. The
     * current page's header and content heights are copied into the document first, so showPage or
     * restoreEntry can reapply them later. Returns false for a null or disposed state.
     */
    private synchronized boolean storePage(AppState state, Connection2 doc) {
        boolean ok = false;
        if (state != null && !state.disposed && doc != null) {
            if (doc.data != null && doc.hasTitle && doc.items != null && !doc.aborted2) {
                doc.headerHeight = currentPage.headerHeight;
                doc.contentHeight = currentPage.dragOffset;
                ok = AppState.serializeCache ? storePageInRecords(state, doc) : storePageInMemory(state, doc);
            }
        }

        return ok;
    }

    private boolean storePageInMemory(AppState aCanvas, Connection2 cnx) {
        boolean ok = false;
        Vector list;
        if ((list = getPageList(aCanvas)) != null) {
            try {
                Connection2 old;
                int iOld;
                // findPage records the matching entry's list index in errorCode, and indexOf
                // confirms the entry is still in this list before it is overwritten in place,
                // which keeps its position.
                if ((old = findPage(aCanvas, cnx.getFullUrl(false), cnx.getContentType(), false)) != null && (iOld = list.indexOf(old)) != -1) {
                    list.setElementAt(cnx, iOld);

                } else {

                    // Evicts one unpinned entry per pass until the list is below
                    // AppState.rowHeight. The loop also ends when removeEntries returns false, for
                    // example when every entry is in history, so the list can grow past the cap
                    // rather than loop forever.
                    while (list.size() >= AppState.rowHeight && removeEntries(aCanvas, false)) {
                    }
                    list.addElement(cnx);

                }
                ok = true;

            } catch (OutOfMemoryError oome) {
                // When memory runs out, every unpinned entry is evicted; ok stays false unless the
                // add had already completed.
                removeEntries(aCanvas, true);

            } catch (Throwable excep) {
                ok = false;

            }
        }

        return ok;
    }

    /**
     * Serialized counterpart of storePageInMemory: the document is first turned into a
     * ParsedPageData snapshot, and nothing is stored if it has no byte buffer.
     */
    private boolean storePageInRecords(AppState canvas, Connection2 cnx) {
        boolean ok = false;
        try {
            ParsedPageData entry;
            Vector list;
            if ((entry = toEntry(cnx)) != null && (list = getPageList(canvas)) != null) {
                if (AppState.persistentCache) {
                    // In persistent mode the shared bookmarkStore owns storage, so the per-page
                    // list is not touched here.
                    bookmarkStore.store(cnx);
                    ok = true;
                } else {
                    Connection2 old;
                    if ((old = findPage(canvas, cnx.getFullUrl(false), cnx.getContentType(),
                            false)) != null) {

                        // errorCode is the index findPage found the old snapshot at; the new
                        // snapshot overwrites that slot, and -1 means no slot is known, so nothing
                        // is written.
                        if (old.errorCode != -1)
                            list.setElementAt(entry, old.errorCode);
                    } else {
                        while (list.size() >= AppState.rowHeight && removeEntries(canvas, false)) {
                        }
                        list.addElement(entry);

                    }
                    ok = true;

                }
            }

        } catch (OutOfMemoryError oome) {
            removeEntries(canvas, true);

        } catch (Throwable excep) {
            ok = false;

        }
        return ok;
    }

    /** Replace the stored entry for the captured response. */
    public final synchronized boolean savePage(AppState aCanvas, Connection2 cnx) {
        boolean ok;
        if (aCanvas != null && !aCanvas.disposed && cnx != null && cnx.data != null && cnx.hasTitle && cnx.items != null
                && !cnx.aborted2) {
            if (AppState.serializeCache)
                ok = replacePageInRecords(aCanvas, cnx);
            else
                ok = replacePageInMemory(aCanvas, cnx);

        } else
            ok = false;

        return ok;
    }

    private boolean replacePageInMemory(AppState canvas, Connection2 cnx) {
        boolean ok;
        Vector list;
        if ((list = getPageList(canvas)) != null) {
            try {
                Connection2 old;
                // A match is removed and the document is re-added at the end. The list size does
                // not grow in that case, so eviction is needed only for a new entry.
                if ((old = findPage(canvas, cnx.getFullUrl(false), cnx.getContentType(), false)) != null)
                    list.removeElement(old);
                else
                    while (list.size() >= AppState.rowHeight && removeEntries(canvas, false)) {
                    }
                list.addElement(cnx);
                ok = true;

            } catch (OutOfMemoryError oome) {
                removeEntries(canvas, true);
                ok = false;

            } catch (Throwable excep) {
                ok = false;

            }
        } else
            ok = false;

        return ok;
    }

    private boolean replacePageInRecords(AppState canvas, Connection2 cnx) {
        boolean ok = false;
        // Only documents whose state is one of these two values are replaced; for any other state
        // this returns false without touching the cache.
        if (cnx.state == 8 || cnx.state == 0) {
            try {
                ParsedPageData entry;
                if ((entry = toEntry(cnx)) != null) {

                    if (AppState.persistentCache) {
                        bookmarkStore.fetchAndStore(cnx);
                        ok = true;

                    } else {
                        Vector list;
                        if ((list = getPageList(canvas)) != null) {
                            Connection2 old;
                            if ((old = findPage(canvas, cnx.getFullUrl(false), cnx.getContentType(),
                                    false)) != null) {
                                // The bound check guards against an errorCode left over from a
                                // longer list; if the old entry cannot be removed, the new
                                // snapshot is still appended.
                                if (old.errorCode != -1 && old.errorCode < list.size())
                                    list.removeElementAt(old.errorCode);

                            } else {

                                while (list.size() >= AppState.rowHeight && removeEntries(canvas, false)) {
                                }

                            }
                            list.addElement(entry);
                            ok = true;
                        }
                    }
                }

            } catch (OutOfMemoryError oome) {
                removeEntries(canvas, true);
                ok = false;

            } catch (Throwable excep) {
                ok = false;

            }
        }
        return ok;
    }

    /** Find a cached page by URL/content type and optionally parse it again. */
    public final Connection2 findPage(AppState aCanvas, String p, String s, boolean flag) {
        if (AppState.parseOffsetKey(p) != -1) {
            return null;
        }
        String foundUrl = p == null ? "" : p;
        String contentType = s == null ? "" : s;

        int iOfHash;
        if ((iOfHash = foundUrl.indexOf('#')) != -1)
            foundUrl = foundUrl.substring(0, iOfHash);
        if ((iOfHash = contentType.indexOf('#')) != -1)
            contentType = contentType.substring(0, iOfHash);

        if (AppState.normalizeUrls) {
            foundUrl = AppState.stripIndexPrefix(foundUrl, true);
            contentType = AppState.stripIndexPrefix(contentType, true);
        }
        Connection2 cnx = null;
        if (AppState.serializeCache) {
            if (!AppState.persistentCache) {
                int iFound = -1;
                Vector list = getPageList(aCanvas);

                for (int i = 0; i < list.size(); i++) {
                    ParsedPageData entry;
                    if ((entry = (ParsedPageData) list.elementAt(i)) != null) {
                        // In a snapshot, data[0] holds the URL, data[3] is joined onto it and
                        // data[4] holds the content type, which mirrors the keys getFullUrl and
                        // getContentType give for live documents.
                        String entryUrl = (String) entry.data[0];
                        if (entryUrl != null && entryUrl.indexOf('#') != -1)
                            entryUrl = entryUrl.substring(0, entryUrl.indexOf('#'));

                        String entryUrlNorm = Connection2.joinUrl(entryUrl, (String) entry.data[3]);
                        String entryContentTypeNorm = (String) entry.data[4];
                        if (AppState.normalizeUrls) {
                            entryUrlNorm = AppState.stripIndexPrefix(entryUrlNorm, true);
                            entryContentTypeNorm = AppState.stripIndexPrefix(entryContentTypeNorm, true);
                        }
                        if (foundUrl.equals(entryUrlNorm)) {
                            iFound = i;
                            break;
                        }
                        if (contentType.equals(entryContentTypeNorm) && iFound == -1
                                && foundUrl.length() == 0) {
                            iFound = i;
                        }
                    }
                }

                if (iFound != -1) {
                    ParsedPageData entry = (ParsedPageData) list.elementAt(iFound);
                    // The flag decides whether restoreEntry re-parses the stored bytes. The list
                    // index is written into both the snapshot and the restored document so that
                    // later replace calls can address the slot directly.
                    cnx = restoreEntry(aCanvas, entry, flag);
                    entry.index = iFound;
                    cnx.errorCode = iFound;
                }
                return cnx;
            }
            // Persistent mode delegates the lookup to bookmarkStore with the already normalised
            // keys; with no store the result is null.
            cnx = bookmarkStore != null
                    ? restoreEntry(aCanvas, bookmarkStore.getEntry(foundUrl, contentType), flag)
                    : null;
            return cnx;
        }

        Vector list = getPageList(aCanvas);
        for (int i = 0, j = list.size(); i < j; i++) {
            Connection2 entry = (Connection2) list.elementAt(i);
            String entryUrl = entry.getFullUrl(false), entryContentType = entry.getContentType();

            if (AppState.normalizeUrls) {
                entryUrl = AppState.stripIndexPrefix(entryUrl, true);
                entryContentType = AppState.stripIndexPrefix(entryContentType, true);
            }
            if (foundUrl.equals(entryUrl)) {
                entry.errorCode = i;
                return entry;
            }
            if (contentType.equals(entryContentType) && cnx == null && foundUrl.length() == 0) {
                cnx = entry;
                entry.errorCode = i;
            }
        }
        return cnx;
    }

    /** Load the cached page at a list index. */
    private void loadPageAt(AppState state, int index) {
        Vector list = getPageList(state);
        if (!AppState.serializeCache) {
            if (index >= 0 && list != null && index < list.size()) {
                showPage((Connection2) list.elementAt(index));
            }
            return;
        }
        boolean finished = true;
        try {
            markTabActive(true, currentPage);
            Object entry = null;
            if (!AppState.persistentCache) {
                if (index >= 0 && list != null && index < list.size()) {
                    entry = list.elementAt(index);
                }
            } else {
                SavedPages store = bookmarkStore;
                // In persistent mode the index addresses bookmarkStore.entries, whose rows carry
                // URL and content type at positions 1 and 2, and the snapshot is fetched again by
                // that key pair.
                if (index >= 0 && store.entries != null && index < store.entries.size()) {
                    Object[] row = (Object[]) store.entries.elementAt(index);
                    entry = store.getEntry((String) row[1], (String) row[2]);
                }
            }
            Connection2 cnx;
            if (entry != null && entry instanceof ParsedPageData
                    && (cnx = restoreEntry(state, (ParsedPageData) entry, true)) != null) {
                showPage(cnx);
                finished = false;
            }
        } catch (Throwable thr) {
            clearTabActive(true, currentPage);
            return;
        }
        clearTabActive(finished, currentPage);
    }

    /** Show a restored Connection on the active page state. */
    private void showPage(Connection2 cnx) {
        currentPage.currentDocument = cnx;
        currentPage.shownHeaderHeight = currentPage.headerHeight = currentPage.currentDocument.headerHeight;
        currentPage.shownContentHeight = currentPage.dragOffset = currentPage.currentDocument.contentHeight;
        currentPage.needsLayout = true;
        currentPage.onShow();
    }

    /** Return the cached page list that belongs to a page. */
    public final synchronized Vector getPageList(AppState state) {
        if (state == null || state.disposed)
            return null;
        if (AppState.serializeCache && AppState.persistentCache)
            return bookmarkStore.entries;

        for (int i = pageList.length; --i >= 0; ) {
            if (pageList[i].pageWidth == state.pageWidth)
                return pageList[i].bookmarks;

        }
        return null;
    }

    /**
     * Snapshots a document into a ParsedPageData: the raw response bytes, its parse results,
     * selection arrays and metadata, with heights and backoffFactor taken from its session.
     * Returns null when the document has no byte buffer, so callers treat that as nothing to
     * store.
     */
    private static ParsedPageData toEntry(Connection2 cnx) throws IOException {
        ParsedPageData entry = null;
        if (cnx != null && cnx.byteBuffer != null) {
            entry = new ParsedPageData();
            entry.parent = cnx.session;
            entry.buffer.write(cnx.byteBuffer.toByteArray());
            AppState.closeQuietly(entry.buffer);
            entry.title = cnx.baseUrl;
            entry.kind = cnx.session.backoffFactor;
            entry.height = cnx.session.headerHeight;
            entry.count = cnx.fontSize;
            entry.width = cnx.session.dragOffset;
            entry.items = cnx.entries;
            entry.selected = cnx.flags;
            entry.visible = cnx.selected;
            entry.ids = cnx.lengths2;
            entry.positions = cnx.blockEnds;
            entry.data = cnx.items;
            entry.icon = cnx.icon;
            entry.hint = cnx.lastUrl;
            entry.label = cnx.fragment;
            entry.description = cnx.title;
            entry.index = cnx.errorCode;
            entry.enabled = cnx.isCached;

        }

        return entry;
    }

    /** Rebuild a Connection from a stored page/bookmark entry. */
    private Connection2 restoreEntry(AppState page, ParsedPageData entry, boolean parse) {
        Connection2 doc = null;
        if (entry != null && entry.data != null && entry.buffer != null && entry.buffer.size() > 0) {
            if (entry.parent == null && AppState.persistentCache)
                entry.parent = page;

            doc = new Connection2(this, entry.parent, (String) entry.data[0], entry.description,
                    (String) entry.data[3], (byte[]) entry.data[13], parse);

            boolean fatal = false;


            if (parse) {
                markTabActive(true, currentPage);
                waitBriefly();
                InflatingInputStream parser = null;
                try {
                    doc.byteBuffer.write(entry.buffer.toByteArray());
                    doc.confirmed = true;
                    doc.insideFrame = true;
                    // While restoring, the page records the snapshot's index so that
                    // removeEntries, if triggered during the parse, skips this entry instead of
                    // nulling its fields.
                    page.restoring = true;
                    page.restoringIndex = entry.index;
                    parser = new InflatingInputStream(null, new ByteArrayInputStream(entry.buffer
                                    .toByteArray()),
                            false, false);

                    // Saved selection arrays are put back before parsing so processSession sees
                    // them; older snapshots without them parse with defaults.
                    if (entry.selected != null) {
                        doc.flags = entry.selected;
                        doc.selected = entry.visible;
                        doc.lengths2 = entry.ids;
                        doc.blockEnds = entry.positions;
                    }
                    doc.processSession(new AppState(
                            parser, doc), false, true);

                } catch (Throwable t) {
                    // A parse failure does not discard the document: fatal is only passed on to
                    // clearTabActive, and the metadata below is still copied.
                    fatal = true;
                    AppState.pauseBriefly();
                } finally {
                    AppState.closeQuietly(parser);
                    AppState.closeQuietly(doc.byteBuffer);

                }
                doc.confirmed = false;
                doc.insideFrame = false;
                page.restoring = false;
                page.restoringIndex = -1;
                clearTabActive(fatal, currentPage);
                // The stored entries array is reused only when the fresh parse produced the same
                // count, so a document whose structure changed keeps its own array.
                if (entry.items != null && doc.entries.length == entry.items.length)
                    doc.entries = entry.items;

                doc.session.backoffFactor = entry.kind;
                doc.headerHeight = doc.session.shownHeaderHeight = doc.session.headerHeight = entry.height;
                doc.fontSize = entry.count;
                doc.contentHeight = doc.session.shownContentHeight = doc.session.dragOffset = entry.width;
                doc.session.needsLayout = true;
            }
            doc.items = entry.data;
            doc.fragment = entry.label;
            doc.title = entry.description;
            doc.errorCode = entry.index;
            doc.hasTitle = true;
            doc.blink = true;
            doc.lastUrl = entry.hint;
            doc.isCached = entry.enabled;
        }

        return doc;
    }

    /**
     * Searches history from newest to oldest for an exact URL and content-type pair. Any failure,
     * such as an argument that is not a Connection2, yields -1 like a miss.
     */
    private int indexOfHistory(Object obj) {
        try {
            if (history != null && !history.isEmpty() && obj != null) {
                String foundUrl = ((Connection2) obj).getFullUrl(false);
                String foundContentType = ((Connection2) obj).getContentType();
                for (int index = history.size(); --index >= 0; ) {
                    String[] entry = (String[]) history.elementAt(index);

                    if (entry != null && entry[0] != null && entry[0].equals(foundUrl) && entry[1] != null
                            && entry[1].equals(foundContentType)) {
                        return index;

                    }

                }
                return -1;

            } else {

                return -1;
            }

        } catch (Throwable t) {

            return -1;

        }

    }

    private boolean containsHistory(Object obj) {
        if (obj != null && obj instanceof ParsedPageData) {
            // Snapshots are rebuilt without parsing just to obtain their URL and content type for
            // the history check.
            obj = restoreEntry(null, (ParsedPageData) obj, false);
        }
        if (obj == null || indexOfHistory(obj) == -1) {
            return false;
        }

        return true;
    }

    /** Evict cached pages that are not in history: one, or all of them when flag is set. */
    public final boolean removeEntries(AppState aCanvas, boolean flag) {
        boolean result = false;
        Vector vFree = getPageList(aCanvas);
        if ((!AppState.serializeCache || !AppState.persistentCache) && vFree != null && !vFree.isEmpty()) {
            int iFree = 0;
            do {
                result = false;
                if (!containsHistory(vFree.elementAt(iFree))) {

                    if (!AppState.serializeCache) {
                        Connection2 cnx;
                        (cnx = (Connection2) vFree.elementAt(iFree)).reset2();
                        result = vFree.removeElement(cnx);

                    } else {
                        // the entry being restored right now is kept
                        if (!aCanvas.restoring || aCanvas.restoring && aCanvas.restoringIndex != iFree) {
                            ParsedPageData entry;
                            (entry = (ParsedPageData) vFree.elementAt(iFree)).buffer = null;
                            entry.title = null;
                            entry.items = null;
                            entry.data = null;
                            entry.label = null;
                            entry.description = null;
                            entry.parent = null;
                            entry.selected = null;
                            entry.visible = null;
                            entry.ids = null;
                            entry.positions = null;
                            // Removing an element shifts later indexes down by one, so the
                            // recorded restoring index is decremented to keep pointing at the same
                            // entry.
                            if ((result = vFree.removeElement(entry)) && aCanvas.restoringIndex != -1)
                                aCanvas.restoringIndex--;

                        }
                    }


                    if (!flag && result) {
                        break;
                    }
                    if (result)
                        iFree--;

                }
            } while (++iFree < vFree.size());

        }
        if (flag) {
            currentEntry = null;
        }

        cleanUp();
        return result;
    }

    /** Toggle the current page's entry in the history list. */
    private void recordHistory() {
        // Documents with cacheEnabled set are never recorded.
        if (currentPage == null || currentPage.currentDocument == null
                || currentPage.currentDocument.cacheEnabled)
            return;

        if (history == null) {
            history = new Vector<>(0);
        }

        int index;
        // The call toggles: a page already in history is removed, otherwise it is appended,
        // dropping the oldest pair first when the list holds AppState.rowHeight entries.
        if ((index = indexOfHistory(currentPage.currentDocument)) != -1) {

            history.removeElementAt(index);

        } else {
            if (history.size() >= AppState.rowHeight) {

                history.removeElement(history.firstElement());

            }
            if (history.size() < AppState.rowHeight) {
                history.addElement(new String[] { currentPage.currentDocument.getFullUrl(false),
                        currentPage.currentDocument.getContentType() });

            }
        }
    }

    /** Remove a specific history entry by identity/content. */
    public final boolean removeHistoryEntry(Object obj) {
        // Returns true only when a matching URL and content-type pair was found and removed.
        boolean result = false;
        int offset;
        if ((offset = indexOfHistory(obj)) != -1) {

            history.removeElementAt(offset);

            result = true;

        }
        AppState.pauseBriefly();
        return result;
    }

    /** Clear all cached pages and global history. */
    public final boolean clearAll() {
        // Returns true only if history existed. Every tab is destroyed and pageList is rebuilt
        // from scratch by initTabs, so every per-page cache list starts empty.
        boolean ok = false;
        if (history != null) {

            history.removeAllElements();
            history = null;

            ok = true;

        }


        int i = 0;
        while (i < pageList.length) {
            destroyTab(i++);
        }

        pageList = null;
        AppState.pauseBriefly();
        initTabs();


        return ok;
    }

    private void refreshOtherPages() {
        // Every other page reloads its current document only when parseOffsetKey on the current
        // document's URL yields one of two specific values; the test does not depend on the other
        // page.
        for (int i = 0; i < pageList.length; i++) {
            if (pageList[i] != currentPage && currentPage.currentDocument != null
                    && (AppState.parseOffsetKey(currentPage.currentDocument.getUrl()) == 77
                    || AppState.parseOffsetKey(currentPage.currentDocument.getUrl()) == 53269)) {
                pageList[i].reloadCurrent(false);
            }
        }
    }


    /** Reset the page cache and history state of the current page. */
    private void finishLoad() {
        // In persistent mode unsaved index changes are written before the store is cleared;
        // otherwise the store reference is simply dropped.
        if (AppState.serializeCache && AppState.persistentCache) {
            if (bookmarkStore != null && bookmarkStore.dirty)
                bookmarkStore.saveIndex();

            bookmarkStore.clear(false);
        } else
            bookmarkStore = null;

        currentUrl = null;
        cursorIndex = firstVisible = 1;
        if (deferredClose) {

            if (currentEntry != null) {
                currentPage.currentDocument = currentEntry;
            }

            // Adding the current document to history first pins it, so the full eviction below
            // keeps it while removing everything else.
            if (!containsHistory(currentPage.currentDocument)) {
                recordHistory();
            }
            removeEntries(currentPage, true);


            // Unless history is to be kept, the temporary history entry is toggled back out after
            // eviction.
            if (!AppState.keepHistory)

                if (containsHistory(currentPage.currentDocument)) {
                    recordHistory();
                }

            // Page history shrinks to two slots, a null at index 0 and the current item at index
            // 1, with count and index both set to 1.
            Object obj = currentPage.historyItems.elementAt(currentPage.historyCount);
            currentPage.historyItems.removeAllElements();
            currentPage.historyItems.addElement(null);
            currentPage.historyItems.addElement(obj);
            currentPage.historyCount = currentPage.historyIndex = 1;

            // Must run before hasPendingCommand is reset further down, since it only acts while
            // that flag is set.
            suspendStore();

            String openUrl = currentPage.readGlyphString(1);

            clearTabActive(false, currentPage);
            if (openUrl != null)
                currentPage.openRedirect(openUrl);
            else
                repaint();
        } else {
            removeEntries(currentPage, true);

            if (currentPage.historyItems != null)
                currentPage.historyItems.removeAllElements();

            // Both counters at -1 mark a page with no history at all.
            currentPage.historyCount = currentPage.historyIndex = -1;

            suspendStore();

        }
        currentPage.display = null;
        hasPendingCommand = false;

        if (AppState.storageType == 4)
            RmsStorage.releaseCache();

        // Shared instances and stores are released, with short pauses between steps, before any
        // new command is handled.
        AppState.mainInstance = null;
        AppState.instance = null;
        AppState.pauseBriefly();

        AppState.reloadCaches();

        AppState.releaseStores();
        AppState.pauseBriefly();
        // Only the full teardown path issues a build command; the deferred path either opens the
        // URL read from the page or repaints.
        if (!deferredClose)
            handleCommand(AppState.build, (String) null, (String) null);

        deferredClose = false;
    }

    private void suspendStore() {
        // Acts only with a pending command in persistent serialized mode: page history is wiped
        // and the store is cleared with true.
        if (hasPendingCommand && AppState.serializeCache && AppState.persistentCache && bookmarkStore != null && currentPage != null) {

            if (currentPage.historyItems != null)
                currentPage.historyItems.removeAllElements();
            currentPage.historyCount = currentPage.historyIndex = -1;
            bookmarkStore.clear(true);

        }
    }

    /** Release buffers/shared objects that are no longer needed. */
    private void cleanUp() {
        // A fresh shared byte stream replaces the old one only when no tab is busy, and the shared
        // client is dropped only when no tab is loading.
        if (!anyTabBusy()) {
            Connection2.display = null;
            Connection2.display = new ExposedByteStream();
        }
        if (!anyTabLoading())
            AppState.client = null;

        boolean debugOn = false;
        int i = pageList.length;

        // Scans pages from the last one down for any current document with debug set; a single hit
        // keeps the shared state below alive.
        do {
            if (--i < 0)
                break;
            if (pageList[i] == null || pageList[i].currentDocument == null
                    || !pageList[i].currentDocument.debug)
                continue;
            debugOn = true;
            break;

        } while (true);

        // Idle means no debug document, no forward navigation, no background work, and either no
        // memory guard or one that is inactive with nothing pending.
        boolean idle = !debugOn && !canGoForward() && !AppState.backgroundBusy
                && (AppState.memoryGuard == null
                || AppState.memoryGuard != null
                && !AppState.memoryGuard.isActive()
                && AppState.memoryGuard.pending.isEmpty());

        AppState.codec = null;
        // Form groups are dropped only when there is no error tab, consumePendingFlags returns
        // false and the canvas is idle. consumePendingFlags is called again for the second check
        // below, and short-circuiting skips it whenever hasErrorTab is true.
        if (!hasErrorTab() && !consumePendingFlags() && idle) {
            AppState.formGroups[0] = null;
            AppState.formGroups[1] = null;

        }
        if (!hasErrorTab() && !consumePendingFlags()) {
            AppState.eventDispatcher = null;
            if (idle) {
                AppUtil.sessionCache = null;
                AppState.formFields[0] = null;
                AppState.formFields[1] = null;
                AppState.memoryGuard = null;
            }

        }
        // Alert resources are released only once that alert is no longer the current displayable.
        if (alertBox != null && display.getCurrent() != alertBox) {
            okCommand = backCommand = backCommand2 = cancelCommand = null;
            alertBox = null;
        }
    }

    private void waitBriefly() {
        // bytesLoaded is set to -1 before the 50 ms pause; an interrupt just ends the pause early.
        bytesLoaded = -1;
        try {
            Thread.sleep(50L);
        } catch (InterruptedException e) {
        }
    }

    /** Clear all cached pages and history and reset the current page. */
    public final void reloadPage() {

        // deferredClose is cleared before finishLoad so that it takes the full teardown branch,
        // which ends by handling a build command. The record store named "h" is deleted even when
        // no page is active.
        if (currentPage != null) {


            if (AppState.completedDownloads != null)
                AppState.completedDownloads.removeAllElements();

            if (currentPage.historyItems != null) {
                currentPage.historyItems.removeAllElements();
            }

            currentPage.historyCount = currentPage.historyIndex = -1;


            clearAll();
            deferredClose = false;
            finishLoad();
            AppState.busy = true;


        }

        AppState.deleteStore("h");
    }

    private void updateCommands() {
        // Full-screen mode follows AppState.autoSave2. The old soft-key commands are removed
        // before new ones are built, so each key carries exactly one command.
        setFullScreenMode(AppState.autoSave2);
        removeCommand(exitCommand);
        removeCommand(rightCommand2);
        // A blank label is shown when a soft key has no command or holds the cancel command. The
        // right key's type comes from keyMapMode, which depends on platformType and swapSoftKeys.
        exitCommand = new SoftKeyCommand(
                leftCommand == null || leftCommand == commands[cancelCommandIndex] ? " "
                        : leftCommand.getLabel(),
                1, 0);
        rightCommand2 = new SoftKeyCommand(
                rightCommand == null || rightCommand == commands[cancelCommandIndex] ? " "
                        : rightCommand.getLabel(),
                keyMapMode, 1);
        addCommand(exitCommand);
        addCommand(rightCommand2);
        // The canvas is re-shown only when it is already current and no auto scroll, popup,
        // overlay or autoSave2 mode is active, so another screen in front is never replaced.
        if (!autoScroll && popupPage == null && activeOverlay == null && !AppState.autoSave2
                && isCanvasCurrent()) {
            display.setCurrent(this);
        }
    }

    /*
     * Implements the browser's MIDP canvas. It turns raw key presses, repeats and releases into calls
     * to handleKeyEvent, formats packed key codes as printable labels, and blends palette bytes with
     * per-row colour tables. Much of its key handling is steered by static flags on BrowserState
     * (encryption, long press, backlight mode, drag), which the handlers read and in places write.
     * staticClinitSuperClone sets the many static fields and staticSuperCleaningRoutine zeroes them,
     * so the first must run before any text or action id is read, and after the second those ids stay
     * zero until it runs again.
     */

    /**
     * Unless AppState.bannerIndex is 2, drops the two commands and switches to full-screen
     * mode. With bannerIndex 2 it leaves the screen mode alone and calls updateCommands instead.
     */
    public final void applyFullScreen() {
        if (AppState.bannerIndex != 2) {
            if (exitCommand != null && rightCommand2 != null) {
                removeCommand(exitCommand);
                removeCommand(rightCommand2);
                exitCommand = null;
                rightCommand2 = null;
            }
            setFullScreenMode(true);
            return;
        }
        updateCommands();
    }

    /**
     * Adds four AppState counters into one int and passes that sum to getSystemProperty, so a
     * change to any counter changes the argument.
     */
    public static String getTrafficText() {
        return AppState.formatByteSize(AppState.requestCount + AppState.bytesReceived + AppState.bytesSent2 + AppState.errorCount);
    }

    /**
     * Canvas.getKeyName throws for codes that are not valid keys. Any Throwable becomes null, so
     * callers fall back to arrowNameOf or the numeric code.
     */
    private String keyNameOf(int code) {
        try {
            return getKeyName(code);
        } catch (Throwable ex) {
            return null;
        }
    }

    /**
     * Compares the code directly with the four Canvas constants UP, DOWN, LEFT and RIGHT. Every
     * other value gives null.
     */
    private static String arrowNameOf(int code) {
        if (code == Canvas.UP) {
            return "U";
        } else if (code == Canvas.DOWN) {
            return "D";
        } else if (code == Canvas.LEFT) {
            return "L";
        } else if (code == Canvas.RIGHT) {
            return "R";
        }
        return null;
    }

    // Builds the two halves of a key label: the high 16 bits of code give the first key, the low 16 bits the second.
    public final String[] getKeyLabels(int code, boolean spaced) {
        StringBuffer buffer = new StringBuffer();
        // Both halves start empty, so a half that no branch fills comes back as "" rather than
        // null.
        String[] parts = new String[]{"", ""};
        // lastKey, not code, picks the mode. When it is 0xffff the code is ignored.
        if (lastKey == 0xffff) {
            parts[0] = "#";
            return parts;
        }
        if (lastKey > 0xfffe || lastKey <= 0xff83) {
            // The arithmetic shift keeps the sign and the short cast sign-extends the low half.
            // Code 0x00410042 gives first key 65 and second key 66, so the labels are "A" and "B",
            // or "A" and ", B" when spaced.
            int keyPart = code >> 16;
            short keyLow = (short) code;
            String keyName = keyNameOf(keyPart);
            // When both halves are zero, the first label is text 97 from AppState.getText and
            // the second label stays empty.
            if (keyPart == 0 && keyLow == 0) {
                parts[0] = AppState.getVersionString(97);
            } else if (keyPart > 32 && keyPart < 127) {
                parts[0] = String.valueOf((char) keyPart);
            } else if (keyPart != 0) {
                // A platform name is kept if it is empty or starts at or above '!'. Otherwise the
                // arrow letter is tried, then the decimal code, so code 200 with no usable name
                // becomes "<200>".
                String keyText = keyName != null && (keyName.length() <= 0 || keyName.charAt(0) >= '!')
                        ? keyName
                        : arrowNameOf(keyPart);
                parts[0] = buffer.append('<').append(keyText != null ? keyText : String.valueOf(keyPart)).append('>').toString();
            }
            String lowName = keyNameOf(keyLow);
            // Reset because the buffer still holds the first label's text.
            buffer.setLength(0);
            if (keyLow > 32 && (char) keyLow < '\u007f') {
                // With spaced, a leading ", " (or ", <" for named keys) lets the two halves be
                // concatenated directly.
                parts[1] = buffer.append(spaced ? ", " : "").append((char) keyLow).toString();
            } else if (keyLow != 0) {
                String name2 = lowName != null && (lowName.length() <= 0 || lowName.charAt(0) >= '!')
                        ? lowName
                        : arrowNameOf(keyLow);
                parts[1] = buffer.append(spaced ? ", <" : "<").append(name2 != null ? name2 : String.valueOf(keyLow)).append('>').toString();
            }
            return parts;
        }
        // Only lastKey values 0xff84 to 0xfffe reach this point. Each shows "*", and values below
        // 0xff8f also get a character in the second half.
        parts[0] = "*";
        if (lastKey < 0xff8f) {
            parts[0] = "*";
            // The character is 48 + (0xff8e - lastKey). For example, 0xff8e gives "0" and 0xff89
            // gives "5".
            parts[1] = String.valueOf((char) (0xff8e - lastKey + 48));
        }
        return parts;
    }

    /**
     * Expands count 4-byte records from data into RGB ints. Byte 0 of each record goes to
     * AppState.blendChannel together with byte 1, 2 or 3 and the matching red, green or blue
     * channel of a row colour. data needs at least 4 * count bytes, or the loop throws
     * ArrayIndexOutOfBoundsException.
     */
    public final int[] decodePalette(byte[] data, int count, boolean useGradient) {
        int src = 0;
        // The colour rows are centred on rowCount. With rowCount 20, base is 4, so entries 0-11
        // use colour 4 and entries 12-23 use colour 5. With rowCount 10, base is -1 and the first
        // lookup throws.
        int base = rowCount - 12 >> 1;
        int[] result = new int[count];
        for (int idx = 0; idx < count; idx++) {
            int color = useGradient
                    ? gradientColors[base + idx / 12]
                    : highlightColors[base + idx / 12];
            // The channels are combined by shift and OR with no mask, so each blendChannel result
            // must stay within 0-255 to keep the channels apart.
            result[idx] = AppState.blendChannel(data[src] & 0xff, data[src + 1] & 0xff, color >> 16 & 0xff) << 16
                    | AppState.blendChannel(data[src] & 0xff, data[src + 2] & 0xff, color >> 8 & 0xff) << 8
                    | AppState.blendChannel(data[src] & 0xff, data[src + 3] & 0xff, color & 0xff);
            src += 4;
        }
        return result;
    }

    /**
     * Sets the static defaults: allocates commands and logBuffer, sets screenWidth to 640 and
     * compactMode to true, and gives each id field its number. It leaves the colour tables,
     * cursor fields and appInstance unchanged.
     */
    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("aa");
        commands = new SoftKeyCommand[100];
        screenWidth = 640;
        compactMode = true;
        logBuffer = new StringBuffer(30);
        cmdSelect = 1;
        cmdExit2 = 3;
        cmdMenu = 4;
        cmdHelp2 = 5;
        alphaBlend = 6;
        cmdPrevious = 10;
        cmdOptions = 11;
        cmdSound = 12;
        cmdBack2 = 18;
        cmdOk = 20;
        cmdAccept = 29;
        cmdBack3 = 45;
        cmdReject = 46;
        cmdSave = 80;
        cmdLoad = 91;
        cmdQuit = 101;
        cmdNext = 1;
        cmdAltIndex = 2;
        cmdCancel = 4;
        cmdGo = 5;
        cmdCancel2 = 6;
        cmdHelp3 = 7;
        cmdReload = 8;
        cmdNext2 = 9;
        cmdOk2 = 10;
        cmdCancel3 = 11;
        cmdMenu2 = 13;
        cmdExit3 = 3;
        cmdClose = 14;
        bufferMode = 15;
        cmdCopy = 16;
        cmdHelp4 = 12;
        cancelCommandIndex = 17;
        cmdAdd = 18;
        cmdCopy2 = 19;
        cmdPaste = 20;
        cmdOpen = 21;
        cmdDelete = 22;
        cmdHelp = 23;
        cmdBack = 24;
        cmdMove = 25;
        cmdFilter = 26;
        cmdInfo = 27;
        cmdGroup = 28;
        cmdMark = 29;
        cmdUnmark = 30;
        cmdLeft = 31;
        cmdDismiss = 32;
        cmdUp = 33;
        cmdDown = 34;
        cmdFirst = 35;
        cmdLast = 36;
        clickCount = 37;
        cmdDeleteSelected = 38;
        cmdExit = 39;
        cmdDetails = 41;
        cmdEdit = 42;
        cmdDelete2 = 43;
        cmdAdd2 = 44;
        cmdCookies = 45;
        rotationAngle = 0;
        exitCommand = null;
        rightCommand2 = null;
    }

    /**
     * Normalizes the code and stops at once if allowKey returns true. Otherwise it updates
     * AppState, may turn a quick repeat into altMode, and dispatches the rotation-mapped key
     * to handleKeyEvent with 0 as the second argument.
     */
    public void __keyPressed(int key) {
        key = normalizeKeyCode(key);
        if (allowKey(key)) {
            return;
        } else {
            AppState.refreshTimestamp();
            AppState.writeEncrypted(key);
            // While AppState.isEncrypted, only keys that map to UP or DOWN go further. All
            // others stop after writeEncrypted.
            if (AppState.isEncrypted && mapKeyForRotation(key) != Canvas.UP && mapKeyForRotation(key) != Canvas.DOWN) {
                return;
            }

            AppState.animating = false;
            // Under flagC, key 35 stamps bytesLoaded. If compactView is already set, the press
            // only resets bookmarkPending, holdCount and actionPending.
            if (AppState.flagC && key == 35) {
                bytesLoaded = System.currentTimeMillis();
                if (compactView) {
                    bookmarkPending = false;
                    holdCount = 0;
                    actionPending = false;
                    return;
                }
            }

            AppState.flashBacklightOn();
            // isMoving is recomputed on every press from the unmapped code. It is true for -8 when
            // backlightMode is 3 or 0, true for 8 while menuOpen, and false otherwise.
            AppState.isMoving = ((key == -8 && (AppState.backlightMode == 3 || AppState.backlightMode == 0)) || (key == 8 && AppState.menuOpen));
            if (key == -11 && AppState.backlightMode == 3) {
                AppState.longPressEnabled = true;
            }

            key = mapKeyForRotation(key);
            // deferredInput swallows the press after clearFlags, so lastHandledKey and lastKeyTime
            // keep their previous values.
            if (deferredInput) {
                clearFlags();
                return;
            }

            // With focusIndex 400, a second press of the same key 250 ms after lastKeyTime sets
            // altMode. A slower press of the same key leaves the flags alone, and a different key,
            // no flagBigB, or altMode already set all lead to clearFlags.
            if (AppState.flagBigB && key == lastHandledKey && !altMode) {
                if (activeOverlay == null && key == lastHandledKey
                        && System.currentTimeMillis() - lastKeyTime < AppState.focusIndex) {
                    altMode = true;
                }
            } else {
                clearFlags();
            }

            // Stored before the dispatch test, so the -6/-7 filter below checks the current key.
            lastHandledKey = key;
            // While longPressEnabled, only navigation keys are dispatched. Codes -6 and -7 are
            // dropped when vibrate or dualScreen is set.
            if ((!AppState.longPressEnabled || isNavigationKey(key))
                    && (!AppState.vibrate && !AppState.dualScreen || lastHandledKey != -6 && lastHandledKey != -7)) {
                recordKey(key);
                handleKeyEvent(key, 0);
                lastKeyTime = System.currentTimeMillis();
                if (isNavigationKey(key)) {
                    startKeyRepeat(key);
                }
            }
        }
    }

    /**
     * Repeats are ignored while isEncrypted or when handleHashKey consumes them. With dragEnabled,
     * a navigation key is dispatched with the milliseconds since lastInputTime as the second
     * argument.
     */
    public void __keyRepeated(int key) {
        key = normalizeKeyCode(key);
        if (allowKey(key)) {
            return;
        } else if (AppState.isEncrypted) {
            return;
        } else if (handleHashKey(key)) {
            return;
        } else if (AppState.dragEnabled && isNavigationKey(key = mapKeyToAction(key))) {
            handleKeyEvent(key, (int) (System.currentTimeMillis() - lastInputTime));
        }
    }

    /**
     * Applies the same filters as __keyPressed, but in their opposite branch it dispatches. The
     * keys a press skipped, such as non-navigation keys during long press, are sent here on
     * release instead.
     */
    public void __keyReleased(int key) {
        key = normalizeKeyCode(key);
        if (allowKey(key)) {
            return;
        } else {
            int action = mapKeyForRotation(key);
            AppState.refreshTimestamp();
            AppState.writeEncrypted(action);
            // While encrypted, advanceProgress(4) runs on every release. Only actions 1 and 6, the
            // values of Canvas.UP and Canvas.DOWN, continue, which matches the press filter.
            if (AppState.isEncrypted) {
                advanceProgress(4);
                if (action != 1 && action != 6) {
                    return;
                }
            }

            // With fullscreenMode set, raw codes 112 and 113 are dispatched as -6 and -7
            // before the hash, rotation and filter steps.
            if (fullscreenMode) {
                if (key == 112) {
                    handleKeyEvent(-6, 0);
                    return;
                }
                if (key == 113) {
                    handleKeyEvent(-7, 0);
                    return;
                }
            }

            // Runs before handleHashKey, so the flash goes off even when that call consumes the
            // key.
            if (compactView) {
                AppState.flashBacklightOff();
            }

            if (handleHashKey(key)) {
                return;
            }

            key = mapKeyForRotation(key);
            if ((!AppState.longPressEnabled || isNavigationKey(key))
                    && (!AppState.vibrate && !AppState.dualScreen || lastHandledKey != -6 && lastHandledKey != -7)) {
                // clearFlags is skipped only when flagBigB is set, key equals lastHandledKey, and
                // either altMode is set or key differs from keyCode.
                if (!AppState.flagBigB || key == keyCode && !altMode || key != lastHandledKey) {
                    clearFlags();
                }
            } else {
                // A -11 release in backlightMode 3 ends the longPressEnabled state that the
                // matching press turned on.
                recordKey(key);
                handleKeyEvent(key, 0);
                if (key == -11 && AppState.backlightMode == 3) {
                    AppState.longPressEnabled = false;
                }
            }

            // Overwritten on release, so the next press measures its double-press window from this
            // release rather than from the earlier press.
            lastKeyTime = System.currentTimeMillis();
        }
    }

    /**
     * Returns every static except commands to zero, false or null. staticClinitSuperClone must run
     * again before any id field is read.
     */
    public static void staticSuperCleaningRoutine() {
        appInstance = null;
        debugMode = false;
        fullscreenMode = false;
        keyLocked = false;
        colorLimit = 0;
        exitRequested = false;
        activeInstance = null;
        screenWidth = 0;
        labels = null;
        fontSize2 = 0;
        appVersion = null;
        compactMode = false;
        cacheEnabled = false;
        logBuffer = null;
        cmdSelect = 0;
        cmdExit2 = 0;
        cmdMenu = 0;
        cmdHelp2 = 0;
        alphaBlend = 0;
        cmdPrevious = 0;
        cmdOptions = 0;
        cmdSound = 0;
        cmdBack2 = 0;
        cmdOk = 0;
        cmdAccept = 0;
        cmdBack3 = 0;
        cmdReject = 0;
        cmdSave = 0;
        cmdLoad = 0;
        cmdQuit = 0;
        cmdNext = 0;
        cmdAltIndex = 0;
        cmdCancel = 0;
        cmdGo = 0;
        cmdCancel2 = 0;
        cmdHelp3 = 0;
        cmdReload = 0;
        cmdNext2 = 0;
        cmdOk2 = 0;
        cmdCancel3 = 0;
        cmdMenu2 = 0;
        cmdExit3 = 0;
        cmdClose = 0;
        bufferMode = 0;
        cmdCopy = 0;
        cmdHelp4 = 0;
        cancelCommandIndex = 0;
        cmdAdd = 0;
        cmdCopy2 = 0;
        cmdPaste = 0;
        cmdOpen = 0;
        cmdDelete = 0;
        cmdHelp = 0;
        cmdBack = 0;
        cmdMove = 0;
        cmdFilter = 0;
        cmdInfo = 0;
        cmdGroup = 0;
        cmdMark = 0;
        cmdUnmark = 0;
        cmdLeft = 0;
        cmdDismiss = 0;
        cmdUp = 0;
        cmdDown = 0;
        cmdFirst = 0;
        cmdLast = 0;
        clickCount = 0;
        cmdDeleteSelected = 0;
        cmdExit = 0;
        cmdDetails = 0;
        cmdEdit = 0;
        cmdDelete2 = 0;
        cmdAdd2 = 0;
        cmdCookies = 0;
        gradientColors = null;
        highlightColors = null;
        rotationAngle = 0;
        cursorImage = null;
        imageLoaded = false;
        cursorSprite = null;
        hasNetwork = false;
        exitCommand = null;
        rightCommand2 = null;
    }
}
