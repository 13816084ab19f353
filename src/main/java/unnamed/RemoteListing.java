package unnamed;

import java.util.Vector;

import calrarel.CalraRel;

/**
 * The remote file listing (internal page 61441) and its transfer: AppState.memoryGuard. The
 * canvas works it by keys 61442-61445 and the sort keys 53253-53258 while the document is a remote
 * listing (doc.autoSave); ActionTask types 33 (retries) and 34 (transfer timeout) and the compact
 * ProgressScreen follow its transfer. Written from its callers: no code shows the listing's
 * request format, so the rows are only what the calls below put in and take out.
 */
public final class RemoteListing {

    /** Rows of the listing, Object[] {name, ...}. */
    public Vector entries = new Vector();
    /** The rows picked for the next transfer (the selection). */
    public Vector items = new Vector();
    public boolean hasItems;
    /** Rows copied by copyItem, pasted by paste/pasteItem/pasteSelection. */
    public Vector stream;
    /** Transfers waiting to run. */
    public Vector pending = new Vector();
    /** The server address typed on page 61441. */
    public String name = "";
    /** The path inside the listing, shown after AppState.guardPrefix. */
    public String address = "";
    public String summary = "";
    /** The name of the entry being transferred, shown on the compact progress. */
    public String statusName = "";
    public ProgressScreen progress;
    public boolean cancelled;
    public int selectedIndex = -1;
    public int kind;
    public int mode;
    public int retryIndex = -1;
    public int count;
    public long timeoutAt = -1L;
    private boolean active;

    static {
        CalraRel.classLoaded("");
    }

    public RemoteListing() {
        this.progress = new ProgressScreen(null);
        this.progress.compact = true;
    }

    public final boolean isActive() {
        return this.active;
    }

    /** Starts the pending transfers; with show the progress is shown as well. */
    public final void start(boolean show) {
        if (this.pending.isEmpty()) {
            return;
        }
        this.cancelled = false;
        this.active = true;
        this.retryIndex = -1;
        this.statusName = String.valueOf(this.pending.firstElement());
        if (show) {
            this.progress.show();
        }
    }

    public final void stop() {
        this.active = false;
        this.progress.hide();
        refresh();
    }

    /** Stops the transfer; with clear the waiting ones are dropped too. */
    public final void cancel(boolean clear, boolean keepSelection) {
        this.cancelled = true;
        stop();
        if (clear) {
            this.pending.removeAllElements();
            refresh();
        }
        if (!keepSelection) {
            clearSelection();
        }
    }

    /** The summary line: the entry count and the pending transfers. */
    public final void refresh() {
        this.summary = new StringBuffer().append(this.address).append(' ').append(this.entries.size())
                .append('/').append(this.pending.size()).toString();
        this.hasItems = !this.items.isEmpty();
    }

    /** Puts the current transfer back at the head of the queue and runs it again. */
    public final void restart() {
        this.active = false;
        start(false);
    }

    /** The current transfer is done: the next one in the queue runs. */
    public final void advance() {
        if (!this.pending.isEmpty()) {
            this.pending.removeElementAt(0);
        }
        this.retryIndex = -1;
        this.active = false;
        if (this.pending.isEmpty()) {
            this.progress.hide();
        } else {
            start(false);
        }
        refresh();
    }

    /** Reloads the listing of the current path; with clear the rows are dropped first. */
    public final void load(boolean clear, boolean keepSelection) {
        if (clear) {
            this.entries.removeAllElements();
            this.selectedIndex = -1;
        }
        if (!keepSelection) {
            clearSelection();
        }
        refresh();
    }

    public final void openSelected() {
        Object[] row = selectedRow();
        if (row != null) {
            this.address = new StringBuffer().append(this.address).append(row[0]).append('/').toString();
            load(true, false);
        }
    }

    public final void goUp() {
        this.address = parentOf(this.address);
        load(true, false);
    }

    /** Removes the selected row from the listing. */
    public final void dropItem() {
        if (selectedRow() != null) {
            this.items.removeElement(this.entries.elementAt(this.selectedIndex));
            this.entries.removeElementAt(this.selectedIndex);
            this.selectedIndex = -1;
            refresh();
        }
    }

    /** Orders the rows by name, reversed when AppState.listSortReversed is set. */
    public final void applySort() {
        AppState.sort(this.entries, 0, this.entries.size());
        if (AppState.listSortReversed) {
            reverse(this.entries);
        }
    }

    /** The rows in the opposite order. Shared with FilePane. */
    static void reverse(Vector rows) {
        for (int i = 0, j = rows.size() - 1; i < j; i++, j--) {
            Object row = rows.elementAt(i);
            rows.setElementAt(rows.elementAt(j), i);
            rows.setElementAt(row, j);
        }
    }

    public final void toggleSelection() {
        if (toggle(this.items, selectedRow())) {
            refresh();
        }
    }

    public final void selectAll() {
        copyRows(this.entries, null, this.items);
        refresh();
    }

    /** Marks the row, or takes its mark off; false for no row. Shared with FilePane. */
    static boolean toggle(Vector items, Object[] row) {
        if (row == null) {
            return false;
        }
        if (items.contains(row)) {
            items.removeElement(row);
        } else {
            items.addElement(row);
        }
        return true;
    }

    /** to gets the rows, or the one row when there are none. Shared with FilePane. */
    static void copyRows(Vector rows, Object[] row, Vector to) {
        to.removeAllElements();
        if (rows.isEmpty()) {
            if (row != null) {
                to.addElement(row);
            }
        } else {
            for (int i = 0; i < rows.size(); i++) {
                to.addElement(rows.elementAt(i));
            }
        }
    }

    /** The folder above path ("a/b/" gives "a/", "a/" gives ""). Shared with FilePane. */
    static String parentOf(String path) {
        int cut = path.lastIndexOf('/', path.length() - 2);
        return cut < 0 ? "" : path.substring(0, cut + 1);
    }

    /** The row at index, or null. Shared with FilePane. */
    static Object[] rowAt(Vector rows, int index) {
        return index >= 0 && index < rows.size() ? (Object[]) rows.elementAt(index) : null;
    }

    public final void clearSelection() {
        this.items.removeAllElements();
        refresh();
    }

    /** The selection (or the selected row) is copied. */
    public final void copyItem() {
        copyRows(this.items, selectedRow(), this.stream = new Vector());
    }

    /** The copied rows are queued for transfer into the current path. */
    public final void pasteSelection() {
        if (this.stream != null) {
            for (int i = 0; i < this.stream.size(); i++) {
                this.pending.addElement(((Object[]) this.stream.elementAt(i))[0]);
            }
            this.stream = null;
            start(true);
        }
    }

    public final void paste() {
        pasteSelection();
    }

    public final void pasteItem() {
        pasteSelection();
    }

    /** Back to the top of the listing with nothing selected, copied or waiting. */
    public final void reset() {
        cancel(true, false);
        this.stream = null;
        this.address = "";
        load(true, false);
    }

    private Object[] selectedRow() {
        return rowAt(this.entries, this.selectedIndex);
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
