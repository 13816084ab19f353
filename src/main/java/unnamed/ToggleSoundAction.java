/*
 * Shows the busy message, opens the alert screen, then sets mediaScreen.chatMode to false.
 */
package unnamed;

import calrarel.CalraRel;

final class ToggleSoundAction implements Action {
  static {
    CalraRel.classLoaded("om");
  }

  ToggleSoundAction(AppContext parent) {
  }

  public final void execute() {
    MainCanvas.showDialogMessage(Strings.getInstance().busyMessage);
    MainCanvas.openAlertScreen();
    MainCanvas.mediaScreen.chatMode = false;
  }

  public static void staticClinitSuperClone() {
    CalraRel.classLoaded("om");
  }

  public static void staticSuperCleaningRoutine() {
  }
}
