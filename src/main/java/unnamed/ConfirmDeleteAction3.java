/*
 * Sends a delete request to Network for the text in MainCanvas.reserved2 together with
 * CaptureScreen.title2, opens the message for the same pair, pops the dialog and shows the done
 * message.
 */
package unnamed;

import calrarel.CalraRel;

final class ConfirmDeleteAction3 implements Action {
  static {
    CalraRel.classLoaded("pa");
  }

  ConfirmDeleteAction3(ShowDialogAction parent) {
  }

  public final void execute() {
    // Empty or all-space input does nothing, and the dialog stays open because popDialog is never
    // reached.
    if (TextLayout.trimSpaces(MainCanvas.reserved2.getText()) != null && TextLayout.trimSpaces(MainCanvas.reserved2.getText()).length() > 0) {
      Network.getInstance().deleteItem(MainCanvas.reserved2.getText(), CaptureScreen.title2);
      MainCanvas.openMessage(MainCanvas.reserved2.getText(), CaptureScreen.title2);
      MainCanvas.popDialog();
      MainCanvas.showSimpleMessage(Strings.getInstance().doneMessage);
    }
  }

  public static void staticClinitSuperClone() {
    CalraRel.classLoaded("pa");
  }

  public static void staticSuperCleaningRoutine() {
  }
}
