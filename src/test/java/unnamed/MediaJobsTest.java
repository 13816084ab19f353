package unnamed;

import static unnamed.MessengerEmulator.dialogText;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.StringItem;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;
import javax.sound.midi.MidiEvent;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.Sequence;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Track;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Media jobs in the logged-in messenger (stand-in Ola server in this JVM): capture, the photo
 * viewer, the media player, and sending a photo from the photo box.
 */
public class MediaJobsTest {

    static MIDlet midlet;
    static OlaPeer bob;
    static String alicePhoto;

    /** Alice logged in on the phone, bob on a peer connection, both registered on a fresh stand-in. */
    @BeforeClass
    public static void loggedIn() throws Exception {
        MessengerEmulator.useFreshHome();
        System.setProperty("ola.captcha", "4321");
        int port = OlaPeer.startServer();
        OlaPeer alice = new OlaPeer(port);
        alice.registerAndLogin("alice", "secret1");
        // A photo in her photo box, also her profile picture.
        alicePhoto = upload(alice, png(24, 16), 1);
        PacketWriter2 profile = new PacketWriter2();
        profile.writeString(ServerAddresses.TAG_NAME, "Alice");
        profile.writeBytes(ServerAddresses.TAG_DATA, png(24, 16));
        alice.send(profile, ServerAddresses.CMD_SET_PROFILE);
        alice.expect(ServerAddresses.CMD_SET_PROFILE, 5000);
        // A second group on her list, for a contact to be moved to.
        PacketWriter2 group = new PacketWriter2();
        group.writeString(ServerAddresses.TAG_OP, "createGroup");
        group.writeString(ServerAddresses.TAG_ARG, "Family");
        alice.send(group, ServerAddresses.CMD_REQUEST);
        alice.expect(ServerAddresses.CMD_CONTACTS, 5000);
        alice.close();
        bob = new OlaPeer(port);
        bob.registerAndLogin("bob", "secret2", "0912345678");
        midlet = MessengerEmulator.start(true, OlaPeer.writeJad(port));
        MessengerEmulator.waitForScreen(midlet, "unnamed.TermsScreen", 15000);
        MessengerEmulator.press(midlet, -5);
        NetworkJobsTest.midlet = midlet;
        NetworkJobsTest.logIn("alice", "secret1");
        MessengerEmulator.waitForScreen(midlet, "unnamed.MainMenuScreen3", 10000);
    }

    /**
     * The Me screen's photo, voice and video items: MicroEmulator has no camera or microphone, so
     * each ends in the code's own message (the camera's on the canvas, the recorders' on their
     * forms after Start).
     */
    @Test
    public void cameraAndRecordersShowTheirOwnFailureMessage() throws Exception {
        new ToggleSoundAction(null).execute();
        Displayable shown = shown(Form.class);
        assertEquals(Strings.getInstance().captureTitle, shown.getTitle());
        assertEquals(squeeze(Strings.getInstance().cameraError), squeeze(dialogText()));
        assertEquals(false, MainCanvas.mediaScreen.chatMode);
        MainCanvas.mediaScreen.commandAction(new Command(Strings.getInstance().exitLabel, Command.EXIT, 1), shown);
        shown(MainCanvas.class);
        assertEquals(null, MainCanvas.mediaScreen);

        new HideNotifyAction(null).execute();
        VoiceRecordForm voice = (VoiceRecordForm) shown(VoiceRecordForm.class);
        voice.commandAction(VoiceRecordForm.getRestartCmd(voice), voice);
        waitForText(voice, Strings.getInstance().recordFailedMsg);
        voice.commandAction(command(voice, "backLabel"), voice);

        new HideSideAction(null).execute();
        RecordForm video = (RecordForm) shown(RecordForm.class);
        video.commandAction(RecordForm.getRecordCommand(video), video);
        waitForText(video, Strings.getInstance().recordFailedMsg);
        video.commandAction(command(video, "backLabel"), video);
        shown(MainCanvas.class);
    }


