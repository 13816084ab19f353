package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Issue 21: the file manager (page 26189) on the emulator's JSR-75 file system, from the browser's start. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FilesTest {

    static MIDlet midlet;
    static BrowserCanvas canvas;
    static File docs;

    @BeforeClass
    public static void startBrowser() throws Exception {
        MessengerEmulator.useFreshHome();
        docs = new File(BrowserEmulator.useFileSystem(), "c/docs");
        docs.mkdirs();
        write(new File(docs, "a.txt"), "first text".getBytes("UTF-8"));
        write(new File(docs, "bb.txt"), new byte[4000]);
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(4, 3, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", png);
        write(new File(docs, "pic.png"), png.toByteArray());
        midlet = BrowserEmulator.start(BrowserEmulator.startServers());
        canvas = BrowserCanvas.activeInstance;
    }

    static void write(File file, byte[] data) throws Exception {
        FileOutputStream out = new FileOutputStream(file);
        out.write(data);
        out.close();
    }

    static String read(File file) throws Exception {
        byte[] data = new byte[(int) file.length()];
        java.io.FileInputStream in = new java.io.FileInputStream(file);
        in.read(data);
        in.close();
        return new String(data, "UTF-8");
    }

    static void key(int key) {
        canvas.handleCommand(AppState.charTag(key), null, null);
    }

    static FilePane pane() {
        return AppState.formFields[canvas.currentPage.decodeMode];
    }

    static String names() {
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < pane().entries.size(); i++) {
            text.append(((Object[]) pane().entries.elementAt(i))[1]).append(' ');
        }
        return text.toString().trim();
    }

    /** Moves the cursor with keys 53261/53260 to the row of that name. */
    static void cursorTo(String name) {
        while (pane().selectedIndex > 0) {
            key(53261);
        }
        for (int i = 0; i <= pane().entries.size(); i++) {
            if (pane().selectedIndex >= 0 && name.equals(((Object[]) pane().entries.elementAt(pane().selectedIndex))[1])) {
                return;
            }
            key(53260);
        }
        throw new AssertionError(name + " not in " + names());
    }

    static Object shown(Class kind) throws Exception {
        for (int t = 0; t < 100 && !kind.isInstance(Display.getDisplay(midlet).getCurrent()); t++) {
            Thread.sleep(50);
        }
        Object current = Display.getDisplay(midlet).getCurrent();
        assertTrue(String.valueOf(current), kind.isInstance(current));
        return current;
    }

    static Object field(String name) throws Exception {
        Field f = BrowserCanvas.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(canvas);
    }

    /** Waits for the paste thread: the file is there and the pane (in its folder) lists it. */
    static void waitForPaste(File expected) throws Exception {
        for (int t = 0; t < 100; t++) {
            if (expected.exists() && (" " + names() + " ").indexOf(" " + expected.getName() + " ") >= 0) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("paste did not finish: " + expected);
    }

    /** Page 26189 (the file manager), up to the roots with 26162, then down into c/docs/ with 26160. */
    static void openDocs() {
        key(26189);
        assertTrue(canvas.isFileMode());
        while (pane().getDirectory().length() != 0) {
            key(26162);
        }
        cursorTo("c/");
        key(26160);
        cursorTo("docs/");
        key(26160);
        assertEquals("c/docs/", pane().getDirectory());
    }

    @Test
    public void a_browseFoldersAndOpenATextAndAPicture() throws Exception {
        assertEquals(3, AppState.storageType);
        key(26189);
        assertTrue(names(), names().indexOf("c/") >= 0);
        openDocs();
        assertEquals("a.txt bb.txt pic.png", names());
        cursorTo("pic.png");
        key(26160);
        shown(s.class);
        AppState.setDisplayable(canvas);
        cursorTo("a.txt");
        key(26160);
        assertEquals("first text", ((PagedTextBox) shown(PagedTextBox.class)).getString());
        AppState.setDisplayable(canvas);
    }

    @Test
    public void b_sortAFolder() throws Exception {
        openDocs();
        key(53255);
        assertEquals("a.txt pic.png bb.txt", names());
        key(53258);
        assertEquals("bb.txt pic.png a.txt", names());
        key(53258);
        key(53253);
        assertEquals("a.txt bb.txt pic.png", names());
    }

    @Test
    public void c_editAndSaveATextAndReopenIt() throws Exception {
        openDocs();
        cursorTo("a.txt");
        key(26160);
        PagedTextBox box = (PagedTextBox) shown(PagedTextBox.class);
        box.setString("first text, edited");
        key(53286);
        assertEquals("first text, edited", read(new File(docs, "a.txt")));
        AppState.setDisplayable(canvas);
        key(26160);
        assertEquals("first text, edited", ((PagedTextBox) shown(PagedTextBox.class)).getString());
        AppState.setDisplayable(canvas);
    }

    @Test
    public void d_makeAFolderCopyMoveRenameAndDeleteFiles() throws Exception {
        openDocs();
        // new folder "sub" (the typed name, 26163); copy a.txt into it (57602, 57603)
        pane().value = "sub";
        key(26163);
        assertTrue(new File(docs, "sub").isDirectory());
        cursorTo("a.txt");
        key(57602);
        cursorTo("sub/");
        key(26160);
        key(57603);
        waitForPaste(new File(docs, "sub/a.txt"));
        // copied again onto a changed copy: the name exists, the question is answered "replace"
        write(new File(docs, "sub/a.txt"), "old".getBytes("UTF-8"));
        key(26162);
        cursorTo("a.txt");
        key(57602);
        cursorTo("sub/");
        key(26160);
        key(57603);
        File copied = new File(docs, "sub/a.txt");
        boolean asked = false;
        for (int t = 0; t < 100 && !read(copied).equals(read(new File(docs, "a.txt"))); t++) {
            if (Display.getDisplay(midlet).getCurrent() instanceof Alert) {
                asked = true;
                canvas.commandAction((Command) field("okCommand"), (Alert) field("alertBox"));
            }
            Thread.sleep(50);
        }
        assertTrue(asked);
        assertEquals(read(new File(docs, "a.txt")), read(copied));

        // move bb.txt (cut 24887, paste 57603), rename it (the typed name, 26164), delete it (26165)
        key(26162);
        cursorTo("bb.txt");
        key(24887);
        cursorTo("sub/");
        key(26160);
        key(57603);
        waitForPaste(new File(docs, "sub/bb.txt"));
        assertFalse(new File(docs, "bb.txt").exists());
        key(26161);
        cursorTo("bb.txt");
        pane().value = "c.txt";
        key(26164);
        assertTrue(new File(docs, "sub/c.txt").exists());
        cursorTo("c.txt");
        key(26165);
        assertFalse(new File(docs, "sub/c.txt").exists());
        assertEquals("a.txt", names());
    }
}
