/*
 * Starts an empty MIDlet in headless MicroEmulator once for the class, then checks the static
 * helpers of CalraRel. Record stores it opens, lists and deletes keep the bare names given. A
 * missing image resource raises IOException. The global key methods pass each event to the
 * matching __key method of a PublicKeys canvas, in call order.
 */
package calrarel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import calrarel.misc.PublicKeys;

import java.io.IOException;
import java.util.Arrays;

import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.app.Headless;

public class CalraRelTest {

    /** An empty MIDlet, so that the emulator has a running suite whose record stores and images the runtime reaches. */
    public static class EmptyMIDlet extends MIDlet {
        /**
         * Volatile because startApp sets it on the emulator's thread while the test thread polls
         * it.
         */
        static volatile MIDlet started;

        protected void startApp() {
            started = this;
        }

        protected void pauseApp() {
        }

        protected void destroyApp(boolean unconditional) {
        }
    }

    @BeforeClass
    public static void startEmulator() throws InterruptedException {
        // The system class loader makes the test and the emulator share one EmptyMIDlet class, so
        // its static started field is visible here.
        Headless.main(new String[] {"--appclassloader", "system", EmptyMIDlet.class.getName()});
        // Polls at most 100 times at 50 ms, about five seconds, before the assertion fails.
        for (int i = 0; i < 100 && EmptyMIDlet.started == null; i++) {
            Thread.sleep(50);
        }
        assertTrue("the emulator started the MIDlet", EmptyMIDlet.started != null);
    }

    @Test
    public void recordStoresAreKeptUnderTheirBareNames() throws Exception {
        RecordStore store = CalraRel.openRecordStore("cached_media_38", true, "");
        store.addRecord(new byte[] {1, 2, 3}, 0, 3);
        store.closeRecordStore();
        assertTrue(Arrays.asList(CalraRel.listRecordStores("ak")).contains("cached_media_38"));
        // With false the store must already exist; record 1 is the first record added, since RMS
        // record IDs start at 1.
        RecordStore again = CalraRel.openRecordStore("cached_media_38", false, "c");
        assertArrayEquals(new byte[] {1, 2, 3}, again.getRecord(1));
        again.closeRecordStore();
        CalraRel.deleteRecordStore("cached_media_38", "");
        String[] left = CalraRel.listRecordStores("");
        // A null list also passes, as RecordStore.listRecordStores returns null when the suite has
        // no stores left.
        assertFalse(left != null && Arrays.asList(left).contains("cached_media_38"));
    }

    @Test
    public void aMissingImagePassesOnTheIOException() {
        try {
            CalraRel.createImage("/graphics/no-such-image.png", "ds");
            fail("no image should load");
        } catch (IOException expected) {
        }
    }

    @Test
    public void keyEventsReachTheCanvasKeyMethods() {
        final StringBuffer seen = new StringBuffer();
        PublicKeys canvas = new PublicKeys() {
            public void __keyPressed(int keyCode) {
                seen.append("p").append(keyCode);
            }

            public void __keyReleased(int keyCode) {
                seen.append("r").append(keyCode);
            }

            public void __keyRepeated(int keyCode) {
                seen.append("t").append(keyCode);
            }
        };
        CalraRel.globalKeyPressed(canvas, -5);
        CalraRel.globalKeyRepeated(canvas, 50);
        CalraRel.globalKeyReleased(canvas, -5);
        // The calls trace to p-5, then t50, then r-5, so each method reached its own callback once
        // and in order.
        assertEquals("p-5t50r-5", seen.toString());
    }
}
