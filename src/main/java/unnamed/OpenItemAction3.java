/*
 * Opens the saved game at a fixed index through MainCanvas.handleLink. The index is looked up in
 * Settings2.savedGames only when the action runs, so it must still be in range then.
 */
package unnamed;

import calrarel.CalraRel;

final class OpenItemAction3 implements Action {
   private final int itemIndex;

   static {
      CalraRel.classLoaded("ks");
   }

   OpenItemAction3(BuildItemsAction parent, int itemIndex) {
      this.itemIndex = itemIndex;
   }

   public final void execute() {
      MainCanvas.handleLink(Settings2.savedGames[this.itemIndex], MainCanvas.getInstance(), true);
   }

   public static void staticClinitSuperClone() {
      CalraRel.classLoaded("ks");
   }

   public static void staticSuperCleaningRoutine() {
   }
}
