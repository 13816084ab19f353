/*
 * Runs on its own thread to set up video capture for a RecordForm. It creates and realizes a
 * capture player, puts the player's video view and any other GUI controls on the form, points the
 * record control at a fresh in-memory buffer, starts the player, and swaps the record and back
 * commands for a play command. Any failure along the way is logged and replaces the form's
 * contents with recordFailedMsg.
 */
package unnamed;

import java.io.ByteArrayOutputStream;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.media.Control;
import javax.microedition.media.Controllable;
import javax.microedition.media.Manager;
import javax.microedition.media.control.GUIControl;
import javax.microedition.media.control.RecordControl;
import javax.microedition.media.control.VideoControl;

import calrarel.CalraRel;

final class RecordStartThread extends Thread {
    /**
     * The player, controls and buffer are all stored on this form through RecordForm's static
     * accessors.
     */
    private RecordForm screen;

    static {
        CalraRel.classLoaded("ce");
    }

    RecordStartThread(RecordForm screen) {
        this.screen = screen;
    }

    public final void run() {
        try {
            ((Form) this.screen).deleteAll();
            try {
                // First asks for the encoding from TextUtil.getMimeType; if that player cannot be
                // created, the locator without an encoding is used, and a failure there too falls
                // to the outer catch.
                RecordForm.setPlayer(this.screen, Manager.createPlayer(new StringBuffer("capture://audio_video").append("?encoding=").append(TextUtil.getMimeType((short) 10)).toString()));
            } catch (Throwable e) {
                // Fall back to the device's default capture encoding
                RecordForm.setPlayer(this.screen, Manager.createPlayer("capture://audio_video"));
            }
            // Controls are looked up only after realize, because a Player in the unrealized state
            // does not provide them.
            RecordForm.getPlayer(this.screen).realize();
            VideoControl videoControl = (VideoControl) ((Controllable) RecordForm.getPlayer(this.screen)).getControl("VideoControl");
            // Mode 0 is USE_GUI_PRIMITIVE, which returns an Item that can be appended to a Form.
            RecordForm.setItem(this.screen, (Item) videoControl.initDisplayMode(0, null));
            // Layout 3 is LAYOUT_CENTER.
            RecordForm.getItem(this.screen).setLayout(3);
            ((Form) this.screen).append(RecordForm.getItem(this.screen));
            // The record control may be absent; that case is handled below instead of failing
            // here.
            RecordForm.setRecordControl(this.screen, (RecordControl) ((Controllable) RecordForm.getPlayer(this.screen)).getControl("RecordControl"));
            Control[] controls = ((Controllable) RecordForm.getPlayer(this.screen)).getControls();
            for (int i = 0; i < controls.length; i++) {
                // The video control is skipped because its item has already been appended.
                if ((controls[i] instanceof GUIControl) && !controls[i].equals(videoControl)) {
                    ((Form) this.screen).append((Item) ((GUIControl) controls[i]).initDisplayMode(GUIControl.USE_GUI_PRIMITIVE, null));
                }
            }
            // Each run gets a new buffer, so bytes from an earlier recording are not mixed in.
            RecordForm.setBuffer(this.screen, new ByteArrayOutputStream());
            if (RecordForm.getRecordControl(this.screen) != null) {
                RecordForm.getRecordControl(this.screen).setRecordStream(RecordForm.getBuffer(this.screen));
                // Caps the recording at 10,000,000 bytes. startRecord before start only puts
                // recording on standby; it begins once the player starts.
                RecordForm.getRecordControl(this.screen).setRecordSizeLimit(10000000);
                RecordForm.getRecordControl(this.screen).startRecord();
            } else {
                ((Form) this.screen).append("Null Record control");
            }
            RecordForm.getPlayer(this.screen).prefetch();
            // The start time is taken just before start, so it marks when playback and recording
            // begin.
            RecordForm.setStartTime(this.screen, System.currentTimeMillis());
            RecordForm.getPlayer(this.screen).start();
            ((Displayable) this.screen).removeCommand(RecordForm.getRecordCommand(this.screen));
            ((Displayable) this.screen).removeCommand(RecordForm.getBackCommand(this.screen));
            ((Displayable) this.screen).addCommand(RecordForm.getPlayCommand(this.screen));
        } catch (Throwable e) {
            // Logs a text line and the error against RecordForm; the record command is then
            // removed and the form shows only the failure message.
            LogForm.logInfo("Loi khi start ghi hinh");
            LogForm.logError(RecordForm.class, e);
            ((Displayable) this.screen).removeCommand(RecordForm.getRecordCommand(this.screen));
            ((Form) this.screen).deleteAll();
            ((Form) this.screen).append(Strings.getInstance().recordFailedMsg);
        }
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("ce");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
