/*
 * Runs the voice recording form: the command handler routes each softkey by its label text to
 * start, play, back, send, save, share or a confirm dialog. Recording and playback run on separate
 * thread objects, and the package-level static accessors give other classes the private player,
 * record control, buffer, start time and commands. The static flags hasRecording, sending, playing
 * and fileName are shared across instances; Save sets sending before it uploads, and mediaUploaded
 * reads sending or playing to finish the action and then clears both. release frees the player and
 * buffers when the form is left.
 */
package unnamed;

import com.asao.ola.me.main.OlaMEMIDlet;

import java.io.ByteArrayOutputStream;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.media.Player;
import javax.microedition.media.control.RecordControl;

import calrarel.CalraRel;

public class VoiceRecordForm extends Form implements CommandListener {

    static {
        // Reports the class load under the key "bl", as staticClinitSuperClone does again.
        CalraRel.classLoaded("bl");
    }

    public boolean showHint = true;
    /**
     * These flags are static, so they outlive any one form; the Start command and the two static
     * routines reset them.
     */
    public static boolean busy = false;
    public static boolean hasRecording = false;
    public static String recordingPath = null;
    /**
     * Save sets this when nothing has been uploaded yet; mediaUploaded then sends the file and
     * clears the flag.
     */
    public static boolean sending = false;
    public static boolean playing;
    public static String fileName;
    private Player player;
    private Command playCmd;
    private Command restartCmd; // Nút record
    private Command sendCmd;
    private Command saveCmd;
    private Command moreCmd;
    private Command shareCmd;
    /**
     * Holds the recorded bytes; Send does nothing while this is null or empty, and release drops
     * it.
     */
    public byte[] audioData = null;
    private RecordControl recordControl;
    private ByteArrayOutputStream outputBuffer;
    private long startTime;
    public static boolean ready = false;
    static Class ownClass;

    /**
     * Builds all six commands but adds only Start and Back; the rest are kept in fields that other
     * classes reach through the static getters.
     */
    public VoiceRecordForm() {
        super(Strings.getInstance().formTitle);
        VoiceRecordForm.ready = false;

        // Commands are matched by label in commandAction, so each label must be distinct, or a
        // later branch can never be reached.
        this.restartCmd = new Command(Strings.getInstance().startLabel, Command.OK, 0);
        this.playCmd = new Command(Strings.getInstance().playLabel, Command.OK, 0);
        this.sendCmd = new Command(Strings.getInstance().sendLabel, Command.OK, 1);
        this.saveCmd = new Command(Strings.getInstance().saveLabel, Command.OK, 1);
        this.moreCmd = new Command(Strings.getInstance().loadMoreKey, Command.OK, 1);
        this.shareCmd = new Command(Strings.getInstance().shareLabel, Command.OK, 1);
        this.addCommand(this.restartCmd);
        // Back is not kept in a field and is matched only by its label.
        this.addCommand(new Command(Strings.getInstance().backLabel, Command.BACK, 0));
        this.append(Strings.getInstance().voiceRecordHint);
        this.setCommandListener(this);
    }

    /**
     * Runs nothing when CalraRel.previewCommandAction returns true; otherwise it checks the labels
     * in the order start, play, back, send, save, share and load more.
     */
    public void commandAction(Command command, Displayable displayable) {
        if (!CalraRel.previewCommandAction(this, command, displayable)) {
            if (command.getLabel().equals(Strings.getInstance().startLabel)) { // bắt đầu ghi âm
                // A new recording clears all four flags, so no finished upload or pending action
                // carries over.
                VoiceRecordForm.busy = false;
                VoiceRecordForm.hasRecording = false;
                VoiceRecordForm.sending = false;
                VoiceRecordForm.playing = false;

                // The recording runs on a new thread, and this handler returns at once.
                new StartRecordingThread(this).start();
            } else if (command.getLabel().equals(Strings.getInstance().playLabel)) {
               new StopRecordingThread2(this).start();
            } else if (command.getLabel().equals(Strings.getInstance().backLabel)) {
                // Switches back to the main canvas before releasing the player and buffers.
                OlaMEMIDlet.display.setCurrent(MainCanvas.getInstance());
                this.release();
            } else {
                if (command.getLabel().equals(Strings.getInstance().sendLabel)) {
                    if (this.audioData != null && this.audioData.length > 0) {
                        OlaMEMIDlet.display.setCurrent(MainCanvas.getInstance());
                        MainCanvas.showChatScreenPrompt();
                        MainCanvas.setShortTimeout();
                        Network.getInstance().sendVoice(this.audioData, false);
                    }
                } else {
                    if (command.getLabel().equals(Strings.getInstance().saveLabel)) { // Save as cái file ghi
                        // Once uploaded, the stored server id is sent to the current contact
                        // directly; otherwise sending is set and the audio is uploaded, and
                        // mediaUploaded finishes the send.
                        if (VoiceRecordForm.hasRecording) {
                            OlaMEMIDlet.display.setCurrent(MainCanvas.getInstance());
                            MainCanvas.showChatScreenPrompt();
                            MainCanvas.sendFile(MainCanvas.chatWindowScreen.currentContact, VoiceRecordForm.fileName);
                        } else {
                            VoiceRecordForm.sending = true;
                            OlaMEMIDlet.display.setCurrent(MainCanvas.getInstance());
                            MainCanvas.showChatScreenPrompt();
                            MainCanvas.setShortTimeout();
                            Network.getInstance().saveVoice(this.audioData, false);
                        }
                    } else if (command.getLabel().equals(Strings.getInstance().shareLabel)) { // chia sẻ voice
                        if (VoiceRecordForm.hasRecording) {
                            // Both share branches open the same file-name dialog with a
                            // 140-character limit; only the listener that handles the confirm
                            // differs.
                            String[] label = new String[]{Strings.getInstance().saveLabel, Strings.getInstance().cancelLabel};
                            Action[] action = new Action[]{new CreateNameListener(this), MainCanvas.defaultAction};
                            MainCanvas.showChoiceDialog(Strings.getInstance().fileNamePrompt, label, action, 4);
                            MainCanvas.reserved2.setMaxLength(140);
                            OlaMEMIDlet.display.setCurrent(MainCanvas.getInstance());
                        } else {
                            String[] label = new String[]{Strings.getInstance().saveLabel, Strings.getInstance().cancelLabel};
                            Action[] action = new Action[]{new NameConfirmListener(this), MainCanvas.defaultAction};
                            MainCanvas.showChoiceDialog(Strings.getInstance().fileNamePrompt, label, action, 4);
                            MainCanvas.reserved2.setMaxLength(140);

                            OlaMEMIDlet.display.setCurrent(MainCanvas.getInstance());
                        }
                    } else if (command.getLabel().equals(Strings.getInstance().loadMoreKey)) {
                        OlaMEMIDlet.display.setCurrent(MainCanvas.getInstance());
                        String[] label = new String[]{Strings.getInstance().yesLabel, Strings.getInstance().noLabel};
                        // Dialog actions are placed by position: yes runs QuitAction2 and no runs
                        // ResumeAction3.
                        Action[] action = new Action[2];
                        action[1] = new ResumeAction3(this);
                        action[0] = new QuitAction2(this);
                        MainCanvas.showChoiceDialog(Strings.getInstance().confirmOpenTitle, label, action, 1);
                    }
                }
            }
        }
    }

