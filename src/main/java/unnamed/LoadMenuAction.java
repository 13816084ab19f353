/*
 * Sets CaptureScreen.locked to false, then asks sendPrompt as a two-choice dialog: okLabel runs
 * ClearStatusAction and cancelLabel runs RefreshAction2.
 */
package unnamed;

import calrarel.CalraRel;

final class LoadMenuAction implements Action {
  static {
    CalraRel.classLoaded("os");
  }

  LoadMenuAction(CaptureScreen parent) {
  }

  public final void execute() {
    CaptureScreen.locked = false;
    String[] strings = {
      Strings.getInstance().okLabel, 
      Strings.getInstance().cancelLabel };
    // Indexed like strings, so slot 0 pairs okLabel with ClearStatusAction and slot 1 pairs
    // cancelLabel with RefreshAction2.
    Action[] labels = new Action[2];
    labels[1] = new RefreshAction2(this);
    labels[0] = new ClearStatusAction(this);
    MainCanvas.showChoiceDialog(Strings.getInstance().sendPrompt, strings, labels, 1);
  }

  public static void staticClinitSuperClone() {
    CalraRel.classLoaded("os");
  }

  public static void staticSuperCleaningRoutine() {
  }
}
