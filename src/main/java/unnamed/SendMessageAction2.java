/*
 * Sends the text in MainCanvas.reserved2 as a message dialog prefixed with "ME " and "8031".
 */
package unnamed;

import calrarel.CalraRel;

final class SendMessageAction2 implements Action {
  static {
    CalraRel.classLoaded("oy");
  }

  SendMessageAction2(ShowMenuAction3 parent) {
  }

  public final void execute() {
    // The text must be non-null and must not be blank after trimming. The untrimmed text is sent,
    // and ShowMessageAction2 is its follow-up action.
    if (MainCanvas.reserved2.getText() != null && TextLayout.trimSpaces(MainCanvas.reserved2.getText()).length() > 0)
    {
      MainCanvas.closeAllDialogs();
      MainCanvas.showChatScreenPrompt();
      MainCanvas.showMessageDialog("ME " + MainCanvas.reserved2.getText(), "8031", new ShowMessageAction2(this));
    }
  }

  public static void staticClinitSuperClone() {
    CalraRel.classLoaded("oy");
  }

  public static void staticSuperCleaningRoutine() {
  }
}
