/*
 * Implements the browser's MIDP canvas. It turns raw key presses, repeats and releases into calls
 * to handleKeyEvent, formats packed key codes as printable labels, and blends palette bytes with
 * per-row colour tables. Much of its key handling is steered by static flags on BrowserState
 * (encryption, long press, backlight mode, drag), which the handlers read and in places write.
 * staticClinitSuperClone sets the many static fields and staticSuperCleaningRoutine zeroes them,
 * so the first must run before any text or action id is read, and after the second those ids stay
 * zero until it runs again.
 */
package unnamed;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.game.Sprite;
import calrarel.CalraRel;
import calrarel.misc.PublicKeys;

public final class BrowserCanvas extends Canvas implements Runnable, CommandListener, PublicKeys {
    private List menuList2;
    public PageView pageForm;
    public PageView activePage;

    /**
     * Time of the last handled press or release in milliseconds. __keyPressed compares it with
     * BrowserState.focusIndex to detect a quick second press of the same key.
     */
    public long lastKeyTime;
    /**
     * Compared in __keyReleased with the released key when deciding whether to call clearFlags.
     */
    public int keyCode;
    public BrowserState currentPage;
    public BrowserState altState;
    public BrowserState overlayPage;
    private BrowserState overlayState;
    private BrowserState bufferState;
    private BrowserState activeOverlay;
    public BrowserState popupPage;
    public boolean actionPending;
    /**
     * Set in __keyPressed by a fast repeat press of the same key while flagBigB is set and no
     * activeOverlay exists. __keyReleased reads it to decide whether to call clearFlags.
     */
    public boolean altMode;
    public boolean deferredInput;
    /**
     * Selects the branch in getKeyLabels: 0xffff yields "#", values above 0xfffe or up to 0xff83
     * decode the code argument, and all others yield "*".
     */
    public int lastKey;
    public String statusText;

    public long lastPaintTime;
    public long lastInputTime;
    /**
     * Holds the rotation-mapped code of the latest press. It is used to spot repeats of the same
     * key and to filter codes -6 and -7 when vibrate or dualScreen is set.
     */
    private int lastHandledKey;
    public boolean menuShown;

    public int rowCount;

    public static BrowserCanvas appInstance;
    /**
     * staticClinitSuperClone allocates 100 slots here. staticSuperCleaningRoutine does not reset
     * this field.
     */
    public static SoftKeyCommand[] commands;
    public static boolean startupDone;
    public static boolean functionKeySoftKeys;
    public static boolean paintPending;
    public static int screenState;
    public static boolean repaintAll;
    public static BrowserCanvas activeCanvas;
    public static int maxDimension;
    public static String[] textLines;
    public static int textLineCount;
    public static String pendingText;
    public static boolean fullscreenMode;
    public static boolean secondaryMode;
    private static StringBuffer scratchBuffer;
    /**
     * While set, a press of key 35 under BrowserState.flagC resets the hold state and is not
     * dispatched. Every release turns the backlight flash off.
     */
    public boolean hashKeyHeld;
    /**
     * Receives System.currentTimeMillis() when key 35 is pressed while BrowserState.flagC is set.
     */
    public long bytesLoaded;
    private boolean bookmarkPending;
    private int holdCount;
    /**
     * Each textId and actionId field holds its own number once staticClinitSuperClone has run, and
     * zero after staticSuperCleaningRoutine.
     */
    private static int textId1;
    private static int textId3;
    private static int textId4;
    private static int textId5;
    private static int textId6;
    private static int textId10;
    private static int textId11;
    private static int textId12;
    private static int textId18;
    private static int textId20;
    private static int textId29;
    public static int textId45;
    private static int textId46;
    private static int textId80;
    private static int textId91;
    private static int textId101;
    public static int actionId1;
    private static int actionId2;
    public static int actionId4;
    public static int actionId5;
    public static int actionId6;
    public static int actionId7;
    public static int actionId8;
    public static int actionId9;
    public static int actionId10;
    public static int actionId11;
    public static int actionId13;
    public static int actionId3;
    public static int actionId14;
    private static int actionId15;
    private static int actionId16;
    public static int actionId12;
    public static int actionId17;
    public static int actionId18;
    private static int actionId19;
    private static int actionId20;
    public static int actionId21;
    public static int actionId22;
    public static int actionId23;
    public static int actionId24;
    public static int actionId25;
    public static int actionId26;
    public static int actionId27;
    public static int actionId28;
    public static int actionId29;
    public static int actionId30;
    public static int actionId31;
    public static int actionId32;
    public static int actionId33;
    public static int actionId34;
    public static int actionId35;
    public static int actionId36;
    public static int actionId37;
    public static int actionId38;
    private static int actionId39;
    public static int actionId41;
    public static int actionId42;
    public static int actionId43;
    public static int actionId44;
    public static int actionId45;
    /**
     * decodePalette reads one entry of one of these tables per 12 output colours, starting at
     * index (rowCount - 12) >> 1.
     */
    public static int[] gradientColors;
    public static int[] highlightColors;
    public static int frameCount;
    private static Image cursorImage;
    public static boolean cursorVisible;
    private static Sprite cursorSprite;
    private static boolean spriteLoaded;

