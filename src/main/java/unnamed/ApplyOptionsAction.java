/*
 * Rebuilds the owner's close-listener list with seven fixed menu items and opens the secondary
 * menu with them. Clearing first keeps repeated runs from piling up duplicate entries.
 */
package unnamed;

import calrarel.CalraRel;

final class ApplyOptionsAction implements Action {
   private MainMenuScreen3 owner;

   static {
      CalraRel.classLoaded("eu");
   }

   ApplyOptionsAction(MainMenuScreen3 owner) {
      this.owner = owner;
   }

   public final void execute() {
      this.owner.clearCloseListeners();
      // exitItem is a static field, while the play, profile and friends items come from static
      // getters given the owner; the last three added are the owner's own commands.
      this.owner.addCloseListener(MainMenuScreen3.exitItem);
      this.owner.addCloseListener(MainMenuScreen3.getPlayItem(this.owner));
      this.owner.addCloseListener(MainMenuScreen3.getProfileItem(this.owner));
      this.owner.addCloseListener(MainMenuScreen3.getFriendsItem(this.owner));
      this.owner.addCloseListener(this.owner.optionsCommand);
      this.owner.addCloseListener(this.owner.quitCommand);
      this.owner.addCloseListener(this.owner.moreCommand);
      this.owner.openSecondaryMenu(13, -1);
   }

   public static void staticClinitSuperClone() {
      CalraRel.classLoaded("eu");
   }

   public static void staticSuperCleaningRoutine() {
   }
}
