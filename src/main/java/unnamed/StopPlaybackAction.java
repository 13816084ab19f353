/*
 * Closes its CaptureScreen with closeScreen(false), the same call ConfirmAction3 makes after
 * posting a pending upload to the chat.
 */
package unnamed;

import calrarel.CalraRel;

final class StopPlaybackAction implements Action {
  private CaptureScreen screen;

  static {
    CalraRel.classLoaded("op");
  }

  StopPlaybackAction(CaptureScreen screen0) {
    screen = screen0;
  }

  public final void execute() {
    screen.closeScreen(false);
  }

  public static void staticClinitSuperClone() {
    CalraRel.classLoaded("op");
  }

  public static void staticSuperCleaningRoutine() {
  }
}
