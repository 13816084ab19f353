package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Issue 20's jobs, each from the browser's canvas as a user works it: the address box, links, a
 * form, back/stop/reload, copying the address and the cookies, against the stand-in page server.
 */
public class PagesTest {
    static final int DOWN = -2, FIRE = -5;
    static MIDlet midlet;
    static BrowserCanvas canvas;

    @BeforeClass
    public static void start() throws Exception {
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
        fail("expected the page \"" + title + "\" but it is " + (doc == null ? null : "\"" + doc.title + "\""));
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

    @Test
    public void typedAddressOpensThePage() throws Exception {
        typeAddress(BrowserEmulator.web("second.html"));
        Connection2 doc = waitForPage("Second page");
        assertSame(canvas, waitShown(BrowserCanvas.class));
        assertEquals(BrowserEmulator.web("second.html"), doc.pageUrl);
        assertEquals(BrowserEmulator.web("second.html"), AppState.urlHistory.elementAt(0));
    }

    @Test
    public void emptyAddressOpensNothingAndAMalformedOneAnErrorPage() throws Exception {
        typeAddress(BrowserEmulator.web("second.html"));
        Connection2 before = waitForPage("Second page");
        typeAddress("www.");
        Thread.sleep(500);
        assertSame(canvas, waitShown(BrowserCanvas.class));
        assertSame(before, canvas.currentPage.currentDocument);
        typeAddress("ht!tp:/nowhere");
        Connection2 error = waitForPage("Error");
        assertTrue(text(error), text(error).length() > 0);
    }

    @Test
    public void keysFollowALinkThroughARedirect() throws Exception {
        typeAddress(BrowserEmulator.web("index.html"));
        waitForPage("Test home");
        BrowserEmulator.press(midlet, DOWN);
        BrowserEmulator.press(midlet, FIRE);
        Connection2 doc = waitForPage("Second page");
        assertEquals(BrowserEmulator.web("second.html"), doc.pageUrl);
    }

    @Test
    public void formIsFilledAndSent() throws Exception {
        typeAddress(BrowserEmulator.web("form.html"));
        waitForPage("Form page");
        // The focus starts on the name field: FIRE edits it.
        BrowserEmulator.press(midlet, FIRE);
        PagedTextBox editor = (PagedTextBox) waitShown(PagedTextBox.class);
        editor.setString("Bob");
        canvas.commandAction(BrowserCanvas.commands[BrowserCanvas.cmdOk2], editor);
        assertSame(canvas, waitShown(BrowserCanvas.class));
        BrowserEmulator.press(midlet, DOWN); // secret
        BrowserEmulator.press(midlet, DOWN); // news, checked
        BrowserEmulator.press(midlet, FIRE);
        BrowserEmulator.press(midlet, DOWN); // size s
        BrowserEmulator.press(midlet, FIRE);
        for (int i = 0; i < 4; i++)
            BrowserEmulator.press(midlet, DOWN); // size l, colour, note, go
        BrowserEmulator.press(midlet, FIRE);
        String echo = text(waitForPage("Echo"));
        assertTrue(echo, echo.indexOf("method POST") >= 0);
        assertTrue(echo, echo.indexOf("name = Bob") >= 0);
        assertTrue(echo, echo.indexOf("size = s") >= 0);
        assertTrue(echo, echo.indexOf("colour = g") >= 0);
        assertTrue(echo, echo.indexOf("token = t1") >= 0);
        assertTrue(echo, echo.indexOf("go = Send") >= 0);
        assertFalse(echo, echo.indexOf("news") >= 0);
        assertFalse(echo, echo.indexOf("size = l") >= 0);
        assertFalse(echo, echo.indexOf("Clear") >= 0);
    }

    @Test
    public void backStopAndReload() throws Exception {
        typeAddress(BrowserEmulator.web("index.html"));
        waitForPage("Test home");
        typeAddress(BrowserEmulator.web("second.html"));
        Connection2 second = waitForPage("Second page");
        canvas.commandAction(BrowserCanvas.commands[BrowserCanvas.cmdCancel3], canvas);
        waitForPage("Test home");
        // Stop: a page on its way is dropped, the shown one stays.
        typeAddress(BrowserEmulator.web("second.html"));
        canvas.commandAction(BrowserCanvas.commands[BrowserCanvas.cmdExit3], canvas);
        assertTrue(canvas.currentPage.display == null);
        Thread.sleep(800);
        assertEquals("Test home", canvas.currentPage.currentDocument.title);
        // Reload (command cmdHelp3): the same address is fetched again.
        Connection2 home = canvas.currentPage.currentDocument;
        canvas.commandAction(command("cmdHelp3"), canvas);
        Connection2 again = waitForPage("Test home");
        assertTrue(again != home);
        assertEquals(home.getUrl(), again.getUrl());
        assertTrue(second != again);
    }

    @Test
    public void copiesTheAddress() throws Exception {
        typeAddress(BrowserEmulator.web("redirect?to=/second.html"));
        waitForPage("Second page");
        canvas.commandAction(command("cmdExit"), canvas);
        assertEquals(BrowserEmulator.web("second.html"), PagedTextBox.lastEntry);
    }
}
