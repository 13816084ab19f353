/*
 * Action that reads the code typed into MainCanvas.alertScreen, used as a TextBox, and sends media
 * only if the code has at least 8 characters. A valid code is stored as MainCanvas.clientId, a
 * sending message is shown and a short timeout is set. The submit type then selects an image
 * upload or a voice send from one of two forms, and each branch first checks a pending flag,
 * showing a message instead of sending when it is set.
 */
package unnamed;

import javax.microedition.lcdui.TextBox;

import calrarel.CalraRel;

final class PasswordSubmitAction implements Action
{
	private final short submitType;
	
	static
	{
		CalraRel.classLoaded("bx");
	}
	
	PasswordSubmitAction(short submitType)
	{
		this.submitType = submitType;
	}
	
	public void execute()
	{
		MainCanvas.closeAllDialogs();

		// A null or too short code, for example 7 characters, shows codeTooShortMessage, and
		// nothing is sent.
		if (((TextBox) MainCanvas.alertScreen).getString() == null ||
				((TextBox) MainCanvas.alertScreen).getString().length() < 8)
		{
			MainCanvas.showSimpleMessage(Strings.getInstance().codeTooShortMessage);
		}
		else
		{
			MainCanvas.clientId = ((TextBox) MainCanvas.alertScreen).getString();
			MainCanvas.showDialogMessage(
					Strings.getInstance().sendingMediaToText + " " + MainCanvas.clientId);
			MainCanvas.setShortTimeout();
			
			// Type 9 uploads the captured image, and types 10, 11 and 12 send the settingsForm
			// recording. Every other type sends the infoForm file.
			if (submitType == 9)
			{
				if (CaptureScreen.locked || CaptureScreen.uploadPending)
				{
					MainCanvas.showOptionMessage(CaptureScreen.title2);
					return;
				}
				
				// The captured flag is set before the upload call.
				CaptureScreen.captured = true;
				Network.getInstance().uploadImage(CaptureScreen.snapshotData,
								CaptureScreen.compressed);	
			}
			else if (submitType != 10 && submitType != 12 && submitType != 11)
			{
				if (RecordForm.hasData)
				{
					MainCanvas.showOptionMessage(
						RecordForm.pendingName);
					return;
				}
								
				RecordForm.recording = true;				
				Network.getInstance().sendVoice(MainCanvas.infoForm.tempPath, false);
			}
			else
			{
				if (VoiceRecordForm.hasRecording)
				{
					MainCanvas.showOptionMessage(
						VoiceRecordForm.fileName);
					return;
				}
				
				VoiceRecordForm.busy = true;
				Network.getInstance().sendVoice(MainCanvas.settingsForm.recordingPath, false);						
			}			
		}
	}
	
	public static void staticClinitSuperClone()
	{
		CalraRel.classLoaded("bx");
	}
	
	public static void staticSuperCleaningRoutine()
	{
	}
}
