/*
 * Runs MainCanvas.closeGameBox when executed; the screen given to the constructor is not kept.
 */
package unnamed;

import calrarel.CalraRel;

final class ShowHelpAction2 implements Action {
   static {
      CalraRel.classLoaded("mz");
   }

   ShowHelpAction2(ServerListScreen view) {
   }

   public final void execute() {
      MainCanvas.closeGameBox();
   }

   public static void staticClinitSuperClone() {
      CalraRel.classLoaded("mz");
   }

   public static void staticSuperCleaningRoutine() {
   }
}
