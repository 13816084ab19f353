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

    @Test
    public void addressHistoryIsKeptInEuAndReopensAnAddress() throws Exception {
        typeAddress(BrowserEmulator.web("index.html"));
        waitForPage("Test home");
        typeAddress(BrowserEmulator.web("second.html"));
        waitForPage("Second page");
        assertEquals(BrowserEmulator.web("second.html"), AppState.urlHistory.elementAt(0));
        assertEquals(BrowserEmulator.web("index.html"), AppState.urlHistory.elementAt(1));
        assertEquals(AppState.urlHistory, Connection2.loadVector(null, true, "eu", 0));
        // The address box's history command lists them; choosing one puts it in the box.
        canvas.handleCommand(AppState.charTag(45056), null, null);
        PagedTextBox box = (PagedTextBox) waitShown(PagedTextBox.class);
        canvas.commandAction(command("cmdClose"), box);
        ItemList2 list = (ItemList2) waitShown(ItemList2.class);
        list.setSelectedIndex(1, true);
        canvas.commandAction(command("cmdLeft"), list);
        assertSame(box, waitShown(PagedTextBox.class));
        assertEquals(BrowserEmulator.web("index.html"), box.getString());
        canvas.commandAction(BrowserCanvas.commands[BrowserCanvas.cmdOk2], box);
        waitForPage("Test home");
        assertEquals(BrowserEmulator.web("index.html"), AppState.urlHistory.elementAt(0));
    }

    @Test
    public void serverProbeFromPage72FindsTheFirstServer() throws Exception {
        // Internal page 72 opened as the canvas opens its internal pages (the page view's openLink;
        // handleCommand turns a one-letter tag into AppState.build, which is empty).
        canvas.currentPage.openLink(72);
        for (int t = 0; t < 100 && (canvas.currentPage.currentDocument == null
                || !AppState.charTag(72).equals(canvas.currentPage.currentDocument.getUrl())); t++)
            Thread.sleep(50);
        assertEquals(AppState.charTag(72), canvas.currentPage.currentDocument.getUrl());
        // OK on page 72 starts the probe (ActionTask type 9), which asks each entry in turn.
        canvas.commandAction(BrowserCanvas.commands[BrowserCanvas.cmdOk2], canvas);
        for (int t = 0; t < 200 && (AppState.urlStates == null || AppState.urlStates[0] != 1 || AppState.loading); t++)
            Thread.sleep(50);
        assertEquals(1, AppState.urlStates[0]);
        assertTrue(AppState.useTestServer);
        // Back leaves page 72 (OK there would probe again).
        canvas.commandAction(BrowserCanvas.commands[BrowserCanvas.cmdCancel3], canvas);
        for (int t = 0; t < 100 && AppState.charTag(72).equals(canvas.currentPage.currentDocument.getUrl()); t++)
            Thread.sleep(50);
    }

    @Test
    public void serverEntriesAreRemovedFromSrvButNotTheFirstFour() throws Exception {
        // Five entries in record "srv" (no browser command adds one: the list starts as the JAD's
        // Browser-Servers and is kept in "srv" once edited).
        java.util.Vector servers = new java.util.Vector();
        for (int i = 0; i < AppState.urls.length; i++)
            servers.addElement(AppState.urls[i]);
        while (servers.size() < 5)
            servers.addElement("socket://127.0.0.1:" + (9000 + servers.size()));
        Connection2.saveList(null, "srv", servers);
        AppState.readListTables(null);
        assertEquals(servers, AppState.serverList);
        // The history command of a text box in mode 2 lists the servers (no code shown here sets
        // the mode: it is the editor of the hidden server page).
        canvas.handleCommand(AppState.charTag(45056), null, null);
        PagedTextBox box = (PagedTextBox) waitShown(PagedTextBox.class);
        box.pending = 2;
        canvas.commandAction(command("cmdClose"), box);
        ItemList2 list = (ItemList2) waitShown(ItemList2.class);
        assertEquals(5, list.size());
        list.setSelectedIndex(4, true);
        canvas.commandAction(command("cmdUp"), list);
        list = (ItemList2) waitShown(ItemList2.class);
        list.setSelectedIndex(2, true);
        canvas.commandAction(command("cmdUp"), list);
        java.util.Vector kept = Connection2.loadVector(null, true, "srv", 0);
        assertEquals(4, kept.size());
        assertEquals(servers.elementAt(2), kept.elementAt(2));
        assertEquals(kept, AppState.serverList);
        canvas.commandAction(command("cmdDismiss"), waitShown(ItemList2.class));
        box.pending = 0;
        canvas.commandAction(BrowserCanvas.commands[BrowserCanvas.cmdCancel3], waitShown(PagedTextBox.class));
        waitShown(BrowserCanvas.class);
    }
}
