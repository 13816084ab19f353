package unnamed;

import calrarel.CalraRel;

final class ConfirmAction3 implements Action {
  private VideoStopAction owner;

  static {
    CalraRel.classLoaded("ou");
  }

  ConfirmAction3(VideoStopAction parent) {
    owner = parent;
  }

  /**
   * With an upload already pending, the snapshot is posted to the chat by title instead of being
   * uploaded again. Otherwise the flags are set with scaled true and a fresh upload starts.
   */
  public final void execute() {
    MainCanvas.popDialog();
    MainCanvas.showDialogMessage(Strings.getInstance().busyMessage);
    MainCanvas.setShortTimeout();
    if (CaptureScreen.uploadPending) {
      MainCanvas.sendToChat(MainCanvas.chatWindowScreen.currentContact, CaptureScreen.title2, false);
      owner.screen.closeScreen(false);
      MainCanvas.showSimpleMessage(Strings.getInstance().sentMessage);
      return;
    }
    CaptureScreen.scaled = true;
    CaptureScreen.flipped = false;
    CaptureScreen.captured = false;
    CaptureScreen.closing = false;
    byte[] snapshot = CaptureScreen.snapshotData;
    // True here tells the screen that an upload is in progress, unlike the false used when the
    // snapshot is posted to the chat. It is closed first, so that the upload's answer, which
    // sends the photo on, comes after the wait it shows.
    owner.screen.closeScreen(true);
    Network.getInstance().uploadImage(snapshot, CaptureScreen.compressed);
  }

  public static void staticClinitSuperClone() {
    CalraRel.classLoaded("ou");
  }

  public static void staticSuperCleaningRoutine() {
  }
}
