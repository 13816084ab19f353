package unnamed;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

/**
 * Test helper for issue 20's page jobs: starts a fresh browser against the stand-in servers and
 * works it as a user does, through its canvas's commands and keys.
 */
final class PagesDriver {

    private PagesDriver() {
    }

    static final int DOWN = -2, FIRE = -5;
    static MIDlet midlet;
    static BrowserCanvas canvas;

    static void start() throws Exception {
        MessengerEmulator.useFreshHome();
        midlet = BrowserEmulator.start(BrowserEmulator.startServers());
        canvas = BrowserCanvas.activeInstance;
    }

    static Displayable shown() {
        return Display.getDisplay(midlet).getCurrent();
    }

    /** Waits until a displayable of that class is shown, and returns it. */
    static Displayable waitShown(Class kind) throws Exception {
        for (int t = 0; t < 100 && !kind.isInstance(shown()); t++)
            Thread.sleep(20);
        assertTrue("shown: " + shown(), kind.isInstance(shown()));
        return shown();
    }

    /** The canvas's command in the slot that the static field of that name holds (private or not). */
    static SoftKeyCommand command(String slot) throws Exception {
        java.lang.reflect.Field f = BrowserCanvas.class.getDeclaredField(slot);
        f.setAccessible(true);
        return BrowserCanvas.commands[f.getInt(null)];
    }

    /** Opens the address box (command key 45056), types the address and chooses OK. */
    static void typeAddress(String address) throws Exception {
        canvas.handleCommand(AppState.charTag(45056), null, null);
        PagedTextBox box = (PagedTextBox) waitShown(PagedTextBox.class);
        box.setString(address);
        canvas.commandAction(BrowserCanvas.commands[BrowserCanvas.cmdOk2], box);
    }

    /** Waits until the current tab shows a page of that title, and returns it. */
    static Connection2 waitForPage(String title) throws Exception {
        Connection2 doc = null;
        for (int t = 0; t < 100; t++) {
            doc = canvas.currentPage.currentDocument;
            if (doc != null && title.equals(doc.title) && canvas.currentPage.display == null) {
                Thread.sleep(100);
                return doc;
            }
            Thread.sleep(50);
        }
        fail("expected the page \"" + title + "\" but it is " + (doc == null ? null : "\"" + doc.title + "\": " + text(doc)));
        return null;
    }

    /** All text of the page, elements joined by spaces. */
    static String text(Connection2 doc) {
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < doc.data.length; i++)
            if (doc.texts[i] != null)
                b.append(doc.texts[i]).append(' ');
        return b.toString();
    }

}
