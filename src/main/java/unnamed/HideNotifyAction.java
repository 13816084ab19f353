/*
 * Shows the link screen through MainCanvas, then sets showHint on the settings form to false.
 */
package unnamed;

import calrarel.CalraRel;

final class HideNotifyAction implements Action {
  static {
    CalraRel.classLoaded("ok");
  }

  HideNotifyAction(AppContext parent) {
  }

  public final void execute() {
    MainCanvas.showLinkScreen();
    MainCanvas.settingsForm.showHint = false;
  }

  public static void staticClinitSuperClone() {
    CalraRel.classLoaded("ok");
  }

  public static void staticSuperCleaningRoutine() {
  }
}
