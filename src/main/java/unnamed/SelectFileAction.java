/*
 * Acts only when the trimmed text of MainCanvas.reserved2 is non-null and non-empty. It then
 * requests that page under CaptureScreen.title2, opens a message with the same pair, pops the
 * dialog and shows the saved message. The untrimmed text is what gets sent, and blank text leaves
 * the dialog open.
 */
package unnamed;

import calrarel.CalraRel;

// Sends the chosen path when it is not blank.
final class SelectFileAction implements Action {
   static {
      CalraRel.classLoaded("mw");
   }

   SelectFileAction(MenuStartAction owner) {
   }

   public final void execute() {
      if(TextLayout.trimSpaces(MainCanvas.reserved2.getText()) != null && TextLayout.trimSpaces(MainCanvas.reserved2.getText()).length() > 0) {
         Network.getInstance().requestPage(MainCanvas.reserved2.getText(), CaptureScreen.title2);
         MainCanvas.openMessage(MainCanvas.reserved2.getText(), CaptureScreen.title2);
         MainCanvas.popDialog();
         MainCanvas.showSimpleMessage(Strings.getInstance().savedMessage);
      }

   }

   public static void staticClinitSuperClone() {
      CalraRel.classLoaded("mw");
   }

   public static void staticSuperCleaningRoutine() {
   }
}
