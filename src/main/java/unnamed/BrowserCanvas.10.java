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
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextBox;

import calrarel.FakeDisplay;
import calrarel.misc.PublicKeys;

/** Canvas acting as browser UI on the FakeDisplay. */
public final class BrowserCanvas extends Canvas implements Runnable, CommandListener, PublicKeys {

    private TextBox inputBox;

    // ---- Resources and current state ----
    private Image backImage;
    /** Current page, or null when no page is active. */
    public AppState currentPage;
    private AppState bufferState;
    private AppState overlayState;
    /** Left soft-key command for the current mode. */
    private SoftKeyCommand leftCommand;
    public InputCallback inputCallback;
    /** Right soft-key command for the current mode. */
    private SoftKeyCommand rightCommand;
    private Image backIcon;
    private Image arrowUpImage;
    private Image checkImage;
    private Image closeIcon;
    public int cursorIndex = 1;

    public Browser browser;
    private boolean ready;
    /**
     * Global history as String[] pairs of full URL and content type, capped at AppState.rowHeight;
     * an entry here protects the matching cached page from eviction by removeEntries.
     */
    private Vector history;
    /**
     * Chooses the branch finishLoad takes: when set, the current document is kept as the only
     * history item; when clear, everything is dropped and a build command is issued afterwards.
     */
    private boolean deferredClose;
    /**
     * Read by suspendStore, so finishLoad must call suspendStore before it resets this flag.
     */
    private boolean hasPendingCommand;
    private List menuList2;
    public long bytesLoaded;
    /**
     * Document that finishLoad reinstalls as the current page's document; removeEntries clears it
     * whenever it evicts with its flag set.
     */
    public Connection2 currentEntry;
    private int firstVisible = 1;
    private boolean bookmarkPending;
    private boolean keyPending;
    private boolean fastRepeat;
    private boolean cancelled;
    public boolean altMode;
    /** Command type used for the right soft key. */
    private int keyMapMode = AppState.platformType != 1 && !AppState.swapSoftKeys ? 4 : 2;
    public static int clickCount;
    public ActionTask history2;
    private Alert alertBox;
    private Command okCommand;
    private Command backCommand;
    private Command backCommand2;
    private Command cancelCommand;
    public static int rotationAngle;
    public static int screenMode;
    public boolean autoScroll;
    public Bookmarks bookmarkStore;
    public long lastKeyTime;
    public AppState popupPage;

    public static SoftKeyCommand[] commands;
    public static boolean debugMode;
    public static int cmdFirst;
    public static int cancelCommandIndex;
    public static int cmdNext;
    public FakeDisplay display;
    private static Command exitCommand;
    public boolean deferredInput;
    private static Command rightCommand2;
    public static boolean fullscreenMode;
    public String currentUrl;
    private String pendingText;
    /** Open pages, each holding its own cached page list. */
    public AppState[] pageList;
    private AppState activeOverlay;
    public boolean dirty3;
    public boolean pendingRefresh;
    public static boolean compactMode;
    public static boolean cacheEnabled;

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
                doc.contentHeight = currentPage.contentHeight;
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
                Bookmarks store = bookmarkStore;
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
        currentPage.shownContentHeight = currentPage.contentHeight = currentPage.currentDocument.contentHeight;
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
            entry.width = cnx.session.contentHeight;
            entry.items = cnx.entries;
            entry.selected = cnx.flags;
            entry.visible = cnx.selected;
            entry.ids = cnx.lengths2;
            entry.positions = cnx.blockEnds;
            entry.data = cnx.items;
            entry.icon = cnx.icon;
            entry.metadata = cnx.metadata;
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
                doc.contentHeight = doc.session.shownContentHeight = doc.session.contentHeight = entry.width;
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

        if (AppState.storageMode == 4)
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

        AppState.deleteRecordStore("h");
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

}
