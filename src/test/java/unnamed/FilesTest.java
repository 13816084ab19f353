package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static unnamed.PagesDriver.RIGHT_SOFT;
import static unnamed.PagesDriver.choose;
import static unnamed.PagesDriver.field;
import static unnamed.PagesDriver.focus;
import static unnamed.PagesDriver.menu;
import static unnamed.PagesDriver.press;
import static unnamed.PagesDriver.text;
import static unnamed.PagesDriver.type;
import static unnamed.PagesDriver.waitForPage;
import static unnamed.PagesDriver.waitShown;

import java.io.File;
import java.io.FileOutputStream;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The file manager (Tools > Files, page 26189) on the emulator's JSR-75 file
 * system, worked from the browser's start by keys, its menu and typed names.
 */
public class FilesTest {

    static MIDlet midlet;
    static BrowserCanvas canvas;
    static File docs;

    @BeforeClass
    public static void startBrowser() throws Exception {
        MessengerEmulator.useFreshHome();
        docs = new File(BrowserEmulator.useFileSystem(), "c/docs");
        midlet = PagesDriver.midlet = BrowserEmulator.start(BrowserEmulator.startServers());
        canvas = PagesDriver.canvas = BrowserCanvas.activeInstance;
    }

    /** Fresh files in c/docs, and the file manager open there (Tools > Files, rows chosen by keys). */
    @Before
    public void openDocs() throws Exception {
        deleteAll(docs);
        docs.mkdirs();
        write(new File(docs, "a.txt"), "first text".getBytes("UTF-8"));
        write(new File(docs, "bb.txt"), new byte[4000]);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(4, 3, 1), "png", png);
        write(new File(docs, "pic.png"), png.toByteArray());
        if (!(PagesDriver.shown() instanceof BrowserCanvas))
            canvas.commandAction(BrowserCanvas.commands[BrowserCanvas.cmdCancel3], PagesDriver.shown());
        waitShown(BrowserCanvas.class);
        for (int t = 0; t < 5 && canvas.isFileMode(); t++)
            press(RIGHT_SOFT);
        menu("Tools", "Files");
        assertTrue(rows(), rows().indexOf(" c/ ") >= 0);
        choose("c/");
        choose("docs/");
        String rows = rows();
        assertTrue(rows, rows.startsWith(" file:///c/docs/ ") && rows.indexOf(" a.txt ") > 0
                && rows.indexOf(" bb.txt ") > 0 && rows.indexOf(" pic.png ") > 0);
    }

    static void deleteAll(File file) {
        File[] files = file.listFiles();
        for (int i = 0; files != null && i < files.length; i++)
            deleteAll(files[i]);
        file.delete();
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

    /** The file manager's page as shown: its folder, then its rows. */
    static String rows() throws Exception {
        return " " + text(waitForPage("Files"));
    }

    /** Chooses the entry of the file manager's menu labelled label; the page shows again. */
    static void fileMenu(String label) throws Exception {
        menu(label);
        waitShown(BrowserCanvas.class);
    }

    @Test
    public void browseAndOpenAPictureAndAText() throws Exception {
        choose("pic.png");
        waitShown(MediaCanvas.class);
        press(RIGHT_SOFT);
        waitShown(BrowserCanvas.class);
        choose("a.txt");
        assertEquals("first text", ((PagedTextBox) waitShown(PagedTextBox.class)).getString());
    }

    @Test
    public void editorOkSavesTheText() throws Exception {
        choose("a.txt");
        PagedTextBox editor = (PagedTextBox) waitShown(PagedTextBox.class);
        editor.setString("first text, edited");
        canvas.commandAction(BrowserCanvas.commands[BrowserCanvas.cmdOk2], editor);
        waitShown(BrowserCanvas.class);
        assertEquals("first text, edited", read(new File(docs, "a.txt")));
    }

    @Test
    public void sortByTheMenu() throws Exception {
        fileMenu("Sort by size");
        assertEquals(" file:///c/docs/ a.txt pic.png bb.txt ", rows());
        fileMenu("Reverse order");
        assertEquals(" file:///c/docs/ bb.txt pic.png a.txt ", rows());
        fileMenu("Reverse order");
        fileMenu("Sort by name");
        assertEquals(" file:///c/docs/ a.txt bb.txt pic.png ", rows());
    }

    @Test
    public void typedNamesMakeAFolderAndRenameAFileThenTheyAreSorted() throws Exception {
        menu("New folder");
        type("sub");
        waitShown(BrowserCanvas.class);
        assertTrue(new File(docs, "sub").isDirectory());
        focus(canvas.currentPage, "bb.txt");
        menu("Rename");
        assertEquals("bb.txt", ((javax.microedition.lcdui.TextBox) waitShown(javax.microedition.lcdui.TextBox.class)).getString());
        type("c.txt");
        waitShown(BrowserCanvas.class);
        assertTrue(new File(docs, "c.txt").isFile());
        fileMenu("Sort by type");
        assertEquals(" file:///c/docs/ sub/ pic.png a.txt c.txt ", rows());
    }

    @Test
    public void copyWithTheNameQuestionThenMoveAndDelete() throws Exception {
        new File(docs, "sub").mkdir();
        write(new File(docs, "sub/a.txt"), "old".getBytes("UTF-8"));
        fileMenu("Up");
        choose("docs/");
        fileMenu("Sort by name");
        // copy a.txt onto sub/a.txt: the name exists, and the question's first answer replaces it
        focus(canvas.currentPage, "a.txt");
        fileMenu("Copy");
        choose("sub/");
        menu("Paste");
        Alert question = (Alert) waitShown(Alert.class);
        canvas.commandAction((Command) field("okCommand"), question);
        for (int t = 0; t < 100 && !read(new File(docs, "sub/a.txt")).equals("first text"); t++)
            Thread.sleep(50);
        assertEquals("first text", read(new File(docs, "sub/a.txt")));
        // cut bb.txt, paste it into sub/: moved; then delete it there
        fileMenu("Up");
        focus(canvas.currentPage, "bb.txt");
        fileMenu("Cut");
        choose("sub/");
        fileMenu("Paste");
        for (int t = 0; t < 100 && rows().indexOf(" bb.txt ") < 0; t++)
            Thread.sleep(50);
        assertEquals(" file:///c/docs/sub/ a.txt bb.txt ", rows());
        assertFalse(new File(docs, "bb.txt").exists());
        focus(canvas.currentPage, "bb.txt");
        fileMenu("Delete");
        assertFalse(new File(docs, "sub/bb.txt").exists());
        assertEquals(" file:///c/docs/sub/ a.txt ", rows());
    }

    // ---- the screens that hand the file manager an item ----

    /** Leaves the file manager and opens the test page of that name and title. */
    static void openPage(String name, String title) throws Exception {
        for (int t = 0; t < 5 && canvas.isFileMode(); t++)
            press(RIGHT_SOFT);
        PagesDriver.typeAddress(BrowserEmulator.web(name));
        waitForPage(title);
    }

    /** In the file manager: c/docs/, Save here, the name typed; the file saved there. */
    static File saveInDocs(String name) throws Exception {
        choose("c/");
        choose("docs/");
        menu("Save here");
        type(name);
        assertTrue(rows().indexOf(" " + name + " ") > 0);
        return new File(docs, name);
    }

    /**
     * Page > Choose file (screen 16) fills the form's file field, drawn with the file's name and
     * size and the rest of the form; the form sends the file, which the site gets (a text
     * that starts with "f", and other bytes).
     */
    @Test
    public void aChosenFileIsShownAndSentWithTheForm() throws Exception {
        write(new File(docs, "fresh.txt"), "fresh fruit daily".getBytes("UTF-8"));
        String[][] files = {{"fresh.txt", "17B", "17"}, {"bb.txt", "3.9K", "4000"}};
        for (String[] file : files) {
            openPage("media.html", "Media page");
            int inkBefore = PagesTest.ink();
            focus(canvas.currentPage, "photo");
            menu("Page", "Choose file");
            choose("c/");
            choose("docs/");
            choose(file[0]);
            InputCallback field = waitForPage("Media page").entries[0];
            assertTrue(PagesTest.ink() > inkBefore);
            assertEquals(file[0] + ", " + file[1], field.displayText);
            choose("Send");
            String echo = text(waitForPage("Echo"));
            assertTrue(echo, echo.indexOf(" photo = " + file[0] + ", " + file[2] + " bytes ") > 0);
        }
    }

    /** The preview's edited text is kept in the page's text (page 30323), and saved as a file (screen 9). */
    @Test
    public void anEditedPreviewTextIsKeptAndSaved() throws Exception {
        openPage("second.html", "Second page");
        menu("Page", "Preview text");
        PagedTextBox box = (PagedTextBox) waitShown(PagedTextBox.class);
        box.setString("An edited page.\nBack home\n");
        canvas.commandAction(BrowserCanvas.commands[BrowserCanvas.cmdOk2], box);
        assertEquals("An edited page. Back home  ", text(waitForPage("#30323")));
        menu("Preview text");
        box = (PagedTextBox) waitShown(PagedTextBox.class);
        PagesDriver.pick(BrowserCanvas.commands[BrowserCanvas.cmdDown]);
        assertEquals("An edited page.\nBack home\n", read(saveInDocs("edited.txt")));
        // saved, the file manager's back goes to the text box; the text page's back asks (521)
        press(RIGHT_SOFT);
        canvas.commandAction(BrowserCanvas.commands[BrowserCanvas.cmdCancel3], waitShown(PagedTextBox.class));
        waitForPage("#30323");
        press(RIGHT_SOFT);
        waitForPage("#521");
    }

    /** A picture of the page (Page > Pictures, screen 12) is saved as a file, which opens in the file manager. */
    @Test
    public void aPictureOfThePageIsSavedAndOpened() throws Exception {
        openPage("media.html", "Media page");
        menu("Page", "Pictures");
        javax.microedition.lcdui.List list = (javax.microedition.lcdui.List) waitShown(javax.microedition.lcdui.List.class);
        list.setSelectedIndex(1, true);
        PagesDriver.pick(javax.microedition.lcdui.List.SELECT_COMMAND);
        File saved = saveInDocs("p.jpg");
        assertTrue(java.util.Arrays.equals(java.nio.file.Files.readAllBytes(new File("src/test/resources/pages/picture.jpg").toPath()),
                java.nio.file.Files.readAllBytes(saved.toPath())));
        choose("p.jpg");
        waitShown(MediaCanvas.class);
        press(RIGHT_SOFT);
        waitShown(BrowserCanvas.class);
        // the file manager's back returns to the picture list
        press(RIGHT_SOFT);
        PagesDriver.pick(BrowserCanvas.commands[BrowserCanvas.cmdDismiss]);
    }
}
