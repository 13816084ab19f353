package unnamed;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.TextBox;
import javax.microedition.midlet.MIDlet;

import org.junit.BeforeClass;
import org.junit.Test;

/** Issue 24, job 2: the start-up password (BrowserCanvas, BC.4:1233-1290, and the end of run()). */
public class BrowserPasswordTest {

    @BeforeClass
    public static void freshHome() throws Exception {
        MessengerEmulator.useFreshHome();
    }

    /**
     * With a password required, each start ends with the masked password box (text 598): a wrong
     * password ends the browser, the right one shows the canvas.
     */
    @Test
    public void wrongPasswordEndsTheBrowserAndTheRightOneLetsIn() throws Exception {
        String jad = BrowserEmulator.startServers();
        MIDlet first = BrowserEmulator.start(jad);
        // no code shows the settings screen that sets these (screens 10/11), so they are set here
        AppState.requirePassword = true;
        AppState.password = "1234";
        BrowserEmulator.command(45074);
        BrowserEmulator.waitForEnd(first);

        MIDlet second = startToPasswordBox(jad);
        BrowserEmulator.answer("0000");
        BrowserEmulator.waitForEnd(second);

        MIDlet third = startToPasswordBox(jad);
        BrowserEmulator.answer("1234");
        BrowserEmulator.waitUntilReady(third, 5000);
        BrowserEmulator.command(45074);
        BrowserEmulator.waitForEnd(third);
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
