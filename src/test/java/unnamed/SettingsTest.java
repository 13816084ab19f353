package unnamed;

import javax.microedition.midlet.MIDlet;

import org.junit.BeforeClass;
import org.junit.Test;

public class SettingsTest {

    @BeforeClass
    public static void freshPhone() throws Exception {
        MessengerEmulator.useFreshHome();
    }

    static void show(String step) {
        Settings d = MainCanvas.dialog;
        String text = null;
        if (d != null && d.lines != null) {
            StringBuffer b = new StringBuffer();
            for (int i = 0; i < d.lines.length; i++) b.append(d.lines[i]).append('|');
            text = b.toString();
        }
        System.out.println(step + ": screen=" + (MainCanvas.activeScreen == null ? null : MainCanvas.activeScreen.getClass().getName())
            + " dialog=" + text);
    }

    @Test
    public void explore() throws Exception {
        MIDlet m = MessengerEmulator.start(true, null);
        MessengerEmulator.waitForScreen(m, "unnamed.TermsScreen", 15000);
        MessengerEmulator.press(m, -5);
        MessengerEmulator.waitForScreen(m, "unnamed.LoginScreen", 5000);
        show("login");
        MessengerEmulator.press(m, -6);
        Thread.sleep(300);
        MessengerEmulator.press(m, '4');
        Thread.sleep(500);
        show("features");
        MessengerEmulator.press(m, '4');
        Thread.sleep(800);
        show("settings?");
        MessengerEmulator.press(m, -6);
        Thread.sleep(300);
        MessengerEmulator.press(m, '1');
        Thread.sleep(800);
        show("saved?");
        for (int i = 0; i < 40; i++) System.out.print(i + "=" + SettingsStore.values[i] + " ");
        System.out.println();
    }
}
