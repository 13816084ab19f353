/*
 * Passes the first Settings2.servers entry, with the canvas and true, to MainCanvas.handleLink. It
 * needs at least one entry, and the constructor's screen argument is not kept.
 */
package unnamed;

import calrarel.CalraRel;

final class OpenFirstItemAction implements Action {
   static {
      CalraRel.classLoaded("et");
   }

   OpenFirstItemAction(MainMenuScreen3 screen) {
   }

   public final void execute() {
      MainCanvas.handleLink(Settings2.servers[0], MainCanvas.getInstance(), true);
   }

   public static void staticClinitSuperClone() {
      CalraRel.classLoaded("et");
   }

   public static void staticSuperCleaningRoutine() {
   }
}
