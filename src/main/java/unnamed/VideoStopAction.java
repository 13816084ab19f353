/*
 * Asks whether to send the snapshot to the current chat contact, then releases the camera player.
 */
package unnamed;

import calrarel.CalraRel;

final class VideoStopAction implements Action {
  /**
   * Read by ConfirmAction3 to close this screen.
   */
  final CaptureScreen screen;

  static {
    CalraRel.classLoaded("oo");
  }

  VideoStopAction(CaptureScreen screen0) {
    screen = screen0;
  }

  public final void execute() {
    String[] strings = {
      Strings.getInstance().sendLabel, 
      Strings.getInstance().cancelLabel };
    Action[] labels = new Action[2];
    // Slot 0 with sendLabel runs ConfirmAction3, and slot 1 with cancelLabel runs
    // MainCanvas.defaultAction.
    labels[0] = new ConfirmAction3(this);
    labels[1] = MainCanvas.defaultAction;
    // The prompt reads sendPrompt, then the contact's display name, then the snapshot size in KB
    // in brackets, and ends with a question mark.
    MainCanvas.showChoiceDialog(Strings.getInstance().sendPrompt + " " + MainCanvas.chatWindowScreen.currentContact.getDisplayName() + " (" + CaptureScreen.getSnapshotKb(screen) + "KB)?", strings, labels, 1);
    if (CaptureScreen.getPlayer() != null) {
      // stop and deallocate sit inside the try, so a failure in either still lets close and the
      // clearing run.
      try {
        CaptureScreen.getPlayer().stop();
        CaptureScreen.getPlayer().deallocate();
      } catch (Throwable throwable) {
      }
      CaptureScreen.getPlayer().close();
      // The player and video control references are cleared before System.gc, so that the
      // collector can reclaim them.
      CaptureScreen.clearPlayer(null);
      CaptureScreen.clearVideoControl(null);
      System.gc();
    }
  }

  public static void staticClinitSuperClone() {
    CalraRel.classLoaded("oo");
  }

  public static void staticSuperCleaningRoutine() {
  }
}
