package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static unnamed.PagesDriver.*;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Issue 20's jobs, each from the browser's canvas as a user works it: the address box, links, a
 * form, back/stop/reload, copying the address and the cookies, against the stand-in page server.
 */
public class PagesTest {
    @BeforeClass
    public static void start() throws Exception {
        PagesDriver.start();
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

    @Test
    public void showsTheCookiesOfTheSite() throws Exception {
        typeAddress(BrowserEmulator.web("cookie?visit=yes"));
        waitForPage("Test home");
        // The cookies command of a text box asks the server to write document.cookie into a page.
        canvas.handleCommand(AppState.charTag(45056), null, null);
        PagedTextBox box = (PagedTextBox) waitShown(PagedTextBox.class);
        canvas.commandAction(command("cmdCookies"), box);
        assertTrue(canvas.currentPage.readingCookies);
        Connection2 page = null;
        for (int t = 0; t < 100 && (page = canvas.currentPage.currentDocument).entries.length == 0; t++)
            Thread.sleep(50);
        assertEquals("cookie", page.entries[0].key);
        assertEquals("visit=yes", page.entries[0].value);
    }

    @Test
    public void starAndADigitOpenAQuickLink() throws Exception {
        typeAddress(BrowserEmulator.web("index.html"));
        waitForPage("Test home");
        // The quick links are the rows of kind 1 in the banner store, kept in record "bs".
        java.util.Vector rows = new java.util.Vector();
        rows.addElement(new Object[] {"0/" + BrowserEmulator.web("form.html"), "Form", null, new Byte((byte) 0)});
        rows.addElement(new Object[] {"0/" + BrowserEmulator.web("second.html"), "Second", null, new Byte((byte) 1)});
        Connection2.saveList(null, "bs", rows);
        AppState.reloadStores();
        BrowserEmulator.press(midlet, '*');
        BrowserEmulator.press(midlet, '1');
        waitForPage("Second page");
    }

    @Test
    public void twoKeyShortcutRunsItsCommand() throws Exception {
        typeAddress(BrowserEmulator.web("second.html"));
        waitForPage("Second page");
        // The shortcut table as start-up step 3 leaves it from "hk1": entry i runs command 45056 + i;
        // entry 0 (the address box) is bound to '1' then '2'. Nothing in the browser writes "hk1".
        int[] saved = AppState.colorTable2;
        int savedCount = AppState.clipOffset;
        AppState.colorTable2 = new int[104];
        AppState.colorTable2[0] = '1' << 16 | '2';
        AppState.clipOffset = 52;
        try {
            BrowserEmulator.press(midlet, '1');
            assertSame(canvas, shown());
            BrowserEmulator.press(midlet, '2');
            PagedTextBox box = (PagedTextBox) waitShown(PagedTextBox.class);
            canvas.commandAction(BrowserCanvas.commands[BrowserCanvas.cmdCancel3], box);
            waitShown(BrowserCanvas.class);
        } finally {
            AppState.colorTable2 = saved;
            AppState.clipOffset = savedCount;
        }
    }
}
