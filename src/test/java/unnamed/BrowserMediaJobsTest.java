package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;

import javax.imageio.ImageIO;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The browser's media jobs, started in the emulator: pictures and a sound from the record-store
 * files (storage type 4), the colour editor, the key tester, a camera snapshot and an SMS. The
 * emulator has no camera and no SMS service, so those two end in the browser's own failure notice.
 */
public class BrowserMediaJobsTest {

    static MIDlet midlet;
    static BrowserCanvas canvas;

    @BeforeClass
    public static void browserStarted() throws Exception {
        MessengerEmulator.useFreshHome();
        midlet = BrowserEmulator.start(BrowserEmulator.startServers());
        canvas = BrowserCanvas.activeInstance;
    }

    private static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /** A key pressed and released on the display's event thread, as a phone delivers keys. */
    private static void press(final s screen, final int key) throws Exception {
        final Object done = new Object();
        synchronized (done) {
            Display.getDisplay(midlet).callSerially(new Runnable() {
                public void run() {
                    screen.keyPressed(key);
                    screen.keyReleased(key);
                    synchronized (done) {
                        done.notify();
                    }
                }
            });
            done.wait(2000);
        }
        Thread.sleep(200);
    }

    /** Puts a file into the record-store files and makes it the one the open pane points at. */
    private static void file(String path, byte[] data) {
        RmsStorage store = new RmsStorage();
        store.setPath(path);
        assertTrue(store.writeBytes(data));
        AppState.formGroups[canvas.currentPage.decodeMode] = store;
    }

    private static byte[] picture(String format) throws Exception {
        BufferedImage picture = new BufferedImage(32, 16, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 16; y++)
            for (int x = 0; x < 32; x++)
                picture.setRGB(x, y, x < 16 ? 0xFF0000 : 0x0000FF);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(picture, format, out);
        return out.toByteArray();
    }

    @Test
    public void picturesShowInTheViewerAndJpegDecodesWithoutThePlatform() throws Exception {
        AppState.useNativeImage = false;
        String[] formats = {"png", "jpeg"};
        for (int i = 0; i < formats.length; i++) {
            file("RMS:/picture." + formats[i], picture(formats[i]));
            s viewer = new s();
            assertNotNull(formats[i], viewer.image);
            assertEquals(32, viewer.image.getWidth());
            AppState.setDisplayable(viewer);
            Thread.sleep(200);
            // any other key leaves the viewer
            press(viewer, '1');
            assertSame(canvas, Display.getDisplay(midlet).getCurrent());
        }
        // with useNativeImage off, JPEG goes through the browser's own decoder
        byte[] jpeg = picture("jpeg");
        Image image = ActionTask.decodeImage(jpeg, 0, jpeg.length);
        int[] rgb = new int[2];
        image.getRGB(rgb, 0, 1, 4, 4, 1, 1);
        image.getRGB(rgb, 1, 1, 27, 11, 1, 1);
        assertTrue(Integer.toHexString(rgb[0]), (rgb[0] >> 16 & 0xFF) > 240 && (rgb[0] & 0xFF) < 16);
        assertTrue(Integer.toHexString(rgb[1]), (rgb[1] & 0xFF) > 240 && (rgb[1] >> 16 & 0xFF) < 16);
    }

    @Test
    public void soundFilePlaysInThePlayer() throws Exception {
        file("RMS:/tune.mid", MediaJobsTest.midi());
        AppState.storageType = 4;
        canvas.detailText = null;
        // the file manager (page 26189) over the record-store files: into RMS:/, open the tune
        FilesTest.midlet = midlet;
        FilesTest.canvas = canvas;
        AppState.formFields[canvas.currentPage.decodeMode] = null;
        FilesTest.key(26189);
        FilesTest.cursorTo("RMS:/");
        FilesTest.key(26160);
        FilesTest.cursorTo("tune.mid");
        FilesTest.key(26160);
        s player = (s) FilesTest.shown(s.class);
        Player running = null;
        for (int t = 0; t < 40 && running == null; t++) {
            Thread.sleep(100);
            running = (Player) field(player, "player");
        }
        assertNotNull("no player; notice: " + canvas.detailText, running);
        for (int t = 0; t < 20 && running.getState() != Player.STARTED; t++) {
            Thread.sleep(100);
        }
        assertEquals(Player.STARTED, running.getState());
        assertSame(player, Display.getDisplay(midlet).getCurrent());
        // the right soft key leaves the player; the browser is back by the time the sound ends
        press(player, -7);
        for (int t = 0; t < 200 && Display.getDisplay(midlet).getCurrent() != canvas; t++) {
            Thread.sleep(50);
        }
        assertSame(canvas, Display.getDisplay(midlet).getCurrent());
    }

    @Test
    public void colourEditorChangesAColourThatIsThenApplied() throws Exception {
        // 53290 keeps a copy of the colours for editing, 53287 puts the copy in use
        canvas.handleCommand(AppState.charTag(53290), null, null);
        canvas.currentPage.colorIndex = 3;
        int old = AppState.colorTable[3];
        s editor = new s(old, "colour");
        AppState.setDisplayable(editor);
        // the second digit (green's high one) goes one up, with no carry into the first
        press(editor, -4);
        press(editor, -1);
        int edited = old & ~0x0F0000 | (old + 0x010000) & 0x0F0000;
        editor.commandAction((Command) field(editor, "saveCommand"), editor);
        assertEquals(edited, AppState.colorTable[3]);
        canvas.handleCommand(AppState.charTag(53287), null, null);
        assertEquals(Integer.toHexString(edited), Integer.toHexString(AppState.colors[3]));
    }

    @Test
    public void keyTesterShowsTheKeyAndZeroLeaves() throws Exception {
        canvas.handleCommand(AppState.charTag(53280), null, null);
        for (int t = 0; t < 40 && !(Display.getDisplay(midlet).getCurrent() instanceof s); t++) {
            Thread.sleep(50);
        }
        s tester = (s) Display.getDisplay(midlet).getCurrent();
        press(tester, '5');
        assertEquals(new Integer('5'), field(tester, "keyCode"));
        assertEquals("released", field(tester, "eventName"));
        press(tester, '0');
        assertSame(canvas, Display.getDisplay(midlet).getCurrent());
    }

    /** The notice a task leaves, read as soon as it has run; page loads started before are let finish first. */
    private static String noticeOf(Runnable task) throws Exception {
        Thread.sleep(1000);
        canvas.detailText = null;
        task.run();
        return String.valueOf(canvas.detailText);
    }

    @Test
    public void cameraSnapshotEndsInTheFailureNotice() throws Exception {
        canvas.handleCommand(AppState.charTag(53277), null, null);
        assertNotNull(canvas.keyHandler);
        assertNull("no camera here", canvas.keyHandler.videoControl);
        String notice = noticeOf(new ActionTask(canvas, 15));
        assertNull(canvas.keyHandler);
        assertTrue(notice, notice.indexOf("getSnapshot") >= 0);
    }

    @Test
    public void smsEndsInTheFailureNotice() throws Exception {
        String notice = noticeOf(new ConnectTask(canvas, "+1 (555) 01", "hello", true));
        assertTrue(notice, notice.indexOf(AppState.getVersionString(72)) >= 0);
    }
}
