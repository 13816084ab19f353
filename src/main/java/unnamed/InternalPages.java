package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import calrarel.CalraRel;

/**
 * The browser's own pages: every page whose address is a command tag (AppState.charTag) is made
 * here from the browser's state, in the page format that Connection2 reads, as DownloadTask.page
 * makes the download pages. Each page holds what the code that opens it and the code that
 * handles it read back: links whose addresses are command tags, inputs, and the document's flags
 * and soft keys. The texts by number stay "#id"; the labels of these pages are plain.
 */
public final class InternalPages {

    static {
        CalraRel.classLoaded("");
    }

    // The commands the menus list, and their labels.
    private static final int[] KEYS = {45056, 45057, 61455, 45068, 97, 272, 273, 274, 45074, 45086, 30561, 45091,
            45090, 45087, 53273, 45070, 77, 53274, 45077, 53269, 17457, 17466, 26189, 72, 118, 53280, 45067, 45075,
            45108, 53289, 53288, 53290, 25443, 82, 45064, 17467,
            26160, 26162, 26163, 57602, 24887, 57603, 26164, 26165, 53253, 53254, 53255, 53256, 53258,
            30568, 53270, 53271, 53272, 53287, 53276, 53277, 53282, 45080};
    private static final String[] NAMES = {"Open address", "Start page", "Reload", "Add bookmark", "Bookmarks",
            "Tabs", "Page", "Tools", "Exit", "New tab", "Tab list", "Next tab", "Previous tab", "Close tab",
            "Copy address", "Download link", "Page info", "Preview text", "Preview", "Saved pages", "Downloads",
            "Download queue", "Files", "Servers", "Key map", "Key tester", "Memory", "Rotate", "Full screen",
            "Settings", "Options", "Colours", "New bookmark", "Back", "Open in the platform", "Start the queue",
            "Open", "Up", "New folder", "Copy", "Cut", "Paste", "Rename", "Delete", "Sort by name", "Sort by type",
            "Sort by size", "Sort by date", "Reverse order", "Page strip", "Show more", "Show fewer",
            "Delete page", "Apply colours", "Choose file", "Camera", "Save here", "Pictures"};

    // Menu id, then the command keys it lists (BrowserCanvas picks the menu by the page shown).
    private static final int[][] MENUS = {
            // a page of the web or of the browser's own
            {256, 45056, 45057, 61455, 45068, 97, 272, 273, 274, 45074},
            // submenus of 256: tabs, the page, tools
            {272, 45086, 30561, 45091, 45090, 45087},
            {273, 53273, 45070, 77, 53274, 45077, 45080, 45064, 53276, 53277},
            {274, 53269, 17457, 17466, 26189, 72, 118, 53280, 45067, 45075, 45108, 53289, 53288, 53290},
            // page info (77)
            {298, 53273, 45070, 82},
            // the file manager (26189) and the remote listing (61441)
            {258, 26160, 26162, 26163, 57602, 24887, 57603, 26164, 26165, 53282, 53253, 53254, 53255, 53256, 53258, 82},
            // the saved pages (53269)
            {297, 30568, 45091, 45090, 53270, 53271, 53272, 82},
            // a download or upload document
            {257, 17466, 82},
            // the download pages 17457 and 17458
            {261, 17467, 17466, 82},
            // a feed, or a question with isFeed
            {260, 82},
            // the colour table (17235)
            {303, 53287, 82},
            // 45058
            {259, 82},
            // the text pages 29811 and 30323
            {262, 53274, 82},
            // 61446
            {61447, 82},
    };

    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    private final DataOutputStream out = new DataOutputStream(this.bytes);
    private int count;

    private InternalPages() {
    }

    private InternalPages text(String text) throws IOException {
        this.out.writeByte('T');
        this.out.writeUTF(AppState.nullToEmpty(text));
        return br();
    }

    private InternalPages br() throws IOException {
        this.out.writeByte('B');
        this.count += 2;
        return this;
    }

    private InternalPages link(String href, String text) throws IOException {
        // the link's key element: none
        this.out.writeByte(160);
        this.count++;
        this.out.writeByte('L');
        this.out.writeUTF(href);
        this.out.writeUTF(text);
        return br();
    }

