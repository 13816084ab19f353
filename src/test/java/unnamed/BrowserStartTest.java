package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static unnamed.PagesDriver.*;

import javax.microedition.lcdui.Display;

import org.junit.Before;
import org.junit.Test;

/**
 * The start page and its title on the header bar, rotation and the memory status from
 * the Tools menu, and a long press on the start page.
 */
public class BrowserStartTest {

    @Before
    public void startToTheStartPage() throws Exception {
        start();
        waitForPage("Start page");
    }

    /** Pixels of the screen painted now, row by row (240 a row). */
    private static int[] screen() throws Exception {
        Thread.sleep(300);
        return BrowserEmulator.paint();
    }

    /** The number of pixels of that colour in the rectangle. */
    static int count(int[] rgb, int colour, int x0, int y0, int x1, int y1) {
        int n = 0;
        for (int y = y0; y < y1; y++)
            for (int x = x0; x < x1; x++)
                if ((rgb[y * 240 + x] & 0xffffff) == colour)
                    n++;
        return n;
    }

    /** The title is drawn in palette colour 0 on the black header bar, the page below it. */
    @Test
    public void startPageShowsItsTitle() throws Exception {
        int[] rgb = screen();
        assertEquals(0, rgb[240 * 5 + 200] & 0xffffff);
        assertTrue(count(rgb, AppState.colors[0], 0, 0, 100, 16) > 20);
        assertTrue(AppState.colors[0] != 0);
    }

    /** Tools > Rotate turns the screen by 90 degrees: the page is laid out 320 wide. */
    @Test
    public void rotatesTheScreen() throws Exception {
        menu("Tools", "Rotate");
        assertEquals(90, BrowserCanvas.rotationAngle);
        assertEquals(320, BrowserCanvas.getScreenWidth());
        assertEquals(320, canvas.currentPage.viewWidth);
    }

    /** Tools > Memory draws the free memory in a box at the top left at the next paint only. */
    @Test
    public void showsTheMemoryStatus() throws Exception {
        menu("Tools");
        focus((AppState) field("overlayState"), "Memory");
        // FIRE and the two paints on the event thread, so that no repaint comes between them
        final int[][] rgb = new int[2][];
        Display.getDisplay(midlet).callSerially(new Runnable() {
            public void run() {
                canvas.keyPressed(FIRE);
                canvas.keyReleased(FIRE);
                rgb[0] = BrowserEmulator.paint();
                rgb[1] = BrowserEmulator.paint();
            }
        });
        for (int t = 0; t < 100 && rgb[1] == null; t++)
            Thread.sleep(50);
        assertEquals(AppState.colors[35], rgb[0][240 * 1 + 1] & 0xffffff);
        // the digits are drawn anti-aliased: the text is what is not the box's fill colour
        assertTrue(38 * 10 - count(rgb[0], AppState.colors[35], 2, 2, 40, 12) > 10);
        assertEquals(0, rgb[1][240 * 1 + 1] & 0xffffff);
    }

    /**
     * The menu and each submenu show every entry highlighted as DOWN and then UP reach it, with
     * the soft-key labels on the bar below.
     */
    @Test
    public void everyMenuEntryIsDrawnFocused() throws Exception {
        for (String submenu : new String[] {null, "Tabs", "Page", "Tools"}) {
            press(LEFT_SOFT);
            if (submenu != null) {
                focus((AppState) field("overlayPage"), submenu);
                press(FIRE);
            }
            AppState list = (AppState) field(submenu == null ? "overlayPage" : "overlayState");
            Connection2 doc = list.currentDocument;
            for (int step = 1; step >= -1; step -= 2)
                for (int i = step > 0 ? 0 : doc.data.length - 1; i >= 0 && i < doc.data.length; i += step)
                    if (doc.data[i] == 'L') {
                        focus(list, doc.texts[i]);
                        assertFocusDrawn(list, doc.texts[i]);
                    }
            for (int t = 0; t < 3 && canvas.inMenu; t++)
                press(RIGHT_SOFT);
        }
    }

    /** The focused entry of the menu list is filled with the focus colour, and the bar has its labels. */
    private static void assertFocusDrawn(AppState list, String entry) throws Exception {
        int[] rgb = BrowserEmulator.paint();
        for (int[] b : boxes(list))
            if (b[0] == list.selectedIndex) {
                int x = list.contentHeight + b[1], y = list.contentLeft - list.scrollOffset + b[2];
                assertTrue(entry, count(rgb, 0x0000aa, x, y, x + b[3], y + b[4]) > b[3] * b[4] / 3);
            }
        assertTrue(entry + ": soft-key labels", 240 * 16 - count(rgb, 0, 0, 304, 240, 320) > 20);
    }

    /**
     * A long press on the start page (ActionTask 37, which reads the page's document) neither
     * throws nor ends the browser's timer: an arrow key after it, which schedules its repeat on
     * that timer, still works.
     */
    @Test
    public void longPressOnTheStartPage() throws Exception {
        canvas.pointerPressed(120, 150);
        Thread.sleep(2000);
        canvas.pointerReleased(120, 150);
        press(DOWN);
        assertEquals("Start page", canvas.currentPage.currentDocument.title);
    }
}
