/*
 * Closes the dialog and shows the chat prompt. It writes "1" to settings slot 18 or 19 when the
 * matching list's view mode is 1, and "0" when it is not and the slot held "1". It saves only if a
 * slot changed, then sets network mode 0, resets all screens, shows the main screen and closes the
 * dialog.
 */
package unnamed;

import calrarel.CalraRel;

// Stores the two list selection modes in the settings and returns to the main screen.
final class ReloadAction4 implements Action {
   private ShowConfirmAction context;

   static {
      CalraRel.classLoaded("ms");
   }

   ReloadAction4(ShowConfirmAction context) {
      this.context = context;
   }

   public final void execute() {
      MainCanvas.popDialog();
      MainCanvas.showChatScreenPrompt();
      MainCanvas.bounceTicks = 0;
      boolean changed = false;
      if(this.context.owner.getContactList().getViewMode() == 1) {
         if(!SettingsStore.values[18].equals("1")) {
            SettingsStore.values[18] = "1";
            changed = true;
         }
      } else if(SettingsStore.values[18].equals("1")) {
         SettingsStore.values[18] = "0";
         changed = true;
      }

      try {
         // Slot 19 follows the second list only when it exists. Any Throwable there is swallowed,
         // so the save and the return to the main screen still run.
         if(MainCanvas.yahooList != null) {
            if(MainCanvas.yahooList.getContactList().getViewMode() == 1) {
               if(!SettingsStore.values[19].equals("1")) {
                  SettingsStore.values[19] = "1";
                  changed = true;
               }
            } else if(SettingsStore.values[19].equals("1")) {
               SettingsStore.values[19] = "0";
               changed = true;
            }
         }
      } catch (Throwable e) {
      }

      if(changed) {
         SettingsStore.getInstance().save();
      }

      Network.getInstance().setMode((byte)0);
      MainCanvas.resetAllScreens();
      MainCanvas.showMainScreen(true);
      MainCanvas.closeDialog();
   }

   public static void staticClinitSuperClone() {
      CalraRel.classLoaded("ms");
   }

   public static void staticSuperCleaningRoutine() {
   }
}
