/*
 * Drives the browser, started once by PagesDriver.start, through its menu and its commands. One
 * test creates, switches, lists and closes tabs. The other checks that typed addresses go to the
 * front of AppState.urlHistory, that the same list is stored under "eu", and that an entry can be
 * reopened from the address box's history list. Both tests share one browser, so each begins by
 * typing an address instead of relying on the page it finds.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.List;

import static unnamed.PagesDriver.*;

import org.junit.BeforeClass;
import org.junit.Test;

/** The tab jobs, the address history and the server probe, by keys from the browser's start. */
public class TabsAndServersTest {

    @BeforeClass
    public static void start() throws Exception {
        // Runs once for the class, so tabs and history carry over from one test to the next.
        PagesDriver.start();
    }

    @Test
    public void tabsNewNextPreviousListAndClose() throws Exception {
        typeAddress(BrowserEmulator.web("index.html"));
        waitForPage("Test home");
        AppState first = canvas.currentPage;
        menu("Tabs", "New tab");
        // The count of two assumes the test began with one tab; the new tab becomes current.
        assertEquals(2, canvas.pageList.length);
        AppState second = canvas.currentPage;
        assertTrue(second != first);
        waitForPage("Start page");
        menu("Tabs", "Tab list");
        // The tab list names each page by its title, in tab order, so row 0 is the first tab.
        List list = (List) waitShown(List.class);
        assertEquals(2, list.size());
        assertEquals("Test home", list.getString(0));
        list.setSelectedIndex(0, true);
        // Calling commandAction with cmdLeft acts as the left soft key and switches to the
        // highlighted tab.
        canvas.commandAction(command("cmdLeft"), list);
        assertSame(first, canvas.currentPage);
        assertSame(canvas, waitShown(BrowserCanvas.class));
        menu("Tabs", "Next tab");
        assertSame(second, canvas.currentPage);
        menu("Tabs", "Previous tab");
        assertSame(first, canvas.currentPage);
        // Closing the current, first tab leaves the second one current.
        menu("Tabs", "Close tab");
        assertEquals(1, canvas.pageList.length);
        assertSame(second, canvas.currentPage);
        // The last tab is never closed.
        menu("Tabs", "Close tab");
        assertEquals(1, canvas.pageList.length);
    }

    @Test
    public void addressHistoryIsKeptInEuAndReopensAnAddress() throws Exception {
        typeAddress(BrowserEmulator.web("index.html"));
        waitForPage("Test home");
        typeAddress(BrowserEmulator.web("second.html"));
        waitForPage("Second page");
        // Each typed address is put at index 0, pushing older ones down.
        assertEquals(BrowserEmulator.web("second.html"), AppState.urlHistory.elementAt(0));
        assertEquals(BrowserEmulator.web("index.html"), AppState.urlHistory.elementAt(1));
        // What loadVector reads back for "eu" equals the in-memory history, so the list has been
        // stored, not only kept.
        assertEquals(AppState.urlHistory, Connection2.loadVector(null, true, "eu", 0));
        // The address box's history command lists them; choosing one puts it in the box.
        menu("Open address");
        PagedTextBox box = (PagedTextBox) waitShown(PagedTextBox.class);
        // On the address box, cmdClose is the command that shows the history list.
        canvas.commandAction(command("cmdClose"), box);
        ItemList2 list = (ItemList2) waitShown(ItemList2.class);
        // Row 1 is the older address, index.html.
        list.setSelectedIndex(1, true);
        canvas.commandAction(command("cmdLeft"), list);
        assertSame(box, waitShown(PagedTextBox.class));
        assertEquals(BrowserEmulator.web("index.html"), box.getString());
        canvas.commandAction(BrowserCanvas.commands[BrowserCanvas.cmdOk2], box);
        waitForPage("Test home");
        // Reopening an address moves it back to the front of the history.
        assertEquals(BrowserEmulator.web("index.html"), AppState.urlHistory.elementAt(0));
    }
}
