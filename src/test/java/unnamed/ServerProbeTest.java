package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static unnamed.PagesDriver.*;

import java.io.File;
import java.io.FileWriter;

import org.junit.Test;

/**
 * The server probe from page 72: with the first page server of the list
 * down, OK on the servers page finds the second, and pages then go through it.
 */
public class ServerProbeTest {

    @Test
    public void probeFindsTheSecondServerAndPagesGoThroughIt() throws Exception {
        MessengerEmulator.useFreshHome();
        BrowserEmulator.startServers();
        File jad = File.createTempFile("browser", ".jad");
        jad.deleteOnExit();
        FileWriter out = new FileWriter(jad);
        out.write("MIDlet-Name: Browser\nMIDlet-Vendor: Asao\nMIDlet-Version: 1.0.0\n"
                + "MIDlet-1: Browser, , unnamed.Browser\nMicroEdition-Profile: MIDP-2.0\n"
                + "MicroEdition-Configuration: CLDC-1.1\nBrowser-Servers: http://127.0.0.1:" + BrowserEmulator.freePort()
                + "/ http://127.0.0.1:" + BrowserEmulator.pagePort + "/\nBrowser-Plain: true\n");
        out.close();
        midlet = BrowserEmulator.start(jad.getPath());
        canvas = BrowserCanvas.activeInstance;
        // A page asked of the server that is down ends in one notice, made by the browser.
        typeAddress(BrowserEmulator.web("second.html"));
        for (int t = 0; t < 100 && (canvas.popupPage == null || canvas.popupPage.currentDocument == null); t++)
            Thread.sleep(50);
        AppState notice = canvas.popupPage;
        Thread.sleep(500);
        assertTrue(notice == canvas.popupPage && text(notice.currentDocument).length() > 0);
        press(RIGHT_SOFT);
        menu("Tools", "Servers");
        waitForPage("Servers");
        press(LEFT_SOFT); // OK: the probe
        Connection2 page = null;
        for (int t = 0; t < 400 && (page = canvas.currentPage.currentDocument) != null && text(page).indexOf("OK") < 0; t++)
            Thread.sleep(50);
        assertTrue(text(page), text(page).indexOf("failed") >= 0 && text(page).indexOf("OK") >= 0);
        press(RIGHT_SOFT);
        waitForPage("Servers");
        press(RIGHT_SOFT);
        waitForPage("Start page");
        typeAddress(BrowserEmulator.web("second.html"));
        waitForPage("Second page");
        assertEquals("http://127.0.0.1:" + BrowserEmulator.pagePort + "/", AppState.serverUrl2);
    }
}
