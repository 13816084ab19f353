package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.midlet.MIDlet;

import org.junit.BeforeClass;
import org.junit.Test;

/** The settings screen's save choice, through the record store and a restart (helpers: SettingsTest). */
public class SettingsRestartTest {

    @BeforeClass
    public static void freshPhone() throws Exception {
        MessengerEmulator.useFreshHome();
    }

    /**
     * Theme, sound, font and language chosen on the screen and saved come back when the messenger
     * starts again with fresh classes, as on a phone: the theme colours the screens, the device
     * font renderer is in use and the English table is current.
     */
    @Test
    public void savedSettingsComeBackAfterARestart() throws Exception {
        MIDlet first = SettingsTest.startMessengerAtLogin();
        assertTrue(Strings.getInstance() instanceof StringsVi);
        int theme = MainCanvas.textSize;
        SettingsScreen screen = SettingsTest.openSettings(first);
        MessengerEmulator.press(first, -4);
        SettingsTest.moveTo(first, screen, SettingsTest.SOUND, 1);
        MessengerEmulator.press(first, -5);
        SettingsTest.moveTo(first, screen, SettingsTest.FONT, 1);
        MessengerEmulator.press(first, -5);
        SettingsTest.dismissNotice(first, Strings.getInstance().settingsNotice);
        SettingsTest.moveTo(first, screen, SettingsTest.LANGUAGE, 1);
        MessengerEmulator.press(first, -5);
        SettingsTest.dismissNotice(first, Strings.getInstance().settingsNotice);
        SettingsTest.choose(first, '1');
        MessengerEmulator.waitForScreen(first, "unnamed.LoginScreen", 5000);
        MessengerEmulator.exit(first);

        MIDlet second = MessengerEmulator.start(false, null);
        MessengerEmulator.waitForScreen(second, "unnamed.LoginScreen", 15000);
        int savedTheme = ((Integer) SettingsTest.staticOf(second, "MainCanvas", "textSize")).intValue();
        assertEquals((theme + 1) % MainCanvas.palette.length, savedTheme);
        assertEquals(MainCanvas.palette[savedTheme], ((Integer) SettingsTest.staticOf(second, "MainCanvas", "themeColor")).intValue());
        assertEquals(Boolean.FALSE, SettingsTest.staticOf(second, "MainCanvas", "soundEnabled"));
        assertEquals(2, ((Integer) SettingsTest.staticOf(second, "TextLayout", "mode")).intValue());
        assertEquals("unnamed.TextFont", SettingsTest.staticOf(second, "TextLayout", "renderer").getClass().getName());
        assertEquals("unnamed.UiStrings2", SettingsTest.staticOf(second, "Strings", "instance").getClass().getName());
        MessengerEmulator.exit(second);
    }
}
