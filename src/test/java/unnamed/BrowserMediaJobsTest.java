package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static unnamed.PagesDriver.*;
import static unnamed.BrowserStartTest.count;

import java.io.File;
import java.nio.file.Files;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The media jobs of a page (src/test/resources/pages/media.html), reached by
 * keys and menus: its pictures (PNG, JPEG, and the JPEG through the browser's own decoder once the
 * user turns native images off), a sound link and sounds in Tools > Files (the emulator's JSR-75
 * file system), a file field's camera (the stand-in's), an sms: link, and the key tester. The
 * emulator has no SMS service, so the SMS ends in the browser's own notice.
 */
public class BrowserMediaJobsTest {

    static File docs;

    @BeforeClass
    public static void browserStarted() throws Exception {
        MessengerEmulator.useFreshHome();
        docs = new File(BrowserEmulator.useFileSystem(), "c/docs");
        PagesDriver.midlet = BrowserEmulator.start(BrowserEmulator.startServers());
        PagesDriver.canvas = BrowserCanvas.activeInstance;
    }

    @Before
    public void mediaPage() throws Exception {
        waitShown(BrowserCanvas.class);
        canvas.detailText = null;
        if (canvas.popupPage != null)
            press(RIGHT_SOFT);
        typeAddress(BrowserEmulator.web("media.html"));
        waitForPage("Media page");
    }

    /** The notice shown now: its text, after checking that the popup draws text on the screen. */
    private static String notice() throws Exception {
        for (int t = 0; t < 100 && (canvas.popupPage == null || canvas.detailText == null); t++)
            Thread.sleep(50);
        Thread.sleep(300);
        assertTrue(count(BrowserEmulator.paint(), 0, 20, 40, 220, 100) > 20);
        assertOnScreen(canvas.popupPage);
        return canvas.detailText;
    }

    /** Where the 32x16 picture stands on the screen, or null. */
    private static int[] find(int[] screen, int[] picture) {
        for (int y = 0; y + 16 <= 320; y++)
            for (int x = 0; x + 32 <= 240; x++)
                if (same(screen, picture, x, y))
                    return new int[] {x, y};
        return null;
    }

    private static boolean same(int[] screen, int[] picture, int x, int y) {
        for (int j = 0; j < 16; j++)
            for (int i = 0; i < 32; i++)
                if ((screen[(y + j) * 240 + x + i] & 0xffffff) != (picture[j * 32 + i] & 0xffffff))
                    return false;
        return true;
    }

    @Test
    public void picturesShowAndJpegDecodesWithoutThePlatform() throws Exception {
        int[] png = new int[32 * 16];
        for (int i = 0; i < png.length; i++)
            png[i] = i % 32 < 16 ? 0xFF0000 : 0x0000FF;
        byte[] jpeg = Files.readAllBytes(new File("src/test/resources/pages/picture.jpg").toPath());
        ImageDecoder decoder = new ImageDecoder();
        decoder.decode(jpeg, 0, jpeg.length, 0, false);
        int[] screen = BrowserEmulator.paint();
        int[] at = find(screen, png);
        assertTrue("no PNG on the screen", at != null);
        // the JPEG beside it, red then blue, as the platform decodes it
        assertTrue(count(screen, 0, at[0] + 32, at[1], 240, at[1] + 16) == 0);
        assertTrue((screen[(at[1] + 8) * 240 + at[0] + 40] & 0xff0000) > 0xe00000);
        assertTrue(find(screen, decoder.pixels) == null);
        // Tools > Options: native images off (the last flag); the page again
        menu("Tools", "Options");
        waitForPage("Options");
        BrowserSettingsRestartTest.pick("v70");
        BrowserSettingsRestartTest.pick("OK");
        waitForPage("Options");
        assertFalse(AppState.useNativeImage);
        typeAddress(BrowserEmulator.web("media.html"));
        waitForPage("Media page");
        assertTrue("the browser's own decoder drew no JPEG", find(BrowserEmulator.paint(), decoder.pixels) != null);
    }

