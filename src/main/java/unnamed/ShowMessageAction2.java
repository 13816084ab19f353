/*
 * Closes every open dialog, then shows the done message. SendMessageAction2 uses it as its
 * follow-up.
 */
package unnamed;

import calrarel.CalraRel;

final class ShowMessageAction2 implements Action {
  static {
    CalraRel.classLoaded("ox");
  }

  ShowMessageAction2(SendMessageAction2 parent) {
  }

  public final void execute() {
    MainCanvas.closeAllDialogs();
    MainCanvas.showSimpleMessage(Strings.getInstance().doneMessage);
  }

  public static void staticClinitSuperClone() {
    CalraRel.classLoaded("ox");
  }

  public static void staticSuperCleaningRoutine() {
  }
}
