/*
 * Takes a non-blank text from MainCanvas.reserved2 as CaptureScreen.pendingText and then uploads
 * the snapshot.
 */
package unnamed;

import calrarel.CalraRel;

final class RenameAction2 implements Action {
  static {
    CalraRel.classLoaded("pb");
  }

  RenameAction2(ShowDialogAction parent) {
  }

  public final void execute() {
    // Input that is empty after trimming returns at once, leaving the dialog open.
    if (TextLayout.trimSpaces(MainCanvas.reserved2.getText()) == null || TextLayout.trimSpaces(MainCanvas.reserved2.getText()).length() <= 0) {
      return;
    }
    CaptureScreen.pendingText = MainCanvas.reserved2.getText();
    MainCanvas.popDialog();
    // Unlike SendAction3, closing is set to true, and all four flags are set before the upload
    // starts.
    CaptureScreen.scaled = false;
    CaptureScreen.flipped = false;
    CaptureScreen.captured = false;
    CaptureScreen.closing = true;
    MainCanvas.showChatScreenPrompt();
    MainCanvas.setShortTimeout();
    Network.getInstance().uploadImage(CaptureScreen.snapshotData, CaptureScreen.compressed);
  }

  public static void staticClinitSuperClone() {
    CalraRel.classLoaded("pb");
  }

  public static void staticSuperCleaningRoutine() {
  }
}
