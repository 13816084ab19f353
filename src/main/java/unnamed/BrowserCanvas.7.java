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
package unnamed;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.game.Sprite;

import calrarel.FakeDisplay;
import calrarel.misc.PublicKeys;

// Browser screen canvas: paints the memory readout, the loading screens, the
// page and tab bars, the popup and the soft-key labels.
public final class BrowserCanvas extends Canvas
        implements Runnable, CommandListener, PublicKeys {
    private List menuList2;
    public PagedTextBox activePage;
    private TextBox inputBox;
    private Image backgroundImage;
    private Image backImage;
    public boolean ready;
    public ActionTask history2;
    public Browser browser;
    public InputCallback inputCallback;
    public FakeDisplay display;
    public int keyCode;
    public AppState currentPage;
    public AppState altState;
    public AppState overlayPage;
    private AppState overlayState;
    private AppState bufferState;
    public boolean inMenu;
    public boolean dialogOpen;
    public AppState popupPage;
    public boolean dirty;
    public String statusText;
    /**
     * Stamped with the current time on every exit of paint once its display guard passes,
     * including exits that rethrow an error.
     */
    public long lastPaintTime;
    private Image arrowImage;
    private int[] colorBuffer;
    public boolean busy2;
    public boolean loaded;
    public short keyPrimary;
    /**
     * Set to true at the start of the paint body, after the loading loops, and back to false on
     * every exit of paint, so it is true only while a pass is drawing.
     */
    public boolean active;
    /**
     * Height of the bottom status row. paint subtracts it from the content height and places the
     * status bar, hint text and banner image this many pixels above the screen bottom.
     */
    public int rowHeight;
    /**
     * Height in pixels of each top bar (header, tab strip, page-list bar). The header loop also
     * uses it as a row count into gradientColors, so that array must hold at least rowCount
     * entries.
     */
    public int rowCount;
    /**
     * Formatted by AppState.formatDateLine into the hint drawn along the bottom row in compact
     * view.
     */
    private String pendingText;
    public static Cell[] commands;
    /**
     * Soft-key commands picked by paint while a popup shows. A plain popup takes commands at
     * cmdExit and cmdCancel; the autoScroll confirmation box takes commands at cancelCommandIndex
     * and cmdCancel3.
     */
    private Cell leftCommand;
    private Cell rightCommand;
    public String countLabel;
    private Image iconImage;
    /**
     * Refreshed from getWidth after a full-screen switch in paint, together with
     * AppState.foldStart. canvasHeight and AppState.foldEnd are refreshed from getHeight in the
     * same step.
     */
    private int canvasWidth;
    private Image bannerIcon;
    private int canvasHeight;
    private boolean fullscreen;
    public boolean hasTouch;
    /**
     * Drawn at the origin during the one-time activeTabIndex loop (which is skipped when this is
     * null). It is also drawn shifted by fontSize, at the start and end of a pass, while
     * inputLocked is set.
     */
    private Image bufferImage;
    public boolean inputLocked;
    /**
     * While inputLocked, a set value shifts bufferImage back by one full screen width or height on
     * the axis chosen by rotationAngle.
     */
    public boolean forward;
    /**
     * paint uses this as a pixel offset for bufferImage while inputLocked, along x or y depending
     * on rotationAngle.
     */
    public int fontSize;
    private int lastBarY;
    public static String appVersion;
    public AppState[] pageList;
    public int activeTabIndex;
    /**
     * Static switch. Together with no altState and more than one entry in pageList, it makes paint
     * draw the tab strip.
     */
    public static boolean compactMode;
    public boolean autoPlay;
    private static StringBuffer logBuffer;
    /**
     * Keeps paint on the splash route even in full-screen mode. It also switches that route from
     * the progress lines to the title-with-counts layout and enables the bottom hint.
     */
    public boolean compactView;
    /**
     * When set and input is not locked, paint shows the popup area. Unless busy2 is set, this
     * means the two-line confirmation box built from footerText and statusTitle.
     */
    public boolean autoScroll;
    public String statusTitle;
    public String footerText;
    private static int cmdSound;
    public static int cmdBack3;
    public static int cmdNext;
    public static int cmdCancel;
    public static int cmdHelp3;
    public static int cmdOk2;
    public static int cmdCancel3;
    private static int bufferMode;
    public static int cancelCommandIndex;
    public static int clickCount;
    private static int cmdExit;
    public static int cmdEdit;
    /**
     * Fixed once per instance from static AppState settings: 2 when backlightMode is 1 or
     * rememberPassword is set, otherwise 4.
     */
    private int keyMapMode = AppState.backlightMode != 1 && !AppState.rememberPassword ? 4 : 2;
    /**
     * Colour of each header-bar row, indexed by row from 0 to rowCount - 1.
     */
    public static int[] gradientColors;
    /**
     * Requests a full-screen switch. paint enters full-screen mode at the start of a pass. At the
     * end of the pass it re-reads the canvas size, reapplies rotation, clears the flag and asks
     * for another repaint.
     */
    private boolean longPressFlag;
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
    private StringBuffer keyBuffer;
    private Alert alertBox;
    private Command okCommand;
    private Command backCommand;
    private Command backCommand2;
    private Thread workerThread;
    /**
     * Screen rotation in degrees. The inputLocked copy at the end of paint handles 90, 180 and 270
     * and treats every other value like 0.
     */
    public static int rotationAngle;
    /**
     * While rotationAngle is nonzero and this image exists, paint draws into its Graphics instead
     * of the device Graphics.
     */
    private static Image cursorImage;
    /**
     * Painted onto the device Graphics at the end of each rotated pass. The splash route paints it
     * before leaving early.
     */
    private static Sprite cursorSprite;
    /**
     * Set on the first paint so that paint calls applyRotation at start-up only once. The
     * full-screen switch calls it again later.
     */
    private static boolean hasNetwork;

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
                                            // Built as getTitle(), '(', the formatted sum of
                                            // requestCount and bytesReceived, '/', the formatted
                                            // sum of errorCount and bytesSent2, then ')'.
                                            String countText =
                                                    (new StringBuffer())
                                                            .append(getTitle())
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
                                                    special = headerDoc.isSpecialUrl();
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
                                                                        .append(getTitle())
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
                                            AppState.memoryGuard.browser.drawView(
                                                    canvasGraphics, contentY);
                                        } else {
                                            AppState.client.canvas.drawView(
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
                            if (AppState.codec != null && Config.store != null) {
                                Config.flush();
                            }

                            throw error;
                        }

                        // Reached when the inner try completes, after the memory box or the
                        // browser route.
                        lastPaintTime = System.currentTimeMillis();
                        active = false;
                        if (AppState.codec != null && Config.store != null) {
                            Config.flush();
                        }
                        return;
                    }

                    // Reached after the splash screen finishes through break inner.
                    lastPaintTime = System.currentTimeMillis();
                    active = false;
                    if (AppState.codec != null && Config.store != null) {
                        Config.flush();
                    }
                    return;
                }

                // Reached when the splash route finds no colour table.
                lastPaintTime = System.currentTimeMillis();
                active = false;
                if (AppState.codec != null && Config.store != null) {
                    Config.flush();
                }
                return;
            }

            // Reached after the inner catch has swallowed an error.
            lastPaintTime = System.currentTimeMillis();
            active = false;
            if (AppState.codec != null && Config.store != null) {
                Config.flush();
            }
            return;
        }
    }
}
