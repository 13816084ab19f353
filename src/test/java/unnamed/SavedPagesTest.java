package unnamed;

import static org.junit.Assert.assertEquals;
import static unnamed.PagesDriver.*;

import java.io.DataInputStream;
import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import pageserver.PageServer;

/**
 * The pages the browser keeps, from its start by keys and menu entries, with the page
 * server stopped: the tab's page list (the page strip, menu of Tools > Saved pages) and the saved
 * pages kept across starts (both cache settings, set on the Options page; the test is
 * skipped until that page is in the build): their list, a page opened from it and one deleted.
 */
public class SavedPagesTest {

    /** The page server the browser is pointed at, in front of the stand-in's, so that it can be stopped. */
    static HttpServer server;
    /** The folder of the saved pages (AppState.baseUrl) on the emulator's file system. */
    static File pages;

    /** One home for the class: the emulator's file system keeps the root it first finds. */
    @BeforeClass
    public static void useFileSystem() throws Exception {
        MessengerEmulator.useFreshHome();
        pages = new File(BrowserEmulator.useFileSystem(), "c/pages");
        pages.getParentFile().mkdirs();
    }

    /** Starts the browser against a page server of its own (the stand-in's answers) and the web server. */
    static void startBrowser() throws Exception {
        File jad = new File(BrowserEmulator.startServers());
        int port = BrowserEmulator.freePort();
        final PageServer pages = new PageServer();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 16);
        server.createContext("/", ex -> {
            byte[] reply = pages.answer(new DataInputStream(ex.getRequestBody()));
            ex.sendResponseHeaders(200, reply.length);
            ex.getResponseBody().write(reply);
            ex.close();
        });
        server.start();
        String text = new String(Files.readAllBytes(jad.toPath()), "UTF-8");
        Files.write(jad.toPath(), text.replaceAll("Browser-Servers: .*", "Browser-Servers: http://127.0.0.1:" + port
                + "/").getBytes("UTF-8"));
        midlet = BrowserEmulator.start(jad.getPath());
        canvas = BrowserCanvas.activeInstance;
    }

    @After
    public void stopServer() {
        if (server != null)
            server.stop(0);
    }

    /** Opens the two test pages, then stops the page server. */
    static void visitTwoPagesAndStopTheServer() throws Exception {
        typeAddress(BrowserEmulator.web("index.html"));
        waitForPage("Test home");
        typeAddress(BrowserEmulator.web("second.html"));
        waitForPage("Second page");
        server.stop(0);
    }

    @Test
    public void pageStripStepsThroughTheKeptPages() throws Exception {
        startBrowser();
        visitTwoPagesAndStopTheServer();
        menu("Tools", "Saved pages");
        waitForPage("Saved pages");
        menu("Page strip");
        waitForPage("Test home");
        menu("Tabs", "Next tab");
        waitForPage("Second page");
        menu("Tabs", "Previous tab");
        waitForPage("Test home");
    }

    @Test
    public void savedPageOpensFromTheListAndIsDeleted() throws Exception {
        startBrowser();
        // Tools > Options: "Save pages in records" (serializeCache, v59) beside "Keep saved pages"
        // (persistentCache, on); the store is made at the next start
        menu("Tools", "Options");
        waitForPage("Options");
        focus(canvas.currentPage, "v59");
        press(FIRE);
        // up to the page's OK (the page scrolls as the focus goes)
        for (int t = 0; t < 100 && !"OK".equals(canvas.currentPage.currentDocument.texts[canvas.currentPage.selectedIndex]); t++)
            press(UP);
        press(FIRE);
        waitForPage("Options");
        menu("Exit");
        BrowserEmulator.waitForEnd(midlet);
        server.stop(0);
        startBrowser();
        visitTwoPagesAndStopTheServer();

        menu("Tools", "Saved pages");
        String index = BrowserEmulator.web("index.html"), second = BrowserEmulator.web("second.html");
        assertEquals("1.opr0000.omc " + index + " 2.opr0001.omc " + second + " ", text(waitForPage("Saved pages")));
        choose("1.opr0000.omc");
        waitForPage("Test home");
        press(RIGHT_SOFT);
        waitForPage("Saved pages");
        focus(canvas.currentPage, "2.opr0001.omc");
        menu("Delete page");
        assertEquals("Delete " + second + "? ", text(waitForPage("Delete page")));
        assertOnScreen(canvas.currentPage);
        press(LEFT_SOFT);
        assertEquals("1.opr0000.omc " + index + " ", text(waitForPage("Saved pages")));
        assertEquals(1, pages.list((dir, name) -> name.startsWith("opr")).length);
    }
}
