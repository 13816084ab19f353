package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import javax.microedition.midlet.MIDlet;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;

public class OlaMEMIDletTest {

    @BeforeClass
    public static void freshPhone() throws Exception {
        MessengerEmulator.useFreshHome();
    }

    /**
     * A first run shows the terms after the splash; accepting them leads to the login screen and is
     * kept, so that the next start goes straight to login; the exit choice ends the MIDlet.
     */
    @Test
    public void termsOnTheFirstRunOnlyThenLoginAndExit() throws Exception {
        MIDlet first = MessengerEmulator.start(true, null);
        MessengerEmulator.waitForScreen(first, "unnamed.TermsScreen", 15000);
        MessengerEmulator.press(first, -5);
        MessengerEmulator.waitForScreen(first, "unnamed.LoginScreen", 5000);
        assertEquals("1", SettingsStore.values[20]);
        MessengerEmulator.exit(first);

        MIDlet second = MessengerEmulator.start(false, null);
        MessengerEmulator.waitForScreen(second, "unnamed.LoginScreen", 15000);
        MessengerEmulator.exit(second);
        assertNull(MIDletBridge.getMIDletContext(second));
    }
}