    /**
     * Media bob uploaded, opened from a post's media link (the Me feed item's menu runs
     * MediaOpenTask): the client downloads it from the server; a photo opens in ImageViewScreen, a
     * MIDI sound in GameScreen, where Play starts it.
     */
    @Test
    public void receivedPhotoOpensInTheViewerAndMidiItemPlays() throws Exception {
        String photo = upload(bob, png(30, 20), 1);
        openMediaLink(photo);
        ImageViewScreen viewer = (ImageViewScreen) MessengerEmulator.waitForScreen(midlet, "unnamed.ImageViewScreen", 5000);
        waitForPreview(30);
        assertTrue(ImageViewScreen.getImageName(viewer).indexOf("photo" + photo + ".jpg") > 0);

        openMediaLink(upload(bob, midi(), 3));
        GameScreen playerScreen = (GameScreen) shown(GameScreen.class);
        Field field = GameScreen.class.getDeclaredField("player");
        field.setAccessible(true);
        Player player = (Player) field.get(playerScreen);
        assertNotNull(player);
        assertEquals(Player.PREFETCHED, player.getState());
        playerScreen.commandAction(GameScreen.getEndCommand(playerScreen), playerScreen);
        assertEquals(Player.STARTED, player.getState());
        playerScreen.commandAction(command(playerScreen, "backLabel"), playerScreen);
        shown(MainCanvas.class);

        // An AMR clip has no player here: the form shows the error text and offers no Play.
        openMediaLink(upload(bob, "#!AMR\n".getBytes(), 3));
        GameScreen amr = (GameScreen) shown(GameScreen.class);
        assertTrue(amr != playerScreen);
        waitForText(amr, Strings.getInstance().errorLabel);
        assertEquals(null, field.get(amr));
        amr.commandAction(command(amr, "backLabel"), amr);
        shown(MainCanvas.class);
    }

    /**
     * The capture screen's Album item uploads the snapshot to the photo box, which the server
     * then lists and the client shows; opening its album lists the photo. The photo goes to a
     * contact of the recent chats: its menu's Create item lists them, and OK hands the photo's id
     * to the network client, which delivers it.
     */
    @Test
    public void photoInThePhotoBoxIsSentToAContact() throws Exception {
        PacketWriter2 hello = new PacketWriter2();
        hello.writeString(ServerAddresses.TAG_TO, "alice");
        hello.writeString(ServerAddresses.TAG_TEXT, "hello alice");
        bob.send(hello, ServerAddresses.CMD_MESSAGE);
        for (int t = 0; t < 100 && MainCanvas.curtChatsScreen.chatList.getItems() == null; t++) {
            Thread.sleep(50);
        }
        CaptureScreen.snapshotData = png(40, 30);
        new SendAction3(null).execute();
        MessengerEmulator.waitForScreen(midlet, "unnamed.MainMenuScreen2", 5000);
        for (int t = 0; t < 100 && (MainCanvas.photoBox == null || MainCanvas.photoBox.contentPanel.getCurrentItem() == null); t++) {
            Thread.sleep(50);
        }
        // The album's menu item (Join) asks for its photos.
        new LoadRecordAction(MainCanvas.photoBox).execute();
        for (int t = 0; t < 100 && MainCanvas.photoBox.contentPanel.getCurrentParent().getChildren() == null; t++) {
            Thread.sleep(50);
        }
        MessengerEmulator.press(midlet, -2);
        MessengerEmulator.press(midlet, -2);
        String photo = MainCanvas.photoBox.contentPanel.getCurrentItem().getId();
        assertEquals('P', photo.charAt(1));
        MessengerEmulator.press(midlet, -6);
        Thread.sleep(300);
        MessengerEmulator.press(midlet, '2');
        Thread.sleep(300);
        MessengerEmulator.press(midlet, '2');
        assertEquals("bob", ((Contact) MainCanvas.optionList.items[MainCanvas.optionList.selectedIndex]).getId());
        MessengerEmulator.press(midlet, -6);
        Packet got = bob.expect(ServerAddresses.SVC_MESSAGE, 5000);
        assertNotNull(got);
        assertEquals("alice", Network.text(got, ServerAddresses.TAG_FROM));
        assertEquals(photo, Network.text(got, ServerAddresses.TAG_TEXT));

        // The box's entries say what they do (Play and Delete at work: ServerBoxesTest).
        Strings s = Strings.getInstance();
        Object[] labels = {SaveStateAction.class, s.playLabel, ShowListAction.class, s.sendLabel, OpenItemAction4.class, s.openLabel,
            OpenFriendAction.class, s.viewUserLabel, ConfirmDialogAction.class, s.deleteLabel, LoadRecordAction.class, s.refreshText,
            ExitAction3.class, s.closeText};
        NetworkJobsTest.waitForDialog(s.sentMessage, 3000);
        MessengerEmulator.press(midlet, -6);
        NetworkJobsTest.assertNoDialog();
        MainMenuScreen2 box = (MainMenuScreen2) MessengerEmulator.waitForScreen(midlet, "unnamed.MainMenuScreen2", 5000);
        MessengerEmulator.press(midlet, -6);
        for (int i = 0; i < labels.length; i += 2) {
            MenuItem item = null;
            for (int j = 0; j < box.mainItems.size() + box.extraItems.size() && item == null; j++) {
                MenuItem e = (MenuItem) (j < box.mainItems.size() ? box.mainItems.get(j) : box.extraItems.get(j - box.mainItems.size()));
                item = ((Class) labels[i]).isInstance(e.action) ? e : null;
            }
            assertEquals(labels[i + 1], item.title);
        }
        MessengerEmulator.press(midlet, -7);
    }

