package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import javax.microedition.midlet.MIDlet;

import org.junit.BeforeClass;
import org.junit.Test;

/** Issue 21: saved pages (z, both cache settings on) on the emulator's JSR-75 file system. */
public class SavedPagesTest {

    static MIDlet midlet;
    static BrowserCanvas canvas;
    static File root;

    @BeforeClass
    public static void startBrowser() throws Exception {
        MessengerEmulator.useFreshHome();
        root = BrowserEmulator.useFileSystem();
        new File(root, "c").mkdirs();
        String jad = BrowserEmulator.startServers();
        // the setting "keep pages across starts" (the settings screens are not in the code)
        AppState.serializeCache = true;
        AppState.persistentCache = true;
        midlet = BrowserEmulator.start(jad);
        canvas = BrowserCanvas.activeInstance;
        // Start-up step 4 loads the icons only once AppState.canRead is set, which no code sets
        // yet (the first-start server probe, page 72); the page strip draws with them.
        AppState.canRead = true;
        canvas.loadIcons();
    }

    static void waitForPage(String url) throws Exception {
        for (int t = 0; t < 200; t++) {
            Connection2 doc = canvas.currentPage.currentDocument;
            if (doc != null && doc.getUrl().endsWith(url) && canvas.currentPage.display == null) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("page not shown: " + url + ", shown: "
                + (canvas.currentPage.currentDocument == null ? null : canvas.currentPage.currentDocument.getUrl()));
    }

    @Test
    public void savePageAndReopenItWithoutTheServer() throws Exception {
        assertNotNull(canvas.bookmarkStore);
        String first = BrowserEmulator.web("index.html");
        canvas.currentPage.openUrl(first, false, true, null, null, null);
        waitForPage(first);
        String second = BrowserEmulator.web("second.html");
        canvas.currentPage.openUrl(second, false, true, null, null, null);
        waitForPage(second);
        assertEquals(2, canvas.bookmarkStore.entries.size());
        assertTrue(new File(root, "c/pages/dcache4.url").exists());
        assertTrue(new File(root, "c/pages/opr0000.omc").exists());

        // the page server is gone: the browser's server address now leads nowhere
        AppState.serverUrl2 = "http://127.0.0.1:" + BrowserEmulator.freePort() + "/";
        // page strip on (30568), next (45091) to the second page, back (45090) to the first: each
        // comes from the store
        canvas.handleCommand(AppState.charTag(30568), null, null);
        canvas.handleCommand(AppState.charTag(45091), null, null);
        waitForPage(second);
        canvas.handleCommand(AppState.charTag(45090), null, null);
        waitForPage(first);
        assertTrue(canvas.currentPage.currentDocument.hasTitle);
    }
}
