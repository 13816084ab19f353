/*
 * If Settings2.inGame is set, shows the second message without popping a dialog; otherwise pops
 * the top dialog and shows the not-in-game message.
 */
package unnamed;

import calrarel.CalraRel;

final class ResumeGameAction implements Action {
  static {
    CalraRel.classLoaded("ol");
  }

  ResumeGameAction(AppContext parent) {
  }

  public final void execute() {
    if (Settings2.inGame)
    {
      MainCanvas.showSecondMessage();
      return;
    }
    MainCanvas.popDialog();
    MainCanvas.showSimpleMessage(Strings.getInstance().notInGameMessage);
  }

  public static void staticClinitSuperClone() {
    CalraRel.classLoaded("ol");
  }

  public static void staticSuperCleaningRoutine() {
  }
}