    /** Waits for the image viewer's picture to be the given width (the viewer may still show the last one). */
    static void waitForPreview(int width) throws InterruptedException {
        for (int t = 0; t < 100 && (CaptureScreen.preview == null || CaptureScreen.preview.getWidth() != width); t++) {
            Thread.sleep(50);
        }
        assertEquals(width, CaptureScreen.preview.getWidth());
    }

    /** The peer uploads media (kind 1 photo, 3 sound); the server answers with its id. */
    static String upload(OlaPeer peer, byte[] data, int kind) throws Exception {
        PacketWriter2 p = new PacketWriter2();
        p.writeBytes(ServerAddresses.TAG_DATA, data);
        p.writeByte(ServerAddresses.TAG_KIND, (byte) kind);
        peer.send(p, ServerAddresses.CMD_UPLOAD);
        return Network.text(peer.expect(ServerAddresses.CMD_UPLOAD, 5000), ServerAddresses.TAG_MEDIA);
    }

    /** Picks the media link of a post carrying the item, as the Me feed item's menu does. */
    static void openMediaLink(String mediaId) {
        new MediaOpenTask(null, TextUtil.buildActions(null, "bob", "media", mediaId, 0L, false), 0).execute();
    }

    static byte[] png(int width, int height) throws Exception {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(width, height, java.awt.image.BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    static byte[] midi() throws Exception {
        Sequence sequence = new Sequence(Sequence.PPQ, 24);
        Track track = sequence.createTrack();
        for (int i = 0; i < 8; i++) {
            track.add(new MidiEvent(new ShortMessage(ShortMessage.NOTE_ON, 0, 60 + i, 90), i * 24));
            track.add(new MidiEvent(new ShortMessage(ShortMessage.NOTE_OFF, 0, 60 + i, 0), i * 24 + 20));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        MidiSystem.write(sequence, 0, out);
        return out.toByteArray();
    }

    /** Waits until the display shows a screen of the given class (setCurrent takes effect later). */
    static Displayable shown(Class type) throws Exception {
        Displayable current = null;
        for (int t = 0; t < 100; t++) {
            current = Display.getDisplay(midlet).getCurrent();
            if (type.isInstance(current)) {
                return current;
            }
            Thread.sleep(50);
        }
        fail("expected a " + type.getName() + " but the display shows " + current);
        return null;
    }

    /** The dialog wraps its text into lines; compare without the spaces. */
    static String squeeze(String text) {
        return text == null ? null : text.replaceAll("\\s+", "");
    }

    static Command command(Displayable form, String label) throws Exception {
        String text = (String) Strings.class.getField(label).get(Strings.getInstance());
        Field commands = null;
        for (Class c = form.getClass(); c != null; c = c.getSuperclass()) {
            Field[] fields = c.getDeclaredFields();
            for (int i = 0; i < fields.length; i++) {
                if (fields[i].getType() == Command.class) {
                    fields[i].setAccessible(true);
                    Command cmd = (Command) fields[i].get(form);
                    if (cmd != null && text.equals(cmd.getLabel())) {
                        return cmd;
                    }
                }
            }
        }
        return new Command(text, Command.BACK, 0);
    }

    static void waitForText(Form form, String text) throws Exception {
        for (int t = 0; t < 100; t++) {
            for (int i = 0; i < form.size(); i++) {
                Item item = form.get(i);
                if (item instanceof StringItem && text.equals(((StringItem) item).getText())) {
                    return;
                }
            }
            Thread.sleep(50);
        }
        fail("the form does not show \"" + text + "\"");
    }
}
