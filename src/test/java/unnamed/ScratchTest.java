package unnamed;

import static unnamed.PagesDriver.*;
import org.junit.Test;

public class ScratchTest {
    static void dump(String what) throws Exception {
        Object l = field("leftCommand"), r = field("rightCommand");
        System.out.println("   left=" + (l == null ? null : ((SoftKeyCommand) l).getLabel()) + " right=" + (r == null ? null : ((SoftKeyCommand) r).getLabel()) + " hist=" + canvas.currentPage.historyCount);
        AppState p = canvas.currentPage;
        Connection2 d = p.currentDocument;
        System.out.println("== " + what + ": shown=" + shown() + " doc=" + (d == null ? null : d.title + " [" + PagesDriver.text(d) + "]")
            + " inMenu=" + canvas.inMenu + " overlay=" + (canvas.overlayPage == null || canvas.overlayPage.currentDocument == null ? null : PagesDriver.text(canvas.overlayPage.currentDocument) + " sel=" + canvas.overlayPage.selectedIndex)
            + " popup=" + (canvas.popupPage == null || canvas.popupPage.currentDocument == null ? null : canvas.popupPage.currentDocument.title + "/" + PagesDriver.text(canvas.popupPage.currentDocument)));
    }
    @Test
    public void explore() throws Exception {
        PagesDriver.start();
        typeAddress(BrowserEmulator.web("index.html"));
        waitForPage("Test home");
        menu("Reload");
        Thread.sleep(300);
        Connection2 again = waitForPage("Test home");
        dump("reloaded");
        press(LEFT_SOFT);
        Thread.sleep(1000);
        dump("menu");
    }
}
