/*
 * Checks the stored lock date across two starts of the messenger. A date in the past is not
 * reported as expired and shows no dialog. A future date is saved, and the next start opens with
 * the lock dialog. Pressing its key sends the unlock SMS, which fails in the emulator, so the
 * failure alert shows and the stored date and the dialog both stay. The second instance's statics
 * are read by reflection through that instance's class loader.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import org.junit.BeforeClass;
import org.junit.Test;

public class MediaAndChargesTest {

    /**
     * The home is reset once for the class, so the first start goes through the terms screen.
     */
    @BeforeClass
    public static void freshPhone() throws Exception {
        MessengerEmulator.useFreshHome();
    }

    /**
     * A lock date already past shows nothing; one still in the future, as the program stores it,
     * shows the lock dialog when the messenger starts; its Unlock button sends the premium SMS, which fails here (unpaid): the
     * failure message shows and the phone stays locked.
     */
    @Test
    public void storedFutureLockDateShowsLockDialogAndUnpaidUnlockKeepsTheLock() throws Exception {
        MIDlet first = MessengerEmulator.start(true, null);
        MessengerEmulator.waitForScreen(first, "unnamed.TermsScreen", 15000);
        MessengerEmulator.press(first, -5);
        MessengerEmulator.waitForScreen(first, "unnamed.LoginScreen", 5000);
        // Entry 32 is treated here as the lock date in milliseconds. One minute in the past must
        // make checkExpiry return false.
        SettingsStore.values[32] = String.valueOf(System.currentTimeMillis() - 60000L);
        assertFalse(SettingsStore.getInstance().checkExpiry(System.currentTimeMillis()));
        assertNull(MainCanvas.dialog);
        // 86400000 ms puts the date one day ahead. save() stores it so that the next start can
        // read it.
        String until = String.valueOf(System.currentTimeMillis() + 86400000L);
        SettingsStore.values[32] = until;
        SettingsStore.getInstance().save();
        // Both texts are read before the first instance exits.
        String lockText = Strings.getInstance().expiryMessage;
        String failedText = Strings.getInstance().smsFailedText;
        MessengerEmulator.exit(first);

        // This start waits for the login screen directly, without the terms press.
        MIDlet second = MessengerEmulator.start(false, null);
        MessengerEmulator.waitForScreen(second, "unnamed.LoginScreen", 15000);
        Object dialog = staticField(second, "unnamed.MainCanvas", "dialog");
        assertNotNull("no lock dialog", dialog);
        assertTrue(dialogText(dialog), dialogText(dialog).startsWith(lockText));

        MessengerEmulator.press(second, -7);
        waitForAlert(second, failedText, 10000);
        // The stored date is unchanged after the failed SMS, so the phone stays locked.
        assertEquals(until, ((String[]) staticField(second, "unnamed.SettingsStore", "values"))[32]);
        assertTrue(dialogText(staticField(second, "unnamed.MainCanvas", "dialog")).startsWith(lockText));
    }

    /**
     * Loads the class by name through the MIDlet's own class loader, so the static it reads is the
     * running instance's copy. setAccessible lets it read non-public fields.
     */
    static Object staticField(MIDlet midlet, String className, String name) throws Exception {
        Field field = midlet.getClass().getClassLoader().loadClass(className).getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    /**
     * Joins the dialog's public lines with a space after each one, including the last. Lines {"a",
     * "b"} give "a b ", so callers compare with startsWith.
     */
    static String dialogText(Object dialog) throws Exception {
        String[] lines = (String[]) dialog.getClass().getField("lines").get(dialog);
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < lines.length; i++) {
            text.append(lines[i]).append(' ');
        }
        return text.toString();
    }

    /**
     * Polls every 20 ms until the display shows an Alert with this exact title. The failure
     * message names the last screen seen, which stays null if the time is zero or less.
     */
    static void waitForAlert(MIDlet midlet, String title, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        Displayable shown = null;
        while (System.currentTimeMillis() < end) {
            shown = Display.getDisplay(midlet).getCurrent();
            if (shown instanceof Alert && title.equals(shown.getTitle())) {
                return;
            }
            Thread.sleep(20);
        }
        fail("expected the alert \"" + title + "\" but the display shows " + shown);
    }
}
