/*
 * Uploads the compressed-flagged snapshot unless an upload is already pending.
 */
package unnamed;

import calrarel.CalraRel;

final class SendAction3 implements Action {
  static {
    CalraRel.classLoaded("ot");
  }

  SendAction3(CaptureScreen parent) {
  }

  public final void execute() {
    // While an upload is pending, only uploadPendingMessage is shown and nothing is sent.
    if (CaptureScreen.uploadPending) {
      MainCanvas.showSimpleMessage(Strings.getInstance().uploadPendingMessage);
      return;
    }
    MainCanvas.showChatScreenPrompt();
    MainCanvas.setShortTimeout();
    Network.getInstance().uploadImage(CaptureScreen.snapshotData, CaptureScreen.compressed);
    // All four flags are set to false only after uploadImage has been called.
    CaptureScreen.scaled = false;
    CaptureScreen.flipped = false;
    CaptureScreen.captured = false;
    CaptureScreen.closing = false;
  }

  public static void staticClinitSuperClone() {
    CalraRel.classLoaded("ot");
  }

  public static void staticSuperCleaningRoutine() {
  }
}
