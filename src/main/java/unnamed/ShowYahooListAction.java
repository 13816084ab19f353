/*
 * Calls MainCanvas.refreshYahooList only when both loginScreen and yahooList are null; if either
 * exists, it just selects the "yahooList" tab.
 */
package unnamed;

import calrarel.CalraRel;

final class ShowYahooListAction implements Action {
   static {
      CalraRel.classLoaded("fa");
   }

   ShowYahooListAction(MainMenuScreen3 screen) {
   }

   public final void execute() {
      if(MainCanvas.loginScreen == null && MainCanvas.yahooList == null) {
         MainCanvas.refreshYahooList();
      } else {
         MainCanvas.tabs.selectTab("yahooList");
      }

   }

   public static void staticClinitSuperClone() {
      CalraRel.classLoaded("fa");
   }

   public static void staticSuperCleaningRoutine() {
   }
}
