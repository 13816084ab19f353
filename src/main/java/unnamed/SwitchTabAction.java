/*
 * Sets the owner's contentPanel to view mode 1, puts its cursor back on index 0 and refreshes
 * menuList so the list follows the new mode.
 */
package unnamed;

import calrarel.CalraRel;

final class SwitchTabAction implements Action {
   private MenuScreen owner;

   static {
      CalraRel.classLoaded("ew");
   }

   SwitchTabAction(MenuScreen owner) {
      this.owner = owner;
   }

   public final void execute() {
      this.owner.contentPanel.setViewMode(1);
      this.owner.contentPanel.setCursor(0);
      this.owner.menuList.refresh();
   }

   public static void staticClinitSuperClone() {
      CalraRel.classLoaded("ew");
   }

   public static void staticSuperCleaningRoutine() {
   }
}
