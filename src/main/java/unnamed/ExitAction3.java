/*
 * Runs MainCanvas.closePhotoBox when executed; the owning screen passed to the constructor is not
 * kept.
 */
package unnamed;

import calrarel.CalraRel;

final class ExitAction3 implements Action {
   static {
      CalraRel.classLoaded("mr");
   }

   ExitAction3(MainMenuScreen2 owner) {
   }

   public final void execute() {
      MainCanvas.closePhotoBox();
   }

   public static void staticClinitSuperClone() {
      CalraRel.classLoaded("mr");
   }

   public static void staticSuperCleaningRoutine() {
   }
}
