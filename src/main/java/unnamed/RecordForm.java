/*
 * Builds the voice recording screen and dispatches its commands: start and stop hand work to
 * background threads, while send, save, re-record and delete move the display back to the main
 * canvas and either call the network layer or show a dialog. The static flags form state shared
 * between these command branches and the mediaUploaded callback, which reads saved and pending to
 * decide what follows an upload. The start command resets those flags before each new recording.
 * The static getters and setters let helper classes read and write the form's private player,
 * record control, buffer, start time and commands.
 */
package unnamed;

import com.asao.ola.me.main.OlaMEMIDlet;

import java.io.ByteArrayOutputStream;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.media.Player;
import javax.microedition.media.control.RecordControl;

public class RecordForm extends Form
        implements CommandListener {
    /**
     * Holds the recorded bytes; send ignores it while it is null or empty, and release sets it
     * back to null.
     */
    public byte[] data = null;
    /**
     * These flags are static, so every instance shares them; start clears four of them, and the
     * two reset routines below clear them between sessions.
     */
    public static boolean recording = false;
    public static boolean hasData = false;
    public static String tempPath = null;
    public static boolean saved = false;
    public static boolean pending = false;
    public static String pendingName;
    private Command backCommand;
    private Command playCommand;
    private Command recordCommand;
    private Command sendCommand;
    private Command saveCommand;
    private Command deleteCommand;
    private Command rerecordCommand;
    private ByteArrayOutputStream buffer;
    private RecordControl recordControl;
    private long startTime;
    private Item item;
    public boolean enabled = true;
    private Player player;
    static Class cls;

    static {
        calrarel.CalraRel.classLoaded("cb");
    }

    public RecordForm() {
        super(Strings.getInstance().videoText);
        // The record command carries the start label and the play command the stop label;
        // commandAction matches on these labels, not on the objects.
        recordCommand = new Command(Strings.getInstance().startLabel, Command.OK, 0);
        playCommand = new Command(Strings.getInstance().stopLabel, Command.OK, 0);
        // Only record and back are added here; the other commands are built now but can only be
        // reached through the static getters.
        this.addCommand(recordCommand);
        backCommand = new Command(Strings.getInstance().backLabel, Command.BACK, 0);
        sendCommand = new Command(Strings.getInstance().sendLabel, Command.OK, 1);
        saveCommand = new Command(Strings.getInstance().saveLabel, Command.OK, 1);
        deleteCommand = new Command(Strings.getInstance().deleteLabel, Command.OK, 1);
        rerecordCommand = new Command(Strings.getInstance().rerecordLabel, Command.OK, 1);
        this.addCommand(backCommand);
        append(Strings.getInstance().voiceRecordHint);
        this.setCommandListener(this);
    }

    /**
     * Branches are chosen by comparing the label text, so any command whose label equals one of
     * these strings takes that branch. A true result from the preview hook consumes the command
     * before any branch runs.
     */
    public void commandAction(Command c, Displayable d) {
        if (calrarel.CalraRel.previewCommandAction(this, c, d)) {
            return;
        }
        if (c.getLabel().equals(Strings.getInstance().startLabel)) {
            // Clearing the flags before the thread starts means a later mediaUploaded call starts
            // from neither the saved nor the pending path.
            recording = false;
            hasData = false;
            pending = false;
            saved = false;
            (new RecordStartThread(this)).start();
            return;
        } else if (c.getLabel().equals(Strings.getInstance().stopLabel)) {
            (new StopRecordingThread(this)).start();
            return;
        } else {
            if (c.getLabel().equals(Strings.getInstance().backLabel)) {
                OlaMEMIDlet.display.setCurrent(MainCanvas.getInstance());
                // The canvas is shown first and the player and buffers are released afterwards.
                release();
                return;
            } else if (c.getLabel().equals(Strings.getInstance().sendLabel)) {
                // Send needs recorded data: null returns at once, and an empty array falls through
                // to the return without sending.
                if (data == null) {
                    return;
                }
                if (data.length > 0) {
                    OlaMEMIDlet.display.setCurrent(MainCanvas.getInstance());
                    MainCanvas.requestRepaint();
                    MainCanvas.showChatScreenPrompt();
                    Network.getInstance().sendVoice(data, false);
                }
                return;
            } else if (c.getLabel().equals(Strings.getInstance().saveLabel)) {
                // When an upload has already set hasData, save opens the message with the stored
                // id straight away. Otherwise it marks saved, and mediaUploaded opens the message
                // once the upload reports its id.
                if (hasData) {
                    OlaMEMIDlet.display.setCurrent(MainCanvas.getInstance());
                    MainCanvas.requestRepaint();
                    MainCanvas.openMessage(CaptureScreen.pendingText, pendingName);
                    return;
                }
                saved = true;
                OlaMEMIDlet.display.setCurrent(MainCanvas.getInstance());
                MainCanvas.requestRepaint();
                MainCanvas.showChatScreenPrompt();
                Network.getInstance().saveVoice(data, false);
                return;
            } else if (c.getLabel().equals(Strings.getInstance().rerecordLabel)) {
                // Both branches show the same file-name dialog with a 140-character limit; only
                // the save action differs, ShareRecordAction after an upload and
                // ConfirmRecordAction before one.
                if (hasData) {
                    String text[] = {Strings.getInstance().saveLabel, Strings.getInstance().cancelLabel};
                    Action actions[] = {new ShareRecordAction(this), MainCanvas.defaultAction};
                    MainCanvas.showChoiceDialog(Strings.getInstance().fileNamePrompt, text, actions, 4);
                    MainCanvas.reserved2.setMaxLength(140);
                    OlaMEMIDlet.display.setCurrent(MainCanvas.getInstance());
                    return;
                }
                String text[] = {Strings.getInstance().saveLabel, Strings.getInstance().cancelLabel};
                Action actions[] = {new ConfirmRecordAction(this), MainCanvas.defaultAction};
                MainCanvas.showChoiceDialog(Strings.getInstance().fileNamePrompt, text, actions, 4);
                MainCanvas.reserved2.setMaxLength(140);
                OlaMEMIDlet.display.setCurrent(MainCanvas.getInstance());
                return;
            } else {
                if (c.getLabel().equals(Strings.getInstance().deleteLabel)) {
                    OlaMEMIDlet.display.setCurrent(MainCanvas.getInstance());
                    String text[] = {Strings.getInstance().yesLabel, Strings.getInstance().noLabel};
                    // Each slot of actions matches the same slot of text, so yes runs
                    // ShowHomeAction and no runs OpenMainMenuAction.
                    Action actions[] = new Action[2];
                    actions[1] = new OpenMainMenuAction(this);
                    actions[0] = new ShowHomeAction(this);
                    MainCanvas.showChoiceDialog(Strings.getInstance().deleteDialogTitle, text, actions, 1);
                }
                return;
            }
        }
    }

    /**
     * Stop may throw; catching that lets deallocate and close still run, after which every media
     * reference is dropped and a garbage collection is requested.
     */
    public final void release() {
        if (player != null) {
            try {
                player.stop();
            } catch (Throwable e) {
                e.printStackTrace();
            }
            player.deallocate();
            player.close();
            player = null;
        }
        data = null;
        buffer = null;
        recordControl = null;
        System.gc();
    }

    /**
     * These static accessors give helper classes access to private fields without widening those
     * fields' visibility.
     */
    static void setPlayer(RecordForm f, Player p) {
        f.player = p;
    }

    static Player getPlayer(RecordForm f) {
        return f.player;
    }

    static void setItem(RecordForm f, Item i) {
        f.item = i;
    }

    static Item getItem(RecordForm f) {
        return f.item;
    }

    static void setRecordControl(RecordForm f, RecordControl rc) {
        f.recordControl = rc;
    }

    static void setBuffer(RecordForm f, ByteArrayOutputStream b) {
        f.buffer = b;
    }

    static RecordControl getRecordControl(RecordForm f) {
        return f.recordControl;
    }

    static ByteArrayOutputStream getBuffer(RecordForm f) {
        return f.buffer;
    }

    static void setStartTime(RecordForm f, long t) {
        f.startTime = t;
    }

    static Command getRecordCommand(RecordForm f) {
        return f.recordCommand;
    }

    static Command getBackCommand(RecordForm f) {
        return f.backCommand;
    }

    static Command getPlayCommand(RecordForm f) {
        return f.playCommand;
    }

    static long getStartTime(RecordForm f) {
        return f.startTime;
    }

    static Command getSendCommand(RecordForm f) {
        return f.sendCommand;
    }

    static Command getSaveCommand(RecordForm f) {
        return f.saveCommand;
    }

    static Command getDeleteCommand(RecordForm f) {
        return f.deleteCommand;
    }

    static Command getRerecordCommand(RecordForm f) {
        return f.rerecordCommand;
    }

    /**
     * The server's id for the uploaded recording (hasData, pendingName); what the command that
     * uploaded it asked for follows, as its branch for an uploaded one does it: Save (saved) adds
     * it to one's own feed, Re-record (pending) posts it with the name typed.
     */
    static void mediaUploaded(String id) {
        hasData = true;
        pendingName = id;
        if (saved) {
            MainCanvas.openMessage(CaptureScreen.pendingText, pendingName);
        } else if (pending) {
            Network.getInstance().shareRecording(tempPath, pendingName);
            MainCanvas.openMessage(tempPath, pendingName);
            MainCanvas.showSimpleMessage(Strings.getInstance().sentMessage);
        }
        // Clearing both flags means a second upload report does not repeat either branch.
        saved = pending = false;
    }

    /**
     * Resets four flags but leaves pending and pendingName as they are; the cleaning routine below
     * also resets those two.
     */
    public static void staticClinitSuperClone() {
        calrarel.CalraRel.classLoaded("cb");
        recording = false;
        hasData = false;
        tempPath = null;
        saved = false;
    }

    public static void staticSuperCleaningRoutine() {
        recording = false;
        hasData = false;
        tempPath = null;
        saved = false;
        pending = false;
        pendingName = null;
    }
}