    private InternalPages command(int key) throws IOException {
        return link(AppState.charTag(key), nameOf(key));
    }

    private InternalPages form(String action) throws IOException {
        this.out.writeByte('F');
        this.out.writeUTF(action);
        this.out.writeUTF("get");
        this.count++;
        return this;
    }

    private InternalPages input(int type, String name, String value, boolean checked) throws IOException {
        return select(type, name, value, checked, new String[0], new String[0], -1);
    }

    private InternalPages select(int type, String name, String value, boolean checked, String[] labels,
            String[] values, int selected) throws IOException {
        this.out.writeByte('I');
        this.out.writeByte(type);
        this.out.writeUTF(name);
        this.out.writeUTF(AppState.nullToEmpty(value));
        this.out.writeBoolean(checked);
        this.out.writeShort(labels.length);
        for (int i = 0; i < labels.length; i++) {
            this.out.writeUTF(labels[i]);
            this.out.writeUTF(values[i]);
            this.out.writeBoolean(i == selected);
        }
        return br();
    }

    private InputStream page(String title, String url) throws IOException {
        ByteArrayOutputStream page = new ByteArrayOutputStream();
        DataOutputStream head = new DataOutputStream(page);
        head.writeUTF(title);
        head.writeUTF(url);
        head.writeShort(this.count);
        this.out.flush();
        head.write(this.bytes.toByteArray());
        return new ByteArrayInputStream(page.toByteArray());
    }

    /** The plain label of a command key. */
    static String nameOf(int key) {
        for (int i = 0; i < KEYS.length; i++) {
            if (KEYS[i] == key) {
                return NAMES[i];
            }
        }
        return AppState.getVersionString(key);
    }

