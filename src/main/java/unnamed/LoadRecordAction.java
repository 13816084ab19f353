/*
 * Shows the chat prompt, clears the children of the owner's current parent item, and asks the
 * network to open a chat for that item's id parsed as a long. Any exception, such as a non-numeric
 * id, closes the photo box instead.
 */
package unnamed;

import calrarel.CalraRel;

final class LoadRecordAction implements Action {
   private MainMenuScreen2 owner;

   static {
      CalraRel.classLoaded("mt");
   }

   LoadRecordAction(MainMenuScreen2 owner) {
      this.owner = owner;
   }

   public final void execute() {
      MainCanvas.showChatScreenPrompt();

      try {
         Item3 item = this.owner.contentPanel.getCurrentParent();
         item.setChildren((Item3[])null);
         Network.getInstance().openChat(Long.parseLong(item.getId()), 0);
      } catch (Exception e) {
         MainCanvas.closePhotoBox();
      }

   }

   public static void staticClinitSuperClone() {
      CalraRel.classLoaded("mt");
   }

   public static void staticSuperCleaningRoutine() {
   }
}
