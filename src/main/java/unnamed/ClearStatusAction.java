/*
 * Closes every open dialog, then shows alert 9. LoadMenuAction attaches it to the okLabel choice
 * of its send prompt.
 */
package unnamed;

import calrarel.CalraRel;

final class ClearStatusAction implements Action {
  static {
    CalraRel.classLoaded("oj");
  }

  ClearStatusAction(LoadMenuAction parent) {
  }

  public final void execute() {
    MainCanvas.closeAllDialogs();
    MainCanvas.showAlertMessage((short) 9);
  }

  public static void staticClinitSuperClone() {
    CalraRel.classLoaded("oj");
  }

  public static void staticSuperCleaningRoutine() {
  }
}