    /** The page that doc's tag names, made now; doc gets the flags and soft keys the page needs. */
    public static InputStream page(Connection2 doc) throws IOException {
        BrowserCanvas canvas = BrowserCanvas.activeInstance;
        String url = doc.getUrl();
        String query = (String) doc.items[3];
        int key = AppState.parseOffsetKey(url);
        InternalPages p = new InternalPages();
        for (int i = 0; i < MENUS.length; i++) {
            if (MENUS[i][0] == key) {
                for (int j = 1; j < MENUS[i].length; j++) {
                    p.command(MENUS[i][j]);
                }
                return p.page(nameOf(key), url);
            }
        }
        switch (key) {
            case 65:
            case 25207:
                // The start page: the address (the canvas writes a typed one into entries[0]) and
                // the quick links, '*' and their number.
                doc.isStartPage = true;
                p.form("goto:///").input('x', "u", "", false);
                quickLinks(p, "");
                return p.command(97).command(53269).page(nameOf(45057), url);
            case 592:
            case 76:
                return notice(p, canvas, doc, url);
            case 72:
            case 80:
                // The server probe: OK on 72 starts it (ActionTask 9), 80 shows it under way.
                for (int i = 0; i < AppState.urls.length; i++) {
                    int state = AppState.urlStates == null || i >= AppState.urlStates.length ? 0 : AppState.urlStates[i];
                    p.text(AppState.urls[i]).text(state == 1 ? "  OK" : state == 2 || state == 6 ? "  failed"
                            : state == 4 ? "  testing..." : state == 5 ? "  skipped" : "  not tested");
                }
                okPage(doc);
                return p.page(key == 72 ? nameOf(72) : "Testing servers", url);
            case 118:
                return keyMap(p, canvas, doc, url);
            case 97:
                doc.dirty3 = true;
                quickLinks(p, "");
                return p.command(25443).page(nameOf(97), url);
            case 513:
                return bookmark(p, canvas, doc, url, query);
            case 77: {
                // Page info (key 45065, for a page that is not the browser's own).
                Connection2 shown = doc.session.currentDocument;
                p.text(shown.getTitle(true)).text(shown.location).text(AppState.formatByteSize(shown.byteBuffer.size()));
                return p.page(nameOf(77), url);
            }
            // ---- files, saved pages and preview ----
            case 26189: {
                // The file manager: the pane's folder, then its rows, a link each whose address is
                // the row's name (as the canvas reads a row of a document in file mode, debug).
                FilePane pane = FilePane.of(doc.session);
                doc.debug = true;
                p.text("file:///" + pane.path);
                for (int i = 0; i < pane.entries.size(); i++) {
                    String name = (String) ((Object[]) pane.entries.elementAt(i))[1];
                    p.link(name, name);
                }
                return p.page(nameOf(26189), url);
            }
            case 53269: {
                // The saved pages (bookmarkStore, kept with both cache settings): the store's first
                // sizeLimit pages, each a link "N.key" (its number and key, which the canvas reads
                // as the link's text to mark and delete it; AppState.fetch opens its copy) and its
                // address. checked: the
                // canvas's marks work on it; clearJump: the canvas keeps the focused key in rightLabel;
                // aborted2: the list is not kept among the pages itself (savePage, storePage).
                SavedPages store = canvas.bookmarkStore;
                doc.checked = doc.clearJump = doc.aborted2 = true;
                for (int i = 0; store != null && store.entries != null && i < store.entries.size()
                        && i < store.sizeLimit; i++) {
                    Object[] row = (Object[]) store.entries.elementAt(i);
                    p.link(i + 1 + "." + row[0], i + 1 + "." + row[0]).text((String) row[1]);
                }
                return p.page(nameOf(53269), url);
            }
            case 30323: {
                // The page's text after the preview's OK wrote an edit into it (textChars), a
                // text a line.
                char[] chars = doc.session.textChars;
                String[] lines = AppState.split(chars == null ? "" : new String(chars), 0, '\n');
                for (int i = 0; i < lines.length; i++) {
                    p.text(lines[i]);
                }
                return p.page(nameOf(key), url);
            }
            case 53272: {
                // Delete page (menu 297): the question for the marked saved pages, or for the one
                // focused on the list (rightLabel); its Yes (kind 12) deletes them from the store.
                SavedPages store = canvas.bookmarkStore;
                Object[] row = store == null || AppState.rightLabel == null ? null
                        : store.findRecord(ByteStringDecoder.decode(AppState.rightLabel));
                doc.kind = 12;
                doc.lastUrl = row == null ? null : AppState.rightLabel;
                question(doc);
                p.text(store != null && store.hasMarks ? "Delete the " + store.marked.size() + " marked pages?"
                        : row != null ? "Delete " + row[1] + "?" : "No saved page is chosen.");
                return p.page(nameOf(53272), url);
            }

            // ---- downloads ----
            case 28786: {
                // Key 45064: hand the page shown to the platform? Yes (isFeed) closes the question
                // and starts ActionTask 7 on that page's address.
                Connection2 shown = canvas.currentPage.currentDocument;
                doc.isFeed = true;
                doc.host = shown == null ? null : shown.url;
                question(doc);
                return p.text("Open in the platform?").text(doc.host).page(nameOf(45064), url);
            }

            // ---- settings, media, screens ----
            case 10:
            case 11:
                return settings(p, url, query, key == 10 ? 0 : SETTINGS.indexOf('N'),
                        key == 10 ? SETTINGS.indexOf('N') : SETTINGS.length());
            case 17235:
                // The colour table: the copy 53290 made, each colour an input keyed "setcol:///n",
                // which InputCallback fills with colorTable[n]; menu 303 puts it in use (53287).
                for (int i = 0; AppState.colorTable != null && i < AppState.colorTable.length; i++) {
                    p.label(String.valueOf(i)).input('x', "setcol:///" + i,
                            Integer.toHexString(AppState.colorTable[i]), false);
                }
                return p.page(nameOf(53290), url);
            case 117:
                // The camera of a form's file field (53277): OK takes the picture (the canvas's OK
                // on a page with hasUpload runs ActionTask 15).
                doc.hasUpload = true;
                okPage(doc);
                return p.text("OK takes the picture.").page(nameOf(53277), url);
            case 29549:
                return sms(p, canvas, doc, url);

            default:
                // A page that no code shows: its number and the text it was given, a line each.
                for (int start = 0, end; query != null && start < query.length(); start = end + 1) {
                    if ((end = query.indexOf('\n', start)) == -1 && (end = query.indexOf('\0', start)) == -1) {
                        end = query.length();
                    }
                    p.text(query.substring(start, end));
                }
                return p.page(AppState.getVersionString(key), url);
        }
    }

