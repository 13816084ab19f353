/*
 * Shows the help screen through MainCanvas, then sets the info form's enabled flag to false.
 */
package unnamed;

import calrarel.CalraRel;

final class HideSideAction implements Action {
  static {
    CalraRel.classLoaded("on");
  }

  HideSideAction(AppContext parent) {
  }

  public final void execute() {
    MainCanvas.showHelpScreen();
    MainCanvas.infoForm.enabled = false;
  }

  public static void staticClinitSuperClone() {
    CalraRel.classLoaded("on");
  }

  public static void staticSuperCleaningRoutine() {
  }
}
