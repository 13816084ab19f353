package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.midlet.MIDlet;

import org.junit.BeforeClass;
import org.junit.Test;

public class NetworkJobsTest {

    static int port;
    static MIDlet midlet;

    @BeforeClass
    public static void serverAndMessenger() throws Exception {
        MessengerEmulator.useFreshHome();
        System.setProperty("ola.captcha", "4321");
        port = OlaPeer.startServer();
        midlet = MessengerEmulator.start(true, OlaPeer.writeJad(port));
        MessengerEmulator.waitForScreen(midlet, "unnamed.TermsScreen", 15000);
        MessengerEmulator.press(midlet, -5);
        MessengerEmulator.waitForScreen(midlet, "unnamed.LoginScreen", 5000);
    }

    static String dialogText() {
        Settings d = MainCanvas.dialog;
        if (d == null || d.lines == null) {
            return null;
        }
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < d.lines.length; i++) {
            b.append(i == 0 ? "" : " ").append(d.lines[i]);
        }
        return b.toString();
    }

    @Test
    public void explore() throws Exception {
        MessengerEmulator.press(midlet, -6);
        Thread.sleep(300);
        MessengerEmulator.press(midlet, '2');
        RegisterScreen reg = (RegisterScreen) MessengerEmulator.waitForScreen(midlet, "unnamed.RegisterScreen", 5000);
        reg.usernameField.setText("alice");
        reg.emailField.setText("alice@example.org");
        reg.passwordField.setText("secret1");
        java.lang.reflect.Field f = RegisterScreen.class.getDeclaredField("confirmField");
        f.setAccessible(true);
        ((MessageBar) f.get(reg)).setText("secret1");
        reg.nicknameField.setText("Alice");
        reg.codeField.setText("4321");
        MessengerEmulator.press(midlet, -6);
        Thread.sleep(300);
        MessengerEmulator.press(midlet, '1');
        Thread.sleep(1500);
        System.out.println("after register: " + MessengerEmulator.activeScreen(midlet) + " dialog=" + dialogText());
        LoginScreen login = (LoginScreen) MessengerEmulator.waitForScreen(midlet, "unnamed.LoginScreen", 5000);
        login.userField.setText("alice");
        login.passwordField.setText("secret1");
        MessengerEmulator.press(midlet, -6);
        Thread.sleep(300);
        MessengerEmulator.press(midlet, '1');
        Thread.sleep(3000);
        System.out.println("after login: " + MessengerEmulator.activeScreen(midlet) + " dialog=" + dialogText() + " olaList=" + MainCanvas.olaList);
    }
}
