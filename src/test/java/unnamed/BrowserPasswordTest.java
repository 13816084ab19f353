package unnamed;

import static org.junit.Assert.assertEquals;
import static unnamed.PagesDriver.*;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.TextBox;
import javax.microedition.midlet.MIDlet;

import org.junit.Test;

/** The start-up password (BrowserCanvas, and the end of run()). */
public class BrowserPasswordTest {

    /**
     * Set on the options page (Tools > Options: "Password at start" and the password), each start
     * ends with the masked password box (text 598): a wrong password ends the browser, the right
     * one shows the canvas.
     */
    @Test
    public void wrongPasswordEndsTheBrowserAndTheRightOneLetsIn() throws Exception {
        start();
        String jad = BrowserEmulator.startServers();
        passwordAtStart("1234");
        menu("Exit");
        BrowserEmulator.waitForEnd(midlet);

        MIDlet second = startToPasswordBox(jad);
        BrowserEmulator.answer("0000");
        BrowserEmulator.waitForEnd(second);

        MIDlet third = startToPasswordBox(jad);
        BrowserEmulator.answer("1234");
        BrowserEmulator.waitUntilReady(third, 5000);
    }

    /** Tools > Options: the password typed, "Password at start" ticked, OK. */
    static void passwordAtStart(String password) throws Exception {
        menu("Tools", "Options");
        waitForPage("Options");
        BrowserSettingsRestartTest.pick("v71");
        type(password);
        waitShown(BrowserCanvas.class);
        BrowserSettingsRestartTest.pick("v45");
        BrowserSettingsRestartTest.pick("OK");
        waitForPage("Options");
    }

    private static MIDlet startToPasswordBox(String jad) throws Exception {
        MIDlet midlet = MessengerEmulator.start(true, jad, "unnamed.Browser");
        for (int t = 0; t < 400 && !(Display.getDisplay(midlet).getCurrent() instanceof TextBox); t++) {
            Thread.sleep(50);
        }
        TextBox box = (TextBox) Display.getDisplay(midlet).getCurrent();
        assertEquals("#598", box.getTitle());
        assertEquals(8, AppState.widthPx);
        return midlet;
    }
}
