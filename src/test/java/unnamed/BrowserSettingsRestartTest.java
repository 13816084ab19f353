package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.midlet.MIDlet;

import org.junit.BeforeClass;
import org.junit.Test;

/** Issues 24 and 19: exit, and settings and a theme that come back after a restart (jobs 3 and 6). */
public class BrowserSettingsRestartTest {

    @BeforeClass
    public static void freshHome() throws Exception {
        MessengerEmulator.useFreshHome();
    }

    /** Key 45074 ends the MIDlet. */
    @Test
    public void exitEndsTheBrowser() throws Exception {
        MIDlet midlet = BrowserEmulator.start(BrowserEmulator.startServers());
        BrowserEmulator.command(45074);
        BrowserEmulator.waitForEnd(midlet);
    }

    /**
     * Full screen (key 45108) and a colour of the theme, put in use by key 53287 after key 53290
     * has given the colour editor its copy, are kept on exit and read back by the next start.
     */
    @Test
    public void settingAndThemeComeBackAfterARestart() throws Exception {
        String jad = BrowserEmulator.startServers();
        MIDlet first = BrowserEmulator.start(jad);
        assertFalse(AppState.fullScreen);
        BrowserEmulator.command(45108);
        assertTrue(AppState.fullScreen);
        BrowserEmulator.command(53290);
        int slot = BrowserCanvas.activeInstance.currentPage.colorIndex;
        int before = AppState.colors[slot];
        // what the colour editor's save does (s.commandAction): the screen that opens it is unknown
        AppState.colorTable[slot] = 0x123456;
        BrowserEmulator.command(53287);
        assertEquals(0x123456, AppState.colors[slot]);
        BrowserEmulator.command(45074);
        BrowserEmulator.waitForEnd(first);
        // only what the record stores kept may count, not what the first run left in memory
        AppState.fullScreen = false;
        AppState.colors = null;

        MIDlet second = BrowserEmulator.start(jad);
        assertTrue(second != first);
        assertTrue(AppState.fullScreen);
        assertEquals(0x123456, AppState.colors[slot]);
        assertTrue(before != AppState.colors[slot]);
        BrowserEmulator.command(45074);
        BrowserEmulator.waitForEnd(second);
    }
}
