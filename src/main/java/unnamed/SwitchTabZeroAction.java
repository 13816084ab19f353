/*
 * Sets the owner's contentPanel to view mode 0, moves its cursor back to index 0 and refreshes
 * menuList, mirroring the mode-1 action step for step.
 */
package unnamed;

import calrarel.CalraRel;

final class SwitchTabZeroAction implements Action {
   private MenuScreen owner;

   static {
      CalraRel.classLoaded("ey");
   }

   SwitchTabZeroAction(MenuScreen owner) {
      this.owner = owner;
   }

   public final void execute() {
      this.owner.contentPanel.setViewMode(0);
      this.owner.contentPanel.setCursor(0);
      this.owner.menuList.refresh();
   }

   public static void staticClinitSuperClone() {
      CalraRel.classLoaded("ey");
   }

   public static void staticSuperCleaningRoutine() {
   }
}
