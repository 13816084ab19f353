package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static unnamed.PagesDriver.*;

import org.junit.Test;

/**
 * Exit from the menu; settings changed on the settings pages (Tools > Settings and
 * Options, screens 10 and 11) and full screen come back after a restart; the colour table.
 */
public class BrowserSettingsRestartTest {

    /** Menu > Exit ends the MIDlet. */
    @Test
    public void exitEndsTheBrowser() throws Exception {
        start();
        menu("Exit");
        BrowserEmulator.waitForEnd(midlet);
    }

    @Test
    public void settingsComeBackAfterARestart() throws Exception {
        start();
        menu("Tools", "Full screen");
        menu("Tools", "Options");
        waitForPage("Options");
        pick("v35");
        // the box shows its tick (icon 26 of image 78), which FIRE takes off and puts back
        int ticked = BrowserStartTest.count(BrowserEmulator.paint(), 0, 0, 0, 240, 320);
        press(FIRE);
        assertTrue(BrowserStartTest.count(BrowserEmulator.paint(), 0, 0, 0, 240, 320) < ticked - 10);
        press(FIRE);
        pick("OK");
        assertTrue(text(waitForPage("Options")).startsWith("Saved."));
        menu("Tools", "Settings");
        waitForPage("Settings");
        pick("v21");
        type("5");
        waitShown(BrowserCanvas.class);
        pick("OK");
        assertTrue(text(waitForPage("Settings")).startsWith("Saved."));
        menu("Exit");
        BrowserEmulator.waitForEnd(midlet);
        // only what the record stores kept may count, not what the first run left in memory
        AppState.fullScreen = AppState.keepText = false;
        AppState.rowHeight = 0;

        // the same home, so the same record stores
        BrowserEmulator.start(BrowserEmulator.startServers());
        assertTrue(AppState.fullScreen);
        assertTrue(AppState.keepText);
        assertEquals(5, AppState.rowHeight);
    }

    /**
     * Tools > Colours shows the colour table (each colour a field filled with it); Apply colours
     * puts it in use, and again from the table shown after its notice.
     */
    @Test
    public void colourTableIsShownAndApplied() throws Exception {
        start();
        menu("Tools", "Colours");
        waitForPage("Colours");
        assertTrue(BrowserStartTest.count(BrowserEmulator.paint(), AppState.colorTable[4], 20, 20, 220, 300) > 200);
        menu("Apply colours");
        assertTrue(AppState.readIndexTable(null));
        waitForPage("#29508");
        press(RIGHT_SOFT);
        waitForPage("Colours");
        menu("Apply colours");
        waitForPage("#29508");
    }

    /**
     * Moves the focus of the long settings page shown to the input named name (or the button of
     * that text) with short presses of DOWN or UP, and chooses it with FIRE.
     */
    static void pick(String name) throws Exception {
        Connection2 doc = canvas.currentPage.currentDocument;
        int index = -1;
        for (int i = 0; i < doc.data.length && index < 0; i++)
            if (doc.data[i] == 'I' && (name.equals(doc.fieldAt(i).key) || name.equals(doc.texts[i])))
                index = i;
        for (int t = 0; t < 100 && canvas.currentPage.selectedIndex != index; t++) {
            int key = canvas.currentPage.selectedIndex < index ? DOWN : UP;
            canvas.keyPressed(key);
            Thread.sleep(20);
            canvas.keyReleased(key);
            Thread.sleep(20);
        }
        press(FIRE);
    }
}
