package unnamed;

import static org.junit.Assert.assertEquals;
import static unnamed.PagesDriver.*;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A page's text shown for reading and copying (PreviewScreen), by both pairs
 * of keys, each from the page's menu: Page > Preview text (53274, the page's textChars) and
 * Page > Preview (45077, its text lines).
 */
public class PreviewTest {

    @BeforeClass
    public static void start() throws Exception {
        PagesDriver.start();
        typeAddress(BrowserEmulator.web("second.html"));
        waitForPage("Second page");
    }

    /** The page's menu entry, and the text of the preview it shows; its back returns to the page. */
    static String preview(String entry) throws Exception {
        menu("Page", entry);
        PagedTextBox box = (PagedTextBox) waitShown(PagedTextBox.class);
        String text = box.getString();
        canvas.commandAction(BrowserCanvas.commands[BrowserCanvas.cmdCancel3], box);
        waitShown(BrowserCanvas.class);
        return text;
    }

    @Test
    public void previewTextShowsThePageTextWithItsBreaks() throws Exception {
        assertEquals("This is the second page.\nBack home\n", preview("Preview text"));
    }

    @Test
    public void previewShowsThePageTextLineByLine() throws Exception {
        assertEquals("This is the second page.\nBack home\n", preview("Preview"));
    }
}
