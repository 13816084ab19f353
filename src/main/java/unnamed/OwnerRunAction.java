/*
 * Hands the item currently selected in the owner's contentPanel to BuddyListScreen.showEntry with
 * true, reading the selection at run time rather than when the action is made.
 */
package unnamed;

import calrarel.CalraRel;

final class OwnerRunAction implements Action {
   private MenuScreen owner;

   static {
      CalraRel.classLoaded("en");
   }

   OwnerRunAction(MenuScreen owner) {
      this.owner = owner;
   }

   public final void execute() {
      BuddyListScreen.showEntry(this.owner.contentPanel.getCurrentItem(), true);
   }

   public static void staticClinitSuperClone() {
      CalraRel.classLoaded("en");
   }

   public static void staticSuperCleaningRoutine() {
   }
}