    /** OK (left) and back (right) soft keys, for a page whose OK the canvas handles. */
    private static void okPage(Connection2 doc) {
        doc.activeTab = BrowserCanvas.commands[BrowserCanvas.cmdOk2];
        doc.activeScreen = BrowserCanvas.commands[BrowserCanvas.cmdCancel3];
    }

    /** Yes (left) and No (right) soft keys, for a question whose Yes the canvas handles by its flags. */
    private static void question(Connection2 doc) {
        doc.activeTab = BrowserCanvas.commands[BrowserCanvas.cmdGo];
        doc.activeScreen = BrowserCanvas.commands[BrowserCanvas.cmdCancel2];
    }

    /** The bookmarks of kind 1 in the folder, numbered as '*' and a digit picks them. */
    private static void quickLinks(InternalPages p, String prefix) throws IOException {
        AppState.initStores();
        int n = 0;
        for (int i = 0; i < AppState.bannerStore.entries.size(); i++) {
            Object[] row = AppState.getPageEntry(i);
            if (Connection2.matchesType(row, 1)) {
                p.link((String) row[0], prefix + ++n + " " + row[1]);
            }
        }
    }

    /**
     * 592, a notice: showNotice's label (countLabel) and text (detailText). 76, the busy popup:
     * with loaded, the keys being taken for a key-map slot; after a held '*', the quick links;
     * after a held '#', the two-key shortcuts that start with '#'.
     */
    private static InputStream notice(InternalPages p, BrowserCanvas canvas, Connection2 doc, String url)
            throws IOException {
        String[] lines = AppState.split(AppState.nullToEmpty(canvas.detailText), 0, '\n');
        for (int i = 0; i < lines.length; i++) {
            p.text(lines[i]);
        }
        if (AppState.parseOffsetKey(url) == 76) {
            if (canvas.loaded) {
                String[] keys = canvas.getKeyLabels(canvas.keyPrimary << 16 | canvas.keySecondary & 0xffff, true);
                p.text("Press the keys, then OK: " + keys[0] + keys[1]);
            } else if (canvas.hasTouch) {
                quickLinks(p, "*");
            } else {
                for (int i = 0; i < AppState.clipOffset; i++) {
                    if (AppState.unpackShort(i, true) == '#') {
                        p.link(AppState.charTag(45056 + i), "#" + (char) AppState.unpackShort(i, false) + " "
                                + nameOf(45056 + i));
                    }
                }
            }
        }
        String label = AppState.nullToEmpty(canvas.countLabel);
        return p.page(label.indexOf('\n') < 0 ? label : label.substring(label.lastIndexOf('\n') + 1), url);
    }

    /**
     * 118, the two-key shortcuts: the table as the select "hk1" (one option a slot, its value the
     * two keys packed), and a link a slot, fcb://118/slot, whose keys are taken anew; OK keeps
     * the table (saveKeyMap).
     */
    private static InputStream keyMap(InternalPages p, BrowserCanvas canvas, Connection2 doc, String url)
            throws IOException {
        InputCallback kept = doc.session == null ? null : doc.session.keyMapField;
        int n = AppState.clipOffset;
        String[] labels = new String[n];
        String[] values = new String[n];
        for (int i = 0; i < n; i++) {
            int code = AppState.colorTable2[i];
            String[] names = canvas.getKeyLabels(code, true);
            labels[i] = kept != null ? kept.optionLabels[i] : i + 1 + ":"
                    + AppState.getVersionString(AppState.keyLabelIds[i + AppState.keyLabelBase]) + "/"
                    + (code == 0 ? AppState.getVersionString(97) : names[0] + names[1]);
            values[i] = kept != null ? kept.optionValues[i] : String.valueOf(code);
        }
        p.form(url).select('s', "hk1", "", false, labels, values, -1);
        for (int i = 0; i < n; i++) {
            p.link("fcb://118/" + i, nameOf(45056 + i) + " " + labels[i]);
        }
        okPage(doc);
        return p.page(nameOf(118), url);
    }

