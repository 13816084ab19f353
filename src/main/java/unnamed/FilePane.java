package unnamed;

import java.util.Vector;

import calrarel.CalraRel;

/**
 * One of the file manager's two panes (internal page 26189): AppState.formFields[i], with its file
 * store in AppState.formGroups[i]. The canvas works it by key while the document is in file mode
 * (doc.debug). Written from its callers; where no code shows what a key does to the pane, the
 * method says so and leaves the pane as it is.
 */
public final class FilePane {

    /** Rows of the folder, Object[] {sort key, name ("x/" for a folder), Long size, Long date, Integer listing order}. */
    public Vector entries = new Vector();
    /** The marked rows. */
    public Vector items = new Vector();
    /** Paths copied by copyItem/copyText, put into the folder by paste/pasteItem/pasteSelection. */
    public Vector editor;
    /** The folder shown, below file:///. */
    public String path = "";
    /** The pane's title text (the tab title of its slot). */
    public String text = "";
    /** The address on page 26189, taken when a move ends (BrowserCanvas). */
    public String value = "";
    /** The canvas's input box while it asks for a name (new folder, rename). */
    private javax.microedition.lcdui.Displayable nameBox;
    public int selectedIndex = -1;
    public int mode;
    public int state;
    public boolean italic;
    public boolean flag;
    /** The text open in the editor and its file. */
    public PagedTextBox textBox;
    public String textFile;
    /**
     * What the screen that opened the pane (AppState.showScreen) handed it: a text (String) or a
     * picture (byte[]) to save here (style 3), or the form's file field (InputCallback) that a
     * file chosen fills.
     */
    public Object item;
    /** The copied paths are moved, not copied, by the next paste. */
    public boolean move;
    private int slot;
    /** The extensions the media canvas opens, each followed by a dot: the pictures, then the sounds. */
    private static final String MEDIA = ".png.jpg.jpeg.gif.bmp.mid.midi.wav.amr.mp3.jts.";

    static {
        CalraRel.classLoaded("");
    }

    public FilePane(int slot) {
        this.slot = slot;
    }

    /** The pane's file store, made for the device's storage type on first use. */
    public final FileStore store() {
        return AppState.formGroups[this.slot] = AppState.openStore(AppState.formGroups[this.slot]);
    }

    /** The page's pane, made (at the roots) on first use. */
    public static FilePane of(AppState page) {
        if (AppState.formFields[page.decodeMode] == null) {
            (AppState.formFields[page.decodeMode] = new FilePane(page.decodeMode)).refresh();
        }
        return AppState.formFields[page.decodeMode];
    }

    /**
     * Page 26189, the file manager: the pane's rows are made into a document in file mode
     * (InternalPages, debug) and shown, the focus on the pane's cursor; asked again while it is
     * shown, the page is made again in its place.
     */
    public static void show(AppState page) {
        FilePane pane = of(page);
        Connection2 doc = new Connection2(page.canvas, page, AppState.charTag(26189), null, null, null, false);
        try {
            doc.processSession(new AppState(InternalPages.page(doc), doc), true, false);
        } catch (java.io.IOException e) {
            return;
        }
        page.showDocument(doc, page.currentDocument == null || !page.currentDocument.debug);
        pane.focus(page);
        if (page == page.canvas.currentPage) {
            page.canvas.updateCommands2();
        }
    }

    /** The tab that shows this pane's page (file mode), or null. */
    private AppState shownPage() {
        AppState page = BrowserCanvas.activeInstance == null ? null : BrowserCanvas.activeInstance.currentPage;
        return page != null && page.decodeMode == this.slot && page.currentDocument != null
                && page.currentDocument.debug ? page : null;
    }

    /** The page's focus goes on the cursor's row (the page's links are the rows, in order). */
    private void focus(AppState page) {
        Connection2 doc = page.currentDocument;
        int at = -1;
        for (int i = 0, n = 0; doc.data != null && i < doc.data.length && at < 0; i++) {
            if (doc.data[i] == 'L' && n++ == this.selectedIndex) {
                at = i;
            }
        }
        page.setSlot(at, 0);
    }

