/*
 * Opens the me screen for MainCanvas.currentUser only when none exists yet, then selects the
 * "meScreen" tab either way, so repeated runs reuse the existing screen.
 */
package unnamed;

import calrarel.CalraRel;

final class ShowMeScreenAction implements Action {
   static {
      CalraRel.classLoaded("ex");
   }

   ShowMeScreenAction(MainMenuScreen3 screen) {
   }

   public final void execute() {
      if(MainCanvas.meScreen == null) {
         MainCanvas.openMeScreen(MainCanvas.currentUser, true, (short)1, null);
      }

      MainCanvas.tabs.selectTab("meScreen");
   }

   public static void staticClinitSuperClone() {
      CalraRel.classLoaded("ex");
   }

   public static void staticSuperCleaningRoutine() {
   }
}
