/*
 * An Action that saves the text of the shared first input bar, but only when that text has
 * something other than spaces in it. An ownerId of 0 saves without a target; any other value saves
 * to that id. The action then opens the message, pops the dialog and shows a saved notice; blank
 * input leaves the dialog open.
 */
package unnamed;

import calrarel.CalraRel;

final class SaveAction4 implements Action {
  private final long ownerId;

  static {
    CalraRel.classLoaded("ap");
  }

  SaveAction4(long ownerId) {
    this.ownerId = ownerId;
  }

  public final void execute() {
    // Trimming is used only for the emptiness check; the untrimmed text is what gets saved and
    // opened.
    if (MainCanvas.reserved2.getText() != null && TextLayout.trimSpaces(MainCanvas.reserved2.getText()).length() > 0) {
      if (ownerId == 0L) {
        Network.getInstance().saveRecord(MainCanvas.reserved2.getText(), null);
      } else {
        Network.getInstance().saveRecord(MainCanvas.reserved2.getText(), ownerId);
      }
      MainCanvas.openMessage(MainCanvas.reserved2.getText(), null);
      MainCanvas.popDialog();
      MainCanvas.showSimpleMessage(Strings.getInstance().savedMessage);
    }
  }

  public static void staticClinitSuperClone() {
    CalraRel.classLoaded("ap");
  }

  public static void staticSuperCleaningRoutine() {
  }
}
