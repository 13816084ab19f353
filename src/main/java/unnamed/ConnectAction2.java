/*
 * Shows the chat-screen prompt, then a message dialog built from "XT " plus the current user with
 * "8031", with ShowResultAction as its follow-up action.
 */
package unnamed;

import calrarel.CalraRel;

final class ConnectAction2 implements Action {
  static {
    CalraRel.classLoaded("ow");
  }

  ConnectAction2(AppContext parent) {
  }

  public final void execute() {
    MainCanvas.showChatScreenPrompt();
    MainCanvas.showMessageDialog("XT " + MainCanvas.currentUser, "8031", new ShowResultAction(this));
  }

  public static void staticClinitSuperClone() {
    CalraRel.classLoaded("ow");
  }

  public static void staticSuperCleaningRoutine() {
  }
}