    // Giải phóng 
    public final void release() {
        // A failure in stop is only printed, so deallocate and close still run.
        if (this.player != null) {
            try {
                this.player.stop();
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
            this.player.deallocate();
            this.player.close();
            // Clearing the player makes a second release skip this block.
            this.player = null;
        }
        this.audioData = null;
        this.outputBuffer = null;
        this.recordControl = null;
        // Only asks the VM to collect, once the audio buffers are no longer referenced.
        System.gc();
    }

    /**
     * The static getters and setters here give other classes in the package access to the form's
     * private fields.
     */
    static void setPlayer(VoiceRecordForm form, Player player) {
        form.player = player;
    }

    static Player getPlayer(VoiceRecordForm form) {
        return form.player;
    }

    static void setRecordControl(VoiceRecordForm form, RecordControl recordControl) {
        form.recordControl = recordControl;
    }

    static void setOutputBuffer(VoiceRecordForm form,
            ByteArrayOutputStream outputBuffer) {
        form.outputBuffer = outputBuffer;
    }

    static RecordControl getRecordControl(VoiceRecordForm form) {
        return form.recordControl;
    }

    static ByteArrayOutputStream getOutputBuffer(VoiceRecordForm form) {
        return form.outputBuffer;
    }

    static void setStartTime(VoiceRecordForm form, long startTime) {
        form.startTime = startTime;
    }

    static Command getRestartCmd(VoiceRecordForm form) {
        return form.restartCmd;
    }

    static Command getSendCmd(VoiceRecordForm form) {
        return form.sendCmd;
    }

    static Command getPlayCmd(VoiceRecordForm form) {
        return form.playCmd;
    }

    static long getStartTime(VoiceRecordForm form) {
        return form.startTime;
    }

    /**
     * The server's id for the uploaded recording (hasRecording, fileName); what the command that
     * uploaded it asked for follows, as its branch for an uploaded one does it: Save (sending)
     * sends it to the chat's contact, Share (playing) posts it with the name typed.
     */
    static void mediaUploaded(String id) {
        hasRecording = true;
        fileName = id;
        if (sending) {
            MainCanvas.sendFile(MainCanvas.chatWindowScreen.currentContact, fileName);
        } else if (playing) {
            Network.getInstance().createName(recordingPath, fileName);
            MainCanvas.openMessage(recordingPath, fileName);
            MainCanvas.showSimpleMessage(Strings.getInstance().savedMessage);
        }
        // Both flags are cleared after one use, so a later upload does not repeat the action;
        // sending wins when both are set.
        sending = playing = false;
    }

    static Command getSaveCmd(VoiceRecordForm form) {
        return form.saveCmd;
    }

    static Command getMoreCmd(VoiceRecordForm form) {
        return form.moreCmd;
    }

    static Command getShareCmd(VoiceRecordForm form) {
        return form.shareCmd;
    }

    /**
     * Registers the class again and resets some of the statics, leaving playing and fileName as
     * they were.
     */
    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("bl");
        busy = false;
        hasRecording = false;
        recordingPath = null;
        sending = false;
        ready = false;
    }

    /**
     * Resets every static field, including playing, fileName and the cached class.
     */
    public static void staticSuperCleaningRoutine() {
        busy = false;
        hasRecording = false;
        recordingPath = null;
        sending = false;
        playing = false;
        fileName = null;
        ready = false;
        ownClass = null;
    }

}