    /** OK on page 118: the slots' keys become the shortcut table, kept in record "hk1". */
    static void saveKeyMap(InputCallback field) {
        for (int i = 0; i < AppState.clipOffset && i < field.optionValues.length; i++) {
            AppState.colorTable2[i] = Integer.parseInt(field.optionValues[i]);
        }
        Vector table = new Vector();
        table.addElement(new Integer(AppState.clipOffset << 1));
        table.addElement(AppState.clipCount != null ? AppState.clipCount : new Integer(0));
        table.addElement(AppState.colorTable2);
        Connection2.saveList(null, "hk1", table);
    }

    /**
     * 513, a new bookmark (key 45068 for the page shown, 25443 for a blank one): its name and
     * address; sent, it joins the bookmarks (record "bs") as a quick link, and the list shows.
     */
    private static InputStream bookmark(InternalPages p, BrowserCanvas canvas, Connection2 doc, String url,
            String query) throws IOException {
        if (query != null && query.length() > 0) {
            String address = Connection2.addParam(query, "u");
            if (address.length() > 0) {
                AppState.initStores();
                String name = Connection2.addParam(query, "n");
                AppState.bannerStore.entries.addElement(new Object[] {"0/" + address,
                        name.length() > 0 ? name : address, null, new Byte((byte) 1), "/"});
                AppState.saveBannerStore();
            }
            doc.dirty3 = true;
            quickLinks(p, "");
            return p.command(25443).page(nameOf(97), url);
        }
        Connection2 shown = canvas.historyLocked ? canvas.currentEntry : null;
        p.form(url).input('x', "n", shown == null ? "" : shown.getTitle(true), false)
                .input('x', "u", shown == null ? "" : shown.location, false).input('b', "", "Save", false);
        return p.page(nameOf(45068), url);
    }

    // ---- settings, media, screens ----

    /**
     * The settings as AppState.saveState writes them, in its order: records "ms" and "ts" (page
     * 10), then "op" (page 11). A letter a value: Z boolean, B byte, S short, I int, J long, U text,
     * P the password, N the count of the flags that follow it.
     */
    private static final String SETTINGS = "IZZZZZZBZIIZSUZIZZIIIIJJ" + "IIIJIIIIIJ"
            + "NZZZZZZZZZZZZZZZZZZZZZZZZZZZZZZZZZZZZPUUUUUI";
    /** Their labels; null for the counters and the time the browser keeps there itself. */
    private static final String[] SETTING_NAMES = {"Soft key mode", "Full screen", "Two file panes",
            "Secondary option", "Auto login", "Reverse sort", "Editing", "View mode", "Cache", "Page index",
            "File sort key", "Test server", "Done mask", "Status label", "Flagged", "Max height", "Flag L",
            "Normalize addresses", "Storage type", "Proxy type", "Cache size (KB)", "Most tabs", null, null,
            "Text box size", "Text box page", "Timeout (ms)", "Hold delay (ms)", "Repaint delay (ms)",
            "Cache hours", "Cache minutes", "Refresh (min)", "Repeat delay (ms)", null,
            null, "Keep text", "Keep cursor", "Keep downloads", "Keep history", "Keep session", "Alerts",
            "Confirm exit", "Clear cache on exit", "Clear history on exit", "Lock on start",
            "Password at start", "Bookmark store", "Tabs", "Many tabs", "History", "Store history", "Preview",
            "Auto refresh", "Cookies", "Keys scroll", "Append", "Insert", "Overlay", "Keep saved pages",
            "Save pages in records", "History options", "Allow full screen", "Show size",
            "Auto download", "Ask before download", "Resume", "HEAD first", "Flush each chunk", "Copy bytes",
            "Quiet", "Native images", "Password", "Home page", "Help page", "User agent", "Download folder",
            "Search source", "Chunk (KB)"};

    /** Text on the line of the element that follows. */
    private InternalPages label(String text) throws IOException {
        this.out.writeByte('T');
        this.out.writeUTF(text + " ");
        this.count++;
        return this;
    }

