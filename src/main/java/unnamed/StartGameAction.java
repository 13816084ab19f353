/*
 * Action that, while CaptureScreen.uploadPending is set, only retries the upload for
 * CaptureScreen.title2. Otherwise it closes all dialogs, shows the chat prompt, resets the four
 * capture flags and uploads the snapshot data with its compressed flag.
 */
package unnamed;

import calrarel.CalraRel;

final class StartGameAction implements Action {
	static {
		CalraRel.classLoaded("");
	}
	StartGameAction(CaptureScreen ctx) {
	}
	public final void execute() {
		if (CaptureScreen.uploadPending) {
			Network.getInstance().retryUpload(CaptureScreen.title2, (short) 0);
			return;
		}
		MainCanvas.closeAllDialogs();
		MainCanvas.showChatScreenPrompt();
		CaptureScreen.scaled = false;
		CaptureScreen.flipped = true;
		CaptureScreen.captured = false;
		CaptureScreen.closing = false;
		Network.getInstance().uploadImage(CaptureScreen.snapshotData, CaptureScreen.compressed);
	}
	public static void staticClinitSuperClone() {
		CalraRel.classLoaded("");
	}
	public static void staticSuperCleaningRoutine() {}
}
