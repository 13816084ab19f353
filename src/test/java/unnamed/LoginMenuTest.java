package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The login screen's menu, as a user picks its items by number: Login, Register, Functions (Post
 * ME by SMS, Verify account), Utilities (Forget pass, Send Ola, Logout, Settings, About Ola), Exit.
 * Register and login: NetworkJobsTest; settings: SettingsTest; exit: OlaMEMIDletTest.
 */
public class LoginMenuTest {

    private static MIDlet midlet;

    @BeforeClass
    public static void startAtLogin() throws Exception {
        MessengerEmulator.useFreshHome();
        midlet = SettingsTest.startMessengerAtLogin();
    }

    @AfterClass
    public static void exit() throws Exception {
        MessengerEmulator.exit(midlet);
    }

    /**
     * About Ola shows the about screen. Its Support Ola item asks for a donation, which is a premium
     * SMS and fails here (unpaid); cancel closes the question and Back returns to the login screen.
     */
    @Test
    public void aboutOpensAndBackReturnsToLogin() throws Exception {
        SettingsTest.choose(midlet, '4');
        MessengerEmulator.press(midlet, '5');
        MessengerEmulator.waitForScreen(midlet, "unnamed.AboutScreen", 5000);
        SettingsTest.choose(midlet, '1');
        assertEquals(Strings.getInstance().donateQuestion, MessengerEmulator.dialogText());
        MessengerEmulator.press(midlet, -6);
        expectSmsFailure("unnamed.AboutScreen");
        MessengerEmulator.press(midlet, -7);
        assertNull(MainCanvas.dialog);
        SettingsTest.choose(midlet, '2');
        MessengerEmulator.waitForScreen(midlet, "unnamed.LoginScreen", 5000);
    }

    /**
     * The SMS items ask for a nick, a text or a number and then send a premium SMS, which fails here
     * (unpaid): the wait prompt goes and the failure alert shows. A nick of 3 letters or fewer is
     * refused with a notice before any SMS, and the question stays.
     */
    @Test
    public void smsItemsEndInTheSmsFailure() throws Exception {
        // Functions, Post ME by SMS: the text typed in the question is the post
        answer('3', '1', "hello");
        expectSmsFailureAtLogin();
        // Functions, Verify account
        answer('3', '2', "alice");
        expectSmsFailureAtLogin();
        // Utilities, Forget pass: a nick too short first
        answer('4', '1', "abc");
        assertEquals(Strings.getInstance().inputTooShortMessage, lastNotice());
        assertEquals(Strings.getInstance().resetPrompt, MessengerEmulator.dialogText());
        assertTrue(Display.getDisplay(midlet).getCurrent() instanceof MainCanvas);
        MainCanvas.reserved2.setText("alice");
        MessengerEmulator.press(midlet, -6);
        expectSmsFailureAtLogin();
        // Utilities, Send Ola: confirmed, then the receiver's number in the system text box
        SettingsTest.choose(midlet, '4');
        MessengerEmulator.press(midlet, '2');
        assertEquals(Strings.getInstance().olaPrompt, MessengerEmulator.dialogText());
        MessengerEmulator.press(midlet, -6);
        Thread.sleep(300);
        InputTextBox box = (InputTextBox) Display.getDisplay(midlet).getCurrent();
        box.setString("0912345678");
        command(box, Strings.getInstance().okLabel);
        // The box hands the display back to the canvas as the SMS goes out; here the SMS fails at
        // once, so the alert may show before that and be covered. The failure path closes the wait
        // prompt either way.
        for (int t = 0; t < 60 && MainCanvas.dialog != null; t++) {
            Thread.sleep(50);
        }
        assertNull(MainCanvas.dialog);
        Thread.sleep(500);
        Displayable shown = Display.getDisplay(midlet).getCurrent();
        if (shown instanceof Alert) {
            assertEquals(Strings.getInstance().smsFailedText, shown.getTitle());
            command(shown, null);
        }
        MessengerEmulator.waitForScreen(midlet, "unnamed.LoginScreen", 2000);
    }

    /** Picks an item of a submenu of the login menu, types into its question and confirms. */
    private static void answer(char menu, char item, String text) throws Exception {
        SettingsTest.choose(midlet, menu);
        MessengerEmulator.press(midlet, item);
        MainCanvas.reserved2.setText(text);
        MessengerEmulator.press(midlet, -6);
    }

    /** The failure alert shows over the login screen with no dialog left (the wait prompt went). */
    private static void expectSmsFailureAtLogin() throws Exception {
        expectSmsFailure("unnamed.LoginScreen");
        assertNull(MainCanvas.dialog);
    }

    /** The failure alert shows over the screen; Done returns to it. */
    private static void expectSmsFailure(String screen) throws Exception {
        Displayable shown = null;
        for (int t = 0; t < 60 && !(shown instanceof Alert); t++) {
            Thread.sleep(50);
            shown = Display.getDisplay(midlet).getCurrent();
        }
        assertTrue("no SMS failure alert: " + shown, shown instanceof Alert);
        assertEquals(Strings.getInstance().smsFailedText, shown.getTitle());
        command(shown, null);
        MessengerEmulator.waitForScreen(midlet, screen, 2000);
    }

    /** The newest text queued for the notification bar. */
    private static String lastNotice() throws Exception {
        Field field = MainCanvas.class.getDeclaredField("notifyItems");
        field.setAccessible(true);
        EntryVector items = (EntryVector) field.get(null);
        return ((NotifyItem) items.get(items.size() - 1)).text;
    }

    /** Runs a command of a system screen as if the user chose it (null: the alert's Done). */
    private static void command(Displayable screen, String label) throws Exception {
        Method getListener = Displayable.class.getDeclaredMethod("getCommandListener", new Class[0]);
        getListener.setAccessible(true);
        CommandListener listener = (CommandListener) getListener.invoke(screen, new Object[0]);
        Command chosen = Alert.DISMISS_COMMAND;
        if (label != null) {
            Method getCommands = Displayable.class.getDeclaredMethod("getCommands", new Class[0]);
            getCommands.setAccessible(true);
            Vector commands = (Vector) getCommands.invoke(screen, new Object[0]);
            for (int i = 0; i < commands.size(); i++) {
                if (((Command) commands.elementAt(i)).getLabel().equals(label)) {
                    chosen = (Command) commands.elementAt(i);
                }
            }
        }
        listener.commandAction(chosen, screen);
    }
}