    /**
     * 10 and 11, the settings pages (showScreen 10 and 11, keys 53289 and 53288): a box per value
     * of SETTINGS from..to. Sent, the values go in through the readers of the records and are
     * saved by saveState, the code's own save path; the page shows them as now set.
     */
    private static InputStream settings(InternalPages p, String url, String query, int from, int to)
            throws IOException {
        String[] values = settingValues();
        if (query != null) {
            for (int i = from; i < to; i++) {
                String value = Connection2.addParam(query, "v" + i);
                char type = SETTINGS.charAt(i);
                if (SETTING_NAMES[i] != null && (type == 'Z' || type == 'U' || type == 'P')) {
                    values[i] = value;
                } else if (SETTING_NAMES[i] != null && AppState.parseIntOr(value, -1) == AppState.parseIntOr(value, 0)) {
                    values[i] = value.trim();
                }
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            for (int i = 0; i < values.length; i++) {
                char type = SETTINGS.charAt(i);
                if (type == 'Z') {
                    out.writeBoolean(values[i].length() > 0);
                } else if (type == 'B' || type == 'N') {
                    out.writeByte(Integer.parseInt(values[i]));
                } else if (type == 'S') {
                    out.writeShort(Integer.parseInt(values[i]));
                } else if (type == 'I') {
                    out.writeInt(Integer.parseInt(values[i]));
                } else if (type == 'J') {
                    out.writeLong(Long.parseLong(values[i]));
                } else {
                    out.writeUTF(values[i]);
                }
            }
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
            AppState.readMainState(in, true);
            AppState.readTimerState(in);
            AppState.readOptions(in);
            AppState.saveState((DataOutputStream) null, false);
            values = settingValues();
            p.text("Saved.");
        }
        // OK first, then the boxes for text and numbers, then the flags
        p.form(url).input('b', "", "OK", false);
        for (int pass = 0; pass < 2; pass++) {
            for (int i = from; i < to; i++) {
                char type = SETTINGS.charAt(i);
                if (SETTING_NAMES[i] != null && (type == 'Z') == (pass == 1)) {
                    p.label(SETTING_NAMES[i]).input(type == 'Z' ? 'c' : type == 'P' ? 'p' : 'x', "v" + i,
                            type == 'Z' ? "1" : values[i], values[i].length() > 0);
                }
            }
        }
        return p.page(nameOf(from == 0 ? 53289 : 53288), url);
    }

    /** The values saveState writes, as text ("1" or "" for a flag). */
    private static String[] settingValues() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        AppState.saveState(new DataOutputStream(bytes), false);
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
        String[] values = new String[SETTINGS.length()];
        for (int i = 0; i < values.length; i++) {
            char type = SETTINGS.charAt(i);
            values[i] = type == 'Z' ? in.readBoolean() ? "1" : "" : type == 'B' || type == 'N' ? "" + in.readByte()
                    : type == 'S' ? "" + in.readShort() : type == 'I' ? "" + in.readInt()
                    : type == 'J' ? "" + in.readLong() : in.readUTF();
        }
        return values;
    }

    /**
     * 29549, the question before an SMS, for an sms: address (number, then ?body= the text): the
     * canvas's Yes on a document with isConnect sends defaultUrl the text currentUrl (ConnectTask);
     * the text is the field "_s_", whose edit the canvas keeps in currentUrl.
     */
    private static InputStream sms(InternalPages p, BrowserCanvas canvas, Connection2 doc, String url)
            throws IOException {
        String address = url.substring(url.indexOf('\0') + 1 + 4);
        int q = address.indexOf('?');
        canvas.defaultUrl = q < 0 ? address : address.substring(0, q);
        canvas.currentUrl = q < 0 ? "" : Connection2.addParam(address.substring(q + 1), "body");
        doc.isConnect = true;
        question(doc);
        p.text("Send an SMS to " + canvas.defaultUrl + "?").form(url).input('x', "_s_", canvas.currentUrl, false);
        return p.page("SMS", url);
    }

    /** After a page is read: the key map keeps the slots taken so far (keyMapField). */
    static void shown(AppState page, Connection2 doc) {
        if (AppState.parseOffsetKey(doc.getUrl()) == 118 && doc.entries.length > 0) {
            if (page.keyMapField != null) {
                doc.entries[0] = page.keyMapField;
            }
            page.keyMapField = doc.entries[0];
        }
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
