/*
 * Runs as the first choice of ShowChoiceAction's dialog. It closes the prompt, stores the contact
 * list's view mode in setting 19, switches the network mode, removes every open provider-1 chat
 * and refreshes the Yahoo list.
 */
package unnamed;

import calrarel.CalraRel;

final class ApplyOptionsAction2 implements Action {
   private ShowChoiceAction parent;

   static {
      CalraRel.classLoaded("ku");
   }

   ApplyOptionsAction2(ShowChoiceAction parent) {
      this.parent = parent;
   }

   /**
    * List view mode 1 means setting 19 becomes "1", anything else "0"; it is saved only when the value
    * actually changes.
    */
   public final void execute() {
      MainCanvas.popDialog();
      MainCanvas.showChatScreenPrompt();
      if(this.parent.screen.getContactList().getViewMode() == 1) {
         if(!SettingsStore.values[19].equals("1")) {
            SettingsStore.values[19] = "1";
            SettingsStore.getInstance().save();
         }
      } else if(SettingsStore.values[19].equals("1")) {
         SettingsStore.values[19] = "0";
         SettingsStore.getInstance().save();
      }

      Network.getInstance().setMode((byte)1);
      // removeChatsOfType also clears skipRedraw, but only when chats are open, so this assignment
      // covers the case with no chats.
      MainCanvas.skipRedraw = false;
      MainCanvas.curtChatsScreen.removeChatsOfType((short)1);
      MainCanvas.refreshYahooList();
      MainCanvas.closeDialog();
   }

   public static void staticClinitSuperClone() {
      CalraRel.classLoaded("ku");
   }

   public static void staticSuperCleaningRoutine() {
   }
}
