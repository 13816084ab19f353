package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Issue 22: downloads by the browser itself, from its start, against the local web server over
 * src/test/resources/pages. A download is begun as the code has it: key 45070 on a page opens the
 * download page 17457 and makes the client; the client takes the file's address and the canvas's
 * start command runs it.
 */
public class DownloadsTest {

    static MIDlet midlet;
    static BrowserCanvas canvas;

    @BeforeClass
    public static void startBrowser() throws Exception {
        MessengerEmulator.useFreshHome();
        midlet = BrowserEmulator.start(BrowserEmulator.startServers());
        canvas = BrowserCanvas.activeInstance;
        // The settings' file storage: JSR-75 (this emulator does not announce it), folder "c/".
        AppState.storageType = 3;
        AppState.rootDir = "c/";
        canvas.currentPage.openUrl(BrowserEmulator.web("index.html"), false, true, null, null, null);
        waitFor("the first page", new Check() {
            public boolean done() {
                return canvas.currentPage.currentDocument != null;
            }
        });
        canvas.showMessageById(45070);
        waitFor("the download page 17457", new Check() {
            public boolean done() {
                return canvas.currentPage.currentDocument != null
                        && canvas.currentPage.currentDocument.getUrl().endsWith(AppState.charTag(17457));
            }
        });
        assertNotNull("key 45070 makes the download client", AppState.client);
    }

    interface Check {
        boolean done();
    }

    static void waitFor(String what, Check check) throws Exception {
        for (int i = 0; i < 400 && !check.done(); i++) {
            Thread.sleep(50);
        }
        assertTrue(what, check.done());
    }

    static void waitIdle() throws Exception {
        Thread.sleep(300);
        for (int i = 0; i < 400 && AppState.busy; i++) {
            Thread.sleep(50);
        }
        assertFalse("the transfer ends", AppState.busy);
    }

    /** Gives the client the address and presses the page's start command. */
    static void start(String url) throws Exception {
        AppState.client.addDownload(url, "", "", AppState.rootDir + "x", false);
        canvas.commandAction(BrowserCanvas.commands[BrowserCanvas.cmdAdd2], canvas);
    }

    static File saved(String name) {
        return new File(System.getProperty("user.home"), ".microemulator/filesystem/c/" + name);
    }

    static void assertSame(String served, String name) throws Exception {
        assertArrayEquals(name, Files.readAllBytes(new File("src/test/resources/pages/" + served).toPath()),
                Files.readAllBytes(saved(name).toPath()));
    }

    @Test
    public void aUserDownloadsALinkByKeys() throws Exception {
        // The user's shortcut table ("hk1"): key '1' is entry 14, the download command 45070.
        AppState.colorTable2 = new int[15];
        AppState.colorTable2[14] = '1' << 16;
        AppState.clipOffset = 15;
        canvas.currentPage.openUrl(BrowserEmulator.web("files/index.html"), false, true, null, null, null);
        waitFor("the page of files", new Check() {
            public boolean done() {
                return canvas.currentPage.currentDocument != null
                        && canvas.currentPage.currentDocument.getUrl().endsWith("files/index.html");
            }
        });
        BrowserEmulator.press(midlet, '1');
        waitFor("the download page 17457", new Check() {
            public boolean done() {
                return AppState.parseOffsetKey(canvas.currentPage.currentDocument.getUrl()) == 17457;
            }
        });
        // The address field holds what loadPageInfo took from the link (its text, "k.bin"): the
        // user writes the whole address into it with the page's editor.
        assertEquals("k.bin", canvas.currentPage.currentDocument.entries[0].value);
        BrowserEmulator.press(midlet, '5');
        waitFor("the address editor", new Check() {
            public boolean done() {
                return Display.getDisplay(midlet).getCurrent() instanceof PagedTextBox;
            }
        });
        PagedTextBox editor = (PagedTextBox) Display.getDisplay(midlet).getCurrent();
        editor.setString(BrowserEmulator.web("files/k.bin"));
        canvas.commandAction(BrowserCanvas.commands[BrowserCanvas.cmdOk2], editor);
        waitFor("the page again", new Check() {
            public boolean done() {
                return Display.getDisplay(midlet).getCurrent() == canvas;
            }
        });
        assertEquals(BrowserEmulator.web("files/k.bin"), canvas.currentPage.currentDocument.entries[0].value);
        for (int i = 0; i < 5 && (canvas.currentPage.formItemAt(canvas.currentPage.selectedIndex) == null
                || canvas.currentPage.formItemAt(canvas.currentPage.selectedIndex).type != 'b'); i++) {
            BrowserEmulator.press(midlet, '8');
        }
        BrowserEmulator.press(midlet, '5');
        waitFor("the transfer", new Check() {
            public boolean done() {
                return saved("k.bin").length() == 3500;
            }
        });
        waitIdle();
        assertSame("files/k.bin", "k.bin");
    }

