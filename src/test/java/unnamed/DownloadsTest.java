package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static unnamed.PagesDriver.*;

import java.io.File;
import java.nio.file.Files;

import javax.microedition.lcdui.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Downloads from the browser's start by keys, against the local web server over
 * src/test/resources/pages, into the emulator's JSR-75 folders: a link of the page of files,
 * Page > Download link, the path typed on the download page, its button.
 */
public class DownloadsTest {

    static File card;

    @BeforeClass
    public static void startBrowser() throws Exception {
        BrowserEmulator.useFileSystem();
        start();
        card = new File(System.getProperty("user.home"), ".microemulator/filesystem/c/dl");
        card.mkdirs();
    }

    @Before
    public void filesPage() throws Exception {
        back();
        typeAddress(BrowserEmulator.web("files/index.html"));
        waitForPage("Files");
    }

    /** Menu > Back until the page shown is no download page. */
    static void back() throws Exception {
        for (int i = 0; i < 4 && DownloadTask.isPage(canvas.currentPage.currentDocument.getUrl()); i++) {
            Connection2 page = canvas.currentPage.currentDocument;
            // a notice shown goes with its left soft key
            for (int t = 0; t < 50 && field("popupPage") != null; t++)
                Thread.sleep(20);
            if (field("popupPage") != null)
                press(LEFT_SOFT);
            menu("Back");
            for (int t = 0; t < 100 && canvas.currentPage.currentDocument == page; t++)
                Thread.sleep(20);
            Thread.sleep(200);
        }
    }

    /** Page > Download link on the link labelled link: the download page (17457). */
    static void downloadPage(String link) throws Exception {
        focus(canvas.currentPage, link);
        menu("Page", "Download link");
        waitFor(17457);
    }

    /** The download page of link, the path typed into its field F, then its button. */
    static void download(String link, String path) throws Exception {
        downloadPage(link);
        choose("F");
        type(path);
        waitShown(BrowserCanvas.class);
        choose("#0");
    }

    static void waitFor(int page) throws Exception {
        for (int t = 0; t < 100 && (canvas.currentPage.display != null || canvas.currentPage.currentDocument == null
                || AppState.parseOffsetKey(canvas.currentPage.currentDocument.getUrl()) != page); t++)
            Thread.sleep(50);
        assertEquals(page, AppState.parseOffsetKey(canvas.currentPage.currentDocument.getUrl()));
    }

    static void waitIdle() throws Exception {
        Thread.sleep(300);
        for (int t = 0; t < 200 && AppState.busy; t++)
            Thread.sleep(50);
        assertFalse("the transfer ends", AppState.busy);
    }

    static void assertSaved(String served, String name) throws Exception {
        assertArrayEquals(name, Files.readAllBytes(new File("src/test/resources/pages/" + served).toPath()),
                Files.readAllBytes(new File(card, name).toPath()));
    }

    @Test
    public void twoLinksGoToTheFolderAndNamesTyped() throws Exception {
        downloadPage("a.bin");
        assertEquals("the address field", BrowserEmulator.web("files/a.bin"),
                canvas.currentPage.currentDocument.entries[0].value);
        back();
        download("a.bin", "c/dl/first.bin");
        waitIdle();
        back();
        download("b.bin", "c/dl/second.bin");
        waitIdle();
        assertSaved("files/a.bin", "first.bin");
        assertSaved("files/b.bin", "second.bin");
    }

    @Test
    public void aTransferStoppedIsResumedAndAFinishedOneLeftAlone() throws Exception {
        download("big.bin", "c/dl/big.bin");
        File big = new File(card, "big.bin");
        for (int t = 0; t < 200 && big.length() == 0; t++)
            Thread.sleep(10);
        press(RIGHT_SOFT);
        waitIdle();
        assertTrue("cut at " + big.length(), big.length() > 0 && big.length() < 240000);
        // the transfer page (17456): its right soft key starts it again, from where it stopped
        waitFor(17456);
        press(RIGHT_SOFT);
        waitIdle();
        assertSaved("files/big.bin", "big.bin");
        canvas.detailText = null;
        press(RIGHT_SOFT);
        waitIdle();
        assertSaved("files/big.bin", "big.bin");
        assertEquals("no notice", null, canvas.detailText);
    }

    /** With "Password at start" on too: the site's password box is not the start's, whose wrong answer ends the browser. */
    @Test
    public void aPasswordIsAskedForUnderPrivate() throws Exception {
        BrowserPasswordTest.passwordAtStart("1234");
        filesPage();
        download("private", "c/dl/c.bin");
        Object asked = waitShown(javax.microedition.lcdui.TextBox.class);
        BrowserEmulator.answer("user:wrong");
        for (int t = 0; t < 100 && (shown() == asked || !(shown() instanceof javax.microedition.lcdui.TextBox)); t++)
            Thread.sleep(20);
        BrowserEmulator.answer("user:secret");
        waitIdle();
        assertSaved("private/c.bin", "c.bin");
    }

    @Test
    public void aRedirectIsFollowedAndAMissingFileReported() throws Exception {
        download("moved", "c/dl/r.bin");
        waitIdle();
        assertSaved("files/r.bin", "r.bin");
        back();
        canvas.detailText = null;
        download("none.bin", "c/dl/none.bin");
        waitIdle();
        assertEquals("HTTP 404: Not Found", canvas.detailText);
        assertFalse(new File(card, "none.bin").exists());
    }

    /** One queued by its link, one by the queue list's Add; the first cancelled, the list's Start fetches the rest. */
    @Test
    public void oneIsCancelledFromTheQueueAndTheRestStartedFromIt() throws Exception {
        downloadPage("q1.bin");
        choose("F");
        type("c/dl/q1.bin");
        waitShown(BrowserCanvas.class);
        choose("Add to queue");
        waitFor(17457);
        back();
        menu("Tools", "Download queue");
        pick(BrowserCanvas.commands[BrowserCanvas.cmdAdd]);
        waitFor(17457);
        for (String field : new String[] {"U", BrowserEmulator.web("files/q2.bin"), "F", "c/dl/q2.bin"}) {
            if (field.length() == 1) {
                choose(field);
            } else {
                type(field);
                waitShown(BrowserCanvas.class);
            }
        }
        choose("Add to queue");
        waitFor(17457);
        back();
        menu("Tools", "Download queue");
        List queue = (List) waitShown(List.class);
        assertEquals(2, queue.size());
        queue.setSelectedIndex(0, true);
        pick(BrowserCanvas.commands[BrowserCanvas.cmdFirst]);
        Thread.sleep(300);
        queue = (List) waitShown(List.class);
        assertEquals(1, queue.size());
        pick(BrowserCanvas.commands[BrowserCanvas.cmdLast]);
        waitIdle();
        assertSaved("files/q2.bin", "q2.bin");
        assertFalse("the cancelled one is not fetched", new File(card, "q1.bin").exists());
        assertTrue("the queue is done", AppState.pendingList.isEmpty());
    }
}
