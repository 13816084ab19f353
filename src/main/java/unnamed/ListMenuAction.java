/*
 * Fills the owner's close-listener list with one menu item per entry in Settings2.servers, each
 * bound to an OpenItemAction carrying that entry's index, and then opens the secondary menu.
 */
package unnamed;

import calrarel.CalraRel;

final class ListMenuAction implements Action {
   private MainMenuScreen3 owner;

   static {
      CalraRel.classLoaded("es");
   }

   ListMenuAction(MainMenuScreen3 owner) {
      this.owner = owner;
   }

   public final void execute() {
      this.owner.clearCloseListeners();

      for(int i = 0; i < Settings2.servers.length; ++i) {
         MenuItem item = new MenuItem(Settings2.servers[i].getLabel(), new OpenItemAction(this, i));
         this.owner.addCloseListener(item);
      }

      // Up to six entries get a fixed position six rows above the bottom bar; height 320, bar 20
      // and rows of 25 give 150. Longer lists pass -1 instead.
      if(Settings2.servers.length <= 6) {
         this.owner.openSecondaryMenu(13, MainCanvas.canvasHeight - BaseScreen.barHeight - 6 * this.owner.rowHeight);
      } else {
         this.owner.openSecondaryMenu(13, -1);
      }

   }

   public static void staticClinitSuperClone() {
      CalraRel.classLoaded("es");
   }

   public static void staticSuperCleaningRoutine() {
   }
}
