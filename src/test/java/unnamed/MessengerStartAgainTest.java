package unnamed;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import org.junit.BeforeClass;
import org.junit.Test;

/** The messenger started again in the same VM, with the same classes, starts fresh. */
public class MessengerStartAgainTest {

    @BeforeClass
    public static void freshPhone() throws Exception {
        MessengerEmulator.useFreshHome();
    }

    /**
     * After the first run has ended, a second start with the system class loader (so the same
     * statics) shows the messenger's first screen again on a new canvas: its statics were reset
     * (CalraRel.resetClasses), only the record stores (the accepted terms) were kept.
     */
    @Test
    public void secondStartInTheSameVmShowsTheFirstScreenAgain() throws Exception {
        MIDlet first = SettingsTest.startMessengerAtLogin();
        Object firstCanvas = Display.getDisplay(first).getCurrent();
        Object firstScreen = MessengerEmulator.activeScreen(first);
        MessengerEmulator.exit(first);

        MIDlet second = MessengerEmulator.start(true, null);
        Object screen = MessengerEmulator.waitForScreen(second, "unnamed.LoginScreen", 15000);
        assertTrue(screen != firstScreen);
        assertTrue(Display.getDisplay(second).getCurrent() != firstCanvas);
        assertNull(MessengerEmulator.dialogText());
        MessengerEmulator.exit(second);
    }
}
