package unnamed;

import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import org.junit.BeforeClass;
import org.junit.Test;

/** Issue 21: a page's text shown for reading and copying (PreviewScreen, key 53274). */
public class PreviewTest {

    static MIDlet midlet;
    static BrowserCanvas canvas;

    @BeforeClass
    public static void startBrowser() throws Exception {
        MessengerEmulator.useFreshHome();
        midlet = BrowserEmulator.start(BrowserEmulator.startServers());
        canvas = BrowserCanvas.activeInstance;
    }

    @Test
    public void previewShowsThePageText() throws Exception {
        String url = BrowserEmulator.web("index.html");
        canvas.currentPage.openUrl(url, false, true, null, null, null);
        for (int t = 0; t < 200 && (canvas.currentPage.currentDocument == null
                || !canvas.currentPage.currentDocument.getUrl().endsWith(url) || canvas.currentPage.textChars == null); t++) {
            canvas.repaint();
            Thread.sleep(50);
        }
        canvas.handleCommand(AppState.charTag(53274), null, null);
        Object shown = null;
        for (int t = 0; t < 100 && !((shown = Display.getDisplay(midlet).getCurrent()) instanceof PagedTextBox); t++) {
            Thread.sleep(50);
        }
        assertTrue(String.valueOf(shown), shown instanceof PagedTextBox);
        String text = ((PagedTextBox) shown).getString();
        assertTrue(text, text.indexOf("A page of the browser's tests") >= 0);
        assertTrue(AppState.eventDispatcher.textBox == shown);
    }
}
