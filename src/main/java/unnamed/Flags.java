package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Displayable;

import calrarel.CalraRel;

/**
 * A list of transfers (AppState.downloadList, AppState.uploadList), shown on its own internal page
 * screenId (document kinds 6 and 10). index is the transfer being worked on (-1 for none) while
 * active is set; returnScreen is the screen to go back to from the list.
 */
public final class Flags {

    public Vector items = new Vector();
    public int screenId;
    public boolean active;
    public int index = -1;
    public Displayable returnScreen;

    static {
        CalraRel.classLoaded("");
    }

    public Flags(int screenId) {
        this.screenId = screenId;
    }

    /** Removes the row selected on the list page. */
    public final void removeAt(int row) {
        items.removeElementAt(row);
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
