/*
 * Closes every open dialog, then shows the sent message. ConnectAction2 uses it as its follow-up.
 */
package unnamed;

import calrarel.CalraRel;

final class ShowResultAction implements Action {
  static {
    CalraRel.classLoaded("ov");
  }

  ShowResultAction(ConnectAction2 parent) {
  }

  public final void execute() {
    MainCanvas.closeAllDialogs();
    MainCanvas.showSimpleMessage(Strings.getInstance().sentMessage);
  }

  public static void staticClinitSuperClone() {
    CalraRel.classLoaded("ov");
  }

  public static void staticSuperCleaningRoutine() {
  }
}
