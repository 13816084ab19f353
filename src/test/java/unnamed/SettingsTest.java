package unnamed;

import static unnamed.MessengerEmulator.dialogText;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import javax.microedition.midlet.MIDlet;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The settings screen, opened from the login screen's menu (Utilities, Settings) and driven by keys:
 * its cancel choice puts back what it restores, and its language list switches between the
 * Vietnamese and English tables. Saving across a restart: SettingsRestartTest.
 */
public class SettingsTest {

    /** The lists below the theme chooser, top to bottom, with their number of rows. */
    static final int SOUND = 0, FONT = 2, LANGUAGE = 4, PICTURE_SIZE = 6;
    static final int[] ROWS = {2, 2, 2, 2, 2, 2, 3};

    /** One messenger for the tests of this class; each test starts and ends on the login screen. */
    private static MIDlet midlet;

    @BeforeClass
    public static void startAtLogin() throws Exception {
        MessengerEmulator.useFreshHome();
        midlet = startMessengerAtLogin();
    }

    @AfterClass
    public static void exit() throws Exception {
        MessengerEmulator.exit(midlet);
    }

    /**
     * Cancel puts back the theme (and its colours) and the picture size chosen on the screen, and
     * stores nothing.
     */
    @Test
    public void cancelPutsBackThemeAndPictureSize() throws Exception {
        int theme = MainCanvas.textSize;
        int sizeMode = Settings2.sizeMode;
        String stored = SettingsStore.values[10];
        SettingsScreen screen = openSettings(midlet);
        MessengerEmulator.press(midlet, -4);
        Thread.sleep(500);
        int chosen = (theme + 1) % MainCanvas.palette.length;
        assertEquals(chosen, MainCanvas.textSize);
        assertEquals(MainCanvas.palette[chosen], ((Integer) staticOf(midlet, "MainCanvas", "themeColor")).intValue());
        int row = (SettingsScreen.getSizeSelector(screen).getSelectedIndex() + 1) % ROWS[PICTURE_SIZE];
        moveTo(midlet, screen, PICTURE_SIZE, row);
        MessengerEmulator.press(midlet, -5);
        assertEquals(row, Settings2.sizeMode);
        choose(midlet, '2');
        MessengerEmulator.waitForScreen(midlet, "unnamed.LoginScreen", 5000);
        assertEquals(theme, MainCanvas.textSize);
        assertEquals(MainCanvas.palette[theme], ((Integer) staticOf(midlet, "MainCanvas", "themeColor")).intValue());
        assertEquals(sizeMode, Settings2.sizeMode);
        assertEquals(stored, SettingsStore.values[10]);
    }

    /**
     * Picking the other language makes its table current at once and shows the restart notice in
     * that language; picking the first one again switches back.
     */
    @Test
    public void languageListSwitchesTheTableBothWays() throws Exception {
        Strings before = Strings.getInstance();
        SettingsScreen screen = openSettings(midlet);
        int current = SettingsScreen.getHistoryToggle(screen).getSelectedIndex();
        assertEquals(before instanceof StringsVi ? 0 : 1, current);
        moveTo(midlet, screen, LANGUAGE, 1 - current);
        MessengerEmulator.press(midlet, -5);
        Strings other = Strings.getInstance();
        assertNotEquals(before.getClass(), other.getClass());
        assertFalse(before.settingsNotice.equals(other.settingsNotice));
        dismissNotice(midlet, other.settingsNotice);
        moveTo(midlet, screen, LANGUAGE, current);
        MessengerEmulator.press(midlet, -5);
        assertEquals(before.getClass(), Strings.getInstance().getClass());
        dismissNotice(midlet, before.settingsNotice);
        choose(midlet, '2');
        MessengerEmulator.waitForScreen(midlet, "unnamed.LoginScreen", 5000);
    }

    static MIDlet startMessengerAtLogin() throws Exception {
        MIDlet midlet = MessengerEmulator.start(true, null);
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            Object screen = MessengerEmulator.activeScreen(midlet);
            if (screen instanceof TermsScreen) {
                MessengerEmulator.press(midlet, -5);
            } else if (screen instanceof LoginScreen) {
                break;
            }
            Thread.sleep(100);
        }
        MessengerEmulator.waitForScreen(midlet, "unnamed.LoginScreen", 5000);
        return midlet;
    }

    /** Utilities (item 4 of the login menu), then Settings (item 4 of its submenu). */
    static SettingsScreen openSettings(MIDlet midlet) throws Exception {
        choose(midlet, '4');
        MessengerEmulator.press(midlet, '4');
        return (SettingsScreen) MessengerEmulator.waitForScreen(midlet, "unnamed.SettingsScreen", 5000);
    }

    /** Opens the screen's menu with the left soft key and picks an item by its number. */
    static void choose(MIDlet midlet, char item) throws Exception {
        MessengerEmulator.press(midlet, -6);
        Thread.sleep(300);
        MessengerEmulator.press(midlet, item);
        Thread.sleep(300);
    }

    /** The shown dialog must read the notice; OK (fire) closes it. */
    static void dismissNotice(MIDlet midlet, String notice) throws Exception {
        assertEquals(notice, dialogText());
        MessengerEmulator.press(midlet, -5);
        assertNull(MainCanvas.dialog);
    }


    /**
     * Down-key presses that take the cursor to a row of a list (up within the list itself), from the
     * theme chooser or from a list above the target: each list's cursor starts on its checked row.
     */
    static void moveTo(MIDlet midlet, SettingsScreen screen, int list, int row) throws Exception {
        ComponentList[] lists = {SettingsScreen.getSoundToggle(screen), SettingsScreen.getVibrateToggle(screen),
            null, SettingsScreen.getNotifyToggle(screen), SettingsScreen.getHistoryToggle(screen),
            SettingsScreen.getFontToggle(screen), SettingsScreen.getSizeSelector(screen)};
        Field cursorField = ComponentList.class.getDeclaredField("selectedIndex");
        cursorField.setAccessible(true);
        Field listField = SettingsScreen.class.getDeclaredField("modeToggle");
        listField.setAccessible(true);
        lists[FONT] = (ComponentList) listField.get(screen);
        int at = -1;
        int cursor = 0;
        for (int i = 0; i < lists.length; i++) {
            if (lists[i].isFocused()) {
                at = i;
                cursor = cursorField.getInt(lists[i]);
            }
        }
        int presses = 0;
        while (at < list || cursor < row) {
            if (at >= 0 && cursor < ROWS[at] - 1) {
                cursor++;
            } else {
                at++;
                cursor = cursorField.getInt(lists[at]);
            }
            presses++;
        }
        for (int i = 0; i < presses; i++) {
            MessengerEmulator.press(midlet, -2);
        }
        for (int i = row; i < cursor; i++) {
            MessengerEmulator.press(midlet, -1);
        }
        assertTrue(lists[list].isFocused());
        assertEquals(row, cursorField.getInt(lists[list]));
    }

    /** A static field of a messenger class as the given MIDlet's own class loader sees it. */
    static Object staticOf(MIDlet midlet, String className, String name) throws Exception {
        Class c = midlet.getClass().getClassLoader().loadClass("unnamed." + className);
        Field field = c.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }
}
