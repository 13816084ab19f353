/*
 * Action whose run switches the main canvas tabs to the tab keyed "olaList"; the ChatScreen passed
 * in is not stored.
 */
package unnamed;

import calrarel.CalraRel;

final class ClearOlaListAction implements Action {

   static {
      CalraRel.classLoaded("py");
   }

   ClearOlaListAction(ChatScreen owner) {
   }

   public final void execute() {
      MainCanvas.tabs.selectTab("olaList");
   }

   public static void staticClinitSuperClone() {
      CalraRel.classLoaded("py");
   }

   public static void staticSuperCleaningRoutine() {}
}
