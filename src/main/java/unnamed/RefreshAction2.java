/*
 * Closes every open dialog. LoadMenuAction attaches it to the cancel choice of its send prompt.
 */
package unnamed;

import calrarel.CalraRel;

final class RefreshAction2 implements Action {
  static {
    CalraRel.classLoaded("or");
  }

  RefreshAction2(LoadMenuAction parent) {
  }

  public final void execute() {
    MainCanvas.closeAllDialogs();
  }

  public static void staticClinitSuperClone() {
    CalraRel.classLoaded("or");
  }

  public static void staticSuperCleaningRoutine() {
  }
}
