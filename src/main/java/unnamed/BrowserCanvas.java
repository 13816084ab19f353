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

public final class BrowserCanvas extends Canvas implements Runnable, CommandListener, PublicKeys {
    private List menuList;
    private List menuList2;
    public PagedTextBox pageForm;
    public PagedTextBox activePage;
    private PagedTextBox defaultForm;
    private TextBox inputBox;
    public CameraView keyHandler;
    private Image backgroundImage;
    private Image backImage;
    public boolean ready;
    public ActionTask repaintTask;
    public Browser browser;
    public InputCallback inputCallback;
    public FakeDisplay display;
    public long lastKeyTime;
    public int keyCode;
    public AppState currentPage;
    public AppState altState;
    public AppState overlayPage;
    private AppState overlayState;
    private AppState bufferState;
    private AppState activeOverlay;
    public boolean inMenu;
    public boolean dialogOpen;
    public AppState popupPage;
    public boolean actionPending;
    public boolean dirty;
    public boolean dirty2;
    public boolean altMode;
    public boolean deferredInput;
    public boolean keyHeld;
    public boolean ignoreNextCommand;
    public int lastKey;
    public String statusText;
    public long lastPaintTime;
    private Image arrowImage;
    /**
     * The two 16-bit key codes of the current '#'/'*' sequence typed into a loaded popup;
     * handleKeyEvent clears both on FIRE.
     */
    private int[] colorBuffer;
    public boolean busy2;
    public boolean loaded;
    public short keyPrimary;
    public short keySecondary;
    private TimerTask idleTask;
    public long lastInputTime;
    private int lastHandledKey;
    private TimerTask clockTask;
    public Timer timer;
    public TimerTask mainTask;
    private TimerTask repeatTask;
    private int frameCounter;
    public boolean active;
    public int rowHeight;
    public int rowCount;
    public String currentUrl;
    public static BrowserCanvas appInstance;
    private String pendingText;
    public static SoftKeyCommand[] commands;
    private SoftKeyCommand leftCommand;
    private SoftKeyCommand rightCommand;
    public String detailText;
    public String countLabel;
    private Image iconImage;
    public String defaultUrl;
    private int keyRepeatCount;
    private int canvasWidth;
    private Image bannerIcon;
    private int canvasHeight;
    private boolean fullscreen;
    public boolean dirty3;
    private Image buttonBackground;
    public boolean hasTouch;
    private Image bufferImage;
    private Image backIcon;
    private Image arrowUpImage;
    private Image arrowDownImage;
    private Image checkImage;
    private Image closeIcon;
    private InputCallback adView;
    public boolean inputLocked;
    public boolean allowEdit;
    public boolean forward;
    public boolean fullRepaint;
    public int fontSize;
    private int lastBarY;
    public boolean active2;
    public static boolean debugMode;
    public static boolean fullscreenMode;
    public static boolean keyLocked;
    public static int colorLimit;
    public static boolean exitRequested;
    public static BrowserCanvas activeInstance;
    public static int screenWidth;
    public static String[] labels;
    public static int fontSize2;
    public static String appVersion;
    public AppState[] pageList;
    public int activeTabIndex;
    public static boolean compactMode;
    public static boolean cacheEnabled;
    public boolean autoPlay;
    private boolean deferredClose;
    /**
     * Initialised to 1 while visibleCount starts at 0, so code that reads these before any layout
     * sees a one-based cursor over an empty range.
     */
    public int cursorIndex = 1;
    private int firstVisible = 1;
    private int visibleCount = 0;
    private Vector history;
    private boolean historyLocked;
    private boolean hasPendingCommand;
    /**
     * One buffer reused by every formatTime call and by no instance field, so each call resets its
     * length before building a new string.
     */
    private static StringBuffer logBuffer;
    public boolean compactView;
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
    private boolean fastRepeat;
    private ActionTask clockTask2;
    private String lastSearch = null;
    public boolean autoScroll;
    public String statusTitle;
    public String footerText;
    public boolean fullScreen;
    public boolean busy;
    public ActionTask bookmarkLink;
    private boolean cancelled;
    public int downY;
    public int downX;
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
    public static int rotationAngle;
    private static Command exitCommand;
    private static Command rightCommand2;
    private int labelStyle = 3;
    private int labelAlign = 3;
    private int cancelCommandType = 1;
    /**
     * Chosen once at construction from AppState: 2 when backlightMode is 1 or rememberPassword is
     * set, else 4, so later changes to those settings do not alter it.
     */
    private int keyMapMode = AppState.backlightMode != 1 && !AppState.rememberPassword ? 4 : 2;
    public static int[] gradientColors;
    public static int[] highlightColors;
    private boolean longPressFlag;
    private boolean pendingMemoryDisplay = false;
    private int memoryBarWidth = 0;
    public int contentBottom;
    private StringBuffer keyBuffer;
    private ActionTask contextLink;
    private Alert alertBox;
    private Command okCommand;
    private Command backCommand;
    private Command backCommand2;
    private Command cancelCommand;
    private Thread workerThread;
    private int alertResult;
    private static Image cursorImage;
    public static boolean imageLoaded;
    private static Sprite cursorSprite;
    private static boolean hasNetwork;
    public int dragOffset = 0;
    public int repeatDirection = 0;
    public Connection2 currentEntry;
    public ActionTask currentLink;
    public boolean longPressing;
    public boolean confirmOpen;
    public Bookmarks bookmarkStore;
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
                            if ((AppState.bannerStore.label.length() == 1 || index != 0) & AppState.bannerStore.canRemove(index)) {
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
}
