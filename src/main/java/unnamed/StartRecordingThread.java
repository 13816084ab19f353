/*
 * Background thread that starts an AMR audio capture for a VoiceRecordForm, storing the player,
 * its RecordControl, the output buffer and the start time back on the form through static
 * accessors. StopRecordingThread2 reads those same values, so it depends on this run having
 * succeeded. On success the form shows a started message and swaps Restart and Send for Play; on
 * any failure it logs and shows a failure message.
 */
package unnamed;

import java.io.ByteArrayOutputStream;

import javax.microedition.media.Controllable;
import javax.microedition.media.Manager;
import javax.microedition.media.control.RecordControl;

import calrarel.CalraRel;

final class StartRecordingThread extends Thread {
	private VoiceRecordForm recorder;

	static {
		CalraRel.classLoaded("lk");
	}

	StartRecordingThread(VoiceRecordForm r) {
		this.recorder = r;
	}

	public final void run() {
		try {
			this.recorder.deleteAll();
			this.recorder.append(Strings.getInstance().recordStartedMsg);
			VoiceRecordForm.setPlayer(this.recorder, Manager.createPlayer(new StringBuffer()
					.append("capture://audio?encoding=").append("amr".toString()).toString()));
			// The player must be realized before getControl can hand out its RecordControl.
			VoiceRecordForm.getPlayer(this.recorder).realize();
			VoiceRecordForm.setRecordControl(this.recorder, (RecordControl) ((Controllable) VoiceRecordForm
					.getPlayer(this.recorder)).getControl("RecordControl"));
			VoiceRecordForm.setOutputBuffer(this.recorder, new ByteArrayOutputStream());
			// The stream has to be set before startRecord; recorded bytes collect in this buffer.
			VoiceRecordForm.getRecordControl(this.recorder).setRecordStream(
					VoiceRecordForm.getOutputBuffer(this.recorder));
			VoiceRecordForm.getPlayer(this.recorder).prefetch();
			// Taken just before recording starts; StopRecordingThread2 subtracts it to report the
			// elapsed time.
			VoiceRecordForm.setStartTime(this.recorder, System.currentTimeMillis());
			VoiceRecordForm.getRecordControl(this.recorder).startRecord();
			VoiceRecordForm.getPlayer(this.recorder).start();
			this.recorder.removeCommand(VoiceRecordForm.getRestartCmd(this.recorder));
			this.recorder.removeCommand(VoiceRecordForm.getSendCmd(this.recorder));
			this.recorder.addCommand(VoiceRecordForm.getPlayCmd(this.recorder));
		} catch (Throwable ex) {
			LogForm.logInfo("Loi khi khoi tao ghi am");
			LogForm.logError(VoiceRecordForm.class, ex);
			this.recorder.deleteAll();
			this.recorder.removeCommand(VoiceRecordForm.getRestartCmd(this.recorder));
			this.recorder.append(Strings.getInstance().recordFailedMsg);
		}
	}

	public static void staticClinitSuperClone() {
		CalraRel.classLoaded("lk");
	}

	public static void staticSuperCleaningRoutine() {}
}
