package unnamed;

import static org.junit.Assert.assertArrayEquals;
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

import calrarel.CalraRel;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Media jobs in the logged-in messenger (stand-in Ola server in this JVM), by keys and commands:
 * the camera and the photo box, the voice and video recorders (on the stand-in camera and
 * microphone), the photo viewer and the media player.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MediaJobsTest {

    static MIDlet midlet;
    static OlaPeer bob;
    static String alicePhoto;

    /** Alice logged in on the phone, bob on a peer connection, both registered on a fresh stand-in. */
    @BeforeClass
    public static void loggedIn() throws Exception {
        MessengerEmulator.useFreshHome();
        // The phone's camera (the stand-in's) tells its snapshot encodings, as JSR-135 asks.
        System.setProperty("video.snapshot.encodings", "encoding=jpeg&width=480&height=640 encoding=png");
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
        NetworkJobsTest.midlet = ServerBoxesTest.midlet = midlet;
        NetworkJobsTest.logIn("alice", "secret1");
        MessengerEmulator.waitForScreen(midlet, "unnamed.MainMenuScreen3", 10000);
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

        // An AMR clip gets the stand-in's player, which plays nothing for as long as the clip
        // lasts (ten 20 ms frames) and ends: Play is offered again.
        byte[] clip = new byte[16];
        java.util.Arrays.fill(clip, (byte) 0x7C);
        System.arraycopy("#!AMR\n".getBytes(), 0, clip, 0, 6);
        openMediaLink(upload(bob, clip, 3));
        GameScreen amr = (GameScreen) shown(GameScreen.class);
        assertTrue(amr != playerScreen);
        Player silent = (Player) field.get(amr);
        assertEquals(200000L, silent.getDuration());
        MessengerEmulator.command(midlet, Strings.getInstance().playLabel);
        for (int t = 0; t < 100 && silent.getState() == Player.STARTED; t++) {
            Thread.sleep(20);
        }
        assertEquals(Player.PREFETCHED, silent.getState());
        MessengerEmulator.command(midlet, Strings.getInstance().playLabel);
        MessengerEmulator.command(midlet, Strings.getInstance().backLabel);
        shown(MainCanvas.class);
    }

    /**
     * Ola Me › Photo: the camera's form shows its picture; its Back takes the picture, which the
     * capture screen draws, and its Album item uploads it (a second time, it is refused: uploaded
     * already). Exit, then the Me screen's Album: the photo box shows it. From the box's menu it
     * goes to a contact of the recent chats, who opens the picture the camera took.
     */
    @Test
    public void photoInThePhotoBoxIsSentToAContact() throws Exception {
        Strings s = Strings.getInstance();
        bobSaysHello();
        CaptureScreen capture = takePicture();
        NetworkJobsTest.chooseByAction(capture, SendAction3.class, s.albumLabel);
        uploaded();
        NetworkJobsTest.chooseByAction(capture, SendAction3.class, s.albumLabel);
        dialog(s.uploadPendingMessage);
        NetworkJobsTest.chooseByAction(capture, StopPlaybackAction.class, s.exitLabel);
        ServerBoxesTest.meMenu((AppContext) MessengerEmulator.waitForScreen(midlet, "unnamed.AppContext", 5000), ResetConnectionAction2.class);
        MainMenuScreen2 box = (MainMenuScreen2) MessengerEmulator.waitForScreen(midlet, "unnamed.MainMenuScreen2", 5000);
        // The album, opened with the select key, holds her first photo and the new one.
        MessengerEmulator.press(midlet, -5);
        for (int t = 0; t < 100 && box.contentPanel.getCurrentParent().getChildren() == null; t++) {
            Thread.sleep(50);
        }
        Item3[] photos = box.contentPanel.getCurrentParent().getChildren();
        assertEquals(2, photos.length);
        for (int i = 0; i <= (alicePhoto.equals(photos[0].getId()) ? 1 : 0); i++) {
            MessengerEmulator.press(midlet, -2);
        }
        String photo = box.contentPanel.getCurrentItem().getId();
        assertEquals('P', photo.charAt(1));
        assertTrue(!photo.equals(alicePhoto));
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
        // What bob opens is the camera's picture, as the capture screen asked for it.
        java.awt.image.BufferedImage picture = javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(download(photo)));
        assertEquals(480 * 640, picture.getWidth() * picture.getHeight());

        // The box's entries say what they do (Play and Delete at work: ServerBoxesTest).
        Object[] labels = {SaveStateAction.class, s.playLabel, ShowListAction.class, s.sendLabel, OpenItemAction4.class, s.openLabel,
            OpenFriendAction.class, s.viewUserLabel, ConfirmDialogAction.class, s.deleteLabel, LoadRecordAction.class, s.refreshText,
            ExitAction3.class, s.closeText};
        NetworkJobsTest.waitForDialog(s.sentMessage, 3000);
        MessengerEmulator.press(midlet, -6);
        NetworkJobsTest.assertNoDialog();
        MessengerEmulator.waitForScreen(midlet, "unnamed.MainMenuScreen2", 5000);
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

    /**
     * Ola Me with a caption (a blank one is not taken) uploads the picture and posts it with the
     * caption, which her feed shows, on the server and on her Me screen. On the same capture
     * screen the other items use that upload, and the server keeps one copy: Send, once asked and
     * given a phone number, sends its id by SMS to 8231 (which fails, unpaid); Start shows it in
     * the photo box. On a new picture Send uploads it, then sends its id so; Start uploads it and
     * shows the box. Exit closes the screen, back to the Me screen.
     */
    @Test
    public void photoTakenIsPostedSentAndShownByEachCaptureItem() throws Exception {
        Strings s = Strings.getInstance();
        CaptureScreen capture = takePicture();
        int kept = kept(CaptureScreen.snapshotData);
        NetworkJobsTest.chooseByAction(capture, ShowDialogAction.class, s.meLabel);
        assertEquals(s.promptTitle, NetworkJobsTest.waitForDialog(s.promptTitle, 3000));
        MessengerEmulator.press(midlet, -6);
        assertEquals(s.promptTitle, MessengerEmulator.dialogText());
        MessengerEmulator.press(midlet, -1);
        MessengerEmulator.type(midlet, "lake");
        MessengerEmulator.press(midlet, -6);
        dialog(s.doneMessage);
        assertEquals(capture, MessengerEmulator.waitForScreen(midlet, "unnamed.CaptureScreen", 5000));
        String photo = posted("lake");
        assertArrayEquals(CaptureScreen.snapshotData, download(photo));

        assertEquals(photo, sentBySms(capture));
        NetworkJobsTest.chooseByAction(capture, StartGameAction.class, s.startLabel);
        MessengerEmulator.waitForScreen(midlet, "unnamed.MainMenuScreen2", 5000);
        assertEquals(kept + 1, kept(CaptureScreen.snapshotData));

        photo = sentBySms(takePicture());
        assertArrayEquals(CaptureScreen.snapshotData, download(photo));
        NetworkJobsTest.chooseByAction(takePicture(), StartGameAction.class, s.startLabel);
        MessengerEmulator.waitForScreen(midlet, "unnamed.MainMenuScreen2", 5000);
        assertEquals(kept + 3, kept(CaptureScreen.snapshotData));

        NetworkJobsTest.chooseByAction(takePicture(), StopPlaybackAction.class, s.exitLabel);
        MessengerEmulator.waitForScreen(midlet, "unnamed.AppContext", 5000);
        assertEquals(null, MainCanvas.mediaScreen);
    }

    /**
     * With the large picture size chosen in the settings, a picture too big to show is uploaded as
     * soon as it is taken; the capture screen, with no picture on it, still opens its menu, and its
     * Start shows the photo box.
     */
    @Test
    public void photoTooLargeToShowIsUploadedAtOnceAndItsScreenStillTakesKeys() throws Exception {
        pictureSize(2);
        ServerBoxesTest.meScreenEntry(ToggleSoundAction.class);
        shown(Form.class);
        MessengerEmulator.command(midlet, Strings.getInstance().backLabel);
        CaptureScreen capture = (CaptureScreen) MessengerEmulator.waitForScreen(midlet, "unnamed.CaptureScreen", 5000);
        for (int t = 0; t < 100 && (capture.openListeners.size() < 5 || MainCanvas.dialog != null); t++) {
            Thread.sleep(50);
        }
        assertEquals(null, CaptureScreen.preview);
        NetworkJobsTest.chooseByAction(capture, StartGameAction.class, Strings.getInstance().startLabel);
        MessengerEmulator.waitForScreen(midlet, "unnamed.MainMenuScreen2", 5000);
        pictureSize(0);
    }

    /** The list's Settings (menu 1, then 4): the picture size's row, then Save. */
    static void pictureSize(int row) throws Exception {
        MainCanvas.tabs.selectTab("olaList");
        MessengerEmulator.waitForScreen(midlet, "unnamed.MainMenuScreen3", 5000);
        NetworkJobsTest.menu('1');
        NetworkJobsTest.submenu('4');
        SettingsScreen screen = (SettingsScreen) MessengerEmulator.waitForScreen(midlet, "unnamed.SettingsScreen", 5000);
        SettingsTest.moveTo(midlet, screen, SettingsTest.PICTURE_SIZE, row);
        MessengerEmulator.press(midlet, -5);
        SettingsTest.choose(midlet, '1');
        assertEquals(row, Settings2.sizeMode);
    }

    /**
     * In the chat with bob, the chat menu's camera: the capture screen's Chat item asks, and Send
     * uploads the picture, which reaches bob as a message carrying it.
     */
    @Test
    public void photoTakenInAChatGoesToTheContact() throws Exception {
        bobSaysHello();
        chatMedia(ActionOpenMenu.class);
        CaptureScreen capture = snap();
        byte[] picture = CaptureScreen.snapshotData;
        NetworkJobsTest.chooseByAction(capture, VideoStopAction.class, Strings.getInstance().chatLabel);
        assertTrue(NetworkJobsTest.waitForDialog(Strings.getInstance().sendPrompt, 3000).startsWith(Strings.getInstance().sendPrompt));
        MessengerEmulator.press(midlet, -6);
        assertArrayEquals(picture, receivedByBob());
        dialog(Strings.getInstance().sentMessage);
    }

    /**
     * Ola Me › Voice: Start records, Play stops the recording and the form shows its size and
     * time. The same recorder from the chat with bob (the chat menu's media entry): Send uploads
     * the recording as the recorder made it (AMR, a frame each 20 ms), and it reaches bob as a
     * message carrying it; Save uploads it to be kept and sends it to bob; Share, once named,
     * posts it with the name to her feed. Then the video recorder's Delete, on a new video, goes
     * for that video, not the clip, and sending it to a phone number is refused (refusedToANumber).
     */
    @Test
    public void voiceRecordedInAChatGoesToTheContact() throws Exception {
        Strings s = Strings.getInstance();
        ServerBoxesTest.meScreenEntry(HideNotifyAction.class);
        VoiceRecordForm voice = (VoiceRecordForm) shown(VoiceRecordForm.class);
        String shown = record(s.playLabel);
        byte[] recording = voice.audioData;
        assertTrue(shown, shown.startsWith(s.recordedLabel + " " + recording.length / 1024 + "KB"));
        assertEquals("#!AMR\n", new String(recording, 0, 6));
        assertEquals(millis(shown) / 20, recording.length - 6, 3);
        MessengerEmulator.command(midlet, s.backLabel);

        sentSavedAndNamed(ActionShowList.class, s.playLabel, s.shareLabel);
        refusedToANumber(ActionShowSettings.class, s.stopLabel, s.deleteLabel, s.deleteDialogTitle);
    }

    /**
     * Ola Me › Video: Start shows the camera's picture on the form and records, Stop shows the
     * recording's size and time. From the chat with bob: Send uploads the recording (3GPP, as
     * long as it ran), and it reaches bob; Save uploads it to be kept and shows it on her Me
     * screen; Re-record, once named, posts it with the name to her feed. Then the voice recorder's
     * More, on a new recording, goes for that recording, not the video (refusedToANumber).
     */
    @Test
    public void videoRecordedInAChatGoesToTheContact() throws Exception {
        Strings s = Strings.getInstance();
        ServerBoxesTest.meScreenEntry(HideSideAction.class);
        RecordForm video = (RecordForm) shown(RecordForm.class);
        MessengerEmulator.command(midlet, s.startLabel);
        for (int t = 0; t < 100 && (video.size() == 0 || !(video.get(0) instanceof javax.microedition.lcdui.ImageItem)); t++) {
            Thread.sleep(50);
        }
        assertTrue(video.get(0) instanceof javax.microedition.lcdui.ImageItem);
        MessengerEmulator.command(midlet, s.stopLabel);
        MessengerEmulator.command(midlet, s.backLabel);

        byte[] recording = sentSavedAndNamed(ActionShowSettings.class, s.stopLabel, s.rerecordLabel);
        assertEquals("ftyp3gp4", new String(recording, 4, 8));
        java.io.DataInputStream header = new java.io.DataInputStream(new java.io.ByteArrayInputStream(recording));
        header.skipBytes(new String(recording, "ISO-8859-1").indexOf("mvhd") + 16);
        assertEquals(1000, header.readInt());
        assertEquals(recorded, header.readInt(), 60);

        refusedToANumber(ActionShowList.class, s.playLabel, s.loadMoreKey, s.confirmOpenTitle);
    }

    /**
     * From the chat with bob, a new recording on the recorder of that media entry, then the item
     * that sends it to a phone number: it asks, then asks for the number, and sending there is
     * refused (charged, unpaid), the recording not being uploaded, whatever the other recorder
     * uploaded before.
     */
    static void refusedToANumber(Class entry, String stop, String item, String title) throws Exception {
        Strings s = Strings.getInstance();
        chatMedia(entry);
        shown(Form.class);
        record(stop);
        MessengerEmulator.command(midlet, item);
        assertEquals(title, NetworkJobsTest.waitForDialog(title, 3000));
        shown(MainCanvas.class);
        MessengerEmulator.press(midlet, -6);
        ServerBoxesTest.answer("0912345678", s.okLabel);
        NetworkJobsTest.waitForDialog(s.actionNotAllowedText, 5000);
        assertEquals(squeeze(s.actionNotAllowedText), squeeze(MessengerEmulator.dialogText()));
        MessengerEmulator.press(midlet, -6);
    }

    /** The time the last recording ran, as its recorder showed it. */
    static long recorded;

    /**
     * From the chat with bob, the recorder of that entry of the chat menu's media submenu, three
     * times: Send uploads the recording, the size and time shown, which reaches bob as a message
     * carrying it; Save uploads one to be kept on the server, and then sends it to bob (voice) or
     * shows it on her Me screen (video); the command that asks for a name, once one is typed,
     * uploads one and posts it with the name to her feed, not to bob. The first recording.
     */
    static byte[] sentSavedAndNamed(Class entry, String stop, String naming) throws Exception {
        Strings s = Strings.getInstance();
        byte[] first = null;
        bobSaysHello();
        for (int i = 0; i < 3; i++) {
            chatMedia(entry);
            Form form = (Form) shown(Form.class);
            String shown = record(stop);
            boolean voice = form instanceof VoiceRecordForm;
            byte[] recording = voice ? ((VoiceRecordForm) form).audioData : ((RecordForm) form).data;
            if (i == 0) {
                assertTrue(shown, shown.startsWith(s.recordedLabel + " " + recording.length / 1024 + "KB"));
                recorded = millis(shown);
                first = recording;
                MessengerEmulator.command(midlet, s.sendLabel);
                assertArrayEquals(recording, receivedByBob());
                uploaded();
            } else if (i == 1) {
                int kept = kept(recording);
                MessengerEmulator.command(midlet, s.saveLabel);
                if (voice) {
                    assertArrayEquals(recording, receivedByBob());
                    dialog(s.sentMessage);
                } else {
                    uploaded();
                    for (int t = 0; t < 100 && !java.util.Arrays.equals(recording, download(ownFeedTop().getAttachments()[0].getMedia().getMediaId())); t++) {
                        Thread.sleep(50);
                    }
                    assertArrayEquals(recording, download(ownFeedTop().getAttachments()[0].getMedia().getMediaId()));
                }
                assertEquals(kept + 1, kept(recording));
            } else {
                MessengerEmulator.command(midlet, naming);
                assertEquals(s.fileNamePrompt, NetworkJobsTest.waitForDialog(s.fileNamePrompt, 3000));
                shown(MainCanvas.class);
                MessengerEmulator.press(midlet, -1);
                MessengerEmulator.type(midlet, "hi");
                MessengerEmulator.press(midlet, -6);
                dialog(voice ? s.savedMessage : s.sentMessage);
                assertEquals(null, bob.expect(ServerAddresses.SVC_MESSAGE, 500));
                assertArrayEquals(recording, download(posted("hi")));
            }
        }
        return first;
    }

    static int hellos;

    /** Bob sends alice a line, so that he is among her recent chats; it has arrived. */
    static void bobSaysHello() throws Exception {
        String line = "hello alice " + ++hellos;
        PacketWriter2 hello = new PacketWriter2();
        hello.writeString(ServerAddresses.TAG_TO, "alice");
        hello.writeString(ServerAddresses.TAG_TEXT, line);
        bob.send(hello, ServerAddresses.CMD_MESSAGE);
        assertTrue(NetworkJobsTest.waitForChat("bob", (short) 0, line, 5000).indexOf(line) >= 0);
    }

    /** Ola Me › Photo, and the picture taken (snap). */
    static CaptureScreen takePicture() throws Exception {
        ServerBoxesTest.meScreenEntry(ToggleSoundAction.class);
        return snap();
    }

    /**
     * The camera's form shows the viewfinder; Back takes the picture, which the capture screen
     * shows, drawn in the stand-in camera's colour.
     */
    static CaptureScreen snap() throws Exception {
        Form camera = (Form) shown(Form.class);
        assertEquals(Strings.getInstance().captureTitle, camera.getTitle());
        assertTrue(camera.get(0) instanceof javax.microedition.lcdui.ImageItem);
        MessengerEmulator.command(midlet, Strings.getInstance().backLabel);
        CaptureScreen capture = (CaptureScreen) MessengerEmulator.waitForScreen(midlet, "unnamed.CaptureScreen", 5000);
        // the picture is shown once the screen's items are in its menu
        for (int t = 0; t < 100 && (capture.openListeners.size() < 5 || MainCanvas.dialog != null); t++) {
            Thread.sleep(50);
        }
        javax.microedition.lcdui.Image screen = javax.microedition.lcdui.Image.createImage(240, 320);
        capture.render(screen.getGraphics());
        int[] rgb = new int[240 * 320];
        screen.getRGB(rgb, 0, 240, 0, 0, 240, 320);
        int picture = 0;
        for (int i = 0; i < rgb.length; i++) {
            int r = rgb[i] >> 16 & 0xFF, g = rgb[i] >> 8 & 0xFF, b = rgb[i] & 0xFF;
            picture += Math.abs(r - 0x66) + Math.abs(g - 0x99) + Math.abs(b - 0xCC) < 24 ? 1 : 0;
        }
        assertTrue("the picture is drawn: " + picture, picture > 240 * 200);
        return capture;
    }

    /**
     * On the capture screen, Send: asked, and given bob's phone number, it sends the SMS to 8231
     * that names the number, alice and the photo, which fails (unpaid); the photo's id.
     */
    static String sentBySms(CaptureScreen capture) throws Exception {
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        java.io.PrintStream out = CalraRel.out;
        CalraRel.out = new java.io.PrintStream(printed, true);
        try {
            NetworkJobsTest.chooseByAction(capture, LoadMenuAction.class, Strings.getInstance().sendLabel);
            dialog(Strings.getInstance().sendPrompt);
            ServerBoxesTest.answer("0912345678", Strings.getInstance().okLabel);
            MediaAndChargesTest.waitForAlert(midlet, Strings.getInstance().smsFailedText, 10000);
            MessengerEmulator.command(midlet, javax.microedition.lcdui.Alert.DISMISS_COMMAND.getLabel());
        } finally {
            CalraRel.out = out;
        }
        java.util.regex.Matcher sms = java.util.regex.Pattern.compile("olam 39 4 0912345678 7 alice 24 (\\S+)").matcher(printed.toString());
        assertTrue(printed.toString(), sms.find());
        assertEquals(capture, MessengerEmulator.waitForScreen(midlet, "unnamed.CaptureScreen", 5000));
        return sms.group(1);
    }

    /**
     * Her feed's newest post, as the server gives it to bob, has the text; its media's id. Her Me
     * screen, drawn, shows it first.
     */
    static String posted(String text) throws Exception {
        PacketWriter2 p = new PacketWriter2();
        p.writeString(ServerAddresses.TAG_USER, "alice");
        bob.send(p, ServerAddresses.CMD_FEED);
        Packet post = Network.records(bob.expect(ServerAddresses.CMD_FEED, 5000))[0];
        assertEquals(text, Network.text(post, ServerAddresses.TAG_TEXT));
        ChatMessage shown = ownFeedTop();
        assertEquals(text, shown.getMessage());
        assertEquals(Network.text(post, ServerAddresses.TAG_MEDIA), shown.getAttachments()[0].getMedia().getMediaId());
        return Network.text(post, ServerAddresses.TAG_MEDIA);
    }

    /** The first post on her Me screen, which draws without fault. */
    static ChatMessage ownFeedTop() throws Exception {
        MainCanvas.meScreen.render(javax.microedition.lcdui.Image.createImage(240, 320).getGraphics());
        Field message = MessageItem.class.getDeclaredField("message");
        message.setAccessible(true);
        assertNotNull("her Me screen " + MainCanvas.meScreen.id + " shows no post", MainCanvas.meScreen.getChildren());
        return (ChatMessage) message.get(MainCanvas.meScreen.getChildren()[0]);
    }

    /** Waits for the dialog that begins with the text and takes its left soft key (OK, or its first choice). */
    static void dialog(String text) throws Exception {
        for (int t = 0; t < 100 && (MessengerEmulator.dialogText() == null || !squeeze(MessengerEmulator.dialogText()).startsWith(squeeze(text))); t++) {
            Thread.sleep(50);
        }
        assertTrue(MessengerEmulator.dialogText(), squeeze(MessengerEmulator.dialogText()).startsWith(squeeze(text)));
        MessengerEmulator.press(midlet, -6);
    }

    /** In the chat with bob, the menu's media entry, then its entry with the given action (camera, voice, video). */
    static void chatMedia(Class action) throws Exception {
        ChessGameCanvas window = ServerBoxesTest.openChat("bob");
        MessengerEmulator.press(midlet, -6);
        for (int t = 0; t < 40 && window.state != 1; t++) {
            Thread.sleep(50);
        }
        ServerBoxesTest.pick(window.openListeners, ActionLayoutLobby.class);
        for (int t = 0; t < 40 && window.state != 2; t++) {
            Thread.sleep(50);
        }
        ServerBoxesTest.pick(window.closeListeners, action);
    }

    /**
     * On the recorder shown: Start, and after a while the command that stops the recording; the
     * text the form then shows, its size and time.
     */
    static String record(String stop) throws Exception {
        Form form = (Form) Display.getDisplay(midlet).getCurrent();
        MessengerEmulator.command(midlet, Strings.getInstance().startLabel);
        Thread.sleep(800);
        MessengerEmulator.command(midlet, stop);
        for (int t = 0; t < 100; t++) {
            Item item = form.size() == 0 ? null : form.get(0);
            if (item instanceof StringItem && ((StringItem) item).getText().startsWith(Strings.getInstance().recordedLabel)) {
                return ((StringItem) item).getText();
            }
            Thread.sleep(50);
        }
        fail("the recording's size and time are not shown");
        return null;
    }

    /** The time a recorder's text shows, in milliseconds. */
    static long millis(String text) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(\\d+) \\(?ms").matcher(text);
        assertTrue(text, m.find());
        return Long.parseLong(m.group(1));
    }

    /** The data the server keeps under the id, as bob downloads it. */
    static byte[] download(String id) throws Exception {
        PacketWriter2 p = new PacketWriter2();
        p.writeString(ServerAddresses.TAG_MEDIA, id);
        bob.send(p, ServerAddresses.CMD_MEDIA);
        return bob.expect(ServerAddresses.CMD_MEDIA, 5000).getValueByKey(ServerAddresses.TAG_DATA);
    }

    /** How many uploads the server keeps with these bytes (its ids are numbered in turn). */
    static int kept(byte[] data) throws Exception {
        int count = 0;
        for (int n = 1, found = 1; found > 0; n++) {
            found = 0;
            String[] kinds = {"aPj", "aSa", "aSb"};
            for (int k = 0; k < kinds.length; k++) {
                byte[] held = download(kinds[k] + n);
                found += held == null ? 0 : 1;
                count += java.util.Arrays.equals(data, held) ? 1 : 0;
            }
        }
        return count;
    }

    /** Waits for the server's answer to an upload, which ends the wait that the sending shows. */
    static void uploaded() throws Exception {
        shown(MainCanvas.class);
        for (int t = 0; t < 100 && MainCanvas.dialog != null; t++) {
            Thread.sleep(50);
        }
        assertEquals(null, MainCanvas.dialog);
    }

    /** The message bob gets next is from alice and carries media; the media's bytes. */
    static byte[] receivedByBob() throws Exception {
        Packet got = bob.expect(ServerAddresses.SVC_MESSAGE, 5000);
        assertNotNull("bob got no message", got);
        assertEquals("alice", Network.text(got, ServerAddresses.TAG_FROM));
        return download(Network.text(got, ServerAddresses.TAG_MEDIA));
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
}