    /**
     * A link to a MIDI file goes to the media canvas, which plays it with the emulator's MIDI
     * player from the link's address; so does a MIDI file in a file:/// folder of Tools > Files;
     * a tone sequence there (.jts) plays through the tone generator, and the browser comes back
     * when it ends.
     */
    @Test
    public void soundsPlayFromALinkAndFromFiles() throws Exception {
        choose("A tune");
        assertEquals("audio/midi", playing().getContentType());
        press(RIGHT_SOFT);
        docs.mkdirs();
        Files.copy(new File("src/test/resources/pages/tune.mid").toPath(), new File(docs, "tune.mid").toPath(),
                java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        // VERSION 1, TEMPO 30 (120 beats a minute), C4 and E4 a quarter (500 ms) each
        Files.write(new File(docs, "tone.jts").toPath(), new byte[] {-2, 1, -3, 30, 60, 16, 64, 16});
        menu("Tools", "Files");
        choose("c/");
        choose("docs/");
        choose("tune.mid");
        assertEquals("audio/midi", playing().getContentType());
        press(RIGHT_SOFT);
        choose("tone.jts");
        javax.microedition.media.Player tones = playing();
        assertEquals("audio/x-tone-seq", tones.getContentType());
        for (int t = 0; t < 100 && tones.getState() == javax.microedition.media.Player.STARTED; t++)
            Thread.sleep(20);
        // ended, the media canvas closes it
        assertEquals(javax.microedition.media.Player.CLOSED, tones.getState());
        waitShown(BrowserCanvas.class);
        for (int t = 0; t < 5 && canvas.isFileMode(); t++)
            press(RIGHT_SOFT);
    }

    /** The media canvas shown, drawing its player frame, and its player once started. */
    private static javax.microedition.media.Player playing() throws Exception {
        MediaCanvas media = (MediaCanvas) waitShown(MediaCanvas.class);
        java.lang.reflect.Field f = MediaCanvas.class.getDeclaredField("player");
        f.setAccessible(true);
        javax.microedition.media.Player player = null;
        for (int t = 0; t < 100 && (player == null || player.getState() != javax.microedition.media.Player.STARTED); t++) {
            Thread.sleep(20);
            player = (javax.microedition.media.Player) f.get(media);
        }
        assertEquals(javax.microedition.media.Player.STARTED, player.getState());
        assertTrue(count(paint(media), AppState.colors[7] & 0xffffff, 0, 0, 240, 320) > 200);
        return player;
    }

    /**
     * The file field's camera (Page > Camera, page 117): OK takes the picture, OK again puts it in
     * the field and sends the form, and the site's /echo lists the file with the picture's size.
     * On a page with no file field the camera's OKs take a picture and go back to the page, which
     * answers keys as before.
     */
    @Test
    public void cameraPictureGoesWithTheForm() throws Exception {
        focus(canvas.currentPage, "photo");
        menu("Page", "Camera");
        waitForPage("Camera");
        press(FIRE);
        for (int t = 0; t < 100 && canvas.keyHandler.snapshot == null; t++)
            Thread.sleep(20);
        byte[] picture = canvas.keyHandler.snapshot;
        java.awt.image.BufferedImage image = javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(picture));
        assertEquals(640 * 480, image.getWidth() * image.getHeight());
        press(FIRE);
        Connection2 echo = waitForPage("Echo");
        assertTrue(text(echo), text(echo).indexOf("photo = " + AppState.getVersionString(124) + ", " + picture.length + " bytes") >= 0);

        menu("Page", "Camera");
        waitForPage("Camera");
        press(FIRE);
        for (int t = 0; t < 100 && canvas.keyHandler.snapshot == null; t++)
            Thread.sleep(20);
        press(FIRE);
        waitForPage("Echo");
        choose("home");
        waitForPage("Test home");
    }

    /** An sms: link asks first (page 29549) with the text in a field; Yes sends it, which ends in the failure notice. */
    @Test
    public void smsLinkAsksThenEndsInTheFailureNotice() throws Exception {
        choose("Text us");
        waitForPage("SMS");
        choose("_s_");
        type("see you");
        waitShown(BrowserCanvas.class);
        Thread.sleep(300);
        // the typed text shows in the field (InputCallback's text colour)
        assertTrue(count(BrowserEmulator.paint(), 0x222222, 0, 20, 240, 80) > 20);
        assertEquals("see you", canvas.currentUrl);
        press(LEFT_SOFT);
        assertEquals(AppState.getVersionString(72), notice());
    }

    /** The screen's pixels as the key tester paints it. */
    private static int[] paint(MediaCanvas tester) throws Exception {
        Image image = Image.createImage(240, 320);
        java.lang.reflect.Method paint = MediaCanvas.class.getDeclaredMethod("paint", Graphics.class);
        paint.setAccessible(true);
        paint.invoke(tester, image.getGraphics());
        int[] rgb = new int[240 * 320];
        image.getRGB(rgb, 0, 240, 0, 0, 240, 320);
        return rgb;
    }

    /** Tools > Key tester shows the key pressed; 0 leaves it. */
    @Test
    public void keyTesterShowsTheKeyAndZeroLeaves() throws Exception {
        menu("Tools", "Key tester");
        MediaCanvas tester = (MediaCanvas) waitShown(MediaCanvas.class);
        int before = count(paint(tester), 0, 0, 0, 240, 320);
        press('5');
        // the key's code, label and action lines are drawn
        assertTrue(count(paint(tester), 0, 0, 0, 240, 320) > before + 100);
        press('0');
        waitShown(BrowserCanvas.class);
    }
}
