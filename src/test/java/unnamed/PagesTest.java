/*
 * Tests the browser's page jobs by driving one browser, started once for the whole class, through
 * its menu, keys and screen commands, with PagesDriver's helpers. The tests share that browser's
 * canvas, history, bookmarks and stored settings, so each one first opens a known address with
 * typeAddress and does not rely on what the others leave behind. waitForPage only returns once the
 * title matches and currentPage.display is null, so a check never sees a page that is still
 * loading.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static unnamed.PagesDriver.*;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The page jobs, each from the browser's start as a user works it: the menu, keys and
 * the commands of the screen shown, against the stand-in page server and web server.
 */
public class PagesTest {
    /**
     * Runs once, not before each test, so every test works the same MIDlet and canvas on a fresh
     * home.
     */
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
    public void tooShortAddressOpensNothingAndAMalformedOneAnErrorPage() throws Exception {
        typeAddress(BrowserEmulator.web("second.html"));
        Connection2 before = waitForPage("Second page");
        // Neither address opens anything, so after the pause the very same document object must
        // still be shown; assertSame checks identity, not only the title.
        typeAddress("www.");
        typeAddress("a.b");
        Thread.sleep(500);
        assertSame(canvas, waitShown(BrowserCanvas.class));
        assertSame(before, canvas.currentPage.currentDocument);
        // A malformed address is not dropped but ends on a page titled Error with some text on it.
        typeAddress("ht!tp:/nowhere");
        Connection2 error = waitForPage("Error");
        assertTrue(text(error), text(error).length() > 0);
    }

    @Test
    public void keysFollowALinkThroughARedirect() throws Exception {
        typeAddress(BrowserEmulator.web("index.html"));
        waitForPage("Test home");
        // choose moves the focus with DOWN or UP and then presses FIRE; the final pageUrl must be
        // the redirect's target, not the link's own address.
        choose("The second page, through a redirect");
        Connection2 doc = waitForPage("Second page");
        assertEquals(BrowserEmulator.web("second.html"), doc.pageUrl);
    }

    @Test
    public void formIsFilledAndSent() throws Exception {
        typeAddress(BrowserEmulator.web("form.html"));
        waitForPage("Form page");
        // Counted before typing, so a higher count afterwards shows that the typed name was
        // painted in its box.
        int inkBefore = ink();
        choose("name");
        type("Bobby Robertson");
        assertSame(canvas, waitShown(BrowserCanvas.class));
        // The typed text shows in its box.
        assertTrue(ink() > inkBefore);
        choose("news"); // checked: now off
        choose("size"); // the radio s
        focus(canvas.currentPage, "colour");
        // One RIGHT moves the select by a single option, so colour is sent as r.
        press(RIGHT); // one step: green to red
        choose("go");
        String echo = text(waitForPage("Echo"));
        assertTrue(echo, echo.indexOf("method POST") >= 0);
        assertTrue(echo, echo.indexOf("name = Bobby Robertson") >= 0);
        assertTrue(echo, echo.indexOf("size = s") >= 0);
        assertTrue(echo, echo.indexOf("colour = r") >= 0);
        assertTrue(echo, echo.indexOf("token = t1") >= 0);
        assertTrue(echo, echo.indexOf("go = Send") >= 0);
        // The unchecked box and the button that was not pressed (Clear) must be missing from the
        // echo; only the pressed submit sends its pair.
        assertFalse(echo, echo.indexOf("news") >= 0);
        assertFalse(echo, echo.indexOf("Clear") >= 0);
    }

    /** The pixels of the canvas in the form's text colour. */
    static int ink() {
        // Masking with 0xffffff drops the alpha byte, so only the RGB value is compared.
        int[] rgb = BrowserEmulator.paint();
        int n = 0;
        for (int i = 0; i < rgb.length; i++)
            if ((rgb[i] & 0xffffff) == 0x222222)
                n++;
        return n;
    }

    @Test
    public void backStopAndReload() throws Exception {
        typeAddress(BrowserEmulator.web("index.html"));
        waitForPage("Test home");
        typeAddress(BrowserEmulator.web("second.html"));
        Connection2 second = waitForPage("Second page");
        // The right soft key goes back from the second page to the home page.
        press(RIGHT_SOFT);
        Connection2 home = waitForPage("Test home");
        // Stop: a page that does not come is dropped by the right soft key, the shown one stays.
        java.net.ServerSocket silent = new java.net.ServerSocket(0);
        try {
            typeAddress("http://127.0.0.1:" + silent.getLocalPort() + "/");
            // Waits up to two seconds for loading to begin (display set), so the key stops a real
            // load.
            for (int t = 0; t < 100 && canvas.currentPage.display == null; t++)
                Thread.sleep(20);
            press(RIGHT_SOFT);
            assertTrue(canvas.currentPage.display == null);
            assertSame(home, canvas.currentPage.currentDocument);
        } finally {
            silent.close();
        }
        // Reload: the same address is fetched again.
        menu("Reload");
        Thread.sleep(300);
        Connection2 again = waitForPage("Test home");
        // A reload builds a new document for the same URL, so it must differ from both earlier
        // documents by identity.
        assertTrue(again != home);
        assertEquals(home.getUrl(), again.getUrl());
        assertTrue(second != again);
    }

