/*
 * Reads the name typed into MainCanvas.reserved2 and checks it. When it is non-empty after
 * trimSpaces and is not already an alias in the parent's content panel, it sends an add-friend
 * request and closes the dialog.
 */
package unnamed;

import calrarel.CalraRel;

final class AddFriendAction implements Action {
   private ShowHelpAction parent;

   static {
      CalraRel.classLoaded("la");
   }

   AddFriendAction(ShowHelpAction parent) {
      this.parent = parent;
   }

   public final void execute() {
      // A null or empty trimmed name shows codeTooShortMessage. A known alias shows nameExistsMsg
      // and leaves the dialog open.
      if(TextLayout.trimSpaces(MainCanvas.reserved2.getText()) != null && TextLayout.trimSpaces(MainCanvas.reserved2.getText()).length() > 0) {
         if(this.parent.game.contentPanel.hasAlias(TextLayout.trimSpaces(MainCanvas.reserved2.getText()))) {
            MainCanvas.pushNotification(Strings.getInstance().nameExistsMsg, 5);
            return;
         }

         Network.getInstance().sendAddFriend(TextLayout.trimSpaces(MainCanvas.reserved2.getText()), (short)0);
         MainCanvas.popDialog();
         MainCanvas.showChatScreenPrompt();
      } else {
         MainCanvas.pushNotification(Strings.getInstance().codeTooShortMessage, 5);
      }

   }

   public static void staticClinitSuperClone() {
      CalraRel.classLoaded("la");
   }

   public static void staticSuperCleaningRoutine() {
   }
}
