/*
 * Turns command strings into actions for a tabbed browser canvas. handleCommand turns the command
 * into an integer key with AppState.parseOffsetKey. It works out a document kind from the current
 * tab's flags and may pick a Listing store. Then it walks a long chain of key tests; each branch
 * changes the current AppState, static AppState or DownloadTask settings, a store or the
 * bookmarks, and returns. Two key groups instead open the command in a new overlay AppState, and
 * any key that no branch matches is opened as a URL on the current page. saveState and openItem
 * are helpers shared by several branches.
 */
package unnamed;
import java.io.DataOutputStream;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextBox;

import calrarel.FakeDisplay;
import calrarel.misc.PublicKeys;

/**
 * Full-screen Canvas that acts as its own CommandListener and Runnable and holds both per-instance
 * view state and static settings. Branches in handleCommand reach the static fields through the
 * class and the running canvas through activeInstance.
 */
public final class BrowserCanvas extends Canvas implements Runnable, CommandListener, PublicKeys {
    private List menuList;
    private List menuList2;
    public PagedTextBox pageForm;
    /**
     * A second PagedTextBox reference kept beside pageForm.
     */
    public PagedTextBox activePage;
    private TextBox inputBox;
    /**
     * Replaced with a new CameraView built on the focused form item whenever key 53277 is handled.
     */
    public CameraView keyHandler;
    private Image backgroundImage;
    private Image backImage;
    public boolean ready;
    public Browser browser;
    public AuxiliaryPanel auxPanel;
    public FakeDisplay display;
    /**
     * Time of the last key event, kept as a long.
     */
    public long lastKeyTime;
    /**
     * The tab every command acts on; handleCommand reads its currentDocument, backoffFactor,
     * decodeMode and pageWidth, and can swap it for altState.
     */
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
    public AppState overlayPage;
    /**
     * Overlay built for the first overlay key group (275, 292, 272 and the rest); it is also
     * stored in activeOverlay.
     */
    private AppState overlayState;
    /**
     * Overlay built for the second key group (288, 289, 21325 and the rest); it is also stored in
     * activeOverlay.
     */
    private AppState bufferState;
    /**
     * The overlay now open, whichever of the two it is. A non-null value makes handleCommand call
     * closeOverlay, blocks key 45068, stops 45072 from adding history and blocks tab switching on
     * 45090/45091.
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
    public AppState popupPage;
    public boolean actionPending;
    public boolean dirty;
    public boolean dirty2;
    public boolean altMode;
    public boolean deferredInput;
    private Image arrowImage;
    public boolean loaded;
    public short keyPrimary;
    private TimerTask idleTask;
    public Timer timer;
    private TimerTask repeatTask;
    public boolean suspended;
    public int rowHeight;
    public int rowCount;
    public String statusText;
    private String lastInput;
    /**
     * Shared command table; the static cmd* integers below are indexes into it, for example
     * commands[cmdBack] for keys 82 and 53252.
     */
    public static AppCommand[] commands;
    /**
     * Despite its name, handleCommand uses it to remember a selection: selIdx for keys 25197, 100
     * and 61451, and AppState.lastImageId for 22372.
     */
    private int keyRepeatCount;
    private Image iconImage;
    private boolean redrawPending;
    public boolean hiddenView;
    private Image scrollImage;
    private Image cursorImage;
    private Image frameImage;
    public boolean showStatus;
    public boolean showTabs;
    public boolean fullRepaint;
    public boolean touchMode;
    public static boolean soundOn;
    public static boolean vibrateOn;
    public static boolean lightOn;
    public static int fontSize;
    public static boolean started;
    public static BrowserCanvas activeInstance;
    public static int screenWidth;
    public static int screenHeight;
    /**
     * One AppState per tab. handleCommand indexes it with currentPage.pageWidth, and several
     * branches check its length against AppState.rowHeight or against 1.
     */
    public AppState[] pageList;
    /**
     * Index of the visible tab; it is passed into every AppState built here, and keys 45090/45091
     * step it down or up by one.
     */
    public int activeTabIndex;
    /**
     * Always given the same value as cacheEnabled when key 45092 toggles them.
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
    private boolean deferredClose;
    /**
     * Key 45068 sets it to whether the current document may be recorded; key 25443 clears it
     * before opening the same link 513.
     */
    private boolean historyLocked;
    /**
     * Set only by key 25443, next to clearing historyLocked.
     */
    private boolean hasPendingCommand;
    public boolean menuShown;
    private boolean moving;
    /**
     * Set just before keys 53278 and 53279 forward key events 35 and 42 to handleKeyEvent.
     */
    private boolean commandKeyPressed;
    public boolean scrolling;
    public boolean dragging;
    public boolean exiting;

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
            this.altState.parentScreen = this.currentPage;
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
                    showStartupScreen();
                    return;
                }
                // Runs before setDisplayable so that every command below sees this canvas as the
                // current displayable.
                if (activeOverlay != null || inMenu) {
                    closeOverlay();
                }
                AppState.setDisplayable(this);
                if (keyCode == 45056) {
                    showUrlForm((String) null);
                    return;
                }
                if (keyCode == 82 || keyCode == 53252) {
                    // Both keys are handled exactly as the back command would be, through
                    // commandAction with commands[cmdBack].
                    commandAction(commands[cmdBack], this);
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
                            AppState.footerText = listing.label();
                        } else if (listing == AppState.searchPanel) {
                            AppState.leftLabel = listing.label();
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
                        ViewFlags.showSettings = true;
                        return;
                    }
                    if (keyCode == 26978) {
                        listing.dirtyIndex = false;
                        listing.name = null;
                        if (listing == AppState.bannerStore) {
                            AppState.reloadStores();
                            ViewFlags.showSettings = false;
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
                                        ? new StringBuffer().append(String.valueOf(target.pending.size())).append(AppState.getText(467))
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
                            AppState.sortByName(target.entries, 0, target.entries.size());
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
                                .append(String.valueOf(AppState.memoryGuard.items.size())).append(AppState.getText(467)).toString() : AppState.memoryGuard.summary)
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
                            .append(String.valueOf(AppUtil.matches.size())).append(AppState.getText(467)).toString()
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
                    DownloadTask.autoStart = true;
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
                    DownloadTask.saveOnly = true;
                    openItem(this.currentPage.currentDocument, true, true);
                    return;
                }
                if (keyCode == 17460) {
                    DownloadTask.openAfter = true;
                    openItem(this.currentPage.currentDocument, true, true);
                    return;
                }
                if (keyCode == 17461) {
                    DownloadTask.keepOriginal = true;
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
                    AppState.client.showList(false, -1);
                    return;
                }
                // Stream mode reopens the document without marking the tab active (third argument
                // false) and then starts the next media item.
                if (keyCode == 53281) {
                    DownloadTask.streamMode = true;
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
                        Bookmarks bookmarks;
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
                        AppState.currentIndex = 0;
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
                        AppState.currentIndex = 1;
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
                        AppState.currentIndex = 2;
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
                        AppState.currentIndex = 3;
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
                        AppState.currentIndex = 6;
                        AppState.formFields[this.currentPage.decodeMode].applySort();
                    }
                    return;
                }
                if (keyCode == 53258) {
                    AppState.cacheEnabled = true;
                    if (this.currentPage.currentDocument.autoSave && AppState.memoryGuard != null) {
                        AppState.cursorIndex = !AppState.cursorIndex;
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
                        this.menuList = new List(AppState.getText(169), 2);
                        for (int idx = 0; idx < pageList.length; idx++) {
                            String text = AppState.getText(107);
                            Connection2 doc = null;
                            if (pageList[idx] != null && (doc = pageList[idx].currentDocument) != null) {
                                text = doc.getTitle(true);
                            }
                            Image img;
                            if (AppState.isSpecialUrl(doc.getUrl())) {
                                img = AppState.iconImages[19];
                            } else {
                                img = getTabIcon((Object) pageList[idx].currentDocument, true);
                            }
                            this.menuList.append(text, img);
                        }
                        this.menuList.addCommand(commands[cmdLeft]);
                        this.menuList.addCommand(commands[cmdDismiss]);
                        this.menuList.addCommand(commands[cmdDeleteSelected]);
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
                        openTab(this.currentPage.currentDocument, true);
                    }
                    return;
                }
                if (keyCode == 45089) {
                    if (pageList.length < AppState.rowHeight) {
                        openTab(this.currentPage.currentDocument, false);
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
                    prepareNavigation();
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
                    commandAction(commands[cmdBack2], this);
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
                            AppState.eventDispatcher.dispatch();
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
                        // Copy and paste go to the remote listing when isRemoteListing is true and
                        // to the current form otherwise.
                        if (keyCode == 57602) {
                            if (isRemoteListing()) {
                                AppState.memoryGuard.copyItem();
                                return;
                            }
                            AppState.formFields[this.currentPage.decodeMode].copyItem();
                            return;
                        }
                        if (keyCode == 57603) {
                            if (isRemoteListing()) {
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
                            prepareMemoryDisplay();
                            AppState.showMemoryStatus();
                            this.pendingMemoryDisplay = true;
                            return;
                        }
                        if (keyCode == 45070) {
                            if (this.currentPage.currentDocument != null && !this.currentPage.currentDocument.getUrl().equals(AppState.charTag(17456))
                                    && !this.currentPage.currentDocument.getUrl().equals(AppState.charTag(17457))
                                    && !this.currentPage.currentDocument.getUrl().equals(AppState.charTag(17458))) {
                                prepareNavigation();
                                if (AppState.client != null && !AppState.connected) {
                                    AppState.client.filePath = "";
                                    DownloadTask.lastPath = "";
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
                            updateOrientation();
                            relayout();
                            relayout();
                            return;
                        }
                        // With autoPlay on, no overlay open and a page that can load, next and
                        // previous step the page list. Otherwise they switch tabs by one when
                        // there is more than one tab.
                        if (keyCode == 45091) {
                            if (activeOverlay == null && autoPlay && hasLoadablePage()) {
                                stepPageList(false);
                                return;
                            }
                            if (activeOverlay == null && pageList.length > 1) {
                                switchTab(activeTabIndex + 1);
                            }
                            return;
                        }
                        if (keyCode == 45090) {
                            if (activeOverlay == null && autoPlay && hasLoadablePage()) {
                                stepPageList(true);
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
                            showNotice(600, AppState.getText(149 + ((this.currentPage.displayOption = !this.currentPage.displayOption) ? 249 : 250)), AppState.getText(14));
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
                            updateBanner();
                            return;
                        }
                        if (keyCode == 45101) {
                            showNotice(600, AppState.getText(149 + ((AppState.secondaryOption = !AppState.secondaryOption) ? 249 : 250)), AppState.getText(381));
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
                            resetPending();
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
                            showNotice(600, AppState.getText(149 + ((AppState.dualPane = !AppState.dualPane) ? 249 : 250)), AppState.getText(385));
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
                            this.commandKeyPressed = true;
                            handleKeyEvent(35, 0);
                            return;
                        }
                        if (keyCode == 53279) {
                            this.commandKeyPressed = true;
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
                            // clears the running canvas, and finally drops colorTable, which also
                            // throws away the copy saveState just made.
                            AppState.colors = AppState.colorTable;
                            AppState.writeIndexTable((DataOutputStream) null);
                            saveState(true);
                            AppState.applyColors();
                            activeInstance.reloadLayout();
                            activeInstance.clearState();
                            AppState.colorTable = null;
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
                        // Any key no branch matches is opened as a URL on the current page, with
                        // arg and value passed through.
                        this.currentPage.openUrl(cmd, false, true, arg, value, null);
                        return;
                    }
                    // Dispatches only when the page holds text characters; the last flag tells
                    // 53274 apart from 53275.
                    if (this.currentPage.textChars != null) {
                        AppState.prepareDispatch();
                        AppState.eventDispatcher.dispatch(this.currentPage, true, true, keyCode == 53274);
                    }
                    return;
                }
                AppState.prepareDispatch();
                // Sets isBold on the current page before dispatching, and the second argument is
                // true only for 45078.
                this.currentPage.isBold = true;
                AppState.eventDispatcher.dispatch(this.popupPage != null ? this.popupPage : this.currentPage, keyCode == 45078, false, false);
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
     * Reopens doc's URL on the current page with the index from indexOfEntry as the value; doc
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
        this.currentPage.openUrl(doc.getUrl(), false, false, null, AppState.indexOfEntry(doc.entries, null), null);
    }

    /**
     * The cmd* integers are indexes into the static commands array, for example commands[cmdLeft]
     * added to the tab list menu.
     */
    public static int cmdBack3;
    public static int cmdBack;
    public static int cmdHelp3;
    public static int cmdNext2;
    public static int cmdOk2;
    public static int cmdCancel3;
    public static int cmdMenu2;
    public static int cmdCancel;
    public static int cmdMove;
    public static int cmdFilter;
    public static int cmdLeft;
    public static int cmdDismiss;
    public static int cmdFirst;
    public static int cmdDetails;
    public static int cmdDeleteSelected;
    private static int cmdBack2;
    /**
     * Set only after key 45067 has prepared and shown the memory status.
     */
    private boolean pendingMemoryDisplay = false;
    private StringBuffer keyBuffer;
    private Alert alertBox;
    private Command backCommand2;
    private Thread workerThread;
    /**
     * Shared by every instance; key 45075 cycles it through 0, 90, 180 and 270.
     */
    public static int rotationAngle;
    private static boolean hasNetwork;
    /**
     * The document a screen opened from handleCommand should act on; it is set just before
     * showScreen for screens 5, 9, 12 and 13.
     */
    public Connection2 currentEntry;
    /**
     * Marks, size limit and hasMarks flag used by the bookmark branches; those branches check it
     * for null only on some paths.
     */
    public Bookmarks bookmarkStore;
    private static Command exitCommand;

}