    public final String getDirectory() {
        return this.path;
    }

    /** The store's root the folder path is read against. */
    public final String getBaseUrl() {
        return "file:///";
    }

    /**
     * A folder row is entered; a file is opened: a picture or a sound in the media canvas s (which
     * reads formGroups[slot] at its path), any other file as text in the editor.
     */
    public final void openEntry() {
        Object[] row = selectedRow();
        if (row == null) {
            return;
        }
        String name = (String) row[1];
        if (!AppUtil.isFile(name)) {
            this.path = this.path + name;
            refresh();
            return;
        }
        this.text = name;
        store().setPath(this.path + name);
        if (this.item instanceof InputCallback) {
            // Page > Choose file (screen 16): the file goes into the form's file field, sent with
            // the form, and the canvas's back from the file manager shows the form again.
            InputCallback field = (InputCallback) this.item;
            field.value = name;
            // the file's address and size, as the field shows it; the request reads the file
            field.payload = ("file:///" + this.path + name + '\2' + store().getFileSize() + '\3').getBytes();
            field.displayText = null;
            this.item = null;
            BrowserCanvas.activeInstance.commandAction(BrowserCanvas.commands[BrowserCanvas.cmdCancel], BrowserCanvas.activeInstance);
            return;
        }
        String ext = AppUtil.extensionOf(name).toLowerCase();
        int kind = MEDIA.indexOf(ext + '.');
        if (ext.length() != 0 && kind >= 0) {
            // a picture goes to the viewer; a sound to the player, which shows itself once it plays
            if (kind < MEDIA.indexOf(".mid."))
                AppState.setDisplayable(new MediaCanvas());
            else
                new MediaCanvas(AppState.deferFullScreen, "file:///" + this.path + name, true);
            return;
        }
        byte[] data = store().readBytes();
        String content;
        try {
            content = data == null ? "" : new String(data, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            content = new String(data);
        }
        this.textBox = new PagedTextBox(name, content,
                AppState.maxInt(AppState.bufferSizeIn, 128), AppState.maxInt(AppState.bufferSizeOut, 128), 0, null);
        this.textFile = this.path + name;
        BrowserCanvas.activeInstance.activePage = this.textBox;
        BrowserCanvas.activeInstance.addMenuCommands(this.textBox, true);
        this.textBox.setCommandListener(BrowserCanvas.activeInstance);
        AppState.setDisplayable(this.textBox);
    }

    /** Key 53286 (AppUtil.saveAll): the text in the editor goes back to its file. */
    public final boolean saveText() {
        if (this.textBox == null) {
            return false;
        }
        return write(this.textFile, this.textBox.getPhoneText());
    }

    /** Writes the file (a text in UTF-8, or bytes) in place of the one there. */
    private boolean write(String file, Object data) {
        FileStore store = store();
        store.setPath(file);
        if (store.exists()) {
            store.deleteFile(false);
        }
        store.setPath(file);
        try {
            return store.writeBytes(data instanceof String ? ((String) data).getBytes("UTF-8") : (byte[]) data);
        } catch (java.io.UnsupportedEncodingException e) {
            return false;
        }
    }

    public final void goUp() {
        this.path = RemoteListing.parentOf(this.path);
        refresh();
    }

    /** Reads the folder again (the roots at the top); the marks go, the order stays. */
    public final void refresh() {
        this.entries.removeAllElements();
        this.items.removeAllElements();
        this.selectedIndex = -1;
        this.text = this.path;
        FileStore store = store();
        String[] names;
        if (this.path.length() == 0) {
            names = store.listRoots();
        } else {
            store.setPath(this.path);
            names = store.listFiles();
        }
        for (int i = 0; i < names.length; i++) {
            long size = 0L;
            long date = 0L;
            if (this.path.length() != 0 && AppUtil.isFile(names[i])) {
                store.setPath(this.path + names[i]);
                size = store.getFileSize();
                date = store.getLastModified();
            }
            this.entries.addElement(new Object[] {null, names[i], new Long(size), new Long(date), new Integer(i)});
        }
        applySort();
    }

    /**
     * Orders the rows by AppState.fileSortKey (0 name, 1 type, 2 size, 3 date, other: as listed),
     * folders first; reversed when AppState.isEditing is set.
     */
    public final void applySort() {
        for (int i = 0; i < this.entries.size(); i++) {
            Object[] row = (Object[]) this.entries.elementAt(i);
            String name = ((String) row[1]).toLowerCase();
            String key;
            switch (AppState.fileSortKey) {
                case 0:
                    key = name;
                    break;
                case 1:
                    key = AppUtil.extensionOf(name) + '/' + name;
                    break;
                case 2:
                    key = padded(((Long) row[2]).longValue()) + name;
                    break;
                case 3:
                    key = padded(((Long) row[3]).longValue()) + name;
                    break;
                default:
                    key = padded(((Integer) row[4]).intValue());
            }
            row[0] = (AppUtil.isFile(name) ? "1" : "0") + key;
        }
        AppState.sort(this.entries, 0, this.entries.size());
        if (AppState.isEditing) {
            RemoteListing.reverse(this.entries);
        }
        AppState page = shownPage();
        if (page != null) {
            show(page);
        }
    }

    private static String padded(long n) {
        String digits = String.valueOf(n);
        return "0000000000000000000".substring(digits.length()) + digits;
    }

    public final void toggleSelection() {
        RemoteListing.toggle(this.items, selectedRow());
    }

    public final void selectAll() {
        RemoteListing.copyRows(this.entries, null, this.items);
    }

    /** Marks all rows, or none when all are marked. */
    public final void toggleAll() {
        if (this.items.size() == this.entries.size()) {
            this.items.removeAllElements();
        } else {
            selectAll();
        }
    }

    public final void selectAllText() {
        selectAll();
    }

    /** Key 57602: the marked rows (or the row under the cursor) are copied. */
    public final void copyItem() {
        clip(false);
    }

    /** Key 24887: the marked rows (or the row under the cursor) are cut, to be moved. */
    public final void copyText() {
        clip(true);
    }

    private void clip(boolean move) {
        Vector rows = new Vector();
        RemoteListing.copyRows(this.items, selectedRow(), rows);
        this.editor = new Vector();
        for (int i = 0; i < rows.size(); i++) {
            this.editor.addElement(this.path + ((Object[]) rows.elementAt(i))[1]);
        }
        this.move = move;
    }

    /**
     * The copied (or cut) files go into this folder, each through the store's copyFile, which asks
     * AppUtil.resolveConflict when the name is taken. It runs on its own thread, because the
     * question waits for the answer.
     */
    public final void pasteSelection() {
        final Vector paths = this.editor;
        if (paths == null) {
            return;
        }
        this.editor = null;
        final String into = this.path;
        final boolean moving = this.move;
        new Thread() {
            public void run() {
                AppUtil.cancelled = false;
                // The copy's status is shown before it goes on (ProgressScreen.show waits on the
                // worker thread), so that the page's soft keys come back after it; held here, the
                // worker's monitor lets no notify come before the wait.
                AppUtil.workerThread = this;
                synchronized (this) {
                    for (int i = 0; i < paths.size() && !AppUtil.cancelled; i++) {
                        String from = (String) paths.elementAt(i);
                        String name = from.substring(RemoteListing.parentOf(from).length());
                        if (store().copyFile(from, into + name, moving) == 3) {
                            break;
                        }
                    }
                }
                AppUtil.workerThread = null;
                AppUtil.progress.hide();
                refresh();
                BrowserCanvas.activeInstance.showMessageById(26189);
            }
        }.start();
    }

    public final void paste() {
        pasteSelection();
    }

    public final void pasteItem() {
        pasteSelection();
    }

    /** Key 53260 (DOWN on the page): the cursor goes to the next row. */
    public final void nextLine() {
        if (this.selectedIndex < this.entries.size() - 1) {
            this.selectedIndex++;
        }
        AppState page = shownPage();
        if (page != null) {
            focus(page);
        }
    }

    /** Key 53261 (UP on the page): the cursor goes to the row before. */
    public final void prevLine() {
        if (this.selectedIndex > 0) {
            this.selectedIndex--;
        }
        AppState page = shownPage();
        if (page != null) {
            focus(page);
        }
    }

    /**
     * Paging, keys 29798, 53283 and 53284 and the number box's OK (key 53285): "tag\0N" shows the
     * Nth screen of rows, "tag\0>>" the next and "tag\0<<" the one before; the cursor goes on the
     * row focused there.
     */
    public final void insertLine(String line) {
        AppState page = shownPage();
        if (page == null) {
            return;
        }
        String arg = line.substring(line.indexOf('\0') + 1);
        if (arg.equals(">>")) {
            page.goNextPage();
        } else if (arg.equals("<<")) {
            page.previousPage();
        } else {
            page.goToPage(AppState.parseIntOr(arg, 1) - 1);
        }
        this.selectedIndex = page.currentDocument.findLinkAt(page.selectedIndex);
    }

    /**
     * The input box's OK: the name asked for by new folder or rename (the box is still shown),
     * else a page number.
     */
    public final void sendText(String line) {
        if (this.nameBox != null && this.nameBox == BrowserCanvas.activeInstance.display.getCurrent()) {
            this.nameBox = null;
            applyStyle(this.mode, line);
        } else {
            insertLine(line);
        }
    }

    /**
     * Keys 26163, 26164, 26165 and 53282. No code shows what the styles are; read here as the
     * pane's file commands (guess): 0 makes a folder, 1 renames the row under the cursor, 3 saves
     * the item handed to the pane (a text or a picture) as a file here, each to the name that cmd
     * carries ("tag\0name", as the canvas sends such commands), and without one asks for it in
     * the canvas's input box (sendText); 2 deletes the marked rows (or the row under the cursor);
     * the pane keeps the style as its mode.
     */
    public final void applyStyle(int style, String cmd) {
        this.mode = style;
        FileStore store = store();
        int cut = cmd == null ? -1 : cmd.indexOf('\0');
        String name = cut < 0 ? null : cmd.substring(cut + 1);
        boolean saving = style == 3 && (this.item instanceof String || this.item instanceof byte[]);
        if (name == null && (style == 0 || saving || style == 1 && selectedRow() != null)) {
            String shown = style != 1 ? "" : (String) selectedRow()[1];
            this.nameBox = BrowserCanvas.activeInstance.showNameBox(InternalPages.nameOf(style == 0 ? 26163 : saving ? 53282 : 26164),
                    AppUtil.isFile(shown) ? shown : shown.substring(0, shown.length() - 1));
            return;
        }
        if (style == 0 && AppUtil.isNameOk(name)) {
            store.setPath(this.path + name + '/');
            store.mkdir();
        } else if (style == 1 && selectedRow() != null && AppUtil.isNameOk(name)) {
            store.setPath(this.path + selectedRow()[1]);
            store.rename(name);
        } else if (saving && AppUtil.isNameOk(name)) {
            boolean written = write(this.path + name, this.item);
            // the preview's text is saved (the canvas's back from screen 9 reads textChanged)
            if (written && this.item instanceof String)
                BrowserCanvas.activeInstance.currentPage.textChanged = false;
        } else if (style == 2) {
            Vector rows = new Vector();
            RemoteListing.copyRows(this.items, selectedRow(), rows);
            for (int i = 0; i < rows.size(); i++) {
                store.setPath(this.path + ((Object[]) rows.elementAt(i))[1]);
                store.deleteFile(false);
            }
        } else {
            return;
        }
        refresh();
    }

    public final void setMode(int mode) {
        this.mode = mode;
    }

    public final void setItalic(boolean on) {
        this.italic = on;
    }

    public final void setFlag(boolean on) {
        this.flag = on;
    }

    /** No code shows what keys 24886 and 24888 do to the pane. */
    public final void indent() {
    }

    public final void outdent() {
    }

    public final void setState(int state) {
        this.state = state;
    }

    public final void reset() {
        this.path = "";
        this.editor = null;
        refresh();
    }

    public final void close() {
        this.entries.removeAllElements();
        this.items.removeAllElements();
        this.editor = null;
    }

    private Object[] selectedRow() {
        return RemoteListing.rowAt(this.entries, this.selectedIndex);
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
