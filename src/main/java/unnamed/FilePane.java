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

    /** Rows of the folder, Object[] {name, ...}. */
    public Vector entries = new Vector();
    /** The marked rows. */
    public Vector items = new Vector();
    /** Rows copied by copyItem/copyText, put back by paste/pasteItem/pasteSelection. */
    public Vector editor;
    /** The folder shown, below file:///. */
    public String path = "";
    /** The pane's title text (the tab title of its slot). */
    public String text = "";
    /** The address typed on page 26189. */
    public String value = "";
    public int selectedIndex = -1;
    public int mode;
    public int state;
    public boolean italic;
    public boolean flag;
    private int slot;

    static {
        CalraRel.classLoaded("");
    }

    public FilePane(int slot) {
        this.slot = slot;
    }

    public final String getDirectory() {
        return this.path;
    }

    /** The store's root the folder path is read against. */
    public final String getBaseUrl() {
        return AppState.formGroups[this.slot] == null ? "file:///" : AppState.formGroups[this.slot].getPath();
    }

    public final void openEntry() {
        Object[] row = selectedRow();
        if (row != null) {
            this.path = new StringBuffer().append(this.path).append(row[0]).append('/').toString();
            refresh();
        }
    }

    public final void goUp() {
        int cut = this.path.lastIndexOf('/', this.path.length() - 2);
        this.path = cut < 0 ? "" : this.path.substring(0, cut + 1);
        refresh();
    }

    /** Drops the rows of the old folder and the marks; the title follows the folder. */
    public final void refresh() {
        this.entries.removeAllElements();
        this.items.removeAllElements();
        this.selectedIndex = -1;
        this.text = this.path;
    }

    /** Orders the rows by name, reversed when AppState.isEditing is set. */
    public final void applySort() {
        AppState.sort(this.entries, 0, this.entries.size());
        if (AppState.isEditing) {
            for (int i = 0, j = this.entries.size() - 1; i < j; i++, j--) {
                Object row = this.entries.elementAt(i);
                this.entries.setElementAt(this.entries.elementAt(j), i);
                this.entries.setElementAt(row, j);
            }
        }
    }

    public final void toggleSelection() {
        Object[] row = selectedRow();
        if (row != null) {
            if (this.items.contains(row)) {
                this.items.removeElement(row);
            } else {
                this.items.addElement(row);
            }
        }
    }

    public final void selectAll() {
        this.items.removeAllElements();
        for (int i = 0; i < this.entries.size(); i++) {
            this.items.addElement(this.entries.elementAt(i));
        }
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

    public final void copyItem() {
        this.editor = new Vector();
        if (this.items.isEmpty()) {
            Object[] row = selectedRow();
            if (row != null) {
                this.editor.addElement(row);
            }
        } else {
            for (int i = 0; i < this.items.size(); i++) {
                this.editor.addElement(this.items.elementAt(i));
            }
        }
    }

    public final void copyText() {
        copyItem();
    }

    /** The copied rows join this folder's rows. */
    public final void pasteSelection() {
        if (this.editor != null) {
            for (int i = 0; i < this.editor.size(); i++) {
                this.entries.addElement(this.editor.elementAt(i));
            }
            this.editor = null;
            applySort();
        }
    }

    public final void paste() {
        pasteSelection();
    }

    public final void pasteItem() {
        pasteSelection();
    }

    public final void nextLine() {
        if (this.selectedIndex < this.entries.size() - 1) {
            this.selectedIndex++;
        }
    }

    public final void prevLine() {
        if (this.selectedIndex > 0) {
            this.selectedIndex--;
        }
    }

    /** Adds a row; the text is "tag\0value" as the canvas builds it. */
    public final void insertLine(String line) {
        int cut = line.indexOf('\0');
        this.entries.addElement(new Object[] {cut < 0 ? line : line.substring(cut + 1)});
    }

    public final void sendText(String line) {
        insertLine(line);
    }

    /** No code shows what the styles 0 to 3 change; the pane keeps the last one as its mode. */
    public final void applyStyle(int style, String cmd) {
        this.mode = style;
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
        return this.selectedIndex >= 0 && this.selectedIndex < this.entries.size()
                ? (Object[]) this.entries.elementAt(this.selectedIndex) : null;
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