    @Test
    public void twoFilesIntoTheFolderAreByteForByteEqual() throws Exception {
        start(BrowserEmulator.web("files/a.bin"));
        waitIdle();
        start(BrowserEmulator.web("files/b.bin"));
        waitIdle();
        assertSame("files/a.bin", "a.bin");
        assertSame("files/b.bin", "b.bin");
    }

    @Test
    public void aDownloadCutOffIsResumedWithRange() throws Exception {
        AppState.chunkKb = 1;
        start(BrowserEmulator.web("files/big.bin"));
        Thread.sleep(700);
        canvas.commandAction(BrowserCanvas.commands[BrowserCanvas.cmdEdit], canvas);
        waitIdle();
        long part = saved("big.bin").length();
        assertTrue("cut off at " + part, part > 0 && part < 60000);
        AppState.chunkKb = 4;
        start(BrowserEmulator.web("files/big.bin"));
        waitIdle();
        assertSame("files/big.bin", "big.bin");
    }

    @Test
    public void aDownloadBehindBasicAuthorisation() throws Exception {
        start(BrowserEmulator.web("private/c.bin").replace("://", "://user:secret@"));
        waitIdle();
        assertSame("private/c.bin", "c.bin");
    }

    @Test
    public void aRedirectedDownload() throws Exception {
        start(BrowserEmulator.web("redirect?to=/files/r.bin"));
        waitIdle();
        assertSame("files/r.bin", "r.bin");
    }

    @Test
    public void aMissingFileIsReported() throws Exception {
        canvas.detailText = null;
        AppState.resumeSupported = false;
        start(BrowserEmulator.web("files/none.bin"));
        waitIdle();
        AppState.resumeSupported = true;
        assertNotNull("a notice is shown", canvas.detailText);
        assertTrue(canvas.detailText, canvas.detailText.startsWith("java.io.FileNotFoundException: " + BrowserEmulator.web("files/none.bin")));
        assertFalse(saved("none.bin").exists() && saved("none.bin").length() > 0);
    }

    @Test
    public void oneIsCancelledFromTheQueue() throws Exception {
        DownloadTask client = AppState.client;
        client.addDownload(BrowserEmulator.web("files/q1.bin"), "", "", AppState.rootDir + "q1.bin", true);
        client.addDownload(BrowserEmulator.web("files/q2.bin"), "", "", AppState.rootDir + "q2.bin", true);
        canvas.showMessageById(17466);
        waitFor("the queue list", new Check() {
            public boolean done() {
                return Display.getDisplay(midlet).getCurrent() instanceof List;
            }
        });
        List queue = (List) Display.getDisplay(midlet).getCurrent();
        assertEquals(2, queue.size());
        queue.setSelectedIndex(0, true);
        client.commandAction(BrowserCanvas.commands[BrowserCanvas.cmdFirst], queue);
        assertEquals(1, AppState.pendingList.size());
        client.commandAction(BrowserCanvas.commands[BrowserCanvas.cmdDismiss], Display.getDisplay(midlet).getCurrent());
        canvas.commandAction(BrowserCanvas.commands[BrowserCanvas.cmdDetails], canvas);
        waitIdle();
        assertSame("files/q2.bin", "q2.bin");
        assertFalse("the cancelled one is not fetched", saved("q1.bin").exists());
        assertTrue("the queue is done", AppState.pendingList.isEmpty());
    }
}