    @Test
    public void copiesTheAddressAndShowsThePageInfo() throws Exception {
        typeAddress(BrowserEmulator.web("redirect?to=/second.html"));
        waitForPage("Second page");
        menu("Page", "Copy address");
        // The copied address is the final one after the redirect, read from
        // PagedTextBox.lastEntry.
        assertEquals(BrowserEmulator.web("second.html"), PagedTextBox.lastEntry);
        menu("Page", "Page info");
        String info = text(waitForPage("Page info"));
        assertTrue(info, info.startsWith("Second page " + BrowserEmulator.web("second.html")));
        press(RIGHT_SOFT);
        waitForPage("Second page");
    }

    @Test
    public void showsTheCookiesOfTheSite() throws Exception {
        typeAddress(BrowserEmulator.web("cookie?visit=yes"));
        waitForPage("Test home");
        // The address box's cookies command writes the site's cookies into the box.
        menu("Open address");
        PagedTextBox box = (PagedTextBox) waitShown(PagedTextBox.class);
        // The cookies command is found through the static slot field named cmdCookies, looked up
        // by reflection.
        canvas.commandAction(command("cmdCookies"), box);
        // Polls for up to five seconds, as the box may be filled after commandAction returns.
        for (int t = 0; t < 100 && !"visit=yes".equals(box.getString()); t++)
            Thread.sleep(50);
        assertEquals("visit=yes", box.getString());
        canvas.commandAction(BrowserCanvas.commands[BrowserCanvas.cmdCancel3], box);
    }

    @Test
    public void aBookmarkIsAQuickLinkOpenedWithStarAndItsNumber() throws Exception {
        typeAddress(BrowserEmulator.web("second.html"));
        waitForPage("Second page");
        menu("Add bookmark");
        waitForPage("Add bookmark");
        choose("Save");
        Connection2 list = waitForPage("Bookmarks");
        assertTrue(text(list), text(list).indexOf("1 Second page") >= 0);
        typeAddress(BrowserEmulator.web("index.html"));
        waitForPage("Test home");
        // '*' followed by the bookmark's number 1 opens the bookmark as a quick link.
        press('*');
        press('1');
        waitForPage("Second page");
        // '*' held lists the quick links in a popup; FIRE opens the one chosen.
        typeAddress(BrowserEmulator.web("index.html"));
        waitForPage("Test home");
        // With no digit after it, '*' brings up a popup that lists the quick links as "*1 Second
        // page".
        press('*');
        for (int t = 0; t < 100 && (canvas.popupPage == null || canvas.popupPage.currentDocument == null); t++)
            Thread.sleep(50);
        assertTrue(text(canvas.popupPage.currentDocument).indexOf("*1 Second page") >= 0);
        press(FIRE);
        waitForPage("Second page");
    }

    @Test
    public void twoKeyShortcutSetOnTheKeyMapRunsItsCommand() throws Exception {
        typeAddress(BrowserEmulator.web("second.html"));
        waitForPage("Second page");
        menu("Tools", "Key map");
        waitForPage("Key map");
        // The first slot (the address box): FIRE, then the two keys, then OK.
        choose("Open address 1:#0/#97");
        press('#');
        press('2');
        press(LEFT_SOFT);
        waitForPage("Key map");
        press(LEFT_SOFT); // OK keeps the table
        waitForPage("Second page");
        // The stored shortcut packs the first key into the high 16 bits and the second into the
        // low bits: '#' (35) and '2' (50) give 35 << 16 | 50 = 2293810.
        assertEquals('#' << 16 | '2', ((int[]) Connection2.loadVector(null, true, "hk1", 0).elementAt(2))[0]);
        press('#');
        press('2');
        // The new shortcut runs the first slot's command, which opens the address box; cancelling
        // it leads back to the canvas.
        PagedTextBox box = (PagedTextBox) waitShown(PagedTextBox.class);
        canvas.commandAction(BrowserCanvas.commands[BrowserCanvas.cmdCancel3], box);
        waitShown(BrowserCanvas.class);
    }
}
