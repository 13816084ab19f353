package calrarel;

import calrarel.misc.PublicKeys;

import java.io.IOException;
import java.io.PrintStream;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * The runtime every class of the suite calls: the record-store and image calls carry the caller's
 * original class name, and key and command events pass through here before they reach the canvas.
 * Each MIDlet runs in its own VM and the two share no record-store names, so every call hands on
 * to the MIDP API unchanged.
 */
public final class CalraRel {

    /** Debug stream of the suite. */
    public static PrintStream out = System.out;

    /** The original names of the classes loaded so far, each once. */
    private static final Vector loaded = new Vector();

    private static boolean midletCreated;

    private CalraRel() {
    }

    public static synchronized void classLoaded(String originalName) {
        if (!loaded.contains(originalName)) {
            loaded.addElement(originalName);
        }
    }

    /**
     * Called as a MIDlet of the suite is made: every start after the first in this VM resets the
     * statics (resetClasses), so that the MIDlet starts fresh, as on a phone. True when it did.
     */
    public static synchronized boolean midletCreated() {
        boolean again = midletCreated;
        if (again) {
            resetClasses();
        }
        midletCreated = true;
        return again;
    }

    /**
     * Returns the statics of every class that has reported its name to their first state, through
     * ClassManager: all are cleaned, then each is initialised again in the order it was loaded.
     */
    public static void resetClasses() {
        String[] names;
        synchronized (CalraRel.class) {
            names = new String[loaded.size()];
            loaded.copyInto(names);
        }
        for (int i = 0; i < names.length; i++) {
            ClassManager.cleanClass(names[i]);
        }
        for (int i = 0; i < names.length; i++) {
            ClassManager.reinitClass(names[i]);
        }
    }

    public static RecordStore openRecordStore(String name, boolean create, String callerOrigName)
            throws RecordStoreException {
        return RecordStore.openRecordStore(name, create);
    }

    public static void deleteRecordStore(String name, String callerOrigName) throws RecordStoreException {
        RecordStore.deleteRecordStore(name);
    }

    public static String[] listRecordStores(String callerOrigName) {
        return RecordStore.listRecordStores();
    }

    public static Image createImage(String path, String callerOrigName) throws IOException {
        return Image.createImage(path);
    }

    /** Sees each command before its listener; true would mean the command is consumed here. */
    public static boolean previewCommandAction(CommandListener listener, Command command, Displayable displayable) {
        return false;
    }

    public static void globalKeyPressed(PublicKeys target, int keyCode) {
        target.__keyPressed(keyCode);
    }

    public static void globalKeyReleased(PublicKeys target, int keyCode) {
        target.__keyReleased(keyCode);
    }

    public static void globalKeyRepeated(PublicKeys target, int keyCode) {
        target.__keyRepeated(keyCode);
    }
}
