/*
 * Background thread that finishes what StartRecordingThread began: stops and commits the
 * RecordControl, copies the buffer into audioData, reports size and duration, and replaces Play
 * with the commands that act on the recording.
 */
package unnamed;

import calrarel.CalraRel;

final class StopRecordingThread2 extends Thread {
	private VoiceRecordForm recorder;

	static {
		CalraRel.classLoaded("li");
	}

	StopRecordingThread2(VoiceRecordForm r) {
		this.recorder = r;
	}

	public final void run() {
		try {
			VoiceRecordForm.getRecordControl(this.recorder).stopRecord();
			// commit finalises the data into the stream, so toByteArray below sees the whole clip.
			VoiceRecordForm.getRecordControl(this.recorder).commit();
			this.recorder.audioData = VoiceRecordForm.getOutputBuffer(this.recorder)
					.toByteArray();
			this.recorder.deleteAll();
			// Size uses integer division, e.g. 2500 bytes shows 2KB and anything under 1024 shows
			// 0KB.
			this.recorder.append(Strings.getInstance().recordedLabel + " "
					+ this.recorder.audioData.length / 1024 + "KB"
					+ Strings.getInstance().separator + " "
					+ (System.currentTimeMillis() - VoiceRecordForm.getStartTime(this.recorder))
					+ " ms");
			this.recorder.removeCommand(VoiceRecordForm.getPlayCmd(this.recorder));
			this.recorder.addCommand(VoiceRecordForm.getRestartCmd(this.recorder));
			// Save is offered only when showHint is set.
			if (this.recorder.showHint) {
				this.recorder.addCommand(VoiceRecordForm.getSaveCmd(this.recorder));
			}
			this.recorder.addCommand(VoiceRecordForm.getMoreCmd(this.recorder));
			this.recorder.addCommand(VoiceRecordForm.getShareCmd(this.recorder));
			this.recorder.addCommand(VoiceRecordForm.getSendCmd(this.recorder));
		} catch (Throwable ex) {
			LogForm.logInfo("Loi khi stop ghi am");
			LogForm.logError(VoiceRecordForm.class, ex);
		}
	}

	public static void staticClinitSuperClone() {
		CalraRel.classLoaded("li");
	}

	public static void staticSuperCleaningRoutine() {}
}
