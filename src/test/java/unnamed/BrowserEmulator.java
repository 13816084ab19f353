package unnamed;

import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.ServerSocket;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import pageserver.PageServer;

/**
 * Test helper: starts the stand-in page server and the local web server over
 * src/test/resources/pages on free loopback ports, and the browser MIDlet in headless
 * MicroEmulator in this JVM (with the system class loader, so that a test sees the browser's
 * statics), pointed at them by a JAD like local.jad.
 */
final class BrowserEmulator {

    /** The page server's HTTP port, its socket port and the web server's port. */
    static int pagePort, socketPort, webPort;

    private BrowserEmulator() {
    }

    static int freePort() throws IOException {
        ServerSocket probe = new ServerSocket(0);
        int port = probe.getLocalPort();
        probe.close();
        return port;
    }

    /** Starts both servers (once per JVM) and returns a JAD that points the browser at them. */
    static String startServers() throws Exception {
        if (pagePort == 0) {
            pagePort = freePort();
            socketPort = freePort();
            webPort = freePort();
            new PageServer().startPages(pagePort, socketPort);
            PageServer.startWeb(new File("src/test/resources/pages"), webPort, "user:secret");
        }
        File jad = File.createTempFile("browser", ".jad");
        jad.deleteOnExit();
        FileWriter out = new FileWriter(jad);
        out.write("MIDlet-Name: Browser\nMIDlet-Vendor: Asao\nMIDlet-Version: 1.0.0\n"
                + "MIDlet-1: Browser, , unnamed.Browser\nMicroEdition-Profile: MIDP-2.0\n"
                + "MicroEdition-Configuration: CLDC-1.1\n"
                + "Browser-Servers: http://127.0.0.1:" + pagePort + "/ socket://127.0.0.1:" + socketPort
                + " http://localhost:" + pagePort + "/\nBrowser-Plain: true\n");
        out.close();
        return jad.getPath();
    }

    /** The address of a file of src/test/resources/pages on the local web server. */
    static String web(String path) {
        return "http://127.0.0.1:" + webPort + "/" + path;
    }

    /** Starts the browser and waits until its start-up steps are done and the canvas is shown. */
    static MIDlet start(String jad) throws Exception {
        MIDlet midlet = MessengerEmulator.start(true, jad, "unnamed.Browser");
        waitUntilReady(midlet, 20000);
        return midlet;
    }

    static void waitUntilReady(MIDlet midlet, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            BrowserCanvas canvas = BrowserCanvas.activeInstance;
            if (canvas != null && AppState.widthPx > 7 && Display.getDisplay(midlet).getCurrent() == canvas) {
                return;
            }
            Thread.sleep(50);
        }
        fail("the browser did not finish starting (step " + AppState.widthPx + ")");
    }

    /** Presses and releases a key on the displayed canvas. */
    static void press(MIDlet midlet, int keyCode) throws Exception {
        MessengerEmulator.press(midlet, keyCode);
    }

    /** Paints the canvas into a new 240x320 image and returns its pixels. */
    static int[] paint() {
        javax.microedition.lcdui.Image image = javax.microedition.lcdui.Image.createImage(240, 320);
        BrowserCanvas.activeInstance.paint(image.getGraphics());
        int[] rgb = new int[240 * 320];
        image.getRGB(rgb, 0, 240, 0, 0, 240, 320);
        return rgb;
    }

    /** Waits until the MIDlet has ended. */
    static void waitForEnd(MIDlet midlet) throws Exception {
        for (int t = 0; t < 100 && org.microemu.MIDletBridge.getMIDletContext(midlet) != null; t++) {
            Thread.sleep(50);
        }
        if (org.microemu.MIDletBridge.getMIDletContext(midlet) != null) {
            fail("the browser did not end");
        }
    }

    /** Types text into the text box the browser shows and chooses its OK command. */
    static void answer(String text) throws Exception {
        BrowserCanvas canvas = BrowserCanvas.activeInstance;
        javax.microedition.lcdui.TextBox box = (javax.microedition.lcdui.TextBox) Display.getDisplay(canvas.browser).getCurrent();
        box.setString(text);
        java.lang.reflect.Field ok = BrowserCanvas.class.getDeclaredField("okCommand");
        ok.setAccessible(true);
        canvas.commandAction((javax.microedition.lcdui.Command) ok.get(canvas), box);
    }

    // ---- files ----

    /**
     * Gives the emulator JSR-75 (microemu-jsr-75), as its --impl option would; the roots are the
     * folders of the fresh home's .microemulator/filesystem. Call before start.
     */
    static File useFileSystem() {
        new org.microemu.cldc.file.FileSystem().registerImplementation(new java.util.HashMap());
        return new File(System.getProperty("user.home"), ".microemulator/filesystem");
    }
}
