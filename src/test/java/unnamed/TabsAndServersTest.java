package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.List;

import static unnamed.PagesDriver.*;

import org.junit.BeforeClass;
import org.junit.Test;

/** Issue 20's tab jobs and the server list and probe, from the canvas of a fresh browser. */
public class TabsAndServersTest {

    @BeforeClass
    public static void start() throws Exception {
        PagesDriver.start();
    }

    @Test
    public void tabsNewNextPreviousListAndClose() throws Exception {
        typeAddress(BrowserEmulator.web("index.html"));
        waitForPage("Test home");
        AppState first = canvas.currentPage;
        canvas.handleCommand(AppState.charTag(45086), null, null);
        assertEquals(2, canvas.pageList.length);
        AppState second = canvas.currentPage;
        assertTrue(second != first);
        // Listed at once, while the new tab's start page is still on its way (it has no document).
        canvas.handleCommand(AppState.charTag(30561), null, null);
        List list = (List) waitShown(List.class);
        assertEquals(2, list.size());
        assertEquals("Test home", list.getString(0));
        list.setSelectedIndex(0, true);
        canvas.commandAction(command("cmdLeft"), list);
        assertSame(first, canvas.currentPage);
        assertSame(canvas, waitShown(BrowserCanvas.class));
        canvas.handleCommand(AppState.charTag(45091), null, null);
        assertSame(second, canvas.currentPage);
        canvas.handleCommand(AppState.charTag(45090), null, null);
        assertSame(first, canvas.currentPage);
        canvas.handleCommand(AppState.charTag(45087), null, null);
        assertEquals(1, canvas.pageList.length);
        assertSame(second, canvas.currentPage);
        // The last tab is never closed.
        canvas.handleCommand(AppState.charTag(45087), null, null);
        assertEquals(1, canvas.pageList.length);
    }
}
