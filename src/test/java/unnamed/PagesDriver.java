package unnamed;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

/**
 * Test helper for the page jobs: starts a fresh browser against the stand-in servers and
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

    static final int UP = -1, RIGHT = -4, LEFT_SOFT = -6, RIGHT_SOFT = -7;

    /**
     * Presses and releases a key on the canvas, once a canvas is shown; each event runs on the
     * emulator's event thread, as a phone delivers keys.
     */
    static void press(int key) throws Exception {
        for (int t = 0; t < 100 && !(shown() instanceof javax.microedition.lcdui.Canvas); t++)
            Thread.sleep(20);
        final javax.microedition.lcdui.Canvas target = (javax.microedition.lcdui.Canvas) shown();
        final int code = key;
        // (the release is not sent to a MIDlet that the press ended)
        for (int release = 0; release < 2 && org.microemu.MIDletBridge.getMIDletContext(midlet) != null; release++) {
            final boolean up = release == 1;
            final boolean[] done = new boolean[1];
            javax.microedition.lcdui.Display.getDisplay(midlet).callSerially(new Runnable() {
                public void run() {
                    try {
                        MessengerEmulator.invoke(target, up ? "keyReleased" : "keyPressed", code);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    done[0] = true;
                }
            });
            for (int t = 0; t < 250 && !done[0]; t++)
                Thread.sleep(20);
            Thread.sleep(100);
        }
    }

    /**
     * Opens the menu with the left soft key and chooses the entries of path in turn (a submenu's
     * name, then an entry of it), moving to each with DOWN and taking it with FIRE.
     */
    static void menu(String... path) throws Exception {
        waitShown(BrowserCanvas.class);
        press(LEFT_SOFT);
        for (int i = 0; i < path.length; i++) {
            AppState list = null;
            for (int t = 0; t < 100 && ((list = (AppState) field(i > 0 ? "overlayState" : "overlayPage")) == null
                    || list.currentDocument == null); t++)
                Thread.sleep(20);
            assertTrue("no menu for \"" + path[i] + "\": popup " + canvas.popupPage + ", left soft key "
                    + ((SoftKeyCommand) field("leftCommand")).getLabel() + ", inMenu " + canvas.inMenu + ", dialog " + canvas.dialogOpen + ", overlay " + field("overlayPage") + ", page " + canvas.currentPage.currentDocument.title, list != null && list.currentDocument != null);
            assertOnScreen(list);
            focus(list, path[i]);
            press(FIRE);
        }
    }

    /** The page's view (a menu, a notice) stands on the 240-pixel screen, with each word and input inside it. */
    static void assertOnScreen(AppState page) throws Exception {
        BrowserEmulator.paint();
        assertTrue("the view at x " + page.contentHeight, page.contentHeight >= 0 && page.contentHeight + page.viewWidth <= 240);
        for (int[] box : boxes(page))
            assertTrue(page.currentDocument.texts[box[0]] + " ends at " + (box[1] + box[3]), box[1] + box[3] <= page.viewWidth);
    }

    /** The page's laid-out boxes: {element, x, y, width, height, ...} in the view. */
    static int[][] boxes(AppState page) throws Exception {
        java.lang.reflect.Field f = AppState.class.getDeclaredField("boxes");
        f.setAccessible(true);
        return (int[][]) f.get(page);
    }

    /** The value of the canvas's field of that name (private or not). */
    static Object field(String name) throws Exception {
        java.lang.reflect.Field f = BrowserCanvas.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(canvas);
    }

    /** Moves the focus of page (from its first entry) with DOWN to the link or input labelled text. */
    static void focus(AppState page, String text) throws Exception {
        Connection2 doc = page.currentDocument;
        int index = -1, steps = 0;
        for (int i = 0; i < doc.data.length && index < 0; i++) {
            if (doc.data[i] == 'L' || doc.data[i] == 'I' && doc.fieldAt(i).type != 'h') {
                if (text.equals(doc.texts[i]) || doc.data[i] == 'I' && text.equals(doc.fieldAt(i).key))
                    index = i;
                else
                    steps++;
            }
        }
        assertTrue("no \"" + text + "\" on " + doc.title + ": " + text(doc), index >= 0);
        for (int t = 0; t < 3 * steps + 6 && page.selectedIndex != index; t++)
            press(page.selectedIndex < index ? DOWN : UP);
        assertTrue("focus on \"" + text + "\"", page.selectedIndex == index);
    }

    /** Chooses the link or input labelled text on the page shown: focus, then FIRE. */
    static void choose(String text) throws Exception {
        focus(canvas.currentPage, text);
        press(FIRE);
    }

    /** Chooses a command of the screen shown, as its soft keys or menu do. */
    static void pick(javax.microedition.lcdui.Command command) {
        org.microemu.MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().commandAction(command, shown());
    }

    /** Types text into the text box shown and chooses its OK command. */
    static void type(String text) throws Exception {
        javax.microedition.lcdui.TextBox box = (javax.microedition.lcdui.TextBox) waitShown(javax.microedition.lcdui.TextBox.class);
        box.setString(text);
        canvas.commandAction(BrowserCanvas.commands[BrowserCanvas.cmdOk2], box);
    }

    /** Menu > Open address, types the address and chooses OK. */
    static void typeAddress(String address) throws Exception {
        menu("Open address");
        type(address);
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