    /**
     * applyFullScreen removes these two commands only when both are non-null. It then nulls them
     * so the removal happens once.
     */
    private static Command exitCommand;
    private static Command rightCommand2;

    /**
     * Unless BrowserState.bannerIndex is 2, drops the two commands and switches to full-screen
     * mode. With bannerIndex 2 it leaves the screen mode alone and calls updateCommands instead.
     */
    public final void applyFullScreen() {
        if (BrowserState.bannerIndex != 2) {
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
     * Adds four BrowserState counters into one int and passes that sum to getSystemProperty, so a
     * change to any counter changes the argument.
     */
    public static String getTitle() {
        return BrowserState.getSystemProperty(BrowserState.requestCount + BrowserState.bytesReceived + BrowserState.bytesSent2 + BrowserState.errorCount);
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
            // When both halves are zero, the first label is text 97 from BrowserState.getText and
            // the second label stays empty.
            if (keyPart == 0 && keyLow == 0) {
                parts[0] = BrowserState.getText(97);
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
     * BrowserState.blendChannel together with byte 1, 2 or 3 and the matching red, green or blue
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
            result[idx] = BrowserState.blendChannel(data[src] & 0xff, data[src + 1] & 0xff, color >> 16 & 0xff) << 16
                    | BrowserState.blendChannel(data[src] & 0xff, data[src + 2] & 0xff, color >> 8 & 0xff) << 8
                    | BrowserState.blendChannel(data[src] & 0xff, data[src + 3] & 0xff, color & 0xff);
            src += 4;
        }
        return result;
    }

    /**
     * Sets the static defaults: allocates commands and scratchBuffer, sets maxDimension to 640 and
     * fullscreenMode to true, and gives each id field its number. It leaves the colour tables,
     * cursor fields and appInstance unchanged.
     */
    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("aa");
        commands = new SoftKeyCommand[100];
        maxDimension = 640;
        fullscreenMode = true;
        scratchBuffer = new StringBuffer(30);
        textId1 = 1;
        textId3 = 3;
        textId4 = 4;
        textId5 = 5;
        textId6 = 6;
        textId10 = 10;
        textId11 = 11;
        textId12 = 12;
        textId18 = 18;
        textId20 = 20;
        textId29 = 29;
        textId45 = 45;
        textId46 = 46;
        textId80 = 80;
        textId91 = 91;
        textId101 = 101;
        actionId1 = 1;
        actionId2 = 2;
        actionId4 = 4;
        actionId5 = 5;
        actionId6 = 6;
        actionId7 = 7;
        actionId8 = 8;
        actionId9 = 9;
        actionId10 = 10;
        actionId11 = 11;
        actionId13 = 13;
        actionId3 = 3;
        actionId14 = 14;
        actionId15 = 15;
        actionId16 = 16;
        actionId12 = 12;
        actionId17 = 17;
        actionId18 = 18;
        actionId19 = 19;
        actionId20 = 20;
        actionId21 = 21;
        actionId22 = 22;
        actionId23 = 23;
        actionId24 = 24;
        actionId25 = 25;
        actionId26 = 26;
        actionId27 = 27;
        actionId28 = 28;
        actionId29 = 29;
        actionId30 = 30;
        actionId31 = 31;
        actionId32 = 32;
        actionId33 = 33;
        actionId34 = 34;
        actionId35 = 35;
        actionId36 = 36;
        actionId37 = 37;
        actionId38 = 38;
        actionId39 = 39;
        actionId41 = 41;
        actionId42 = 42;
        actionId43 = 43;
        actionId44 = 44;
        actionId45 = 45;
        frameCount = 0;
        exitCommand = null;
        rightCommand2 = null;
    }

    /**
     * Normalizes the code and stops at once if allowKey returns true. Otherwise it updates
     * BrowserState, may turn a quick repeat into altMode, and dispatches the rotation-mapped key
     * to handleKeyEvent with 0 as the second argument.
     */
    public void __keyPressed(int key) {
        key = normalizeKeyCode(key);
        if (allowKey(key)) {
            return;
        } else {
            BrowserState.refreshTimestamp();
            BrowserState.writeEncrypted(key);
            // While BrowserState.isEncrypted, only keys that map to UP or DOWN go further. All
            // others stop after writeEncrypted.
            if (BrowserState.isEncrypted && mapKeyForRotation(key) != Canvas.UP && mapKeyForRotation(key) != Canvas.DOWN) {
                return;
            }

            BrowserState.animating = false;
            // Under flagC, key 35 stamps bytesLoaded. If hashKeyHeld is already set, the press
            // only resets bookmarkPending, holdCount and actionPending.
            if (BrowserState.flagC && key == 35) {
                bytesLoaded = System.currentTimeMillis();
                if (hashKeyHeld) {
                    bookmarkPending = false;
                    holdCount = 0;
                    actionPending = false;
                    return;
                }
            }

            BrowserState.flashBacklightOn();
            // isMoving is recomputed on every press from the unmapped code. It is true for -8 when
            // backlightMode is 3 or 0, true for 8 while menuOpen, and false otherwise.
            BrowserState.isMoving = ((key == -8 && (BrowserState.backlightMode == 3 || BrowserState.backlightMode == 0)) || (key == 8 && BrowserState.menuOpen));
            if (key == -11 && BrowserState.backlightMode == 3) {
                BrowserState.longPressEnabled = true;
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
            if (BrowserState.flagBigB && key == lastHandledKey && !altMode) {
                if (activeOverlay == null && key == lastHandledKey
                        && System.currentTimeMillis() - lastKeyTime < BrowserState.focusIndex) {
                    altMode = true;
                }
            } else {
                clearFlags();
            }

            // Stored before the dispatch test, so the -6/-7 filter below checks the current key.
            lastHandledKey = key;
            // While longPressEnabled, only navigation keys are dispatched. Codes -6 and -7 are
            // dropped when vibrate or dualScreen is set.
            if ((!BrowserState.longPressEnabled || isNavigationKey(key))
                    && (!BrowserState.vibrate && !BrowserState.dualScreen || lastHandledKey != -6 && lastHandledKey != -7)) {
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
        } else if (BrowserState.isEncrypted) {
            return;
        } else if (handleHashKey(key)) {
            return;
        } else if (BrowserState.dragEnabled && isNavigationKey(key = mapKeyToAction(key))) {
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
            BrowserState.refreshTimestamp();
            BrowserState.writeEncrypted(action);
            // While encrypted, advanceProgress(4) runs on every release. Only actions 1 and 6, the
            // values of Canvas.UP and Canvas.DOWN, continue, which matches the press filter.
            if (BrowserState.isEncrypted) {
                advanceProgress(4);
                if (action != 1 && action != 6) {
                    return;
                }
            }

            // With functionKeySoftKeys set, raw codes 112 and 113 are dispatched as -6 and -7
            // before the hash, rotation and filter steps.
            if (functionKeySoftKeys) {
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
            if (hashKeyHeld) {
                BrowserState.flashBacklightOff();
            }

            if (handleHashKey(key)) {
                return;
            }

            key = mapKeyForRotation(key);
            if ((!BrowserState.longPressEnabled || isNavigationKey(key))
                    && (!BrowserState.vibrate && !BrowserState.dualScreen || lastHandledKey != -6 && lastHandledKey != -7)) {
                // clearFlags is skipped only when flagBigB is set, key equals lastHandledKey, and
                // either altMode is set or key differs from keyCode.
                if (!BrowserState.flagBigB || key == keyCode && !altMode || key != lastHandledKey) {
                    clearFlags();
                }
            } else {
                // A -11 release in backlightMode 3 ends the longPressEnabled state that the
                // matching press turned on.
                recordKey(key);
                handleKeyEvent(key, 0);
                if (key == -11 && BrowserState.backlightMode == 3) {
                    BrowserState.longPressEnabled = false;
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
        startupDone = false;
        functionKeySoftKeys = false;
        paintPending = false;
        screenState = 0;
        repaintAll = false;
        activeCanvas = null;
        maxDimension = 0;
        textLines = null;
        textLineCount = 0;
        pendingText = null;
        fullscreenMode = false;
        secondaryMode = false;
        scratchBuffer = null;
        textId1 = 0;
        textId3 = 0;
        textId4 = 0;
        textId5 = 0;
        textId6 = 0;
        textId10 = 0;
        textId11 = 0;
        textId12 = 0;
        textId18 = 0;
        textId20 = 0;
        textId29 = 0;
        textId45 = 0;
        textId46 = 0;
        textId80 = 0;
        textId91 = 0;
        textId101 = 0;
        actionId1 = 0;
        actionId2 = 0;
        actionId4 = 0;
        actionId5 = 0;
        actionId6 = 0;
        actionId7 = 0;
        actionId8 = 0;
        actionId9 = 0;
        actionId10 = 0;
        actionId11 = 0;
        actionId13 = 0;
        actionId3 = 0;
        actionId14 = 0;
        actionId15 = 0;
        actionId16 = 0;
        actionId12 = 0;
        actionId17 = 0;
        actionId18 = 0;
        actionId19 = 0;
        actionId20 = 0;
        actionId21 = 0;
        actionId22 = 0;
        actionId23 = 0;
        actionId24 = 0;
        actionId25 = 0;
        actionId26 = 0;
        actionId27 = 0;
        actionId28 = 0;
        actionId29 = 0;
        actionId30 = 0;
        actionId31 = 0;
        actionId32 = 0;
        actionId33 = 0;
        actionId34 = 0;
        actionId35 = 0;
        actionId36 = 0;
        actionId37 = 0;
        actionId38 = 0;
        actionId39 = 0;
        actionId41 = 0;
        actionId42 = 0;
        actionId43 = 0;
        actionId44 = 0;
        actionId45 = 0;
        gradientColors = null;
        highlightColors = null;
        frameCount = 0;
        cursorImage = null;
        cursorVisible = false;
        cursorSprite = null;
        spriteLoaded = false;
        exitCommand = null;
        rightCommand2 = null;
    }
}
