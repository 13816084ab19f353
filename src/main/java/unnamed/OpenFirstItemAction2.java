/*
 * Opens the first saved game through MainCanvas.handleLink. The screen argument is not kept, and
 * savedGames must hold at least one entry.
 */
package unnamed;

import calrarel.CalraRel;

final class OpenFirstItemAction2 implements Action {
   static {
      CalraRel.classLoaded("km");
   }

   OpenFirstItemAction2(MainMenuScreen screen) {
   }

   public final void execute() {
      MainCanvas.handleLink(Settings2.savedGames[0], MainCanvas.getInstance(), true);
   }

   public static void staticClinitSuperClone() {
      CalraRel.classLoaded("km");
   }

   public static void staticSuperCleaningRoutine() {
   }
}
