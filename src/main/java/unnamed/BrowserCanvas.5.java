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
package unnamed;
import java.io.DataOutputStream;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

import calrarel.FakeDisplay;
import calrarel.CalraRel;
import calrarel.misc.PublicKeys;

// A canvas that displays a view of the model.
public final class BrowserCanvas extends Canvas implements Runnable,
        CommandListener, PublicKeys {

    private List menuList2;
    public PagedTextBox pageForm;
    public PagedTextBox activePage;

    // URL editing form
    private PagedTextBox addressField;

    private TextBox inputBox;
    public CameraView keyHandler;

    private Image backImage;
    public boolean ready;
    // Associated browser
    public Browser browser;
    public InputCallback inputCallback;
    // Screen
    public FakeDisplay display;
    public AppState currentPage;
    public AppState overlayPage;
    private AppState overlayState;
    private AppState bufferState;
    private AppState activeOverlay;
    public boolean inMenu;
    public boolean dialogOpen;
    public AppState popupPage;
    /**
     * Cleared together with bookmarkPending and holdCount whenever compact view is toggled.
     */
    public boolean actionPending;
    public boolean dirty2;
    public boolean altMode;
    public boolean deferredInput;
    private Image arrowImage;
    /**
     * While true, blockKey rejects every key; resume() clears it and drops loaded and arrowImage.
     */
    public boolean busy2;
    public boolean loaded;
    // Clock timer task
    private TimerTask clockTask;
    public Timer timer;
    private TimerTask repeatTask;
    public boolean active;
    public int rowHeight;
    public int rowCount;
    private String pendingText;
    // Shared commands
    public static SoftKeyCommand[] commands;
    private Image iconImage;
    // Canvas width
    private int canvasWidth;
    private Image bannerIcon;
    // Canvas height
    private int canvasHeight;
    // True once initialization has finished
    private boolean fullscreen;
    public boolean dirty3;
    // Off-screen image buffer
    private Image bufferImage;
    private Image backIcon;
    private Image arrowUpImage;
    private Image arrowDownImage;
    private Image checkImage;
    private Image closeIcon;
    /**
     * After start-up, allowKey lets keys through when this is set, whatever the view mode.
     */
    public boolean inputLocked;
    public boolean allowEdit;
    public static boolean fullscreenMode;
    // Maximum buffer size
    public static int colorLimit;
    public AppState[] pageList;
    public static boolean compactMode;
    public static boolean cacheEnabled;
    public boolean autoPlay;
    public boolean compactView;
    // Timestamp for last key press
    public long bytesLoaded;
    private boolean bookmarkPending;
    private int holdCount;
    public boolean autoScroll;
    public String statusTitle;
    public String footerText;
    public boolean fullScreen;
    public boolean busy;
    // Command indexes
    public static int cmdOk2;
    public static int cmdCancel3;
    public static int cmdMenu2;
    public static int cmdExit3;
    public static int cmdClose;
    public static int cmdHelp4;
    public static int cmdBack;
    public static int clickCount;
    public static int cmdEdit;
    public static int cmdDelete2;
    public static int cmdAdd2;
    private Command okCommand;
    private Command cancelCommand;
    public static int rotationAngle;
    /**
     * Cleared by showNotify when AppState.fullScreenActive or AppState.animate is set.
     */
    private static boolean hasNetwork;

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
            processBlock();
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
                    AppState.doneList = null;
                    AppState.favList = null;
                    AppState.blockedList2 = null;
                    AppState.instance = null;
                    AppState.mainInstance = null;
                    AppState.reloadCaches();
                    initTabs();
                    // A missing "eu" record is replaced by an empty Vector, so doneList is never
                    // null after this step.
                    if ((AppState.doneList = Connection2.loadVector(null, true,
                            "eu", 0)) == null) {
                        AppState.doneList = new Vector();
                    }
                    if (AppState.bannerIndex == 2) {
                        processBlock();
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
                            0, (AppState) null);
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
            // is set, and the masked entry box opens when flagH is set and a title exists.
            display.setCurrent(this);
            if (dirty3) {
                showNotice(1500,
                        AppState.getVersionString(529),
                        AppState.getVersionString(203));
            }
            if (AppState.flagH) {
                if (AppState.nullToEmpty(AppState.currentTitle).length() > 0) {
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
                    && !tab.currentDocument.canceled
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
                && key == KEY_HASH
                && !isBusy()) {
            long elapsed = System.currentTimeMillis()
                    - bytesLoaded;
            if (elapsed > 1000) {
                bytesLoaded = -1;
                if (compactView && AppState.flagI) {
                    if (AppState.nullToEmpty(AppState.currentTitle).length() > 0) {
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
            if (!compactView || key == KEY_HASH) {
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
            addressField = AppState.defaultConnection();
        } else {
            addressField.removeCommand(commands[cmdOk2]);
            addressField.removeCommand(commands[cmdCancel3]);
            addressField.removeCommand(commands[cmdClose]);
            addressField.removeCommand(commands[cmdMenu2]);
            addressField.removeCommand(commands[cmdHelp4]);
        }
        removeMenuCommands(addressField);
        addMenuCommands(addressField, true);
        AppState.setupTextBox(addressField);
        addressField.setCommandListener(this);
        if (initialText == null) {
            addressField.setString("www.");
        } else {
            addressField.setString(initialText);
        }
        AppState.setDisplayable(addressField);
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
                0, (AppState) null);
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
        active = false;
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
}
