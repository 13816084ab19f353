package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import org.junit.BeforeClass;
import org.junit.Test;

/** Issue 24: the browser's start page, rotation and memory status (jobs 1, 4 and 5). */
public class BrowserStartTest {

    static MIDlet midlet;

    @BeforeClass
    public static void start() throws Exception {
        MessengerEmulator.useFreshHome();
        midlet = BrowserEmulator.start(BrowserEmulator.startServers());
    }

    /**
     * All eight start-up steps run and the canvas is shown. The start command (AppState.autoSave) is
     * empty, so the first page is one empty tab: the header bar over a blank page.
     */
    @Test
    public void startsAndShowsItsStartPage() throws Exception {
        BrowserCanvas canvas = BrowserCanvas.activeInstance;
        assertTrue(Display.getDisplay(midlet).getCurrent() == canvas);
        assertEquals(8, AppState.widthPx);
        assertEquals(1, canvas.pageList.length);
        assertNull(canvas.currentPage.currentDocument);
        assertNotNull(AppState.urls[2]);
        int[] rgb = BrowserEmulator.paint();
        assertEquals(0, rgb[240 * 5 + 120] & 0xffffff);
        assertEquals(0xffffff, rgb[240 * 200 + 120] & 0xffffff);
    }

    /** Key 45075 turns the screen by 90 degrees; the fourth turn is upright again. */
    @Test
    public void rotatesTheScreen() throws Exception {
        BrowserEmulator.command(45075);
        assertEquals(90, BrowserCanvas.rotationAngle);
        assertEquals(320, BrowserCanvas.getScreenWidth());
        BrowserEmulator.paint();
        BrowserEmulator.command(45075);
        BrowserEmulator.command(45075);
        assertEquals(270, BrowserCanvas.rotationAngle);
        BrowserEmulator.paint();
        BrowserEmulator.command(45075);
        assertEquals(0, BrowserCanvas.rotationAngle);
        assertEquals(240, BrowserCanvas.getScreenWidth());
    }

    /** Key 45067 shows the free memory in a box at the top left at the next paint. */
    @Test
    public void showsTheMemoryStatus() throws Exception {
        // On the event thread, so that no repaint of the emulator's comes between the key and the
        // two paints.
        final int[][] rgb = new int[2][];
        Display.getDisplay(midlet).callSerially(new Runnable() {
            public void run() {
                BrowserEmulator.command(45067);
                rgb[0] = BrowserEmulator.paint();
                rgb[1] = BrowserEmulator.paint();
            }
        });
        for (int t = 0; t < 100 && rgb[1] == null; t++) {
            Thread.sleep(50);
        }
        assertEquals(AppState.colors[35], rgb[0][240 * 1 + 1] & 0xffffff);
        assertEquals(0, rgb[1][240 * 1 + 1] & 0xffffff);
    }
}
